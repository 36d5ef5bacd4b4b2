/*
 * A business action record with no fields beyond the inherited app id and name.
 */
package cn.ralralia.logging.dto;

/**
 * 应用的业务操作记录
 */
public class AppServiceAction extends AppRecord {

    @Override
    public String toString() {
        return "AppServiceAction{appId=" + getAppId() + ", appName=" + getAppName() + "}";
    }
}
