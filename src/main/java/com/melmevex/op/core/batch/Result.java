package com.melmevex.op.core.batch;

import java.io.Serializable;

/**
 * 操作结果项
 */
public class Result<T extends Serializable> implements Serializable {

	private static final long serialVersionUID = -4729058638655629160L;

	// simple字段

	/**
	 * 结果实体
	 */
	private T resultEntity;
	/**
	 * 是否成功
	 */
	private boolean succeed;
	/**
	 * 失败信息
	 */
	private Exception exception;

	/**
	 * @param result
	 */
	public Result(T result) {
		// A result built from the entity alone counts as succeeded with no exception attached.
		this(result, true, null);
	}

	/**
	 * @param result
	 * @param ex
	 */
	public Result(T result, Exception ex) {
		// Supplying an exception always marks the result as failed.
		this(result, false, ex);
	}

	/**
	 * @param result
	 * @param succeed
	 */
	public Result(T result, boolean succeed) {
		this(result, succeed, null);
	}

	/**
	 * @param result
	 * @param succeed
	 * @param ex
	 */
	public Result(T result, boolean succeed, Exception ex) {
		// No check ties succeed to exception, so a failed result may carry a null exception and a
		// succeeded one may carry an exception.
		this.resultEntity = result;
		this.succeed = succeed;
		this.exception = ex;
	}

	/**
	 * @return Returns the result.
	 */
	public T getResult() {
		return resultEntity;
	}

	/**
	 * @param result
	 *            The result to set.
	 */
	public void setresult(T result) {
		this.resultEntity = result;
	}

	/**
	 * @return Returns the succeed.
	 */
	public boolean isSucceed() {
		return succeed;
	}

	/**
	 * @param succeed
	 *            The succeed to set.
	 */
	public void setSucceed(boolean succeed) {
		this.succeed = succeed;
	}

	public Exception getEx() {
		return exception;
	}

	public void setEx(Exception exception) {
		this.exception = exception;
	}

}
