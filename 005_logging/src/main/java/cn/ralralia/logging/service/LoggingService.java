package cn.ralralia.logging.service;

import cn.ralralia.logging.dto.AppHttpTrace;
import cn.ralralia.logging.dto.AppRunError;
import cn.ralralia.logging.dto.AppServiceAction;
import cn.ralralia.logging.dto.AppSmsRecord;

/**
 * 日志记录服务
 *
 */
public interface LoggingService {

    /**
     * 获取应用名
     * @return 应用名称(如:taiji-support)
     */
    default String getAppName(){return "";}

    /**
     *获取应用id
     * @return 应用id, 一般是：appName:xxxxxxxx
     */
    default String getAppId(){return "";}

    /**
     * 发送HttpTrace
     * @param appHttpTrace
     */
    public void sendHttpTrace(AppHttpTrace appHttpTrace);

    /**
     * 发送serviceAction
     * @param appServiceAction
     */
    public void sendServiceAction(AppServiceAction appServiceAction);

    /**
     * 发送AppRunError
     * @param appRunError
     */
    public void sendRunError(AppRunError appRunError);

    /**
     * 发送短信记录
     * @param appSmsRecord
     */
    public void sendSmsRecord(AppSmsRecord appSmsRecord);
}
