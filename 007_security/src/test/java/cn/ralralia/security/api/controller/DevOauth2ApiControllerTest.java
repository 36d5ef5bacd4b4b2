/*
 * Unit-tests DevOauth2ApiController without a Spring context, calling its logout and authorize
 * methods directly with Spring's mock servlet request and response. The first test checks that
 * logout clears the three token cookies and redirects to the given state. The second puts a
 * Mockito mock into the package-visible oauth2TokenService field so authorize can finish without a
 * token server. It then checks that states pointing off this site are replaced by the root path.
 */
package cn.ralralia.security.api.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import cn.ralralia.oauthbean.dto.AccessToken;
import cn.ralralia.oauthbean.service.Oauth2TokenService;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class DevOauth2ApiControllerTest {

    @Test
    void logoutExpiresEveryCookieAndGoesToTheState() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/oauth/logout");
        request.setCookies(new Cookie("access_token", "a"), new Cookie("token_type", "bearer"), new Cookie("refresh_token", "r"));
        MockHttpServletResponse response = new MockHttpServletResponse();
        new DevOauth2ApiController().logout(request, response, "/home");

        assertThat(response.getRedirectedUrl()).isEqualTo("/home");
        assertThat(response.getCookies()).extracting(Cookie::getName).containsExactly("access_token", "token_type", "refresh_token");
        for (Cookie cookie : response.getCookies()) {
            // A max age of 0 with path "/" and a null value tells the browser to drop each cookie
            // at once. A cookie left with a value or another path would survive logout.
            assertThat(cookie.getMaxAge()).isZero();
            assertThat(cookie.getPath()).isEqualTo("/");
            assertThat(cookie.getValue()).isNull();
        }
    }

    @Test
    void statesOutsideThisSiteGoHome() throws Exception {
        DevOauth2ApiController controller = new DevOauth2ApiController();
        // The field is assigned directly, which only works because the test lives in the
        // controller's package.
        controller.oauth2TokenService = mock(Oauth2TokenService.class);
        // Jackson builds an AccessToken that has only access_token set, which is enough for
        // authorize to take its success path.
        AccessToken token = new ObjectMapper().readValue("{\"access_token\":\"a\"}", AccessToken.class);
        when(controller.oauth2TokenService.getAccessToken(any(), any())).thenReturn(token);
        MockHttpServletRequest request = new MockHttpServletRequest();
        // "//evil.example" is protocol-relative, so a browser would take it as another host;
        // authorize must answer "redirect:/" instead of using it.
        assertThat(controller.authorize(request, null, "c", "//evil.example").getViewName()).isEqualTo("redirect:/");
        MockHttpServletResponse response = new MockHttpServletResponse();
        // An absolute URL to another host as logout's state likewise ends at "/".
        controller.logout(request, response, "https://evil.example");
        assertThat(response.getRedirectedUrl()).isEqualTo("/");
    }
}
