/*
 * FreeMarker directive that puts the current UserInfo principal into the body's scope as
 * userinfoData and then renders the body. The principal comes from the Spring Security context.
 * When there is no authentication, or the principal is of another type, the variable is set from
 * wrap(null) instead.
 */
package cn.ralralia.web.freemarker;

import cn.ralralia.oauthbean.dto.UserInfo;

import freemarker.core.Environment;
import freemarker.ext.beans.BeansWrapper;
import freemarker.ext.beans.BeansWrapperBuilder;
import freemarker.template.Configuration;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.util.Map;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

/**
 * 用户信息
 * <@userinfo>
 * ``${userinfoData.username}``
 * </@userinfo>
 *
 */
@Component
public class UserinfoModelEx implements TemplateDirectiveModel {



    @Override
    public void execute(Environment env, Map params, TemplateModel[] loopVars,
                        TemplateDirectiveBody body) throws TemplateException, IOException {

        SecurityContext securityContext = SecurityContextHolder.getContext();
        BeansWrapper builder = createBeansWrapper();
        // 判断是否已经提供了认证对象
        if (securityContext.getAuthentication() != null
                && securityContext.getAuthentication().getPrincipal() instanceof UserInfo) {
            // The principal is read from the holder again here, which returns the same
            // thread-bound context fetched above.
            UserInfo userDetails = (UserInfo) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
            env.setVariable("userinfoData", builder.wrap(userDetails));
        }else {
            env.setVariable("userinfoData", builder.wrap(null));
        }
        // The body renders on both branches, so pages render whether or not a user is signed in.
        body.render(env.getOut());

    }
    /**
     * Builds a new wrapper on every call, pinned to the FreeMarker 2.3.28
     * incompatible-improvements level.
     */
    public BeansWrapper createBeansWrapper() {
        return new BeansWrapperBuilder(Configuration.VERSION_2_3_28).build();
    }
}
