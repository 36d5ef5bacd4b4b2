/*
 * Dev-profile resource server setup. It builds the OAuth2 client details from
 * security.oauth2.client properties and wraps them in the token service the login controller and
 * BeforeLoginFilter use. It opens the authorize and logout URLs, requires authentication
 * everywhere else and sets custom handlers for auth errors. After injection it rewires the shared
 * JWT converter to use a custom user converter.
 */
package cn.ralralia.security.config;

import cn.ralralia.oauthbean.Oauth2ConfigHandle;
import cn.ralralia.oauthbean.converter.CustomerUserAuthenticationConverter;
import cn.ralralia.oauthbean.exception.AuthExceptionEntryPoint;
import cn.ralralia.oauthbean.exception.CustomAccessDeniedHandler;
import cn.ralralia.oauthbean.filter.BeforeLoginFilter;
import cn.ralralia.oauthbean.service.Oauth2TokenService;
import cn.ralralia.oauthbean.service.impl.Oauth2TokenServiceImpl;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.oauth2.client.token.grant.code.AuthorizationCodeResourceDetails;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableResourceServer;
import org.springframework.security.oauth2.config.annotation.web.configurers.ResourceServerSecurityConfigurer;
import org.springframework.security.oauth2.provider.token.DefaultAccessTokenConverter;
import org.springframework.security.oauth2.provider.token.store.JwtAccessTokenConverter;
import org.springframework.security.web.authentication.preauth.AbstractPreAuthenticatedProcessingFilter;

@Configuration
@EnableResourceServer
@Profile("dev")
public class DevOauth2ResourceServerConfigAdapter extends Oauth2ConfigHandle {

    @Autowired
    JwtAccessTokenConverter accessTokenConverter;

    @Bean
    @ConfigurationProperties(prefix = "security.oauth2.client")
    public AuthorizationCodeResourceDetails oauth2RemoteResource() {
        // Created empty; @ConfigurationProperties then binds each security.oauth2.client.*
        // property, such as client-id, onto it.
        return new AuthorizationCodeResourceDetails();
    }

    @Bean
    public Oauth2TokenService oauth2TokenService() {
        // In a @Configuration class this call returns the container's bound bean, not a fresh
        // unbound instance.
        return new Oauth2TokenServiceImpl(oauth2RemoteResource());
    }

    @Override
    public void configure(HttpSecurity http) throws Exception {
        // These permitAll rules are registered before anyRequest().authenticated(), because Spring
        // Security requires anyRequest to be the last matcher.
        http.authorizeRequests().antMatchers(Oauth2TokenService.AUTHORIZE_URL, Oauth2TokenService.LOGOUT_URL).permitAll();
        // Enables form login, disables the X-Frame-Options header so pages can be framed, and
        // turns off CSRF checks.
        http
                .formLogin()
                .and().authorizeRequests().anyRequest().authenticated()
                .and().headers().frameOptions().disable()
                .and().csrf().disable();
        // oauth2TokenService() yields the same singleton injected into the controller, so both
        // share one token service.
        http.addFilterBefore(new BeforeLoginFilter(oauth2TokenService()), AbstractPreAuthenticatedProcessingFilter.class);
    }

    @Override
    public void configure(ResourceServerSecurityConfigurer resources) throws Exception {
        // The entry point answers unauthenticated requests, and the denied handler answers
        // authenticated requests that lack permission.
        resources
                .authenticationEntryPoint(new AuthExceptionEntryPoint())
                .accessDeniedHandler(new CustomAccessDeniedHandler());
    }

    // make the JWT converter build the user with the custom user converter
    @PostConstruct
    public void accessTokenConverter(){
        // Runs after field injection, so accessTokenConverter is set; the shared converter bean is
        // changed in place for every user of it.
        DefaultAccessTokenConverter userTokenConverter = new DefaultAccessTokenConverter();
        userTokenConverter.setUserTokenConverter(new CustomerUserAuthenticationConverter());
        accessTokenConverter.setAccessTokenConverter(userTokenConverter);
    }

}
