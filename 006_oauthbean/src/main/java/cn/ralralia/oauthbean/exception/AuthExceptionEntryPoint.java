/*
 * Answers requests rejected for lack of authentication with status 401 and a JSON body, built by
 * ResponseResultBuilder, holding code 401 and the exception message.
 */
package cn.ralralia.oauthbean.exception;

import cn.ralralia.format.result.builder.ResponseResultBuilder;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpStatus;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;

/**
 * @Description: 匿名访问时的异常处理
 */
public class AuthExceptionEntryPoint implements AuthenticationEntryPoint {
    ObjectMapper mapper = new ObjectMapper();

    @Override
    public void commence(final HttpServletRequest request, final HttpServletResponse response,
                         final AuthenticationException authException) throws ServletException {

        // Content type and status are set before the body is written, since headers can no longer
        // change once the output stream is committed.
        response.setContentType("application/json");
        response.setStatus(HttpStatus.UNAUTHORIZED.value());

        try {
            authException.printStackTrace();
            mapper.writeValue(response.getOutputStream(),new ResponseResultBuilder()
                    .setCode(HttpStatus.UNAUTHORIZED.value())
                    .setMsg(authException.getMessage()).build());

        } catch ( final Exception e ) {
            // Any failure while writing the JSON is rethrown as a ServletException with no message
            // or cause.
            throw new ServletException();
        }

    }

}
