/*
 * Validates arithmetic expressions and builds JEval evaluators preloaded with instances of
 * registered function classes. Registered classes live in a shared synchronized set. Adding or
 * removing a class discards the cached default evaluator, so the next validate(String) rebuilds it
 * with the current set. Validation turns $ into #, parses, runs a regex pre-check, binds every
 * #{var} to 1, evaluates, and finally parses the original text.
 */
package com.melmevex.op.expression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.jeval.EvaluationException;
import net.sourceforge.jeval.Evaluator;
import net.sourceforge.jeval.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能：表达式工具类<br>
 * 类型：public<br>
 */

public class ExpressionHelper {
    private static Logger logger = LoggerFactory.getLogger(ExpressionHelper.class);

    private static Set<Class> customizedFunctionSet = Collections
            .synchronizedSet(new HashSet<Class>());

    /**
     * Matches three adjacency forms: a digit or closing brace followed by #, a closing brace
     * followed by a digit, and two operators in a row. For example "#{a}#{b}" and "3 + * 4" both
     * match, and so does "2 * -3".
     */
    private static Pattern pattern = Pattern
            .compile("(([\\d]|})(\\s*)#)|((})(\\s*)[\\d])|[/*+-](\\s*)[/*+-]");

    /**
     * Built lazily by initDefaultEvaluator and reset to null whenever the function set changes.
     */
    private static Evaluator defaultEvaluator = null;

    /**
     * 功能：校验算数表达式的合法性<br>
     * 
     * @param expression
     * @param evaluator
     * @return true 校验通过<br>
     *         false 校验不通过<br>
     */
    public static boolean validate(String expression, Evaluator evaluator) {
        try {
            // Variables are read in the #{name} form, so $ placeholders are converted before
            // parsing and before variables are extracted.
            String newexpression = expression.replace('$', '#');
            evaluator.parse(newexpression);

            if (!preValidate(newexpression)) {
                return false;
            }

            List<String> vars = ExpressionHelper.getVars(newexpression);
            for (String var : vars) {
                // Each variable is bound to 1 so that evaluate can run on concrete numbers.
                evaluator.putVariable(var, String.valueOf(1));
            }

            evaluator.evaluate();

            // 再次parse原始表达式
            evaluator.parse(expression);
        } catch (EvaluationException e) {
            logger.error(e.getMessage(), e);
            return false;
        }
        return true;
    }

    /*
     * 预校验
     */
    private static boolean preValidate(String expression) {
        Matcher matcher = pattern.matcher(expression);
        boolean ret = true;
        // Every match is logged rather than stopping at the first one, so a single call reports
        // all offending fragments.
        while (matcher.find()) {
            ret = false;
            logger.error(matcher.group());
        }
        return ret;
    }

    /**
     * 功能：校验算数表达式的合法性<br>
     * 
     * @param expression
     * @return true 校验通过<br>
     *         false 校验不通过<br>
     */
    public static boolean validate(String expression) {
        initDefaultEvaluator();
        return validate(expression, defaultEvaluator);
    }

    /**
     * 功能：添加自定义函数<br>
     * 
     * @param functionClass
     */
    public static void addCustomizedFunction(Class functionClass) {
        // Clearing the cached evaluator makes the next validate(String) rebuild it with this class
        // included.
        customizedFunctionSet.add(functionClass);
        defaultEvaluator = null;
    }

    /**
     * 功能：移除自定义函数<br>
     * 
     * @param functionClass
     */
    public static void removeCustomizedFunction(Class functionClass) {
        customizedFunctionSet.remove(functionClass);
        defaultEvaluator = null;
    }

    /*
     * 初始化默认的表达式校验器
     */
    private synchronized static void initDefaultEvaluator() {
        // Being synchronized, together with the null check, means concurrent first calls build
        // only one instance. An instantiation failure is logged and leaves the evaluator holding
        // only the functions added before it.
        if (defaultEvaluator == null) {
            defaultEvaluator = new Evaluator();
            try {
                for (Class fClass : customizedFunctionSet) {
                    defaultEvaluator.putFunction((Function) fClass.newInstance());
                }
            } catch (InstantiationException e) {
                logger.error(e.getMessage(), e);
            } catch (IllegalAccessException e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * 功能：创建表达式解析器<br>
     * 
     * @return a Evaluator object.<br>
     * @throws Exception
     */
    public static Evaluator createEvaluator() throws Exception {
        // Unlike initDefaultEvaluator, this rethrows when a function class cannot be instantiated,
        // so callers never receive a partly loaded evaluator.
        Evaluator evaluator = new Evaluator();
        try {
            for (Class fClass : customizedFunctionSet) {
                evaluator.putFunction((Function) fClass.newInstance());
            }
            return evaluator;
        } catch (InstantiationException e) {
            logger.error(e.getMessage(), e);
            throw e;
        } catch (IllegalAccessException e) {
            logger.error(e.getMessage(), e);
            throw e;
        }
    }

    private static List<String> parseStr(String inStr, String startSign, String endSign) {
        List<String> outList = new ArrayList<String>();
        // Matches startSign, then a run of non-brace characters, then endSign. For example
        // "#{a}+#{b}" yields a and b once the signs are stripped.
        String regex = startSign + "[^\\}]*" + endSign;
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(inStr);
        while (matcher.find()) {
            outList.add((matcher.group()).replaceAll(startSign + '|' + endSign, ""));
        }
        return outList;
    }

    /**
     * 功能：提取所有待求解的变量<br>
     * 
     * @param 表达式
     * @return 变量list<br>
     */
    public static List<String> getVars(String expression) {
        // Names come back in order of appearance, and repeats are kept.
        return parseStr(expression, "\\#\\{", "\\}");
    }
}
