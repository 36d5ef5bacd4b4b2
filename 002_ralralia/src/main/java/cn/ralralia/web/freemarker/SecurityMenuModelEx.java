/*
 * FreeMarker directive that exposes the signed-in user's menu tree to its body as menuData. It
 * takes the UserInfo principal from the Spring Security context. It then asks SecurityMenuService
 * for that user's resources in the application named by spring.application.name, and passes on the
 * children of the single root resource. With no authentication, a principal of another type, or a
 * failed lookup, menuData is an empty list and the body still renders.
 */
package cn.ralralia.web.freemarker;

import cn.ralralia.format.result.ObjectResponseResult;
import cn.ralralia.oauthbean.dto.UserInfo;
import cn.ralralia.system.domain.SysResource;
import cn.ralralia.web.menu.service.SecurityMenuService;

import freemarker.core.Environment;
import freemarker.ext.beans.BeansWrapper;
import freemarker.ext.beans.BeansWrapperBuilder;
import freemarker.template.Configuration;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

/**
 * 菜单配置服务标签
 * <@menu>
 *
 * 调用security包提供的菜单配置远程接口，有redis缓存处理
 * 注意有没有访问api的菜单权限，否则远程调用没有权限，会返回错误
 */
@Component
public class SecurityMenuModelEx implements TemplateDirectiveModel {


    @Autowired
    private SecurityMenuService securityMenuService;

    /**
     * Defaults to an empty string when the property is absent, and that value is then sent as the
     * system name.
     */
    @Value("${spring.application.name:}")
    private String appName;

    @Override
    public void execute(Environment env, Map params, TemplateModel[] loopVars,
                        TemplateDirectiveBody body) throws TemplateException, IOException {

        // With the default holder strategy, this is the context bound to the current request
        // thread.
        SecurityContext securityContext = SecurityContextHolder.getContext();
        BeansWrapper builder = createBeansWrapper();
        // 判断是否已经提供了认证对象
        if (securityContext.getAuthentication() != null
                && securityContext.getAuthentication().getPrincipal() instanceof UserInfo) {
            UserInfo userInfo=(UserInfo) securityContext.getAuthentication().getPrincipal();
            ObjectResponseResult<List<SysResource>> result=securityMenuService.findMenuByUsernameAndSysname(userInfo.getUsername(),appName);
            if(result.isSuccess() && result.getData()!=null){
                // A successful result sets menuData and renders the body only when it holds
                // exactly one root with non-null children. With zero or two roots, nothing is set
                // and the body is skipped.
                if(result.getData().size()==1 && result.getData().get(0).getChildren()!=null){
                    env.setVariable("menuData", builder.wrap(result.getData().get(0).getChildren()));
                    body.render(env.getOut());
                }
            }else {
                // A failed lookup still renders the body, with no menu items.
                env.setVariable("menuData", builder.wrap(new ArrayList<>()));
                body.render(env.getOut());
            }
        }else {
            // Anonymous requests, and principals that are not UserInfo, also get an empty menu
            // rather than a skipped body.
            env.setVariable("menuData", builder.wrap(new ArrayList<>()));
            body.render(env.getOut());
        }


    }
    /**
     * Builds a new wrapper on every call, pinned to the FreeMarker 2.3.28
     * incompatible-improvements level.
     */
    public BeansWrapper createBeansWrapper() {
        return new BeansWrapperBuilder(Configuration.VERSION_2_3_28).build();
    }
}
