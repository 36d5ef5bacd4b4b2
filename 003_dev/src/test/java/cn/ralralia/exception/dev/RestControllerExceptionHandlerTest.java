/*
 * Drives RestControllerExceptionHandler through a standalone MockMvc. A controller's endpoints
 * each raise one kind of error, and a mocked LoggingService records the reports. The tests check
 * the HTTP status, the JSON body with code and msg, and how many times sendRunError is called.
 * JUnit makes a new instance of this class for each test method, so every test gets a fresh mock
 * and a fresh MockMvc.
 */
package cn.ralralia.exception.dev;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.ralralia.logging.dto.AppRunError;
import cn.ralralia.logging.service.LoggingService;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.validation.BindException;
import org.springframework.validation.MapBindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

class RestControllerExceptionHandlerTest {

    /**
     * Endpoints that each fail in one way: a ServerException built from an HTTP status, one with a
     * custom code, a binding failure with two field errors, a missing request parameter, an
     * unreadable body, and a plain runtime exception.
     */
    @RestController
    static class FailingController {
        @GetMapping("/server")
        void server() {
            // Built from CONFLICT, so the answer carries 409 and the status's reason phrase,
            // Conflict.
            throw new ServerException(HttpStatus.CONFLICT);
        }

        @GetMapping("/code")
        void code() {
            // 4001 is not an HTTP status. The test expects HTTP 400 while the body keeps 4001 and
            // the message.
            throw new ServerException(4001, "no stock");
        }

        @GetMapping("/bind")
        void bind() throws BindException {
            MapBindingResult result = new MapBindingResult(new HashMap<>(), "form");
            // Two rejections in this order. The expected message joins them as field:message;
            // pairs: name:must not be blank;age:too young;.
            result.rejectValue("name", "required", "must not be blank");
            result.rejectValue("age", "min", "too young");
            throw new BindException(result);
        }

        /**
         * A request without id makes Spring raise a missing-parameter error before the method
         * runs.
         */
        @GetMapping("/param")
        void param(@RequestParam String id) {
        }

        /**
         * A text/plain body cannot be read into a Map, which leads to 415.
         */
        @PostMapping("/body")
        void body(@RequestBody Map<String, String> body) {
        }

        /**
         * Mapped for GET only, so a POST to /other takes the 405 path.
         */
        @GetMapping("/other")
        void other() {
            throw new IllegalStateException("boom");
        }
    }

    final LoggingService loggingService = mock(LoggingService.class);
    /**
     * Only this controller and the advice are registered, with no application context.
     */
    final MockMvc mvc = MockMvcBuilders.standaloneSetup(new FailingController())
            .setControllerAdvice(new RestControllerExceptionHandler(loggingService)).build();

    @Test
    void serverExceptionAnswersItsCodeAndIsReported() throws Exception {
        // The stubbed id and name must be copied into the AppRunError that is sent.
        when(loggingService.getAppId()).thenReturn("host:app:8080");
        when(loggingService.getAppName()).thenReturn("app");
        // The strict flag true requires exactly code and msg in the body, with no extra fields.
        mvc.perform(get("/server")).andExpect(status().isConflict())
                .andExpect(content().json("{\"code\":409,\"msg\":\"Conflict\"}", true));

        ArgumentCaptor<AppRunError> error = ArgumentCaptor.forClass(AppRunError.class);
        verify(loggingService).sendRunError(error.capture());
        assertThat(error.getValue().getAppId()).isEqualTo("host:app:8080");
        assertThat(error.getValue().getAppName()).isEqualTo("app");
        // The error text is the exception's string form followed by stack frames, so it holds the
        // full stack trace.
        assertThat(error.getValue().getError()).startsWith(ServerException.class.getName() + ": Conflict\n\tat ");
        mvc.perform(get("/code")).andExpect(status().isBadRequest()).andExpect(content().json("{\"code\":4001,\"msg\":\"no stock\"}"));
    }

    @Test
    void eachKindOfErrorGetsItsStatus() throws Exception {
        mvc.perform(get("/bind")).andExpect(status().isBadRequest())
                .andExpect(content().json("{\"code\":400,\"msg\":\"name:must not be blank;age:too young;\"}"));
        // Only code is compared here; the lenient match ignores msg.
        mvc.perform(get("/param")).andExpect(status().isBadRequest()).andExpect(content().json("{\"code\":400}"));
        mvc.perform(post("/other")).andExpect(status().isMethodNotAllowed()).andExpect(content().json("{\"code\":405}"));
        mvc.perform(post("/body").contentType(MediaType.TEXT_PLAIN).content("x"))
                .andExpect(status().isUnsupportedMediaType()).andExpect(content().json("{\"code\":415}"));
        mvc.perform(get("/other")).andExpect(status().isInternalServerError())
                .andExpect(content().json("{\"code\":500,\"msg\":\"boom\"}"));
        // One report for each of the five failing requests above: bind, param, the POST to other,
        // body and the GET to other.
        verify(loggingService, times(5)).sendRunError(any());
    }
}
