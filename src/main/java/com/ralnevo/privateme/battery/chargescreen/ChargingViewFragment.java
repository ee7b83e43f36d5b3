/*
 * Charging page that shows the time, date, battery level, estimated remaining time, charge stage
 * and an ad banner. Views are looked up in onViewCreated, which must run before updateView or
 * updateTimeAndDate. In onResume the page registers with the shared BatteryMonitor for
 * battery-changed events, which call updateView. It also starts a one-second timer whose
 * UpdateTask hands off to FragmentRefreshTask on the UI thread. onPause undoes both and stops the
 * animations, so the listener and timer are active only while the page is resumed.
 */
package com.ralnevo.privateme.battery.chargescreen;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.battery.manager.BatteryMonitor;
import com.ralnevo.privateme.battery.manager.ServiceManager;
import com.ralnevo.privateme.battery.receiver.BatteryListener;
import com.ralnevo.privateme.battery.receiver.BatteryReceiver;
import com.ralnevo.privateme.battery.status.BatteryEvent;
import com.ralnevo.privateme.battery.status.BatteryStatus;
import com.ralnevo.privateme.battery.status.RemainTime;
import com.ralnevo.privateme.battery.view.ChargeAd;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.sdk.Analytics;
import com.ralnevo.update.UpdateChecker;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimerTask;

public class ChargingViewFragment extends BaseBatteryFragment implements View.OnClickListener, BatteryListener {

    private BatteryMonitor batteryMonitor;
    private BatteryEvent batteryEvent;
    TextView dateText;
    TextView timeText;
    private ImageView batteryIcon;
    private TextView levelText;
    private TextView remainText;
    private TextView statusText;
    private ImageView statusIcon;
    private ClipDrawable levelDrawable;
    private UpdateTask updateTask;
    private ChargeAd adBanner;
    private ChargingBubbleAnimator levelView;
    private View chargeGradient;
    private View largeLine;
    private View bottomGradient;
    private AnimatorSet animatorSet;

    /**
     * Runs on the Timer's own thread, so it touches no views and only passes itself to
     * FragmentRefreshTask on the UI thread. The weak reference keeps a queued task from holding
     * the fragment in memory. Once the fragment is collected, run does nothing.
     */
    static final class UpdateTask extends TimerTask {
        WeakReference<ChargingViewFragment> fragmentRef;

        UpdateTask(ChargingViewFragment fragment) {
            fragmentRef = new WeakReference<ChargingViewFragment>(fragment);
        }

        @Override
        public final void run() {
            if (fragmentRef.get() != null) {
                TaskRunner.runOnUiThread(new FragmentRefreshTask(this));
            }
        }
    }

    // 日期
    public static String[] days;

    static {
        // Loaded once, when the class is first used. updateTimeAndDate reads entry DAY_OF_WEEK -
        // 1, so entry 0 is shown on Sundays.
        days = PrivateApp.getContext().getResources().getStringArray(R.array.days_of_week);
    }

    /**
     * Writes the current time and date into the fragment's text views, so it must run on the UI
     * thread after onViewCreated. The time follows the system 12/24-hour setting.
     */
    static void updateTimeAndDate(ChargingViewFragment fragment) {
        Calendar cl = Calendar.getInstance();
        int year = cl.get(Calendar.YEAR);
        int month = cl.get(Calendar.MONTH);
        int day = cl.get(Calendar.DAY_OF_MONTH);
        int hour = cl.get(Calendar.HOUR_OF_DAY);
        int minute = cl.get(Calendar.MINUTE);
        int week = cl.get(Calendar.DAY_OF_WEEK);  // 日:1, 一:2, etc...

        if (!DateFormat.is24HourFormat(PrivateApp.getContext())) {
            String fmt = "AM";
            if (hour >= 12) {
                fmt = "PM";
            }
            // Maps 0..23 onto a 12-hour clock. Hour 0 gives 12 AM, hour 12 gives 12 PM, and hour
            // 13 with minute 5 gives "1:05 PM".
            int displayHour = hour % 12 == 0 ? 12 : hour % 12;
            fragment.timeText.setText(String.format(Locale.ENGLISH, "%d:%02d %s", displayHour, minute, fmt));
        } else {
            fragment.timeText.setText(String.format(Locale.ENGLISH, "%d:%02d", hour, minute));
        }

        // DAY_OF_WEEK runs from 1 to 7, so the weekday is appended only when the array has enough
        // entries; otherwise the date is shown without it. Calendar months are zero-based, so
        // month index 2 prints as 3, while the day is zero-padded, so 5 prints as 05.
        if (week <= days.length) {
            fragment.dateText.setText(String.format(Locale.ENGLISH,
                    "%d/%d/%02d %s", year, month + 1, day, days[week - 1]));
        } else {
            fragment.dateText.setText(String.format(Locale.ENGLISH,
                    "%d/%d/%02d", year, month + 1, day));
        }
    }

    @Override
    public void setHostActivity(Activity activity) {
        super.setHostActivity(activity);

        if (adBanner != null) {
            adBanner.setHostActivity(activity);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so the root layout parameters of fg_charging_screen are not
        // resolved against the container.
        return inflater.inflate(R.layout.fg_charging_screen, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        timeText = (TextView) view.findViewById(R.id.csp_time_tv);
        dateText = (TextView) view.findViewById(R.id.csp_date_tv);
        batteryIcon = (ImageView) view.findViewById(R.id.csp_battery_iv);
        levelText = (TextView) view.findViewById(R.id.csp_battery_level_tv);
        remainText = (TextView) view.findViewById(R.id.csp_battery_time_remain);
        statusText = (TextView) view.findViewById(R.id.csp_battery_status);
        statusIcon = (ImageView) view.findViewById(R.id.csp_battery_status_icon);
        levelView = new ChargingBubbleAnimator(view);
        // 广告
        adBanner = (ChargeAd) view.findViewById(R.id.banner_ad);
        if (hostActivity != null) {
            adBanner.setHostActivity(hostActivity);
        }
        chargeGradient = view.findViewById(R.id.fcs_charge_gradient_v);
        // This line view lives inside the ad banner's layout, so it is looked up from adBanner
        // rather than from the page view.
        largeLine = adBanner.findViewById(R.id.cal_large_line_v);
        bottomGradient = view.findViewById(R.id.fcs_bottom_gradient_v);
        Analytics.logEvent(PrivateApp.getContext(), "adclick", "screen_show");

        // The shared instance from ServiceManager; onResume and onPause use it to register and
        // unregister this page's event.
        batteryMonitor = (BatteryMonitor) ServiceManager.getService("battery_monitor_mgr");
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new BatteryEvent is created on each resume, with this fragment as listener. onPause
        // unregisters this same event.
        batteryEvent = new BatteryEvent(BatteryReceiver.TYPE_CHANGED, this);
        batteryMonitor.registerEvent(batteryEvent);

        // 每秒刷新一次时间和日期
        updateTask = new UpdateTask(this);
        // An initial delay of 0 refreshes at once, then every 1000 ms at a fixed rate on the
        // shared timer.
        TaskRunner.getTimer().scheduleAtFixedRate(updateTask, 0, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops everything onResume and updateView started, so no listener, animation or timer
        // task runs while the page is paused.
        batteryMonitor.unregisterEvent(batteryEvent);

        levelView.stop();
        stopAnimation();

        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }

        // purge drops cancelled tasks, such as the updateTask just cancelled, from the shared
        // timer's queue.
        TaskRunner.getTimer().purge();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adBanner != null) {
            adBanner.releaseAd();
        }
    }

    /**
     * Rebuilds the battery views from BatteryMonitor: the level text, the remaining time or full
     * message, the charge stage, and a clipped level icon. The bubble and fade animations run only
     * while BatteryMonitor reports the charge screen as shown. Called from onBatteryChanged.
     */
    final void updateView() {
        BatteryMonitor monitor = (BatteryMonitor) ServiceManager.getService("battery_monitor_mgr");
        final int level = monitor.getLevel();
        levelText.setText(String.valueOf(level));

        // At 100 or more, the full message replaces the estimate. Below that, BatteryCalc's hours
        // and minutes fill charge_remain_time_tip, which is parsed as HTML.
        if (level >= 100) {
            remainText.setText(R.string.charge_full);
        } else {
            RemainTime rtime = monitor.getRemainTime();
            remainText.setText(Html.fromHtml(
                    getString(R.string.charge_remain_time_tip,
                            rtime.getHours(), rtime.getMinutes())));
        }

        Drawable drawable = null;

        int batteryPercent = monitor.getPercent();

        // Picks the stage from the percent: below 21 is case 0, 21 to 80 is case 1, and 81 and
        // above is case 2. For example, 20 gives the red normal stage, 80 the yellow continuous
        // stage, and 81 the green trickle stage.
        switch (batteryPercent < 21 ? 0 : batteryPercent < 81 ? 1 : 2) {
            case 0: // 0 - 20
                statusText.setText(R.string.charge_status_normal);
                statusIcon.setImageResource(R.mipmap.charge_normal);
                drawable = PrivateApp.getContext().getResources().getDrawable(R.drawable.csp_level_red_bg);
                break;
            case 1: // 21 - 80
                statusText.setText(R.string.charge_status_continuous);
                statusIcon.setImageResource(R.mipmap.charge_lianxu);
                drawable = PrivateApp.getContext().getResources().getDrawable(R.drawable.csp_level_yellow_bg);
                break;
            case 2: // 81 - 100
                statusText.setText(R.string.charge_status_trickle);
                statusIcon.setImageResource(R.mipmap.charge_juanliu);
                drawable = PrivateApp.getContext().getResources().getDrawable(R.drawable.csp_level_green_bg);
                break;
        }

        // Wraps the chosen background in a new ClipDrawable clipped from the left. ClipDrawable
        // levels run from 0 to 10000, so level 45 becomes 4500 and shows the left 45 percent.
        levelDrawable = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);


        batteryIcon.setImageDrawable(levelDrawable);
        ((ClipDrawable) batteryIcon.getDrawable()).setLevel(level * 100);


        levelView.updateBatteryLevel(level);

        // Reads BatteryMonitor's static charging flag, which showChargeScreen sets and
        // hideChargeScreen clears.
        if (BatteryMonitor.isChargeScreenShown()) {
            levelView.start();

            // The fade set is built once and keeps running across battery updates; it is rebuilt
            // only after stopAnimation clears it. All three views share one holder, fading alpha
            // from 0.6 to 0 over 2000 ms and back, forever, at a linear rate.
            if(animatorSet == null) {
              stopAnimation();
              PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat(View.ALPHA, 0.6F, 0.0F);
              ObjectAnimator chargeGradientAnim = ObjectAnimator.ofPropertyValuesHolder(chargeGradient, pvh);
              chargeGradientAnim.setDuration(2000);
              chargeGradientAnim.setRepeatMode(ValueAnimator.REVERSE);
              chargeGradientAnim.setRepeatCount(ValueAnimator.INFINITE);
              chargeGradientAnim.setInterpolator(new LinearInterpolator());//线性
              ObjectAnimator largeLineAnim = ObjectAnimator.ofPropertyValuesHolder(largeLine, pvh);
              largeLineAnim.setDuration(2000);
              largeLineAnim.setRepeatMode(ValueAnimator.REVERSE);
              largeLineAnim.setRepeatCount(ValueAnimator.INFINITE);
              largeLineAnim.setInterpolator(new LinearInterpolator());//线性
              ObjectAnimator bottomGradientAnim = ObjectAnimator.ofPropertyValuesHolder(bottomGradient, pvh);
              bottomGradientAnim.setDuration(2000);
              bottomGradientAnim.setRepeatMode(ValueAnimator.REVERSE);
              bottomGradientAnim.setRepeatCount(ValueAnimator.INFINITE);
              bottomGradientAnim.setInterpolator(new LinearInterpolator());//线性
              animatorSet = new AnimatorSet();
              animatorSet.playTogether(chargeGradientAnim, largeLineAnim, bottomGradientAnim);
              animatorSet.start();
            }
        } else {
            levelView.stop();
            stopAnimation();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The only battery callback in use; this page registers just a changed event, so the low and
     * okay handlers stay empty.
     */
    @Override
    public void onBatteryChanged(BatteryStatus bStatus) {
        updateView();
    }

    @Override
    public void onBatteryLow(BatteryStatus bStatus) {

    }

    @Override
    public void onBatteryOkay(BatteryStatus bStatus) {
    }

    /**
     * end() moves each animator to its end value. The set is then dropped, so the next updateView
     * that sees the charge screen shown builds a fresh one.
     */
    private void stopAnimation(){
        if(animatorSet != null) {
          animatorSet.end();
          animatorSet = null;
        }
    }
}
