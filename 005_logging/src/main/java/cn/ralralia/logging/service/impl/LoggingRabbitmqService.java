/*
 * Implements the logging service for the test and prod profiles by publishing each record kind to
 * its own fixed RabbitMQ queue. The constructor reads the instance id from Netflix's
 * ApplicationInfoManager, and the app name comes from spring.application.name. Both feed getAppId
 * and getAppName, which callers such as the trace repository copy into each record. The class also
 * declares the queue, admin, template, listener factory and converter beans, so records are
 * serialized as JSON by the Jackson converter set on the template.
 */
package cn.ralralia.logging.service.impl;

import cn.ralralia.logging.dto.AppHttpTrace;
import cn.ralralia.logging.dto.AppRunError;
import cn.ralralia.logging.dto.AppServiceAction;
import cn.ralralia.logging.dto.AppSmsRecord;
import cn.ralralia.logging.service.LoggingService;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.netflix.appinfo.ApplicationInfoManager;

import org.springframework.amqp.core.AmqpTemplate;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.config.SimpleRabbitListenerContainerFactory;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.amqp.support.converter.ContentTypeDelegatingMessageConverter;
import org.springframework.amqp.support.converter.Jackson2JsonMessageConverter;
import org.springframework.amqp.support.converter.MessageConverter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Service;

/**
 * 使用RabbitMq进行消息记录
 */

@Service
@Profile({"test", "prod"})
public class LoggingRabbitmqService implements LoggingService {
    @Autowired
    private AmqpTemplate rabbitTemplate;

    @Autowired
    public LoggingRabbitmqService(ApplicationInfoManager applicationInfoManager) {
        // The instance id is read once here, so getAppId returns the same value for the bean's
        // lifetime.
        appId = applicationInfoManager.getInfo().getInstanceId();
    }

    // Used only by toJson; the send methods rely on the template's message converter instead.
    final ObjectMapper mapper = new ObjectMapper();

    // Spring injects this field after construction, so it is still null inside the constructor.
    @Value("${spring.application.name}")
    private String appName;
    private String appId;

    final static String TAIJI_SUPPORT_HTTPTRACE_QUEUE = "taiji.support.httptrace";
    final static String TAIJI_SUPPORT_RUNERROR_QUEUE = "taiji.support.runerror";
    final static String TAIJI_SUPPORT_SERVICEACTION_QUEUE = "taiji.support.serviceaction";
    final static String TAIJI_SUPPORT_SMSRECORD_QUEUE = "taiji.support.smsrecord";

    @Override
    public String getAppId() {
        return this.appId;
    }

    @Override
    public String getAppName() {
        return this.appName;
    }

    @Override
    public void sendHttpTrace(AppHttpTrace appHttpTrace) {
        // A single string argument is the routing key on the template's default exchange, which
        // routes to the queue of that name declared below.
        rabbitTemplate.convertAndSend(TAIJI_SUPPORT_HTTPTRACE_QUEUE, appHttpTrace);
    }

    @Override
    public void sendServiceAction(AppServiceAction appServiceAction) {
        rabbitTemplate.convertAndSend(TAIJI_SUPPORT_SERVICEACTION_QUEUE, appServiceAction);
    }

    @Override
    public void sendRunError(AppRunError appRunError) {
        rabbitTemplate.convertAndSend(TAIJI_SUPPORT_RUNERROR_QUEUE, appRunError);
    }

    @Override
    public void sendSmsRecord(AppSmsRecord appSmsRecord) {
        rabbitTemplate.convertAndSend(TAIJI_SUPPORT_SMSRECORD_QUEUE, appSmsRecord);
    }

    // Returns "{}" when Jackson cannot serialize the object, so callers never see
    // JsonProcessingException.
    public String toJson(Object obj) {
        try {
            return mapper.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            return "{}";
        }
    }

    // Declaring each queue as a bean lets RabbitAdmin create it on the broker when a connection
    // opens, so sends find an existing queue; new Queue(name) is durable, not exclusive and not
    // auto-deleted.
    @Bean
    public Queue httptraceQueue() {
        return new Queue(TAIJI_SUPPORT_HTTPTRACE_QUEUE);
    }

    @Bean
    public Queue runerrorQueue() {
        return new Queue(TAIJI_SUPPORT_RUNERROR_QUEUE);
    }

    @Bean
    public Queue serviceactionQueue() {
        return new Queue(TAIJI_SUPPORT_SERVICEACTION_QUEUE);
    }

    @Bean
    public Queue smsrecordQueue() {
        return new Queue(TAIJI_SUPPORT_SMSRECORD_QUEUE);
    }

    @Bean
    public RabbitAdmin rabbitAdmin(ConnectionFactory connectionFactory){
        return new RabbitAdmin(connectionFactory);
    }

    @Bean
    public RabbitTemplate rabbitTemplate(ConnectionFactory connectionFactory,
                                         MessageConverter messageConverter) {
        RabbitTemplate rabbitTemplate = new RabbitTemplate(connectionFactory);
        // Without this converter the template would fall back to its default converter rather than
        // producing JSON.
        rabbitTemplate.setMessageConverter(messageConverter);
        return rabbitTemplate;
    }

    // Listeners built from this factory share the template's converter, so consumers decode what
    // the template encodes.
    @Bean
    public SimpleRabbitListenerContainerFactory rabbitListenerContainerFactory(
            ConnectionFactory connectionFactory, MessageConverter messageConverter) {
        SimpleRabbitListenerContainerFactory factory = new SimpleRabbitListenerContainerFactory();
        factory.setConnectionFactory(connectionFactory);
        factory.setMessageConverter(messageConverter);
        return factory;
    }

    // The delegating converter picks a delegate by content type and falls back to the Jackson
    // converter given here, so records go out as JSON.
    @Bean
    public MessageConverter messageConverter() {
        return new ContentTypeDelegatingMessageConverter(new Jackson2JsonMessageConverter());
    }
}
