/*
 * Under the test or prod profiles, sets baseUrl to the application name wrapped in slashes, so
 * template links are prefixed by that name.
 */
package cn.ralralia.web.config;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.core.annotation.Order;

/**
 * 测试、生产环境 FreeMarker 配置
 */
@Configuration
@Order(value = 2000)
@Profile(value =  {"test","prod"})
public class FreeMarkerTestProdConfig {

    @Value("${spring.application.name:}")
    private String appName;

    @Autowired
    private freemarker.template.Configuration configuration;

    //baseUrl 以应用名作为访问前缀
    @PostConstruct
    public void setConfigureTestProd() throws Exception {
        // Example: with the name "portal", baseUrl becomes "/portal/"; with the property unset, it
        // becomes "//".
        configuration.setSharedVariable("baseUrl",  "/" + this.appName + "/" );
    }

}
