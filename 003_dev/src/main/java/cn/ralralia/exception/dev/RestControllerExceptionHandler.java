/*
 * Turns exceptions thrown by controllers into ResponseResult replies through a Spring REST
 * controller advice, and logs each one through the inherited outputException before answering.
 * Business ServerExceptions return the result they already carry. Bean validation failures list
 * every field error. A fixed set of Spring MVC exceptions maps to specific HTTP statuses, and
 * anything else becomes 500. Spring picks the handler whose declared exception type is closest to
 * the thrown one, so the Exception handler only receives what the others do not match. Order 1000
 * places this advice after advice beans with a lower order value.
 */
package cn.ralralia.exception.dev;

import cn.ralralia.format.result.ResponseResult;
import cn.ralralia.logging.service.LoggingService;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.ConversionNotSupportedException;
import org.springframework.beans.TypeMismatchException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;
import org.springframework.web.HttpMediaTypeNotAcceptableException;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingPathVariableException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.ServletRequestBindingException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.context.request.async.AsyncRequestTimeoutException;
import org.springframework.web.multipart.support.MissingServletRequestPartException;
import org.springframework.web.server.MethodNotAllowedException;
import org.springframework.web.servlet.NoHandlerFoundException;

/**
 * 
 * 通过controller advice 处理Exception
 *
 */
@Order(value=1000)
@RestControllerAdvice
public class RestControllerExceptionHandler extends BasicExceptionHandler {
	/**
	 * Spring supplies the LoggingService here, and the base class keeps it for outputException.
	 */
	@Autowired
	public RestControllerExceptionHandler(LoggingService loggingService) {
		super(loggingService);
	}


    /**
     * 捕捉业务自定义异常
     *
     * @param exception 自定义异常
     * @param request   请求request
     * @return ResponseEntity
     */
    @ExceptionHandler(value = ServerException.class)
    public ResponseEntity<ResponseResult> taijiUnifiedfeeException(ServerException exception, WebRequest request) {
    	// Logged before the status is worked out, so every business error reaches the logging
    	// service.
    	outputException(exception);
        HttpHeaders headers = new HttpHeaders();
        // HttpStatus.resolve returns null for a code that is not an HTTP status. For example,
        // business code 10001 is sent as 400 while the body still carries 10001.
        HttpStatus status = HttpStatus.resolve(exception.getRestResult().getCode()); // 非HTTP状态码的业务码按400返回
        return new ResponseEntity<>(exception.getRestResult(), headers, status == null ? HttpStatus.BAD_REQUEST : status);
    }
    
    /**
     * 验证@Valid注解返回异常
     *
     * @param exception BindException
     * @param request   webrequest
     * @return ResponseEntity
     */
    @ExceptionHandler(value = BindException.class)
    public ResponseEntity<ResponseResult> validExceptionHandler(BindException exception, WebRequest request, HttpServletResponse response) {
    	outputException(exception);
        HttpStatus status = HttpStatus.BAD_REQUEST;
        StringBuffer stringBuffer = new StringBuffer();
        // Only field errors are gathered, not object-level ones, so a failure with no field errors
        // gives an empty message.
        List<FieldError> fieldErrors = exception.getBindingResult().getFieldErrors();
        for (FieldError fieldError : fieldErrors) {
            // Each error adds "field:message;", e.g. fields name and age give "name:must not be
            // null;age:must be positive;".
            stringBuffer.append(fieldError.getField() + ":" + fieldError.getDefaultMessage() + ";");
        }
        // The body code is 400, the same as the HTTP status.
        return new ResponseEntity<ResponseResult>(getRestResult(status.value(), stringBuffer.toString()), status);
    }
    
    /**
     * 捕捉其他异常
     */
    @ExceptionHandler(value = { HttpRequestMethodNotSupportedException.class, HttpMediaTypeNotSupportedException.class,
            HttpMediaTypeNotAcceptableException.class, MissingPathVariableException.class,
            MissingServletRequestParameterException.class, ServletRequestBindingException.class,
            ConversionNotSupportedException.class, TypeMismatchException.class, HttpMessageNotReadableException.class,
            HttpMessageNotWritableException.class, MethodArgumentNotValidException.class,
            MethodNotAllowedException.class, MissingServletRequestPartException.class,
            AsyncRequestTimeoutException.class })
    public final ResponseEntity<ResponseResult> handleException(Exception exception, WebRequest request) throws Exception {
    	// Each exception is logged first, then mapped to a status by the instanceof chain below.
    	// The chain tests a subclass before its Spring parent, because a test against the parent
    	// would also catch the subclass and give it the parent's status.
    	outputException(exception);
        HttpHeaders headers = new HttpHeaders();
        if (exception instanceof HttpRequestMethodNotSupportedException) {
            HttpStatus status = HttpStatus.METHOD_NOT_ALLOWED;
            return handleExceptionInternal(exception, headers, status, request);
        } else if (exception instanceof HttpMediaTypeNotSupportedException) {
            HttpStatus status = HttpStatus.UNSUPPORTED_MEDIA_TYPE;
            return handleExceptionInternal(exception, headers, status, request);
        } else if (exception instanceof HttpMediaTypeNotAcceptableException) {
            HttpStatus status = HttpStatus.NOT_ACCEPTABLE;
            return handleExceptionInternal(exception, headers, status, request);
        } else if (exception instanceof MissingPathVariableException) {
            // MissingPathVariableException is a subclass of ServletRequestBindingException.
            // Testing it here first makes a missing path variable answer 500 rather than 400.
            HttpStatus status = HttpStatus.INTERNAL_SERVER_ERROR;
            return handleExceptionInternal(exception, headers, status, request);
        } else if (exception instanceof MissingServletRequestParameterException) {
            // Also a subclass of ServletRequestBindingException, but it gets the same 400 either
            // way.
            HttpStatus status = HttpStatus.BAD_REQUEST;
            return handleExceptionInternal(exception, headers, status, request);
        } else if (exception instanceof ServletRequestBindingException) {
            HttpStatus status = HttpStatus.BAD_REQUEST;
            return handleExceptionInternal(exception, headers, status, request);
        } else if (exception instanceof ConversionNotSupportedException) {
            // ConversionNotSupportedException is a subclass of TypeMismatchException. Testing it
            // first makes it answer 500 instead of the 400 used for type mismatches.
            HttpStatus status = HttpStatus.INTERNAL_SERVER_ERROR;
            return handleExceptionInternal(exception, headers, status, request);
        } else if (exception instanceof TypeMismatchException) {
            HttpStatus status = HttpStatus.BAD_REQUEST;
            return handleExceptionInternal(exception, headers, status, request);
        } else if (exception instanceof HttpMessageNotReadableException) {
            HttpStatus status = HttpStatus.BAD_REQUEST;
            return handleExceptionInternal(exception, headers, status, request);
        } else if (exception instanceof HttpMessageNotWritableException) {
            HttpStatus status = HttpStatus.INTERNAL_SERVER_ERROR;
            return handleExceptionInternal(exception, headers, status, request);
        } else if (exception instanceof MethodArgumentNotValidException) {
            HttpStatus status = HttpStatus.BAD_REQUEST;
            return handleExceptionInternal(exception, headers, status, request);
        } else if (exception instanceof MissingServletRequestPartException) {
            HttpStatus status = HttpStatus.BAD_REQUEST;
            return handleExceptionInternal(exception, headers, status, request);
        } else if (exception instanceof BindException) {
            HttpStatus status = HttpStatus.BAD_REQUEST;
            return handleExceptionInternal(exception, headers, status, request);
        } else if (exception instanceof NoHandlerFoundException) {
            HttpStatus status = HttpStatus.NOT_FOUND;
            return handleExceptionInternal(exception, headers, status, request);
        } else if (exception instanceof AsyncRequestTimeoutException) {
            // A request that times out while running asynchronously is answered with 503.
            HttpStatus status = HttpStatus.SERVICE_UNAVAILABLE;
            return handleExceptionInternal(exception, headers, status, request);
        } else if (exception instanceof MethodNotAllowedException) {
            HttpStatus status = HttpStatus.METHOD_NOT_ALLOWED;
            return handleExceptionInternal(exception, headers, status, request);
        } else {
            // An exception that matches none of the branches is rethrown unchanged, without a
            // response being built.
            throw exception;
        }
    }
    
    /**
     * 捕捉其他异常
     *
     * @param exception Exception
     * @param request   request
     * @return ResponseEntity
     */
    @ExceptionHandler(value = Exception.class)
    public ResponseEntity<ResponseResult> Exception(Exception exception, WebRequest request) {
    	// This is the catch-all. Every exception that reaches it is logged and answered with 500,
    	// using its own message or "Internal Server Error".
    	outputException(exception);
        HttpHeaders headers = new HttpHeaders();
        HttpStatus status = HttpStatus.INTERNAL_SERVER_ERROR;
        return handleExceptionInternal(exception, headers, status, request);
    }
}
