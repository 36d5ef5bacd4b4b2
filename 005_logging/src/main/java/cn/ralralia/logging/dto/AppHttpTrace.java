/*
 * A record of one HTTP exchange: headers, url, method, client address, response status and time
 * taken, plus the app id and name from AppRecord. toString lists all of these fields.
 */
package cn.ralralia.logging.dto;

import java.util.List;
import java.util.Map;

/**
 * 应用的http请求记录
 */
public class AppHttpTrace extends AppRecord {
    /**
     * Each header name maps to all its values, since a header may repeat.
     */
    private Map<String, List<String>> headers;
    private String url;
    private String method;
    private String remoteAddress;
    /**
     * status is a primitive int and reads 0 when unset, while timeTaken is a Long and stays null.
     */
    private int status;
    private Long timeTaken;

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public void setRemoteAddress(String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(Long timeTaken) {
        this.timeTaken = timeTaken;
    }

    @Override
    public String toString() {
        // Fields print in a fixed order, with the headers last.
        return "AppHttpTrace{appId=" + getAppId() + ", appName=" + getAppName() + ", method=" + method + ", url=" + url
                + ", status=" + status + ", timeTaken=" + timeTaken + ", remoteAddress=" + remoteAddress
                + ", headers=" + headers + "}";
    }
}
