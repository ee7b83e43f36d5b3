/*
 * Lets the user pick or type a password-recovery question and an answer, and stores them through
 * DataManager when Save is pressed. onCreateView builds the view tree once and routes Skip and
 * Save to onClick; the question field and the arrow icon get listeners that each receive this
 * fragment. showQuestionPopup opens the QuestionPoPuWindowView list under an anchor. Choosing an
 * item calls back into onSelectItemClickLister, which either fills the read-only field with the
 * chosen question or turns it into a free-text field. The saveClicked flag set in onClick decides
 * which analytics event onDestroyView sends.
 */
package com.ralnevo.privateme.business.profile;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.home.BaseFragment;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.sdk.Analytics;

/**
 * 密码找回Fagment
 */
public class PasswordProtectFragment extends BaseFragment implements View.OnClickListener, QuestionPoPuWindowView.SelectItemListener{
    private EditText answerEdit;
    PopupWindow popupWindow;
    private ImageView selectIcon;
    EditText questionEdit;
    private LayoutInflater inflater;
    private View skipButton;
    private View saveButton;
    private View rootView;
    private Context context;
    /**
     * Set by Save and never cleared, so once true it stays true for this fragment instance; only
     * onDestroyView reads it.
     */
    private boolean saveClicked;
    QuestionPoPuWindowView questionPopup;

    // 在anchor下方弹出问题选择列表
    static void showQuestionPopup(PasswordProtectFragment fragment, View anchor) {
        // Reconfigures the popupWindow field and reuses the same questionPopup view on every call,
        // so onCreateView must have run first to create both.
        fragment.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        fragment.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        fragment.popupWindow.setOutsideTouchable(true);
        fragment.popupWindow.setTouchable(true);
        fragment.popupWindow.setFocusable(true);
        fragment.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        fragment.popupWindow.setContentView(fragment.questionPopup);
        fragment.popupWindow.setAnimationStyle(R.style.PopupListAnimUpDown);
        // Offsets of 0,0 place the list's top-left corner directly under the anchor's bottom-left
        // corner.
        fragment.popupWindow.showAsDropDown(anchor, 0, 0);
    }

    @Override @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getAppContext();
        // The view tree is built only once per fragment instance; when the fragment's view is
        // recreated, the cached rootView is returned with its listeners as they were.
        if (rootView == null) {
            // Inflated with a null parent, so the XML root's layout params are not resolved
            // against container.
            rootView = LayoutInflater.from(getAppContext()).inflate(R.layout.password_protect_layout,null);
            popupWindow = new PopupWindow(context);
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 密码找回问题弹窗
            questionPopup = (QuestionPoPuWindowView) this.inflater.inflate(R.layout.pass_protect_ques_sel_popu, null);
            // Registration goes through a static method on the popup class rather than on the
            // questionPopup instance, and it makes this fragment the receiver of item clicks.
            QuestionPoPuWindowView.setPopuSelectItemClick(this);
            answerEdit = (EditText) rootView.findViewById(R.id.edt_answer_et);
            skipButton = rootView.findViewById(R.id.skp_bt);
            skipButton.setOnClickListener(this);
            saveButton = rootView.findViewById(R.id.save_bt);
            saveButton.setOnClickListener(this);
            questionEdit = (EditText) rootView.findViewById(R.id.select_edt_et);
            // The field starts with the popup's current selection and rejects typing until the
            // typed-question item is chosen.
            questionEdit.setText(questionPopup.selectQuestion());
            questionEdit.setInputType(InputType.TYPE_NULL); //设置不可编辑内容
            questionEdit.setOnClickListener(new PasswordProtectTapListener(this));
            selectIcon = (ImageView) rootView.findViewById(R.id.select_iv);
            selectIcon.setOnClickListener(new PasswordProtectHeaderListener(this));
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skp_bt:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.save_bt:
                // Set before the answer is checked, so a Save with an empty answer still counts as
                // saved for onDestroyView.
                saveClicked = true;
                // The stored id comes from the popup; the question field's text, which holds a
                // typed own question, is kept beside it.
                final int questionId = questionPopup.selectQuestionId(); //获取选中问题的id
                final String answer = String.valueOf(answerEdit.getText()).trim();
                // Nothing is written when the trimmed answer is empty; for question id 3 and
                // answer " blue " the stored value is "3:blue".
                if (!TextUtils.isEmpty(answer)) {
                    DataManager.getInstance().putString("key_question_id", questionId + ":" + answer, new DataManager.DATA_FILES[0]);
                    DataManager.getInstance().putString("key_question_text", String.valueOf(questionEdit.getText()).trim(), new DataManager.DATA_FILES[0]);
                }
                // Both buttons close the host activity; the null check covers a fragment that is
                // already detached.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
        // Runs after every click, whichever id matched.
        dismissPopup();
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onSelectItemClickLister(View v) {
        // The list is closed before the field is updated for the chosen item.
        dismissPopup();
        // The quest_tv_6 item switches the field to typed input: it becomes editable text, takes
        // focus, shows the hint, is cleared, and loses its click listener so that taps only edit
        // it.
        if (v.getId() == R.id.quest_tv_6) {
            questionEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT);
            questionEdit.requestFocus();
            questionEdit.setHint(R.string.input_pass_prot_tip);
            questionEdit.setText("");
            questionEdit.setOnClickListener(null);
        } else {
            // Any other item restores the read-only field with the popup's selection and attaches
            // a new listener that receives this fragment.
            questionEdit.setText(questionPopup.selectQuestion());
            questionEdit.setInputType(InputType.TYPE_NULL);
            questionEdit.setOnClickListener(new PasswordProtectViewListener(this));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("PasswordProtectFragment", "onDestoryView:" + saveClicked);
        // Sends "lockqa" if Save was pressed at any time in this instance, otherwise "lockonly",
        // which includes leaving through Skip or back.
        if (saveClicked){
            Analytics.trackEvent(getAppContext(),"applock", "lockqa");
        } else {
            Analytics.trackEvent(getAppContext(),"applock", "lockonly");
        }
    }
}
