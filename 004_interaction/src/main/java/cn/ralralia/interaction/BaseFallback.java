/*
 * Supplies fallback responses so the caller always gets a result. Subclasses call the two final
 * builders, which both attach the nested code object fixed at 500 and "Internal Server Error".
 * They may also override outputException to report the error, which by default does nothing.
 */
package cn.ralralia.interaction;

import cn.ralralia.format.result.ObjectResponseResult;
import cn.ralralia.format.result.ResponseResult;
import cn.ralralia.format.result.builder.ObjectResponseResultBuilder;
import cn.ralralia.format.result.builder.ResponseResultBuilder;
import cn.ralralia.format.result.fallback.FailureCode;

/**
 * 容错处理的回调,最后无论如何都可以让用户拿到一个返回结果
 *
 */
public class BaseFallback{

    /**
     * 返回状态码500的响应
     */
    protected final ResponseResult buildFailureResult() {
        return new ResponseResultBuilder().setFailureCode(new FallbackCode()).build();
    }

    /**
     * 输出异常信息的扩展点，默认不做处理
     */
    public void outputException(Throwable error){

    }

    /**
     * 返回状态码500的响应（一个对象）
     */
    protected final <T> ObjectResponseResult<T> buildFailureObjectResult() {
        return new ObjectResponseResultBuilder().setFailureCode(new FallbackCode()).build();
    }

    /**
     * 这里固定为返回500的错误
     */
    class FallbackCode implements FailureCode{

        @Override
        public Integer code() {
            // Every instance returns the same code and message, so both builders produce the same
            // failure status.
            return 500;
        }

        @Override
        public String msg() {
            return "Internal Server Error";
        }
    }
}
