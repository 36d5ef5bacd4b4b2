/*
 * An SMS sending record that adds nothing to AppRecord; toString shows only the app id and name.
 */
package cn.ralralia.logging.dto;

/**
 * 应用的短信发送记录
 */
public class AppSmsRecord extends AppRecord {

    @Override
    public String toString() {
        return "AppSmsRecord{appId=" + getAppId() + ", appName=" + getAppName() + "}";
    }
}
