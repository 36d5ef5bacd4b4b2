/*
 * Boots the example with component scanning and Feign client discovery across the cn.ralralia
 * packages, and turns on Spring's caching annotations. It also registers an HttpTraceRepository
 * that passes each HTTP request trace to the injected LoggingService.
 */
package cn.ralralia.example;

import cn.ralralia.logging.service.LoggingService;
import cn.ralralia.logging.trace.LoggingHttpTraceRepository;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.actuate.trace.http.HttpTraceRepository;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;

/**
 * 示例服务：启动全部七个模块
 */
@SpringBootApplication(scanBasePackages = "cn.ralralia")
@EnableFeignClients(basePackages = "cn.ralralia")
@EnableCaching
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    /**
     * 把每个请求的 trace 交给当前环境的日志服务
     */
    @Bean
    public HttpTraceRepository httpTraceRepository(LoggingService loggingService) {
        // Which LoggingService is injected depends on the profile: the dev tests find traces in
        // console output, while the test profile finds them on a RabbitMQ queue.
        return new LoggingHttpTraceRepository(loggingService);
    }
}
