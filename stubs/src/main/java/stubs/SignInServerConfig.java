package stubs;

import cn.ralralia.oauthbean.converter.CustomerUserAuthenticationConverter;
import cn.ralralia.oauthbean.dto.UserInfo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.oauth2.config.annotation.configurers.ClientDetailsServiceConfigurer;
import org.springframework.security.oauth2.config.annotation.web.configuration.AuthorizationServerConfigurerAdapter;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableAuthorizationServer;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableResourceServer;
import org.springframework.security.oauth2.config.annotation.web.configuration.ResourceServerConfigurerAdapter;
import org.springframework.security.oauth2.config.annotation.web.configurers.AuthorizationServerEndpointsConfigurer;
import org.springframework.security.oauth2.config.annotation.web.configurers.AuthorizationServerSecurityConfigurer;
import org.springframework.security.oauth2.provider.token.DefaultAccessTokenConverter;
import org.springframework.security.oauth2.provider.token.store.JwtAccessTokenConverter;

/**
 * Stand-in for the OAuth2 sign-in server, not part of the product: spring-security-oauth2's own authorization
 * server with form login for the users of system-server.json, one client, and JWTs signed with the shared key
 * whose claims the project's CustomerUserAuthenticationConverter writes. Its /api/** paths need such a token.
 */
@Configuration
@EnableAuthorizationServer
public class SignInServerConfig extends AuthorizationServerConfigurerAdapter {

    @Value("${stubs.client-id}")
    String clientId;

    @Value("${stubs.client-secret}")
    String clientSecret;

    @Value("${stubs.redirect-uri}")
    String redirectUri;

    @Value("${stubs.jwt-key}")
    String jwtKey;

    @Autowired
    StubData data;

    @Bean
    public JwtAccessTokenConverter jwtAccessTokenConverter() {
        DefaultAccessTokenConverter tokenConverter = new DefaultAccessTokenConverter();
        tokenConverter.setUserTokenConverter(new CustomerUserAuthenticationConverter());
        JwtAccessTokenConverter converter = new JwtAccessTokenConverter();
        converter.setAccessTokenConverter(tokenConverter);
        converter.setSigningKey(jwtKey);
        return converter;
    }

    @Bean
    public UserDetailsService userDetailsService() {
        return username -> data.users.stream().filter(user -> user.username.equals(username)).findFirst()
                .map(user -> new UserInfo(user.userId, user.username, "{noop}" + user.password, user.organIds, user.roleIds))
                .orElseThrow(() -> new UsernameNotFoundException(username));
    }

    @Override
    public void configure(AuthorizationServerSecurityConfigurer security) {
        security.allowFormAuthenticationForClients();
    }

    @Override
    public void configure(ClientDetailsServiceConfigurer clients) throws Exception {
        clients.inMemory().withClient(clientId).secret("{noop}" + clientSecret)
                .authorizedGrantTypes("authorization_code", "refresh_token").scopes("all").autoApprove(true)
                .redirectUris(redirectUri);
    }

    @Override
    public void configure(AuthorizationServerEndpointsConfigurer endpoints) {
        endpoints.accessTokenConverter(jwtAccessTokenConverter()).userDetailsService(userDetailsService());
    }

    @Configuration
    @EnableResourceServer
    static class ApiSecurity extends ResourceServerConfigurerAdapter {
        @Override
        public void configure(HttpSecurity http) throws Exception {
            http.antMatcher("/api/**").authorizeRequests().anyRequest().authenticated();
        }
    }

    @Configuration
    static class LoginSecurity extends WebSecurityConfigurerAdapter {
        @Override
        protected void configure(HttpSecurity http) throws Exception {
            http.authorizeRequests().anyRequest().authenticated().and().formLogin();
        }
    }
}
