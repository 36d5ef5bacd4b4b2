/*
 * An error record holding a stack trace as text. The error can be set only through the
 * constructor; app id and name come from AppRecord's setters.
 */
package cn.ralralia.logging.dto;

/**
 * 应用的运行异常记录
 */
public class AppRunError extends AppRecord {
    /**
     * 异常堆栈
     */
    private String error;

    public AppRunError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "AppRunError{appId=" + getAppId() + ", appName=" + getAppName() + ", error=" + error + "}";
    }
}
