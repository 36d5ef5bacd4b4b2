package cn.ralralia.logging.dto;

/**
 * 应用的运行异常记录
 */
public class AppRunError {
    private String appId;
    private String appName;
    /**
     * 异常堆栈
     */
    private String error;

    public AppRunError(String error) {
        this.error = error;
    }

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

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "AppRunError{appId=" + appId + ", appName=" + appName + ", error=" + error + "}";
    }
}
