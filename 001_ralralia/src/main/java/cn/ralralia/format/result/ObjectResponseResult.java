/*
 * Extends the code-and-msg result with a typed data payload, read from the builder's getData when
 * constructed and exposed through getData for JSON.
 */
package cn.ralralia.format.result;

import cn.ralralia.format.result.builder.ObjectResponseResultBuilder;

/**
 * 带数据的接口返回结果：code、msg、data
 */
public class ObjectResponseResult<T> extends ResponseResult {
    private static final long serialVersionUID = 1L;

    private T data;

    /**
     * A no-arg constructor lets Jackson create the object when reading JSON, as the round-trip
     * test does.
     */
    protected ObjectResponseResult() {
    }

    public ObjectResponseResult(ObjectResponseResultBuilder<T> builder) {
        super(builder);
        this.data = builder.getData();
    }

    public T getData() {
        return this.data;
    }
}
