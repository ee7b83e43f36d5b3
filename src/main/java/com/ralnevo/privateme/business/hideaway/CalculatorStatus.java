/*
 * Holds the state that the calculator keypad modes share: the displayed expression, a separate
 * buffer of typed input, the pending operator and a split index, plus the two listener slots that
 * subclasses report passwords through. CalculatorView forwards digits to input, operator keys to
 * refresh, and its clear and equals keys to clear and onEquals. Subclasses supply onEquals and
 * getLogTag and may override refresh and onInputUpdated. applyOperator evaluates the expression
 * around splitIndex with the pending operator and replaces the expression with the result.
 */
package com.ralnevo.privateme.business.hideaway;

import android.content.Context;
import android.text.TextUtils;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.helper.utils.Logger;

public abstract class CalculatorStatus {

    public enum CalcultorMode {
        CACULATE("caculate"), COMMAND("commandSet");

        private String text;

        CalcultorMode(String n) {
            text = n;
        }
    }


    /**
     * expression is what getText returns for display; inputBuffer only grows through appendInput
     * until clear empties it.
     */
    protected String expression = "", inputBuffer = "";
    protected float result, firstOperand, secondOperand;
    protected boolean inputFinished = false;
    protected String operator;
    /**
     * Index of the operator character within expression: the text before it is the first operand
     * and the text after it is the second.
     */
    protected int splitIndex;
    protected InputPasswordListener inputListener;
    protected CheckPasswordListener checkListener;
    /**
     * Taken once at construction and used to read the operator strings, which have to equal the
     * strings that CalculatorView's operator keys pass in.
     */
    private Context context = PrivateApp.getContext();


    public interface InputPasswordListener {
        /**
         * 首次输入密码完成后回调，提示输入确认密码
         */
        void onFirstPasswordEntered();

        /**
         * 两次输入密码完成后回调
         *
         * @param pass
         * @param isEqual
         */
        void onPasswordChecked(String pass, boolean isEqual);
    }

    public interface CheckPasswordListener {
        void onPasswordCorrect();

        void onPasswordWrong();
    }

    public final void setCheckListener(CheckPasswordListener checkListener) {
        this.checkListener = checkListener;
    }

    public final void setInputListener(InputPasswordListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * 按下运算符时调用，默认把当前表达式交给 onInputUpdated()
     */
    public void refresh(String newAddedText) {
        // The default ignores newAddedText and just reports the current expression.
        onInputUpdated(expression);
    }

    /**
     * 用户按了=
     */
    public abstract void onEquals();

    /**
     * 清空内容
     */
    public void clear() {
        // Operands and splitIndex keep their old values; the next applyOperator recomputes them.
        expression = "";
        inputBuffer = "";
        inputFinished = false;
        operator = null;
        result = 0;
    }

    /**
     * 追加输入的字符
     *
     * @param newAdded
     */
    public void input(String newAdded) {
        if (!TextUtils.isEmpty(getLogTag()) && !TextUtils.isEmpty(newAdded)) {
            // Logs a fixed message, never the typed character.
            Logger.debug(getLogTag(), "input num");
        }
        // The buffer and its onInputUpdated callback are updated before expression gets the new
        // character.
        appendInput(newAdded);
        if (expression == null) {
            expression = "";
        }
        expression = expression + newAdded;
    }

    /**
     * 实现该方法并返回 tag
     */
    public abstract String getLogTag();

    /**
     * buffer 被更新了
     *
     * @param result
     * @return 默认返回 false
     */
    protected boolean onInputUpdated(String result) {
        return false;
    }

    public final void appendInput(String newAdded) {
        if (!TextUtils.isEmpty(newAdded)) {
            if (inputBuffer == null) {
                inputBuffer = "";
            }
            inputBuffer = inputBuffer + newAdded;
            onInputUpdated(inputBuffer);
        }
    }

    private float parseFirstOperand() {
        // A value of -1 marks a parse failure and stops applyOperator; empty text, including the
        // null from a failed substring, counts as 0. For example, "12+3" with splitIndex 2 parses
        // to 12 and 3.
        float value = -1f;
        try {
            value = TextUtils.isEmpty(firstOperandText()) ? 0 : Float.parseFloat(firstOperandText());
        } catch (NumberFormatException e) {

        }
        return value;
    }

    private float parseSecondOperand() {
        float value = -1f;
        try {
            value = TextUtils.isEmpty(secondOperandText()) ? 0 : Float.parseFloat(secondOperandText());
        } catch (NumberFormatException e) {

        }
        return value;
    }

    private String firstOperandText() {
        String text = null;
        try {
            // A splitIndex beyond the expression throws, which is caught so the method returns
            // null, and the parse then treats that as 0.
            text = expression.substring(0, splitIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    private String secondOperandText() {
        String text = null;
        try {
            text = expression.substring(splitIndex + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    public final String getText() {
        return expression;
    }

    protected final void applyOperator(String operator) {
        // Nothing happens until an operator is pending and text exists; for example, "12+3" with
        // splitIndex 2 and op_add pending gives result 15.0 and expression "15.0".
        if (!TextUtils.isEmpty(this.operator) && !TextUtils.isEmpty(expression)) {
            firstOperand = parseFirstOperand();
            secondOperand = parseSecondOperand();
            if (firstOperand == -1.0f || secondOperand == -1.0f) {
                return;
            }
            if (context.getResources().getString(R.string.op_add).equals(this.operator)) {
                result = firstOperand + secondOperand;
            } else if (context.getResources().getString(R.string.op_sub).equals(this.operator)) {
                result = firstOperand - secondOperand;
            } else if (context.getResources().getString(R.string.op_mul).equals(this.operator)) {
                result = firstOperand * secondOperand;
            } else if (context.getResources().getString(R.string.op_div).equals(this.operator)) {
                // A zero divisor leaves result at its previous value, which then becomes the
                // expression.
                if (secondOperand != 0) {
                    result = firstOperand / secondOperand;
                }
            }
            expression = Float.toString(result);
            if (!TextUtils.isEmpty(expression)) {
                // splitIndex moves to the end of the result, so an operator character appended
                // next sits at that index and the digits after it become the second operand.
                splitIndex = expression.length();
            } else {
                splitIndex = 0;
            }
            // "=" evaluates without replacing the pending operator.
            if (!"=".equals(operator)) {
                this.operator = operator;
            }
        }

    }
}
