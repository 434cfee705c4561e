package com.melmevex.op.core.batch;

import com.melmevex.op.util.Assert;

import java.io.Serializable;
import java.util.List;

/**
 *	操作结果对象和转换类
 */
abstract public class ResultsBuilder {

	/**
	 * 生成成功的Result
	 * 
	 * @param result
	 * @return 默认succeed=true
	 */
	static public <T extends Serializable> Result<T> buildResult(T result) {
		// Same outcome as the one-argument Result constructor: succeeded, with no exception.
		return new Result<T>(result, true);
	}

	/**
	 * 生成Result
	 * 
	 * @param result
	 *            具体的结果对象实例
	 * @param succeed
	 *            是否成功
	 */
	static public <T extends Serializable> Result<T> buildResult(T result, boolean succeed) {
		return new Result<T>(result, succeed);
	}

	/**
	 * 生成Result
	 * 
	 * @param result
	 *            具体的结果对象实例
	 * @param ex
	 *            Exception对象，一般为失败的原因
	 */
	static public <T extends Serializable> Result<T> buildResult(T result, Exception ex) {
		// An exception always makes the result a failure.
		return new Result<T>(result, false, ex);
	}

	/**
	 * 生成ResultSet
	 * 
	 * @param results
	 *            Result实例的列表
	 */
	static public <T extends Serializable> ResultSet<T> buildResultSet(List<Result<T>> results) {
		// Checked here as well as in the ResultSet constructor, so a null list fails before any
		// object is created.
		Assert.notNull(results, "argument is null");
		return new ResultSet<T>(results);
	}

}
