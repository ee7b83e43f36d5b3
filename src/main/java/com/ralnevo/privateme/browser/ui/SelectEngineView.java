/*
 * Lets the user pick one of four search engines from an overlay. onFinishInflate wires the four
 * engine rows and an outside-click area to onClick and maps each engine key to its check-mark
 * image. A click on a row saves that key through BrowserPreferences and shows only its check mark.
 * It then notifies the listener and runs HideViewRunnable after 200 ms. A click elsewhere runs
 * HideViewRunnable at once. show() makes the view visible and marks the engine reported by
 * UrlHelper.getSearchEngine.
 */
package com.ralnevo.privateme.browser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.BrowserPreferences;
import com.ralnevo.privateme.browser.text.UrlHelper;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.helper.utils.GroupedIntruders;

public class SelectEngineView extends FrameLayout implements View.OnClickListener {

    private View mGoogleView;
    private View mYahooView;
    private View mBingView;
    private View mBaiduView;

    private ImageView mGoogleCheckIv;
    private ImageView mYahooCheckIv;
    private ImageView mBingCheckIv;
    private ImageView mBaiduCheckIv;

    private EngineSelectListener mEngineListener;

    /**
     * Keys are the same engine strings saved to preferences and compared in show(), so a key must
     * match exactly for its check mark to appear.
     */
    private GroupedIntruders<String, ImageView> mCheckViews;
    {
        // The instance initializer runs before either constructor body, so the map exists before
        // onFinishInflate fills it.
        mCheckViews = new GroupedIntruders<String, ImageView>();
    }

    public SelectEngineView(Context context) {
        this(context, null);
    }

    public SelectEngineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mGoogleView = findViewById(R.id.bfs_google_fl);
        mYahooView = findViewById(R.id.bfs_yahoo_fl);
        mBingView = findViewById(R.id.bfs_bing_fl);
        mBaiduView = findViewById(R.id.bfs_baidu_fl);

        mGoogleView.setOnClickListener(this);
        mYahooView.setOnClickListener(this);
        mBingView.setOnClickListener(this);
        mBaiduView.setOnClickListener(this);

        mGoogleCheckIv = (ImageView) findViewById(R.id.bfs_google_check);
        mYahooCheckIv = (ImageView) findViewById(R.id.bfs_yahoo_check);
        mBingCheckIv = (ImageView) findViewById(R.id.bfs_bing_check);
        mBaiduCheckIv = (ImageView) findViewById(R.id.bfs_baidu_check);

        mCheckViews.put("google", mGoogleCheckIv);
        mCheckViews.put("yahoo", mYahooCheckIv);
        mCheckViews.put("bing", mBingCheckIv);
        mCheckViews.put("baidu", mBaiduCheckIv);

        // This view's id matches no case in onClick, so clicking it leaves engine null and runs
        // the dismissal path immediately.
        findViewById(R.id.ses_outside_click_v).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String engine = null;
        switch (v.getId()) {
            case R.id.bfs_google_fl:
                BrowserPreferences.setSearchEngine("google");
                engine = "google";
                break;

            case R.id.bfs_yahoo_fl:
                BrowserPreferences.setSearchEngine("yahoo");
                engine = "yahoo";
                break;

            case R.id.bfs_bing_fl:
                // Unlike the other cases this branch saves nothing itself; the save at the common
                // step below stores it the same way.
                engine = "bing";
                break;

            case R.id.bfs_baidu_fl:
                BrowserPreferences.setSearchEngine("baidu");
                engine = "baidu";
                break;

            default:
                break;
        }
        HideViewRunnable hideViewRunnable = new HideViewRunnable(this);
        if (engine != null) {
            // Runs for every chosen engine, so the saved value always matches the check mark shown
            // next.
            BrowserPreferences.setSearchEngine(engine);
            for (String key : mCheckViews.keySet()) {
                if (engine.equals(key)) {
                    mCheckViews.get(key).setVisibility(VISIBLE);
                } else {
                    mCheckViews.get(key).setVisibility(INVISIBLE);
                }
            }
            // The check-mark change stays on screen for 200 ms before HideViewRunnable runs on the
            // main handler. The listener is called right away, not after the delay.
            TaskRunner.getMainHandler().postDelayed(hideViewRunnable, 200);
            if (mEngineListener != null) {
                mEngineListener.onSelectEngine(engine);
            }
        } else {
            // Runs on the calling thread with no delay.
            hideViewRunnable.run();
        }
    }

    public void show() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        // currentEngine must be non-null or equals throws. If it matches no key, every check mark
        // is made invisible.
        String currentEngine = UrlHelper.getSearchEngine();
        for (String key : mCheckViews.keySet()) {
            if (currentEngine.equals(key)) {
                mCheckViews.get(key).setVisibility(VISIBLE);
            } else {
                mCheckViews.get(key).setVisibility(INVISIBLE);
            }
        }
    }

    public void setOnSelectEngineListener(EngineSelectListener listener) {
        this.mEngineListener = listener;
    }

    public interface EngineSelectListener {
        public void onSelectEngine(String engine);
    }
}
