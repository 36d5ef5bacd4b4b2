/*
 * Accumulates a status code and message through chained calls, each returning this builder, then
 * passes the builder itself to the ResponseResult constructor in build().
 */
package cn.ralralia.format.result.builder;

import cn.ralralia.format.result.ResponseResult;
import cn.ralralia.format.result.fallback.FailureCode;

/**
 * 该类是{@link ResponseResult}类的简单构建实现
 */
public class ResponseResultBuilder {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    /**
     * Presets code 200 and msg "ok"; a later setCode, setMsg or setFailureCode call overwrites
     * them.
     */
    public ResponseResultBuilder success() {
        this.code = 200;
        this.msg = "ok";
        return this;
    }

    public ResponseResultBuilder setFailureCode(FailureCode failureCode) {
        this.msg = failureCode.msg();
        this.code = failureCode.code();
        return this;
    }

    public ResponseResultBuilder setCode(Integer code) {
        this.code = code;
        return this;
    }

    public ResponseResultBuilder setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * Uses the code and msg held at this moment, so either stays null if never set.
     */
    public ResponseResult build() {
        return new ResponseResult(this);
    }

}
