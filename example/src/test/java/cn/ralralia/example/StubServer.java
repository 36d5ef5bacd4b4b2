/*
 * Starts StubsApplication at most once per JVM and keeps its context in a static field, so every
 * test that calls start shares that server. The redirect URI it is given uses the example port of
 * the first caller only. token asks beans of that context for a signed access token like the one a
 * real sign-in yields, so start must have run first or the context is null.
 */
package cn.ralralia.example;

import java.util.Collections;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.OAuth2Request;
import org.springframework.security.oauth2.provider.token.AuthorizationServerTokenServices;

import stubs.StubsApplication;

/**
 * Starts the stand-ins of stubs/ once for the tests (port 9000), sending sign-ins back to the example's port.
 */
final class StubServer {
    private static ConfigurableApplicationContext context;

    private StubServer() {
    }

    /**
     * synchronized keeps two tests that start at the same moment from building two contexts.
     */
    static synchronized void start(int examplePort) {
        if (context == null) {
            // spring.config.name makes the application read its own "stubs" property files instead
            // of application.properties.
            context = new SpringApplicationBuilder(StubsApplication.class).run("--spring.config.name=stubs",
                    "--stubs.redirect-uri=http://localhost:" + examplePort + "/oauth/authorize");
        }
    }

    /**
     * @return a JWT that the sign-in stand-in issues to the user
     */
    static String token(String username) {
        // This builds an approved request for client "ralralia-example" with scope "all", the same
        // client and scope the example signs in with.
        OAuth2Request request = new OAuth2Request(null, "ralralia-example", null, true,
                Collections.singleton("all"), null, null, null, null);
        // The user comes from the server's own userDetailsService bean, so an unknown name throws
        // UsernameNotFoundException.
        Object user = context.getBean("userDetailsService", UserDetailsService.class).loadUserByUsername(username);
        // getValue gives the encoded token string that callers put in a bearer Authorization
        // header.
        return context.getBean(AuthorizationServerTokenServices.class).createAccessToken(
                new OAuth2Authentication(request, new UsernamePasswordAuthenticationToken(user, null))).getValue();
    }
}
