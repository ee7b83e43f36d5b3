/*
 * Full-screen charging screen that shows over the lock screen; launch starts it 500 ms after the
 * call. onCreate sets the window flags, removes any fragments the fragment manager already holds,
 * and fills a two-page ViewPager. Page 0 is blank, and page 1 holds ChargingViewFragment, which
 * opens first. Swiping to the blank page finishes the activity 250 ms later. On KitKat and above,
 * each onResume re-applies immersive mode one second later.
 */
package com.ralnevo.privateme.battery.chargescreen;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.AdManager;
import com.ralnevo.privateme.battery.view.EmptyFragment;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.display.AppUtils;

import java.util.List;

public class ChargeScreenActivity extends BaseBatteryActivity implements ViewPager.OnPageChangeListener {

    private static final String TAG = ChargeScreenActivity.class.getSimpleName();
    private ViewPager viewPager;
    /**
     * Fixed two-entry page list filled in onCreate; the adapter reads it directly instead of
     * creating fragments.
     */
    private PageEntry[] pages = new PageEntry[2];

    /**
     * Returns without starting anything when AdManager reports a blocker. The start is posted to
     * the main handler, so the caller returns at once. FLAG_ACTIVITY_NEW_TASK lets a non-activity
     * context start the activity, such as the application context BatteryMonitor passes.
     */
    public static void launch(Context context) {
        if (AdManager.getInstance().hasBlocker())
            return;

        Intent intent = new Intent(context, ChargeScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        TaskRunner.getMainHandler().postDelayed(new StartActivityTask(context, intent), 500);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView below, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Shows over the lock screen and turns the screen on. The keyguard is dismissed only when
        // AppUtils.hasKeyguardSecurity returns false.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        if(!AppUtils.hasKeyguardSecurity(this,false)){
          window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_charging_screen);

        // Page order matters. Index 0 is the blank page whose selection closes the screen in
        // onPageSelected, and index 1 is the charging view shown first. Only the charging fragment
        // gets the host activity.
        PageEntry emptyPage = new PageEntry();
        emptyPage.title = "type_0";
        emptyPage.fragment = new EmptyFragment();
        pages[0] = emptyPage;

        PageEntry chargePage = new PageEntry();
        chargePage.title = "type_1";
        chargePage.fragment = new ChargingViewFragment();
        chargePage.fragment.setHostActivity(this);
        pages[1] = chargePage;

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Removes every fragment the manager already holds, such as ones restored after the
        // activity is recreated. FragmentPagerAdapter reuses fragments it finds by tag, so without
        // this it would not build its pages from the new instances in pages.
        try {
            FragmentTransaction fTransaction = fragmentManager.beginTransaction();
            List<Fragment> sFragments = fragmentManager.getFragments();
            if (sFragments != null) {
                for (Fragment f : sFragments) {
                    fTransaction.remove(f);
                }
            }
            fTransaction.commit();
        } catch (Exception e) {

        }

        viewPager = (ViewPager) findViewById(R.id.battery_viewpager);
        ChargePagerAdapter adapter = new ChargePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // A limit of 1 keeps both pages alive. setCurrentItem(1) opens on the charging page. The
        // listener is added after that call, so the initial selection never reaches
        // onPageSelected.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, one second later, so the bars are hidden again each time the
        // activity returns to the front. SYSTEM_UI_FLAG_IMMERSIVE_STICKY needs KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TaskRunner.getMainHandler().postDelayed(new UiVisibilityTask(this), 1000);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // no op.
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting blank page 0 finishes the activity 250 ms later; selecting page 1 does
        // nothing.
        if (position == 0) {
            // 滑到空白页时关闭充电屏
            TaskRunner.getMainHandler().postDelayed(new FinishActivityTask(this), 250);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // no op.
    }


    /**
     * Serves the fixed pages array. getItem hands out the prebuilt fragment at index i, and
     * getCount returns the array length, 2.
     */
    final class ChargePagerAdapter extends FragmentPagerAdapter {

        public ChargePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int i) {
            return pages[i].fragment;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return pages[position].title;
        }

        @Override
        public final int getCount() {
            return pages.length;
        }
    }

    /**
     * One ViewPager page: the title that getPageTitle returns and the fragment shown for it.
     */
    final class PageEntry {
        String title;
        BaseBatteryFragment fragment;
    }
}
