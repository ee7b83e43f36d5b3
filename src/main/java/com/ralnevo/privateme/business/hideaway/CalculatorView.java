/*
 * Renders the calculator keypad as a compound view and routes each key to a CalculatorStatus
 * object chosen by mode. The keypad layout is inflated into this view in onFinishInflate, and
 * initUI then wires the keys and applies colours and drawables from CalcThemeDelegate. Each click
 * forwards to mCalculate, then redraws the main line from getText() and the tip line from
 * mTipText. Command mode swaps in a PasswordCommandStatus and disables the dot and operator keys,
 * while a text watcher on the main line toggles the equals key.
 */
package com.ralnevo.privateme.business.hideaway;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.hideaway.theme.CalcThemeDelegate;

/**
 * 计算器view
 */
public class CalculatorView extends RelativeLayout implements TextWatcher, View.OnClickListener {

    private static final String TAG = CalculatorView.class.getSimpleName();
    private TextView mainView, secondView;
    private TextView zero, one, two, three, four, five, six, seven, eight, nine,
            add, origin, clear, equals, divide, minus, multi;
    private Context mContext;
    /**
     * The default is calculate mode; the constructor applies it before any child views exist.
     */
    private CalculatorStatus.CalcultorMode mCalculatorMode = CalculatorStatus.CalcultorMode.CACULATE;
    /**
     * Read once from resources at construction and replaced through setShowTipText.
     */
    private String mTipText = getResources().getString(R.string.hideaway_calcu_def_txt);

    /**
     * CalculatorStatus类型
     */
    public CalculatorStatus mCalculate;

    public CalculatorView(Context context) {
        this(context, null);
    }

    public CalculatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Runs before onFinishInflate, so secondView and equals are still null here and the null
        // checks in the calculate branch skip them.
        setCalculatorMode(mCalculatorMode);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Attaches the keypad layout as children of this view; every findViewById in initUI
        // depends on this step coming first.
        LayoutInflater.from(mContext).inflate(R.layout.hideaway_caclulator_layout, this);
        initUI();
    }

    private void initUI() {
        mainView = (TextView) findViewById(R.id.textView);
        secondView = (TextView) findViewById(R.id.default_tv);

        zero = (TextView) findViewById(R.id.button0);
        zero.setOnClickListener(this);
        one = (TextView) findViewById(R.id.button1);
        one.setOnClickListener(this);
        two = (TextView) findViewById(R.id.button2);
        two.setOnClickListener(this);
        three = (TextView) findViewById(R.id.button3);
        three.setOnClickListener(this);
        four = (TextView) findViewById(R.id.button4);
        four.setOnClickListener(this);
        five = (TextView) findViewById(R.id.button5);
        five.setOnClickListener(this);
        six = (TextView) findViewById(R.id.button6);
        six.setOnClickListener(this);
        seven = (TextView) findViewById(R.id.button7);
        seven.setOnClickListener(this);
        eight = (TextView) findViewById(R.id.button8);
        eight.setOnClickListener(this);
        nine = (TextView) findViewById(R.id.button9);
        nine.setOnClickListener(this);

        add = (TextView) findViewById(R.id.add);
        add.setOnClickListener(this);

        clear = (TextView) findViewById(R.id.buttonClear);
        clear.setOnClickListener(this);

        equals = (TextView) findViewById(R.id.buttonEquals);
        equals.setOnClickListener(this);

        divide = (TextView) findViewById(R.id.buttonDivide);
        divide.setOnClickListener(this);

        minus = (TextView) findViewById(R.id.buttonminus);
        minus.setOnClickListener(this);

        multi = (TextView) findViewById(R.id.buttonTimes);
        multi.setOnClickListener(this);

        origin = (TextView) findViewById(R.id.origin);
        origin.setOnClickListener(this);
        // Lets onTextChanged react to each display update and switch the equals key's activated
        // state.
        mainView.addTextChangedListener(this);

        CalcThemeDelegate theme = CalcThemeDelegate.getInstance();
        // The digit keys and the dot key share the number style; the operator, clear and equals
        // keys get the operator style.
        for (TextView key : new TextView[]{zero, one, two, three, four, five, six, seven, eight, nine, origin}) {
            key.setBackgroundDrawable(theme.getNumberBgDrawable());
            key.setTextColor(theme.getTextColor());
        }
        for (TextView key : new TextView[]{add, clear, equals, divide, minus, multi}) {
            key.setBackgroundDrawable(theme.getOperaBgDrawable());
            key.setTextColor(theme.getTextColor());
        }
        findViewById(R.id.calcul_display).setBackgroundDrawable(theme.getInputFrameDrawable());
        mainView.setTextColor(theme.getInputTextColor());
    }

    @Override
    public void onClick(View v) {
        // Digit keys pass their own label text as input, so the layout labels are what reaches the
        // status object.
        switch (v.getId()) {
            case R.id.button0:
                mCalculate.input(zero.getText().toString());
                break;
            case R.id.button1:
                mCalculate.input(one.getText().toString());
                break;
            case R.id.button2:
                mCalculate.input(two.getText().toString());
                break;
            case R.id.button3:
                mCalculate.input(three.getText().toString());
                break;
            case R.id.button4:
                mCalculate.input(four.getText().toString());
                break;
            case R.id.button5:
                mCalculate.input(five.getText().toString());
                break;
            case R.id.button6:
                mCalculate.input(six.getText().toString());
                break;
            case R.id.button7:
                mCalculate.input(seven.getText().toString());
                break;
            case R.id.button8:
                mCalculate.input(eight.getText().toString());
                break;
            case R.id.button9:
                mCalculate.input(nine.getText().toString());
                break;
            case R.id.origin:
                mCalculate.input(origin.getText().toString());
                break;

            case R.id.buttonEquals:
                mCalculate.onEquals();
                break;
            case R.id.buttonClear:
                mCalculate.clear();
                break;

            // Operator keys pass the same op_* resource strings that applyOperator compares
            // against.
            case R.id.add:
                mCalculate.refresh(getResources().getString(R.string.op_add));
                break;
            case R.id.buttonminus:
                mCalculate.refresh(getResources().getString(R.string.op_sub));
                break;
            case R.id.buttonTimes:
                mCalculate.refresh(getResources().getString(R.string.op_mul));
                break;
            case R.id.buttonDivide:
                mCalculate.refresh(getResources().getString(R.string.op_div));
                break;
        }
        // The display is rewritten after every key, so anything set by setInputEditeText is
        // replaced on the next press.
        mainView.setText(mCalculate.getText());
        secondView.setText(mTipText);
    }

    /**
     * 设置第二个显示文本
     *
     * @param tipText
     */
    public void setShowTipText(String tipText) {
        // Takes effect only on the next click, when onClick writes it into secondView.
        mTipText = tipText;
    }

    /**
     * 输入的首次显示的文本
     *
     * @param defText
     */
    public void setInputEditeText(String defText) {
        // Null is ignored, and only the display changes, not the text held by mCalculate.
        if (defText != null) {
            mainView.setText(defText);
        }
    }

    /**
     * 依据模式设置计算器的类型,改变mCalculate
     *
     * @param mode
     */
    public void setCalculatorMode(CalculatorStatus.CalcultorMode mode) {
        // Call this after inflation and before setting any listeners: the command branch uses
        // origin and the operator keys without null checks, and each call creates a fresh status
        // object.
        mCalculatorMode = mode;
        if (CalculatorStatus.CalcultorMode.CACULATE == mCalculatorMode) {
            mCalculate = new CalculatorPasswordStatus();
            if (secondView != null) {
                secondView.setVisibility(View.GONE);
            }
            if (equals != null) {
                equals.setActivated(true);
            }
        } else if (CalculatorStatus.CalcultorMode.COMMAND == mCalculatorMode) {
            mCalculate = new PasswordCommandStatus();
            ((PasswordCommandStatus) mCalculate).setTipListener(new CalculatorTipListener(this));
            // Command mode leaves only the digits, clear and equals enabled.
            origin.setEnabled(false);
            add.setEnabled(false);
            divide.setEnabled(false);
            minus.setEnabled(false);
            multi.setEnabled(false);
        }
    }

    /**
     * 输入监听器
     *
     * @param inputListener
     */
    public void setInputPasswordListener(CalculatorStatus.InputPasswordListener inputListener) {
        // Forwards to the current status object, so a later mode change loses this listener.
        mCalculate.setInputListener(inputListener);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // In command mode equals is activated only while the display has text; calculate mode
        // activates it once in setCalculatorMode.
        if (CalculatorStatus.CalcultorMode.COMMAND == mCalculatorMode) {
            if (TextUtils.isEmpty(s)) {
                equals.setActivated(false);
            } else {
                equals.setActivated(true);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 检查密码监听器
     *
     * @param checkPassWordListener
     */
    public void setCheckInputPasswordListener(CalculatorStatus.CheckPasswordListener checkPassWordListener) {
        // Also forwards to the current status object and is lost on a later mode change.
        mCalculate.setCheckListener(checkPassWordListener);
    }

    /**
     * 设置显示行数
     *
     * @param size
     */
    public void setLines(int size) {
        mainView.setLines(size);
    }

    /**
     * 设置最大长度限制并设为单行
     *
     * @param maxSize
     */
    public void setTextMaxSize(int maxSize) {
        // The length filter runs on setText as well, so the display shows at most maxSize
        // characters; it replaces any earlier filters.
        mainView.setSingleLine();
        mainView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxSize) });
    }
}
