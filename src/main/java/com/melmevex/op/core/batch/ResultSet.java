package com.melmevex.op.core.batch;

import com.melmevex.op.util.Assert;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 操作结果集
 * <p>
 * 可利用<code>List</code>对象的方式，操作此对象。非线程安全，请勿在多个线程内同时并用。
 */
public class ResultSet<T extends Serializable> implements Serializable {

	private static final long serialVersionUID = 5026348322890511762L;

	/**
	 * 结果列表
	 */
	private List<Result<T>> results = Collections.synchronizedList(new LinkedList<Result<T>>());

	/**
	 * 默认构造方法
	 */
	public ResultSet() {
		// Nothing
	}

	/**
	 * 构造函数
	 * 
	 * @param results
	 */
	public ResultSet(List<Result<T>> results) {
		// The given list is kept as is, not wrapped or copied, so it only has the thread safety
		// the caller's list has, and later changes to it show up here.
		Assert.notNull(results, "argument is null");
		this.results = results;
	}

	/**
	 * 得到执行成功的对象列表
	 * 
	 * @return object list,empty list if none
	 */
	public List<T> getSucceedObjects() {
		// Each call builds a new list, so changing it leaves the result set untouched; with no
		// matching results it returns an empty list, never null.
		List<T> list = new LinkedList<T>();
		for (Result<T> rst : results) {
			if (rst.isSucceed())
				list.add(rst.getResult());
		}
		return list;
	}

	/**
	 * 得到执行失败的对象列表
	 * 
	 * @return object list,empty list if none
	 */
	public List<T> getFailedObjects() {
		List<T> list = new LinkedList<T>();
		for (Result<T> rst : results) {
			if (!rst.isSucceed())
				list.add(rst.getResult());
		}
		return list;
	}

	/**
	 * 得到执行成功的结果列表
	 * 
	 * @return object list,empty list if none
	 */
	public List<Result<T>> getSucceedResults() {
		List<Result<T>> list = new LinkedList<Result<T>>();
		for (Result<T> rst : results) {
			if (rst.isSucceed())
				list.add(rst);
		}
		return list;
	}

	/**
	 * 得到执行失败的结果列表
	 * 
	 * @return object list,empty list if none
	 */
	public List<Result<T>> getFailedResults() {
		List<Result<T>> list = new LinkedList<Result<T>>();
		for (Result<T> rst : results) {
			if (!rst.isSucceed())
				list.add(rst);
		}
		return list;
	}

	/**
	 * @return Returns the results.
	 */
	public List<Result<T>> getResults() {
		// Returns the live internal list, so callers who add to it change this result set
		// directly.
		return results;
	}

	/**
	 * @param results
	 *            The results to set.
	 */
	public void setResults(List<Result<T>> results) {
		// No null check here, unlike the constructor; a null makes every filter method throw.
		this.results = results;
	}

	/**
	 * 增加一个结果
	 * 
	 * @param result
	 */
	public void addResult(Result<T> result) {
		results.add(result);
	}

}
