/*
 * Under the dev profile only, sets the template variable baseUrl to the root path "/" on the
 * shared FreeMarker configuration once the bean's dependencies are injected.
 */
package cn.ralralia.web.config;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.core.annotation.Order;

/**
 * 开发环境 FreeMarker 配置
 */
@Configuration
@Order(value = 2000)
@Profile("dev")
public class FreeMarkerDevConfig {

    @Autowired
    private freemarker.template.Configuration configuration;

    @PostConstruct
    public void setConfigureDev() throws Exception {
        configuration.setSharedVariable("baseUrl", "/");
    }

}
