/*
 * Turns the calculator keypad into hidden password entry: refresh, input and onEquals feed keys
 * into the state inherited from CalculatorStatus, and onInputUpdated checks each updated input
 * string. A match against the stored MD5 hash reports a correct password to checkListener, and a
 * failed input containing "=" reports a wrong one. The input "=1234=" emails a fresh four-digit
 * reset code when a recovery address is stored. Typing that code within ResetCodeValidator's
 * window clears the lock state and opens the password-change screen. An expired or used code is
 * removed together with its timestamp.
 */
package com.ralnevo.privateme.business.hideaway;

import android.text.TextUtils;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.crypto.CryptoUtils;
import com.ralnevo.privateme.crypto.HttpRequestManager;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.sdk.Analytics;

import java.security.SecureRandom;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class CalculatorPasswordStatus extends CalculatorStatus {

    /**
     * Operator keys do nothing while the expression is empty. The first operator ends the first
     * operand, records its length in splitIndex and keeps the operator as pending. Each later
     * operator applies the pending one before being appended.
     */
    @Override
    public final void refresh(String operator) {
        Logger.debug("CalculatorMode", "opera:" + operator);
        if (!TextUtils.isEmpty(expression)) {
            if (!inputFinished) {
                inputFinished = true;
                if (!TextUtils.isEmpty(expression)) {
                    splitIndex = expression.length();
                } else {
                    splitIndex = 0;
                }
                input(operator);
                this.operator = operator;
            } else {
                applyOperator(operator);
                input(operator);
            }
            super.refresh(operator);
        }
    }

    @Override
    public final void input(String input) {
        // Blocks a leading decimal point: "." passes only once the expression has content, and any
        // other key always passes.
        if ((!(".".equals(input)) || !(TextUtils.isEmpty(expression)))) {
            super.input(input);
        }
    }

    @Override
    public final void onEquals() {
        appendInput("=");
        applyOperator("=");
        inputFinished = false;
    }

    @Override
    public final String getLogTag() {
        return null;
    }

    @Override
    protected final boolean onInputUpdated(String inputCondition) {
        if (!TextUtils.isEmpty(inputCondition)) {
            if (checkListener != null) {
                String pass = DataManager.getInstance().getString("key_calcul_passw");
                String resetAuthCode = DataManager.getInstance().getString("key_cacul_reset_pass_random_num");
                String email = DataManager.getInstance().getString("key_calcul_pass_email_verify");
                if (!TextUtils.isEmpty(pass)) {
                    // The typed string is hashed before comparing. A mismatch counts as wrong only
                    // once the input holds "=", so digits typed without equals are never reported.
                    if (pass.equals(CryptoUtils.md5(inputCondition))) {
                        checkListener.onPasswordCorrect();
                    } else if (inputCondition.contains("=")) {
                        checkListener.onPasswordWrong();
                    }
                }
                {
                    // With no stored email this trigger does nothing. A code still inside its
                    // window is not sent again, so repeated triggers reuse the code already
                    // emailed.
                    if ("=1234=".equals(inputCondition)) {
                        if (!TextUtils.isEmpty(email)) {
                            if (!TextUtils.isEmpty(resetAuthCode)
                                    && ResetCodeValidator.isResetCodeValid()) {
                                Logger.debug("CalculatorMode", "random is valid!");
                            } else {
                                Analytics.logEvent(PrivateApp.getContext(), "coveruse",
                                        "forget");
                                Logger.debug("CalculatorMode", "random has been sent email!");
                                int min = 1000;
                                int range = 9000;
                                // four-digit code from 1000 to 9999
                                int randomNum = new SecureRandom().nextInt(range) + min;
                                // The trailing "=" lets the code equal the whole input after the
                                // user types the digits and then equals; for example, 4821 is
                                // stored as "4821=".
                                resetAuthCode = randomNum + "" + "=";
                                // This is a creation stamp, not an expiry: ResetCodeValidator
                                // accepts the code for 30 minutes after it.
                                long invalidTime = System.currentTimeMillis();
                                DataManager.getInstance().putString("key_cacul_reset_pass_random_num",
                                        resetAuthCode);
                                DataManager.getInstance().putLong("key_calcul_randow_num_valid_time",
                                        invalidTime);

                                if (!TextUtils.isEmpty(resetAuthCode)
                                        && !TextUtils.isEmpty(email)) {
                                    String localeTag = AppUtils.getLocaleTag();
                                    // A JSONException only prints a trace, so the request is still
                                    // sent with whatever fields were put before it.
                                    JSONObject json = new JSONObject();
                                    try {
                                        json.put("ap", PrivateApp.getContext().getString(
                                                R.string.app_name));
                                        json.put("sendto", email);
                                        json.put("code", resetAuthCode);
                                        json.put("lang", localeTag);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    String requestJson = json.toString();
                                    HttpRequestManager.getInstance();
                                    RequestBody requestBody = HttpRequestManager
                                            .buildRequestBody(requestJson.getBytes());
                                    final String apiHosterServer = "http://api.service.example/common/rp/v1";
                                    Logger.debug("requestRandomSendEmail", "request_body:" + "ap"
                                            + ":" + "PrivacyHider" + "," + "sendto" + ":" + email
                                            + "," + "lang:" + localeTag);
                                    // EmailSendCallback only logs the outcome, so the stored code
                                    // stays in place whether or not delivery succeeds.
                                    HttpRequestManager.getInstance()
                                            .requestPostByAsync(apiHosterServer, requestBody,
                                                    new EmailSendCallback());
                                }
                            }

                        }

                    } else if (!TextUtils.isEmpty(resetAuthCode)) {
                        // Only an exact, unexpired match starts a reset. It sets the lock state to
                        // 0, opens the settings screen in "modify_pass" mode and clears the code
                        // and its timestamp, so each code works once.
                        if (resetAuthCode.equals(inputCondition)
                                && ResetCodeValidator.isResetCodeValid()) {
                            Analytics.logEvent(PrivateApp.getContext(), "coveruse",
                                    "changepasd");
                            DataManager.getInstance().setLockState(0);
                            CalculatorSettingActivity.start(PrivateApp.getContext(), "modify_pass");
                            DataManager.getInstance().putString("key_cacul_reset_pass_random_num", null);
                            DataManager.getInstance().putLong("key_calcul_randow_num_valid_time",
                                    0L);
                        }
                    }
                }

                // Re-reads storage on every keystroke, so a code created above survives this
                // check, while one whose window has passed is dropped.
                if (!TextUtils.isEmpty(DataManager.getInstance().getString(
                        "key_cacul_reset_pass_random_num"))) {
                    if (!ResetCodeValidator.isResetCodeValid()) {
                        DataManager.getInstance().putString("key_cacul_reset_pass_random_num", null);
                        DataManager.getInstance()
                                .putLong("key_calcul_randow_num_valid_time", 0L);
                    }
                }
            }
            return super.onInputUpdated(inputCondition);
        }

        return false;
    }
}
