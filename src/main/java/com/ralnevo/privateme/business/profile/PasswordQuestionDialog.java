/*
 * Each time the dialog opens, show() reads the stored record and the user's own question text from
 * DataManager. onClick() reads the record again when OK is pressed, so the answer is always
 * checked against the value stored at that moment. The text and edit views are bound in onCreate,
 * which Dialog runs from show() the first time, so show() must call super.show() before it touches
 * them.
 */
package com.ralnevo.privateme.business.profile;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.client.local.DataManager;

/**
 * Forgotten pattern: asks the security question stored as "id:answer" under "key_question_id"
 * (the question is entry id of pass_protect_list, or for its last entry the user's own question
 * under "key_question_text"); the right answer opens the pattern reset.
 */
public class PasswordQuestionDialog extends Dialog implements View.OnClickListener {

    /**
     * Used to inflate the layout, to read the question array and to start the reset screen.
     */
    private final Activity activity;
    private TextView questionText;
    private EditText answerEdit;
    private TextView errorText;

    public PasswordQuestionDialog(Activity activity) {
        super(activity, R.style.LoadingDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(activity).inflate(R.layout.password_question_dialog, null);
        setContentView(view);
        questionText = (TextView) view.findViewById(R.id.pqd_question_tv);
        answerEdit = (EditText) view.findViewById(R.id.pqd_answer_et);
        errorText = (TextView) view.findViewById(R.id.pqd_error_tv);
        view.findViewById(R.id.pqd_cancel_bt).setOnClickListener(this);
        view.findViewById(R.id.pqd_ok_bt).setOnClickListener(this);
    }

    @Override
    public void show() {
        // On the first show this runs onCreate, which binds questionText, answerEdit and
        // errorText; the lines below would meet null fields if they ran before it.
        super.show();
        String[] questions = activity.getResources().getStringArray(R.array.pass_protect_list);
        // A missing record or a non-numeric part before the colon falls back to question 0:
        // "3:blue" gives 3, "x:blue" gives 0.
        int id = 0;
        String stored = storedQuestion();
        if (!TextUtils.isEmpty(stored)) {
            try {
                id = Integer.parseInt(stored.split(":")[0]);
            } catch (NumberFormatException e) {
                id = 0;
            }
        }
        String ownQuestion = DataManager.getInstance().getString("key_question_text", new DataManager.DATA_FILES[0]);
        // The user's own text wins only for the last entry of the list and only when it is
        // non-empty; any id outside 0..length-1, such as -1, is shown as entry 0.
        questionText.setText(id == questions.length - 1 && !TextUtils.isEmpty(ownQuestion)
                ? ownQuestion : questions[id >= 0 && id < questions.length ? id : 0]);
        // Clears the previous attempt, so reopening never shows an old answer or error.
        answerEdit.setText("");
        errorText.setVisibility(View.GONE);
    }

    private static String storedQuestion() {
        return DataManager.getInstance().getString("key_question_id", new DataManager.DATA_FILES[0]);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pqd_ok_bt) {
            String stored = storedQuestion();
            // The typed answer is trimmed, but the stored part is compared exactly, case and inner
            // spaces included: " my dog " matches "2:my dog", "My dog" does not.
            String answer = String.valueOf(answerEdit.getText()).trim();
            // Only the first colon splits the record, so an answer that itself holds colons is
            // compared whole; a null record gives -1 and fails the check.
            int colon = stored == null ? -1 : stored.indexOf(':');
            // An empty typed answer never passes, even against a record that ends in a colon.
            if (colon >= 0 && !TextUtils.isEmpty(answer) && answer.equals(stored.substring(colon + 1))) {
                dismiss();
                PasswordSettingActivity.start(activity, "forget_pass_ques_id");
            } else {
                errorText.setVisibility(View.VISIBLE);
            }
        } else {
            // Every other click, i.e. cancel, just closes; a wrong answer keeps the dialog open
            // with the error shown.
            dismiss();
        }
    }
}
