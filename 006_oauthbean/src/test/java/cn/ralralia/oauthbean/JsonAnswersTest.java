/*
 * Checks the two security error writers. AuthExceptionEntryPoint answers 401 and
 * CustomAccessDeniedHandler answers 403, each with a JSON body whose code equals the status and
 * whose msg is the exception's message.
 */
package cn.ralralia.oauthbean;

import static org.assertj.core.api.Assertions.assertThat;

import cn.ralralia.oauthbean.exception.AuthExceptionEntryPoint;
import cn.ralralia.oauthbean.exception.CustomAccessDeniedHandler;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.authentication.InsufficientAuthenticationException;

class JsonAnswersTest {

    @Test
    void noTokenAnswers401AndDeniedAnswers403AsResults() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        new AuthExceptionEntryPoint().commence(new MockHttpServletRequest(), response,
                new InsufficientAuthenticationException("Full authentication is required"));
        assertThat(response.getStatus()).isEqualTo(401);
        assertThat(response.getContentType()).isEqualTo("application/json");
        // An exact string match, so the key order, code before msg, and the absence of any other
        // key such as success are both fixed.
        assertThat(response.getContentAsString()).isEqualTo("{\"code\":401,\"msg\":\"Full authentication is required\"}");

        // A fresh response keeps the 401 status and body from mixing into the 403 check.
        response = new MockHttpServletResponse();
        new CustomAccessDeniedHandler().handle(new MockHttpServletRequest(), response, new AccessDeniedException("Access is denied"));
        assertThat(response.getStatus()).isEqualTo(403);
        assertThat(response.getContentAsString()).isEqualTo("{\"code\":403,\"msg\":\"Access is denied\"}");
    }
}
