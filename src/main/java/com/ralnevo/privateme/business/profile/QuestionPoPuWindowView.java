/*
 * Lists seven question options, with texts taken in order from the pass_protect_list string array.
 * The option equal to the current selection is hidden, so only the alternatives show. The
 * selection starts from the number stored under key_question_id, or 0 when nothing is stored. A
 * tap sets the selection to that option's index and hands the view to the single static
 * SelectItemListener. Callers then read the choice through selectQuestion or selectQuestionId.
 * Visibility is reapplied in onDraw, not when the click happens.
 */
package com.ralnevo.privateme.business.profile;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.client.local.DataManager;

import java.util.Arrays;
import java.util.List;

public class QuestionPoPuWindowView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private List<String> mQuestStrList;
    /**
     * Because this is static, one listener serves every instance and the latest
     * setPopuSelectItemClick call wins. It must be set before any option is clicked, since onClick
     * calls it directly.
     */
    private static SelectItemListener mPopuWindowLister;

    /**
     * Index 0 to 6 into mQuestStrList, and also the option hidden by popuItemInit. It stays 0 when
     * nothing is stored.
     */
    private int mCurrntQuestId = 0;

    private TextView mText0;
    private TextView mText1;
    private TextView mText2;
    private TextView mText3;
    private TextView mText4;
    private TextView mText5;
    private TextView mText6;

    public QuestionPoPuWindowView(Context context) {
        this(context, null);
    }

    public QuestionPoPuWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }

    @Override
    protected void onFinishInflate() {
        String mQuestId = DataManager.getInstance().getString("key_question_id", new DataManager.DATA_FILES[0]);
        if (!TextUtils.isEmpty(mQuestId)) {
            // Only the text before the first colon is parsed: a stored 3:anything gives 3, and a
            // plain 3 with no colon also gives 3. A non-numeric prefix makes Integer.parseInt
            // throw NumberFormatException.
            mCurrntQuestId = Integer.parseInt(mQuestId.split(":")[0]);
        }
        // Inflates into this view itself, so the quest_tv ids found in onInitUI are among its own
        // children.
        LayoutInflater.from(mContext).inflate(R.layout.quest_select_text_view, this);

        // The array needs at least seven entries; onInitUI reads indices 0 to 6 and throws
        // IndexOutOfBoundsException on a shorter array.
        mQuestStrList = Arrays.asList(getResources().getStringArray(R.array.pass_protect_list));

        // Runs last because it needs both the inflated children and the loaded list.
        onInitUI();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Applied on every draw, so a selection changed by a click hides its option at the next
        // redraw.
        popuItemInit();
    }

    private void onInitUI() {
        mText0 = (TextView) findViewById(R.id.quest_tv_0);
        mText0.setText(mQuestStrList.get(0));
        mText0.setOnClickListener(this);

        mText1 = (TextView) findViewById(R.id.quest_tv_1);
        mText1.setText(mQuestStrList.get(1));
        mText1.setOnClickListener(this);

        mText2 = (TextView) findViewById(R.id.quest_tv_2);
        mText2.setText(mQuestStrList.get(2));
        mText2.setOnClickListener(this);

        mText3 = (TextView) findViewById(R.id.quest_tv_3);
        mText3.setText(mQuestStrList.get(3));
        mText3.setOnClickListener(this);

        mText4 = (TextView) findViewById(R.id.quest_tv_4);
        mText4.setText(mQuestStrList.get(4));
        mText4.setOnClickListener(this);

        mText5 = (TextView) findViewById(R.id.quest_tv_5);
        mText5.setText(mQuestStrList.get(5));
        mText5.setOnClickListener(this);

        mText6 = (TextView) findViewById(R.id.quest_tv_6);
        mText6.setText(mQuestStrList.get(6));
        mText6.setOnClickListener(this);
    }

    private void popuItemInit() {
        // For ids 0 to 6, exactly one option goes GONE, the one matching the selection, and the
        // other six are made visible again. Any other value matches no case and leaves visibility
        // as it was.
        switch (mCurrntQuestId) {
        case 0:
            mText0.setVisibility(GONE);
            mText1.setVisibility(VISIBLE);
            mText2.setVisibility(VISIBLE);
            mText3.setVisibility(VISIBLE);
            mText4.setVisibility(VISIBLE);
            mText5.setVisibility(VISIBLE);
            mText6.setVisibility(VISIBLE);
            break;
        case 1:
            mText0.setVisibility(VISIBLE);
            mText1.setVisibility(GONE);
            mText2.setVisibility(VISIBLE);
            mText3.setVisibility(VISIBLE);
            mText4.setVisibility(VISIBLE);
            mText5.setVisibility(VISIBLE);
            mText6.setVisibility(VISIBLE);
            break;
        case 2:
            mText0.setVisibility(VISIBLE);
            mText1.setVisibility(VISIBLE);
            mText2.setVisibility(GONE);
            mText3.setVisibility(VISIBLE);
            mText4.setVisibility(VISIBLE);
            mText5.setVisibility(VISIBLE);
            mText6.setVisibility(VISIBLE);
            break;
        case 3:
            mText0.setVisibility(VISIBLE);
            mText1.setVisibility(VISIBLE);
            mText2.setVisibility(VISIBLE);
            mText3.setVisibility(GONE);
            mText4.setVisibility(VISIBLE);
            mText5.setVisibility(VISIBLE);
            mText6.setVisibility(VISIBLE);
            break;
        case 4:
            mText0.setVisibility(VISIBLE);
            mText1.setVisibility(VISIBLE);
            mText2.setVisibility(VISIBLE);
            mText3.setVisibility(VISIBLE);
            mText4.setVisibility(GONE);
            mText5.setVisibility(VISIBLE);
            mText6.setVisibility(VISIBLE);
            break;
        case 5:
            mText0.setVisibility(VISIBLE);
            mText1.setVisibility(VISIBLE);
            mText2.setVisibility(VISIBLE);
            mText3.setVisibility(VISIBLE);
            mText4.setVisibility(VISIBLE);
            mText5.setVisibility(GONE);
            mText6.setVisibility(VISIBLE);
            break;
        case 6:
            mText0.setVisibility(VISIBLE);
            mText1.setVisibility(VISIBLE);
            mText2.setVisibility(VISIBLE);
            mText3.setVisibility(VISIBLE);
            mText4.setVisibility(VISIBLE);
            mText5.setVisibility(VISIBLE);
            mText6.setVisibility(GONE);
            break;
        }
    }

    public static void setPopuSelectItemClick(SelectItemListener mListener) {
        mPopuWindowLister = mListener;
    }

    @Override
    public void onClick(View v) {
        // Each option's index matches its array entry: tapping quest_tv_4 selects 4, and
        // selectQuestion then returns the fifth string. A view with any other id keeps the old
        // selection but is still passed to the listener.
        switch (v.getId()) {
        case R.id.quest_tv_0:
            mCurrntQuestId = 0;
            break;
        case R.id.quest_tv_1:
            mCurrntQuestId = 1;
            break;
        case R.id.quest_tv_2:
            mCurrntQuestId = 2;
            break;
        case R.id.quest_tv_3:
            mCurrntQuestId = 3;
            break;
        case R.id.quest_tv_4:
            mCurrntQuestId = 4;
            break;
        case R.id.quest_tv_5:
            mCurrntQuestId = 5;
            break;
        case R.id.quest_tv_6:
            mCurrntQuestId = 6;
            break;
        }
        mPopuWindowLister.onSelectItemClickLister(v);
    }

    public String selectQuestion() {
        // Before onFinishInflate has loaded the list, this returns an empty string instead of a
        // question.
        return mQuestStrList != null ? mQuestStrList.get(mCurrntQuestId) : "";
    }

    public int selectQuestionId() {
        return mCurrntQuestId;
    }

    /**
     * Called after mCurrntQuestId has been updated, so selectQuestionId inside the callback
     * already gives the new index.
     */
    public interface SelectItemListener {
        public void onSelectItemClickLister(View view);
    }

}
