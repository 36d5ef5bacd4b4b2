/*
 * Checks that TokenConfig, applied to a Feign RequestTemplate, copies the Authorization header of
 * the request bound to the current thread, and adds none when no request is bound.
 */
package cn.ralralia.interaction.config;

import static org.assertj.core.api.Assertions.assertThat;

import feign.RequestTemplate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

class TokenConfigTest {

    /**
     * Clears the thread-bound request attributes so a request set in one test cannot leak into
     * later tests on the same thread.
     */
    @AfterEach
    void clear() {
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    void relaysTheCurrentRequestsAuthorizationOnly() {
        RequestTemplate outside = new RequestTemplate();
        // No request is bound yet, so there is no header to copy.
        new TokenConfig().apply(outside);
        assertThat(outside.headers()).doesNotContainKey("Authorization");

        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("Authorization", "bearer abc");
        // Binds the request to this thread the way Spring does while it serves a request.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        RequestTemplate inside = new RequestTemplate();
        new TokenConfig().apply(inside);
        // The exact value is passed on unchanged, with a single entry.
        assertThat(inside.headers().get("Authorization")).containsExactly("bearer abc");
    }
}
