/*
 * Builds Oauth2TokenServiceImpl from client settings and a GET request for /orders on
 * web.local:8080. It then checks the sign-in URL and the form bodies of the code exchange and the
 * refresh request.
 */
package cn.ralralia.oauthbean;

import static org.assertj.core.api.Assertions.assertThat;

import cn.ralralia.oauthbean.service.impl.Oauth2TokenServiceImpl;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.security.oauth2.client.token.grant.code.AuthorizationCodeResourceDetails;
import org.springframework.util.MultiValueMap;

class Oauth2TokenServiceImplTest {
    final Oauth2TokenServiceImpl service;
    final MockHttpServletRequest request = new MockHttpServletRequest("GET", "/orders");

    Oauth2TokenServiceImplTest() {
        AuthorizationCodeResourceDetails resource = new AuthorizationCodeResourceDetails();
        resource.setClientId("app");
        resource.setClientSecret("secret");
        resource.setUserAuthorizationUri("http://sign-in/oauth/authorize");
        service = new Oauth2TokenServiceImpl(resource);
        request.setServerName("web.local");
        request.setServerPort(8080);
    }

    @Test
    void authorizeUrlAsksForACodeComingBackToThisService() {
        String url = service.getOauth2AuthorizationUri(request);
        // The requested path /orders travels as state so the user can return to it. The client
        // secret must stay out of a URL the browser sees; it goes only into the token request
        // bodies below.
        assertThat(url).startsWith("http://sign-in/oauth/authorize?")
                .contains("response_type=code", "client_id=app", "state=/orders").doesNotContain("secret")
                .endsWith("&redirect_uri=http://web.local:8080/oauth/authorize");
    }

    @Test
    void tokenRequestsCarryTheGrantAndTheClient() {
        // The code exchange repeats the redirect URI from the sign-in URL, as OAuth2 requires the
        // two to match, and adds the client id and secret.
        MultiValueMap<String, String> code = service.getOauth2TokenHttpEntity(request, "c0de").getBody();
        assertThat(code.toSingleValueMap()).containsEntry("grant_type", "authorization_code").containsEntry("code", "c0de")
                .containsEntry("redirect_uri", "http://web.local:8080/oauth/authorize")
                .containsEntry("client_id", "app").containsEntry("client_secret", "secret");
        // The refresh request needs no servlet request, only the refresh token and the client
        // credentials.
        MultiValueMap<String, String> refresh = service.getOauth2RefreshTokenHttpEntity("r1").getBody();
        assertThat(refresh.toSingleValueMap()).containsEntry("grant_type", "refresh_token").containsEntry("refresh_token", "r1")
                .containsEntry("client_id", "app").containsEntry("client_secret", "secret");
    }
}
