/*
 * Shared base for exception advice. It builds a ResponseResult from a code and message and wraps
 * it in a ResponseEntity. It also reports any exception to the logging service as full stack-trace
 * text. Subclasses call outputException first, then build the reply through
 * handleExceptionInternal or getRestResult.
 */
package cn.ralralia.exception.dev;

import cn.ralralia.format.result.ResponseResult;
import cn.ralralia.format.result.builder.ResponseResultBuilder;
import cn.ralralia.logging.dto.AppRunError;
import cn.ralralia.logging.service.LoggingService;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.context.request.WebRequest;

/**
 * 
 * 异常处理基类，供controller advice 处理Exception
 *
 */
public abstract class BasicExceptionHandler implements IExceptionHandler{
	
	/**
	 * Set by the constructor; it supplies the app id and name and also receives the run errors.
	 */
	LoggingService loggingService;
	
	public BasicExceptionHandler(LoggingService loggingService) {
		this.loggingService = loggingService;
	}
	
    protected ResponseEntity<ResponseResult> handleExceptionInternal(Exception ex, HttpHeaders headers,
    		HttpStatus status, WebRequest request) {
        // The body code always equals the HTTP status, and the message falls back to the reason
        // phrase when the exception has none, e.g. a 405 with a null message gives code 405 and
        // "Method Not Allowed".
        return new ResponseEntity<>(
        		getRestResult(status.value(),
                             (ex.getMessage() == null) ? status.getReasonPhrase() : ex.getMessage()), status);
    }
    
    protected final ResponseResult getRestResult(Integer code, String message) {
    	return new ResponseResultBuilder().setCode(code).setMsg(message).build();
    }
    
    @Override
    public void outputException(Exception exception) {
    	// The error is stamped with this application's id and name from the same service that
    	// sends it.
    	AppRunError appRunError = new AppRunError(getThrowableStrRep(exception));
    	appRunError.setAppId(loggingService.getAppId());
    	appRunError.setAppName(loggingService.getAppName());
    	loggingService.sendRunError(appRunError);
    }
    
    public static String getThrowableStrRep(Throwable throwable) {    		
    	// Null gives an empty string instead of an exception.
    	if (throwable == null) {
    		return new String();
    	}
    	StringWriter sw = new StringWriter();
    	PrintWriter pw = new PrintWriter(sw);
    	throwable.printStackTrace(pw);
    	pw.flush();
    	// Re-reading the printed trace line by line rejoins it with "\n" only, whatever line
    	// separator printStackTrace wrote.
    	LineNumberReader reader = new LineNumberReader(
    		new StringReader(sw.toString()));
    	StringBuffer buffer = new StringBuffer();
    	try {
    		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
    			buffer.append(line);
    			buffer.append("\n");
    		}
    	} catch (IOException ex) {
    		// A read failure ends the text with that exception's description instead of
    		// propagating.
    		buffer.append(ex.toString());
    	}
    	return buffer.toString();
  	}
}
