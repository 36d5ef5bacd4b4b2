package cn.ralralia.logging.dto;

/**
 * 应用的业务操作记录
 */
public class AppServiceAction {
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

    @Override
    public String toString() {
        return "AppServiceAction{appId=" + appId + ", appName=" + appName + "}";
    }
}
