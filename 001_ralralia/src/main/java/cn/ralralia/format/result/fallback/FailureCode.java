package cn.ralralia.format.result.fallback;

/**
 * 该接口用于描述服务里的错误信息
 */
public interface FailureCode {
    /**
     * 错误状态码
     *
     * @return 错误状态码
     */
    Integer code();

    /**
     * 错误描述
     *
     * @return 错误描述
     */
    String msg();
}
