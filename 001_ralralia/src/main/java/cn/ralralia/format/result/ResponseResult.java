/*
 * Carries a status code and a message copied from a ResponseResultBuilder. Jackson serializes them
 * through the getters, and @JsonIgnore keeps isSuccess out of the JSON.
 */
package cn.ralralia.format.result;

import cn.ralralia.format.result.builder.ResponseResultBuilder;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

/**
 * 统一的接口返回结果：code、msg
 */
public class ResponseResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer code;
    private String msg;

    /**
     * 供 json 反序列化使用
     */
    protected ResponseResult() {
    }

    public ResponseResult(ResponseResultBuilder builder) {
        this.code = builder.getCode();
        this.msg = builder.getMsg();
    }

    public Integer getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    /**
     * 状态码为200时成功
     */
    @JsonIgnore
    public boolean isSuccess() {
        // Calling equals on a boxed 200 gives false for a null code instead of failing on
        // unboxing; codes 1000 and null both give false.
        return Integer.valueOf(200).equals(this.code);
    }
}
