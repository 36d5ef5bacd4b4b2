/*
 * Turns a Spring Security access denial into a 403 answer whose JSON body is a ResponseResult with
 * code 403 and the exception's message.
 */
package cn.ralralia.oauthbean.exception;

import cn.ralralia.format.result.builder.ResponseResultBuilder;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpStatus;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.web.access.AccessDeniedHandler;

/**
 * @Description: 无权限访问时的异常处理
 */
public class CustomAccessDeniedHandler implements AccessDeniedHandler {
    /**
     * One mapper per handler instance, reused for every denial.
     */
    ObjectMapper mapper = new ObjectMapper();

    @Override
    public void handle(HttpServletRequest request, HttpServletResponse response,
                       AccessDeniedException accessDeniedException) throws IOException {

        // Content type and status must be set before the body is written, because once the stream
        // is written the response can be committed and headers no longer change.
        response.setContentType("application/json");
        response.setStatus(HttpStatus.FORBIDDEN.value());

        mapper.writeValue(response.getOutputStream(), new ResponseResultBuilder()
                .setCode(HttpStatus.FORBIDDEN.value())
                .setMsg(accessDeniedException.getMessage()).build());
    }

}
