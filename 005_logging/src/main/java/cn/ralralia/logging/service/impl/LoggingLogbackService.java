/*
 * Implements the logging service for the dev profile by writing each record's toString text to a
 * Log4j logger instead of sending it anywhere. Spring registers it as a service only when the dev
 * profile is active, and app name and id fall back to the interface defaults, which return empty
 * strings.
 */
package cn.ralralia.logging.service.impl;

import cn.ralralia.logging.dto.AppHttpTrace;
import cn.ralralia.logging.dto.AppRunError;
import cn.ralralia.logging.dto.AppServiceAction;
import cn.ralralia.logging.dto.AppSmsRecord;
import cn.ralralia.logging.service.LoggingService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Service;

/**
 * 使用logback进行日志记录
 */
@Service
@Profile("dev")
public class LoggingLogbackService implements LoggingService {
    private final static Logger LOGGER = LogManager.getLogger(LoggingLogbackService.class);

    @Override
    public void sendHttpTrace(AppHttpTrace appHttpTrace) {
        LOGGER.info(appHttpTrace.toString());
    }

    @Override
    public void sendServiceAction(AppServiceAction appServiceAction) {
        LOGGER.info(appServiceAction.toString());
    }

    @Override
    public void sendRunError(AppRunError appRunError) {
        // Run errors are logged at error level, while the other three record kinds use info.
        LOGGER.error(appRunError.toString());
    }

    @Override
    public void sendSmsRecord(AppSmsRecord appSmsRecord) {
        LOGGER.info(appSmsRecord.toString());
    }
}
