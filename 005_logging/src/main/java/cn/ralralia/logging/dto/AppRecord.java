/*
 * An abstract base for log records, holding the app id and name that AppHttpTrace, AppRunError,
 * AppServiceAction and AppSmsRecord print first in toString.
 */
package cn.ralralia.logging.dto;

/**
 * 各类日志记录共有的应用信息
 */
public abstract class AppRecord {
    private String appId;
    private String appName;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
