package cn.ralralia.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 模型及其字段的说明
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface ModelComment {
    /**
     * 说明
     */
    String value();

    /**
     * 排序
     */
    int order() default 0;
}
