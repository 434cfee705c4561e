/*
 * Builds results that succeed, fail by flag and fail by exception, gathers them into a result set,
 * and then checks that the succeeded and failed views keep insertion order and keep the failure
 * cause.
 */
package com.melmevex.op.core.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ResultsBuilderTest {

	@Test
	public void sortsResultsIntoSucceededAndFailed() {
		IllegalStateException cause = new IllegalStateException("down");
		List<Result<String>> list = new ArrayList<Result<String>>();
		list.add(ResultsBuilder.buildResult("a"));
		// A false flag and an attached exception both count as failure, so "b" and "c" land in the
		// failed list.
		list.add(ResultsBuilder.buildResult("b", false));
		list.add(ResultsBuilder.buildResult("c", cause));
		ResultSet<String> set = ResultsBuilder.buildResultSet(list);
		set.addResult(ResultsBuilder.buildResult("d", true));

		assertEquals(Arrays.asList("a", "d"), set.getSucceedObjects());
		assertEquals(Arrays.asList("b", "c"), set.getFailedObjects());
		assertEquals(2, set.getSucceedResults().size());
		// Index 1 of the failed results is "c", the result built with the exception.
		assertSame(cause, set.getFailedResults().get(1).getEx());
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesANullList() {
		ResultsBuilder.buildResultSet(null);
	}
}
