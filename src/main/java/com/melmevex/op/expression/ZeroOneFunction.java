/*
 * JEval function zeroOrOne(x), which clamps a single number to 0 or 1 and rounds values lying
 * strictly between them.
 */
package com.melmevex.op.expression;

import java.util.ArrayList;

import net.sourceforge.jeval.Evaluator;
import net.sourceforge.jeval.function.Function;
import net.sourceforge.jeval.function.FunctionConstants;
import net.sourceforge.jeval.function.FunctionException;
import net.sourceforge.jeval.function.FunctionHelper;
import net.sourceforge.jeval.function.FunctionResult;

/**
 * 功能：将0-1区间的数值四舍五入化为0或者1<br>
 */

public class ZeroOneFunction implements Function {
    @Override
    public FunctionResult execute(Evaluator evaluator, String arguments)
            throws FunctionException {
        Double result = null;
        ArrayList numbers = FunctionHelper.getDoubles(arguments, ',');
        // Exactly one comma-separated numeric argument is accepted. Two or more, or none, are
        // rejected here.
        if (numbers.size() != 1) {
            throw new FunctionException("There numeric arguments are required. " +
                    "Only support one argument");
        }
        try {
            double argumentOne = (Double) numbers.get(0);

            // Values at or below 0 give 0, and values at or above 1 give 1. In between, Math.round
            // decides, so 0.4 gives 0 and 0.5 gives 1.
            if (argumentOne <= 0) {
                result = new Double(0d);
            } else if (argumentOne >= 1) {
                result = new Double(1d);
            } else {
                result = (double) Math.round(argumentOne);
            }
        } catch (Exception e) {
            throw new FunctionException("There numeric arguments are required.", e);
        }
        // Returned as text such as "1.0" and tagged numeric, so the evaluator can use it in
        // further arithmetic.
        return new FunctionResult(result.toString(), FunctionConstants.FUNCTION_RESULT_TYPE_NUMERIC);
    }

    @Override
    public String getName() {
        return "zeroOrOne";
    }
}
