package cn.ralralia.exception.dev;

/**
 * 处理异常统一接口
 *
 */
public interface IExceptionHandler {
	
	/**
	 * 处理Exception，如输出异常到日志系统
	 * @param exception
	 */
	void outputException(Exception exception);
}
