package cn.ralralia.security.api.controller;

import static org.assertj.core.api.Assertions.assertThat;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class DevOaut2ApiControllerTest {

    @Test
    void logoutExpiresEveryCookieAndGoesToTheState() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/oauth/logout");
        request.setCookies(new Cookie("access_token", "a"), new Cookie("token_type", "bearer"), new Cookie("refresh_token", "r"));
        MockHttpServletResponse response = new MockHttpServletResponse();
        new DevOaut2ApiController().logout(request, response, "/home");

        assertThat(response.getRedirectedUrl()).isEqualTo("/home");
        assertThat(response.getCookies()).extracting(Cookie::getName).containsExactly("access_token", "token_type", "refresh_token");
        for (Cookie cookie : response.getCookies()) {
            assertThat(cookie.getMaxAge()).isZero();
            assertThat(cookie.getPath()).isEqualTo("/");
            assertThat(cookie.getValue()).isNull();
        }
    }
}
