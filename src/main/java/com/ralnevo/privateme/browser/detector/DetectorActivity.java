/*
 * One activity shows three screens of the video detector, chosen by the content_type extra: a
 * loading screen, a list of found videos, and an error screen with retry. startLoading() opens the
 * launchAllowed gate. startResult(), startResultExt() and startError() each do nothing unless the
 * gate is open, and each closes it as it launches, so a loading screen is followed by at most one
 * result or error screen. Every launch uses flags that reuse an instance already on top; that
 * instance receives the new intent in onNewIntent(), and onResume() then rebuilds the content for
 * the intent's type. ResultAdapter lists the parsed items and starts a size lookup for each newly
 * inflated row.
 */
package com.ralnevo.privateme.browser.detector;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.helper.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetectorActivity extends BaseActivity {

    private static final String TAG = DetectorActivity.class.getSimpleName();

    /**
     * Intent extra keys for the JSON array of found items, the screen type, the page name and the
     * download limit.
     */
    private static final String KEY_DATA = "json";
    private static final String KEY_TYPE = "content_type";
    private static final String KEY_NAME = "name";
    private static final String KEY_LIMIT = "download_limit";

    /**
     * Screen types; a missing type extra counts as loading.
     */
    private static final int TYPE_LOADING = 0;
    private static final int TYPE_RESULT_VIEW = 1;
    private static final int TYPE_ERROR_VIEW = 2;

    /**
     * Static gate shared by all launches. startLoading() sets it, and each result or error launch,
     * finish() and onDestroy() clear it. For example, in the sequence startLoading, startResult,
     * startError, the error call returns early because the result launch closed the gate.
     */
    private static boolean launchAllowed = false;

    /**
     * Static so that startError() can store the callback before the activity exists; onDestroy()
     * clears it so a destroyed screen does not keep it.
     */
    static RetryCallback resultCallback;

    private boolean loaded = false;

    private RelativeLayout animationLayer;

    /**
     * onResume() fills this list only while it is empty, so each instance parses it once.
     */
    private List<VideoItem> results = new ArrayList<VideoItem>();

    private ResultAdapter adapter;

    interface RetryCallback {
        void onRetry();
    }

    /**
     * One found video, read from a result JSON object. perCoin and totalCoin are -1 when missing,
     * and paid is 0 when missing.
     */
    final class VideoItem {
        public String name;
        public String referer;
        public String url;
        public String size;
        public String info;
        public String type;
        public String shareInfo;
        public int paid;
        public int perCoin;
        public int totalCoin;
        public String vid;
    }

    /**
     * NEW_TASK allows starting from a context that is not an activity. SINGLE_TOP with CLEAR_TOP
     * reuses an existing instance and removes the activities above it, instead of stacking a new
     * one.
     */
    public static void startLoading(Context context) {
        launchAllowed = true;

        Intent i = new Intent(context, DetectorActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra(KEY_TYPE, TYPE_LOADING);
        context.startActivity(i);
    }

    /**
     * json must be a JSON array of item objects; onResume() parses it later.
     */
    public static void startResult(Context context, String name, String json) {
        if (!launchAllowed) return;

        launchAllowed = false;

        Intent i = new Intent(context, DetectorActivity.class);
        i.putExtra(KEY_TYPE, TYPE_RESULT_VIEW);
        i.putExtra(KEY_NAME, name);
        i.putExtra(KEY_DATA, json);

        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(i);
    }

    /**
     * obj must be a JSON object whose files array becomes the item data. Its limit, 0 when absent,
     * goes into the download limit extra. Parsing happens before the gate check, and a parse error
     * only logs.
     */
    public static void startResultExt(Context context, String name, String obj) {
        try {
            JSONObject json = new JSONObject(obj);
            JSONArray files = json.optJSONArray("files");
            int downloadLimit = json.optInt("limit");
            if (!launchAllowed) {
                return;
            }
            launchAllowed = false;
            Intent i = new Intent(context, DetectorActivity.class);
            i.putExtra(KEY_TYPE, TYPE_RESULT_VIEW);
            i.putExtra(KEY_NAME, name);
            i.putExtra(KEY_DATA, files.toString());
            i.putExtra(KEY_LIMIT, downloadLimit);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            context.startActivity(i);
        } catch (JSONException e) {
            Logger.error(TAG, "startResultViewExt data parse failed!");
        }
    }

    /**
     * Coin total shown in the title. It takes the last parsed item's total_coin, so totals 5 then
     * 8 give 8, while 5 followed by a missing total gives -1, which hides the tip.
     */
    private int coins = -1;

    public static void startError(Context context, RetryCallback callback) {
        if (!launchAllowed) return;

        launchAllowed = false;

        // The callback is stored before launching and kept until onDestroy().
        resultCallback = callback;

        Intent i = new Intent(context, DetectorActivity.class);
        i.putExtra(KEY_TYPE, TYPE_ERROR_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(i);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent() in onResume() would still return the first intent and show the
        // old screen type.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // With the gate closed, a late result or error call after the screen is gone launches
        // nothing.
        launchAllowed = false;
        resultCallback = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Finishing closes the gate too; for example, a tap that finishes the loading screen keeps
        // a later startResult() from opening a result screen.
        launchAllowed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The whole content is rebuilt on every resume, so the screen follows the latest intent.
        Intent intent = getIntent();
        int type = intent.getIntExtra(KEY_TYPE, TYPE_LOADING);

        if (type == TYPE_LOADING) {
            setContentView(R.layout.br_dialog_detector_loading);
            TextView tv = (TextView) findViewById(R.id.cancel_button);
            tv.setOnClickListener(new FinishOnClickListener(this));
        } else if (type == TYPE_RESULT_VIEW) {
            String pageName = intent.getStringExtra(KEY_NAME);
            // A later result intent to the same instance keeps the list already parsed; only the
            // page name is read fresh.
            if (results.isEmpty()) {
                String json = intent.getStringExtra(KEY_DATA);
                try {
                    // Parse errors are swallowed: items read before an error stay, and an
                    // unparseable string leaves the list empty.
                    JSONArray arr = new JSONArray(json);
                    for (int i = 0; i < arr.length(); i++) {
                        VideoItem vi = new VideoItem();
                        JSONObject jo = arr.getJSONObject(i);
                        vi.name = jo.optString("name");
                        vi.url = jo.optString("url");
                        vi.info = jo.optString("info");
                        vi.referer = jo.optString("referer");
                        vi.type = jo.optString("type");
                        vi.shareInfo = jo.optString("share_info", "");
                        vi.paid = jo.optInt("is_paid", 0);
                        vi.perCoin = jo.optInt("per_coin", -1);
                        vi.totalCoin = jo.optInt("total_coin", -1);
                        vi.vid = jo.optString("vid", "");
                        coins = vi.totalCoin;
                        results.add(vi);
                    }
                } catch (JSONException e) {
                }
            }

            setContentView(R.layout.br_dialog_detector_result);

            animationLayer = (RelativeLayout) findViewById(R.id.animation_layer);

            ListView listView = (ListView) findViewById(R.id.dlg_listview);
            TextView tv = (TextView) findViewById(R.id.dlg_content);
            // When there is a name and coins is not -1, the coins-needed tip is appended after
            // three spaces. Without a name the text view is hidden.
            if (!TextUtils.isEmpty(pageName)) {
                if (coins != -1) {
                    String tooltip = getResources().getString(R.string.tip_coins_needed, coins);
                    tv.setText(pageName + "   " + tooltip);
                } else {
                    tv.setText(pageName);
                }
                tv.setVisibility(View.VISIBLE);

            } else {
                tv.setVisibility(View.GONE);
            }

            // Each resume creates a new adapter over the same results list.
            adapter = new ResultAdapter();
            listView.setAdapter(adapter);

            FrameLayout close = (FrameLayout) findViewById(R.id.close);
            close.setOnClickListener(new CloseOnClickListener(this));

        } else if (type == TYPE_ERROR_VIEW) {
            setContentView(R.layout.br_dialog_detector_error);

            TextView tv = (TextView) findViewById(R.id.cancel_button);
            tv.setOnClickListener(new ExitOnClickListener(this));

            tv = (TextView) findViewById(R.id.retry_button);
            tv.setOnClickListener(new ResultOnClickListener(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Recreated from a saved state
        if (savedInstanceState != null) {
            // finish() only marks the activity as finishing, so onCreate continues and the
            // listener below is still set.
            finish();
        }

        // The content frame survives setContentView calls, so a tap that reaches it outside any
        // child that takes clicks finishes the screen.
        findViewById(android.R.id.content).setOnClickListener(new FinishClickListener(this));
    }

    /**
     * The row and its download button share one listener; vi is the item the row showed when the
     * listener was set.
     */
    final class ItemClickListener implements View.OnClickListener {

        VideoItem vi;

        public ItemClickListener(VideoItem videoItem) {
            this.vi = videoItem;
        }

        /**
         * Lets code that holds only the listener reach the enclosing activity.
         */
        final DetectorActivity activity() {
            return DetectorActivity.this;
        }

        @Override
        public final void onClick(View v) {
            // ItemClickTask runs synchronously on the thread that delivered the click.
            new ItemClickTask(this).run();
        }
    }

    /**
     * Lists the results in order, using positions as ids.
     */
    final class ResultAdapter extends BaseAdapter {

        @Override
        public final Object getItem(int pos) {
            return results.get(pos);
        }

        @Override
        public final int getCount() {
            return results.size();
        }

        @Override
        public final long getItemId(int pos) {
            return pos;
        }

        @Override
        public final View getView(int pos, View view, ViewGroup group) {
            ViewHolder holder;

            VideoItem vi = results.get(pos);

            // The size lookup starts only when a row is first inflated; a recycled row shows the
            // size already stored on its item.
            if (view == null) {
                holder = new ViewHolder();

                LayoutInflater inflater = LayoutInflater.from(DetectorActivity.this);
                view = inflater.inflate(R.layout.br_list_item_detector_result, group, false);

                holder.title = (TextView) view.findViewById(R.id.video_info);
                holder.size = (TextView) view.findViewById(R.id.video_size);
                holder.downloadButton = (ImageButton) view.findViewById(R.id.download_button);
                holder.cost = (TextView) view.findViewById(R.id.video_cost);

                view.setTag(holder);

                ContentLengthFetcher fetcher = ContentLengthFetcher.getInstance();
                // The fetched size is stored on the item and also written into this row's size
                // view.
                DownloadSizeListener sizeListener = new DownloadSizeListener(this, vi, holder);
                ContentLengthFetcher.LengthFetchTask task = fetcher.new LengthFetchTask();
                task.url = vi.url;
                task.referer = vi.referer;
                task.callback = sizeListener;
                task.execute();

            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.title.setText(vi.info);
            ItemClickListener l = new ItemClickListener(vi);
            ((RelativeLayout) (holder.title.getParent().getParent())).setOnClickListener(l);
            holder.downloadButton.setOnClickListener(l);
            // An empty size leaves whatever text the view already has, from the layout or from a
            // recycled row.
            if (!TextUtils.isEmpty(vi.size)) {
                holder.size.setText(vi.size);
            }
            // A perCoin of -1 hides the cost. Otherwise paid 0 shows the unpaid text without an
            // icon, paid 1 shows the paid text with a done icon, and any other paid value keeps
            // the previous text.
            if (vi.perCoin != -1) {
                if (vi.paid == 0) {
                    holder.cost.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.cost.setText(R.string.status_unpaid);
                } else if (vi.paid == 1) {
                    holder.cost.setCompoundDrawablesWithIntrinsicBounds(R.drawable.br_ic_done, 0, 0, 0);
                    holder.cost.setText(R.string.status_paid);
                }
                holder.cost.setVisibility(View.VISIBLE);
            } else {
                holder.cost.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * Stored as the view's tag so that recycled rows skip the view lookups.
         */
        public final class ViewHolder {

            public TextView title;
            public TextView size;
            public TextView cost;
            public ImageButton downloadButton;
        }
    }
}
