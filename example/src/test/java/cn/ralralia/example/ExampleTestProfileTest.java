/*
 * Runs the example in the "test" profile, where LoggingService publishes traces, errors, service
 * actions and SMS records to message queues. The test purges the four queues, makes one failing
 * request and two direct LoggingService sends, then reads one message per queue with next. next
 * checks the __TypeId__ header that names the DTO class before parsing the JSON body. Requests
 * sign in with HTTP basic auth as admin/admin instead of a bearer token.
 */
package cn.ralralia.example;

import static org.assertj.core.api.Assertions.assertThat;

import cn.ralralia.logging.dto.AppServiceAction;
import cn.ralralia.logging.dto.AppSmsRecord;
import cn.ralralia.logging.service.LoggingService;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.netflix.appinfo.ApplicationInfoManager;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.AmqpTemplate;
import org.springframework.amqp.core.Message;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.ActiveProfiles;

/**
 * The example in the test profile: logs go to RabbitMQ, baseUrl carries the app's name.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
class ExampleTestProfileTest {
    @Autowired
    TestRestTemplate rest;

    @Autowired
    AmqpAdmin amqpAdmin;

    @Autowired
    AmqpTemplate amqpTemplate;

    @Autowired
    LoggingService loggingService;

    @Autowired
    ApplicationInfoManager applicationInfoManager;

    JsonNode next(String queue, String type) throws Exception {
        // This waits up to 10000 ms for a message on the queue named with the "taiji.support."
        // prefix.
        Message message = amqpTemplate.receive("taiji.support." + queue, 10000);
        assertThat(message.getMessageProperties().getHeaders().get("__TypeId__")).isEqualTo("cn.ralralia.logging.dto." + type);
        return new ObjectMapper().readTree(message.getBody());
    }

    @Test
    void tracesErrorsActionsAndSmsRecordsGoToTheirQueues() throws Exception {
        for (String queue : new String[] {"httptrace", "runerror", "serviceaction", "smsrecord"}) {
            // With noWait false, the purge finishes before the test goes on. Otherwise messages
            // left from earlier runs could be the ones next reads.
            amqpAdmin.purgeQueue("taiji.support." + queue, false);
        }
        // no signed-in UserInfo in this profile, so the company call fails and the handler reports it
        assertThat(rest.withBasicAuth("admin", "admin").getForObject("/api/company", JsonNode.class).get("code").asInt()).isEqualTo(500);
        loggingService.sendServiceAction(new AppServiceAction());
        loggingService.sendSmsRecord(new AppSmsRecord());

        // Each record sent must carry this registered instance id as its appId, and the id must
        // not be empty.
        String instanceId = applicationInfoManager.getInfo().getInstanceId();
        JsonNode trace = next("httptrace", "AppHttpTrace");
        assertThat(trace.get("url").asText()).endsWith("/api/company");
        assertThat(trace.get("status").asInt()).isEqualTo(500);
        JsonNode error = next("runerror", "AppRunError");
        // The error text starts with the exception's class name; here it is the
        // NullPointerException from the missing UserInfo.
        assertThat(error.get("error").asText()).startsWith("java.lang.NullPointerException");
        for (JsonNode sent : new JsonNode[] {trace, error}) {
            assertThat(sent.get("appName").asText()).isEqualTo("ralralia-example");
            assertThat(sent.get("appId").asText()).isEqualTo(instanceId).isNotEmpty();
        }
        // For these two queues only the message type is checked, not the body.
        next("serviceaction", "AppServiceAction");
        next("smsrecord", "AppSmsRecord");
    }

    @Test
    void baseUrlCarriesTheAppName() {
        // In this profile baseUrl includes the application name, so the home page links to
        // "/ralralia-example/".
        assertThat(rest.withBasicAuth("admin", "admin").getForObject("/", String.class)).contains("<a href=\"/ralralia-example/\">");
    }
}
