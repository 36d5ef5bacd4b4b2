/*
 * Runs BeforeLoginFilter against a mocked Oauth2TokenService. Sign-in paths, and requests without
 * tokens that are not HTML pages, pass through untouched. Token cookies become an Authorization
 * header on the request sent down the chain. A refresh token is traded for new cookies, and a
 * refused one is deleted. An HTML page with no usable token is redirected to sign-in, and the
 * token left in the session after sign-in is then used once. Each test gets a new instance, so the
 * response and chain start empty.
 */
package cn.ralralia.oauthbean;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import cn.ralralia.oauthbean.dto.AccessToken;
import cn.ralralia.oauthbean.filter.BeforeLoginFilter;
import cn.ralralia.oauthbean.service.Oauth2TokenService;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.client.HttpClientErrorException;

class BeforeLoginFilterTest {
    final Oauth2TokenService tokenService = mock(Oauth2TokenService.class);
    final MockHttpServletResponse response = new MockHttpServletResponse();
    final MockFilterChain chain = new MockFilterChain();

    /**
     * Builds a token as the server would send it, including the scope and jti keys that
     * AccessToken ignores. The refresh token is "r-" plus the given value, so token("new") has
     * refresh token r-new.
     */
    static AccessToken token(String value) throws IOException {
        return new ObjectMapper().readValue("{\"access_token\":\"" + value + "\",\"token_type\":\"bearer\",\"refresh_token\":\"r-"
                + value + "\",\"expires_in\":1000,\"scope\":\"all\",\"jti\":\"j\"}", AccessToken.class);
    }

    /**
     * Runs a new filter on a GET. A null accept adds no Accept header, and passing no cookies
     * leaves the cookie array null rather than empty.
     */
    MockHttpServletRequest filter(String uri, String accept, Cookie... cookies) throws IOException, ServletException {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", uri);
        if (accept != null) {
            request.addHeader("Accept", accept);
        }
        request.setCookies(cookies.length == 0 ? null : cookies);
        new BeforeLoginFilter(tokenService).doFilter(request, response, chain);
        return request;
    }

    String relayedAuthorization() {
        // Reads the header from whatever request the filter passed on, which may be a wrapper
        // carrying the added header.
        return ((HttpServletRequest) chain.getRequest()).getHeader("Authorization");
    }

    @Test
    void signInPathsAndNonPageRequestsWithoutTokenPassUntouched() throws Exception {
        // Even with valid token cookies and an HTML Accept, the authorize and logout paths pass
        // the original request object on.
        for (String uri : new String[] {Oauth2TokenService.AUTHORIZE_URL, Oauth2TokenService.LOGOUT_URL}) {
            MockHttpServletRequest request = filter(uri, "text/html", new Cookie("access_token", "a"), new Cookie("token_type", "bearer"));
            assertThat(chain.getRequest()).isSameAs(request);
            // Clears the request the chain captured, so the next check sees only its own call.
            chain.reset();
        }
        // A JSON request with no tokens goes on as it is, with no redirect.
        MockHttpServletRequest request = filter("/api/user", "application/json");
        assertThat(chain.getRequest()).isSameAs(request);
        chain.reset();
        request = filter("/api/user", null);
        assertThat(chain.getRequest()).isSameAs(request);
        assertThat(response.getRedirectedUrl()).isNull();
    }

    @Test
    void tokenCookiesBecomeTheAuthorizationHeader() throws Exception {
        // The access_token and token_type cookies combine as type, a space, then the token:
        // "bearer a".
        filter("/api/user", null, new Cookie("access_token", "a"), new Cookie("token_type", "bearer"));
        assertThat(relayedAuthorization()).isEqualTo("bearer a");
        // A present access token sets no new cookies.
        assertThat(response.getCookies()).isEmpty();
    }

    @Test
    void refreshTokenAloneGetsNewTokenCookies() throws Exception {
        when(tokenService.getRefreshToken("r-old")).thenReturn(token("new"));
        // Only the refresh and type cookies arrive, so the filter must ask the service for a new
        // token with r-old.
        filter("/", "text/html", new Cookie("refresh_token", "r-old"), new Cookie("token_type", "bearer"));
        assertThat(relayedAuthorization()).isEqualTo("bearer new");
        assertThat(response.getCookie("access_token").getValue()).isEqualTo("new");
        // With expires_in at 1000, the test pins the new cookie's max age at 100.
        assertThat(response.getCookie("access_token").getMaxAge()).isEqualTo(100);
        assertThat(response.getCookie("refresh_token").getValue()).isEqualTo("r-new");
    }

    @Test
    void refusedRefreshTokenIsDroppedAndThePageGoesToSignIn() throws Exception {
        // A 400 from the token server is simulated by a thrown HttpClientErrorException.
        when(tokenService.getRefreshToken("r-old")).thenThrow(new HttpClientErrorException(HttpStatus.BAD_REQUEST));
        when(tokenService.getOauth2AuthorizationUri(any())).thenReturn("http://sign-in");
        filter("/", "text/html", new Cookie("refresh_token", "r-old"));
        assertThat(response.getRedirectedUrl()).isEqualTo("http://sign-in");
        // A max age of 0 tells the browser to delete the refused refresh cookie.
        assertThat(response.getCookie("refresh_token").getMaxAge()).isZero();
    }

    @Test
    void pageWithoutTokenGoesToSignInAndComesBackWithTheSessionsToken() throws Exception {
        when(tokenService.getOauth2AuthorizationUri(any())).thenReturn("http://sign-in/authorize?state=/");
        filter("/", "text/html,application/xhtml+xml");
        assertThat(response.getRedirectedUrl()).isEqualTo("http://sign-in/authorize?state=/");
        // The redirect ends the request, so nothing reaches the chain.
        assertThat(chain.getRequest()).isNull();

        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/");
        request.addHeader("Accept", "text/html");
        // After sign-in the token waits in the session under accessToken. The filter uses it,
        // removes it and sets it as a cookie.
        request.getSession().setAttribute("accessToken", token("s"));
        new BeforeLoginFilter(tokenService).doFilter(request, response, chain);
        assertThat(relayedAuthorization()).isEqualTo("bearer s");
        assertThat(request.getSession().getAttribute("accessToken")).isNull();
        assertThat(response.getCookie("access_token").getValue()).isEqualTo("s");
    }
}
