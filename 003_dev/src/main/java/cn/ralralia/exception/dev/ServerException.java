/*
 * Unchecked exception that carries a ready-made ResponseResult, so business code chooses the code
 * and message the advice returns.
 */
package cn.ralralia.exception.dev;

import cn.ralralia.format.result.ResponseResult;
import cn.ralralia.format.result.builder.ResponseResultBuilder;
import cn.ralralia.format.result.fallback.FailureCode;

import org.springframework.http.HttpStatus;

public class ServerException extends RuntimeException{

    private ResponseResult responseResult;
    
    private static final long serialVersionUID = 1L;

	/**
	 * With no arguments it uses code 500 and "Internal Server Error".
	 */
	public ServerException() {
		this(HttpStatus.INTERNAL_SERVER_ERROR);
	}

	public ServerException(FailureCode code) {
		this(code.code(), code.msg());
	}
	
    public ServerException(HttpStatus status) {
    	this(status.value(), status.getReasonPhrase());
    }
	
    /**
     * Every other constructor delegates here. The RuntimeException message is never set, so the
     * text is reached only through the result.
     */
    public ServerException(Integer code, String message) {
        responseResult = new ResponseResultBuilder().setCode(code).setMsg(message).build();
    }
    
    public ResponseResult getRestResult() {
        return responseResult;
    }
    
    @Override
    public String getMessage() {
    	// Handlers and logs see the business message carried in the result.
    	return responseResult.getMsg();
    }
}
