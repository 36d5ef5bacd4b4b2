/*
 * Once the bean is built, publishes shared variables on the FreeMarker configuration. Every
 * template can then read the static resource URL, the application name and four custom models
 * under fixed names. Profile-specific config classes add baseUrl to the same configuration.
 */
package cn.ralralia.web.config;

import cn.ralralia.web.freemarker.SecurityDicJsonModelEx;
import cn.ralralia.web.freemarker.SecurityDicModelEx;
import cn.ralralia.web.freemarker.SecurityMenuModelEx;
import cn.ralralia.web.freemarker.UserinfoModelEx;

import freemarker.template.TemplateModelException;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;

/**
 * FreeMarker 全局变量配置
 */
@Configuration
@Order(value = 1000)
public class FreeMarkerConfig {

    /**
     * Has a local default when the property is absent; appName below defaults to an empty string
     * instead.
     */
    @Value("${spring.global.static-url:http://localhost/}")
    private String staticUrl;

    @Value("${spring.application.name:}")
    private String appName;

    @Autowired
    private freemarker.template.Configuration configuration;

    @Autowired
    private SecurityDicModelEx securityDicModelEx;

    @Autowired
    private SecurityDicJsonModelEx securityDicJsonModelEx;

    @Autowired
    private SecurityMenuModelEx securityMenuModelEx;

    @Autowired
    private UserinfoModelEx userinfoModelEx;

    /**
     * Runs after injection. The keys set here do not overlap those in setDirectiveModel, so
     * neither method overwrites the other's variables.
     */
    @PostConstruct
    public void setConfigure() throws Exception {
        configuration.setSharedVariable("staticUrl", this.staticUrl);
        configuration.setSharedVariable("appName", this.appName);
    }

    //注册模板中使用的自定义指令
    @PostConstruct
    public void setDirectiveModel() throws TemplateModelException {
        configuration.setSharedVariable("dic", securityDicModelEx);
        configuration.setSharedVariable("dicJson", securityDicJsonModelEx);
        configuration.setSharedVariable("menu", securityMenuModelEx);
        configuration.setSharedVariable("userinfo", userinfoModelEx);
    }
}
