/*
 * Builds ObjectResponseResult values. Data is kept here, while code and msg live in the parent
 * builder. build passes this builder to the result's constructor, which reads every value back
 * through the getters.
 */
package cn.ralralia.format.result.builder;

import cn.ralralia.format.result.ObjectResponseResult;
import cn.ralralia.format.result.fallback.FailureCode;

/**
 * 该类是{@link ObjectResponseResult}类的简单构建实现
 */
public class ObjectResponseResultBuilder<T> extends ResponseResultBuilder {
    private T data;

    public T getData() {
        return this.data;
    }

    public ObjectResponseResultBuilder<T> setData(T data) {
        this.data = data;
        return this;
    }

    /**
     * Each override calls the parent and returns this as the subclass type, so a chain such as
     * success().setData(...).build() keeps setData and the typed build within reach.
     */
    @Override
    public ObjectResponseResultBuilder<T> success() {
        super.success();
        return this;
    }

    @Override
    public ObjectResponseResultBuilder<T> setFailureCode(FailureCode failureCode) {
        super.setFailureCode(failureCode);
        return this;
    }

    @Override
    public ObjectResponseResultBuilder<T> setCode(Integer code) {
        super.setCode(code);
        return this;
    }

    @Override
    public ObjectResponseResult<T> build() {
        return new ObjectResponseResult<>(this);
    }
}
