/*
 * Exercises ExpressionHelper's validation, its variable listing and its static set of custom
 * functions. The @After method removes both function classes, so every test starts with neither
 * one registered even though that set outlives a single test.
 */
package com.melmevex.op.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class ExpressionHelperTest {

    @After
    public void removeFunctions() {
        ExpressionHelper.removeCustomizedFunction(TerOperator.class);
        ExpressionHelper.removeCustomizedFunction(ZeroOneFunction.class);
    }

    @Test
    public void validatesListsVariablesAndEvaluatesCustomFunctions() throws Exception {
        assertTrue(ExpressionHelper.validate("#{a} + 2 * #{b}"));
        assertFalse(ExpressionHelper.validate("1 + * 2"));
        // Two operands with no operator between them must fail validation.
        assertFalse(ExpressionHelper.validate("#{a} 2"));
        // Variables come back without their #{...} wrapper, in the order they appear.
        assertEquals(Arrays.asList("a", "b"), ExpressionHelper.getVars("#{a} / #{b} + 1"));

        ExpressionHelper.addCustomizedFunction(TerOperator.class);
        ExpressionHelper.addCustomizedFunction(ZeroOneFunction.class);
        net.sourceforge.jeval.Evaluator evaluator = ExpressionHelper.createEvaluator();
        // The evaluator returns numbers as strings with a decimal part, so 2 comes back as "2.0".
        assertEquals("2.0", evaluator.evaluate("terOperator(0, 1, 2)"));
        assertEquals("1.0", evaluator.evaluate("zeroOrOne(0.6)"));
    }

    @Test
    public void defaultEvaluatorFollowsAddedAndRemovedFunctions() {
        // The function passes validation only while it is registered, so validate must use the
        // current set of functions and not a snapshot taken earlier.
        assertFalse(ExpressionHelper.validate("zeroOrOne(0.4)"));
        ExpressionHelper.addCustomizedFunction(ZeroOneFunction.class);
        assertTrue(ExpressionHelper.validate("zeroOrOne(0.4)"));
        ExpressionHelper.removeCustomizedFunction(ZeroOneFunction.class);
        assertFalse(ExpressionHelper.validate("zeroOrOne(0.4)"));
    }
}
