/*
 * JEval function terOperator(cond, a, b), which returns b when cond is exactly 0 and a otherwise,
 * acting as a numeric conditional.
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
 * 功能：三目表达式求值<br>
 */

public class TerOperator implements Function {
    @Override
    public FunctionResult execute(Evaluator evaluator, String arguments)
            throws FunctionException {
        Double result = null;
        // The arguments are split on commas into doubles, and any count other than three is
        // rejected before evaluation.
        ArrayList numbers = FunctionHelper.getDoubles(arguments, ',');
        if (numbers.size() != 3) {
            throw new FunctionException("There numeric arguments are required.");
        }
        try {
            double argumentOne = (Double) numbers.get(0);
            double argumentTwo = (Double) numbers.get(1);
            double argumentThree = (Double) numbers.get(2);

            // Only an exact zero counts as false. For example terOperator(0, 5, 7) gives 7, and
            // terOperator(0.5, 5, 7) gives 5.
            if (argumentOne == 0) {
                result = new Double(argumentThree);
            } else {
                result = new Double(argumentTwo);
            }
        } catch (Exception e) {
            throw new FunctionException("There numeric arguments are required.", e);
        }
        // The result goes back as text such as "7.0", marked numeric so JEval keeps computing with
        // it.
        return new FunctionResult(result.toString(), FunctionConstants.FUNCTION_RESULT_TYPE_NUMERIC);
    }

    @Override
    public String getName() {
        return "terOperator";
    }
}
