/*
 * Feign request interceptor that copies the Authorization header of the servlet request bound to
 * the current thread onto each outgoing Feign request. When no request is bound, as on threads
 * outside a web request, the outgoing request is left unchanged.
 */
package cn.ralralia.interaction.config;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 *
 *令牌转发配置
 *
 * 通过feign访问时，通过这个拦截器把当前请求的Authorization header添加到feign发出的请求中
 */
@Configuration
public class TokenConfig implements RequestInterceptor {

    @Override
    public void apply(RequestTemplate requestTemplate) {
        if (this.getHttpServletRequest() !=null){
            requestTemplate.header("Authorization",this.getHttpServletRequest().getHeader("Authorization"));
        }
    }

    private HttpServletRequest getHttpServletRequest() {
        try {  //获取失败时返回null
            if (RequestContextHolder.getRequestAttributes() == null) {
                return null;
            }
            // The cast fails if the bound attributes are not servlet-based; any such exception
            // gives null instead of breaking the outgoing call.
            return ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
        } catch (Exception e) {
            return null;
        }
    }
}
