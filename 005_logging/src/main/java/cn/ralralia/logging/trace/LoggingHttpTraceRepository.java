/*
 * Extends Spring Boot's in-memory HTTP trace store so that each trace it keeps is also copied into
 * an AppHttpTrace and passed to the logging service. The injected service decides where the record
 * goes and supplies the app name and id stamped on it.
 */
package cn.ralralia.logging.trace;

import cn.ralralia.logging.dto.AppHttpTrace;
import cn.ralralia.logging.service.LoggingService;

import org.springframework.boot.actuate.trace.http.HttpTrace;
import org.springframework.boot.actuate.trace.http.InMemoryHttpTraceRepository;

/**
 * 继承 spring-boot/actuator的 InMemoryHttpTraceRepository, 在它的基础上, 把接受的trace记入日志
 */
public class LoggingHttpTraceRepository extends InMemoryHttpTraceRepository {

    private LoggingService loggingService;

    public LoggingHttpTraceRepository(LoggingService loggingService)
    {
        this.loggingService = loggingService;
    }

    @Override
    public void add(HttpTrace trace) {
        // Storing first keeps the trace in the in-memory history even if building or sending the
        // record throws afterwards.
        super.add(trace);
        AppHttpTrace appHttpTrace = new AppHttpTrace();
        appHttpTrace.setAppId(loggingService.getAppId());
        appHttpTrace.setAppName(loggingService.getAppName());
        appHttpTrace.setHeaders(trace.getRequest().getHeaders());
        appHttpTrace.setUrl(trace.getRequest().getUri().toString());
        appHttpTrace.setMethod(trace.getRequest().getMethod());
        appHttpTrace.setRemoteAddress(trace.getRequest().getRemoteAddress());
        appHttpTrace.setStatus(trace.getResponse().getStatus());
        appHttpTrace.setTimeTaken(trace.getTimeTaken());

        this.loggingService.sendHttpTrace(appHttpTrace);
    }
}
