/*
 * Shows search suggestions in a vertical RecyclerView. setDataList copies the items into the
 * view's own list and notifies the current adapter. ResultItemHolder binds each row with the item
 * name, the URL when present, a fixed logo and the item as tag. A row click reaches onClick, which
 * passes the row and its tagged item to the ItemClickListener. The shortcut button gets its own
 * SearchResultClickListener.
 */
package com.ralnevo.privateme.browser.ui;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.model.SuggestionItem;

import java.util.ArrayList;
import java.util.List;

public class SearchResultListView extends RecyclerView implements View.OnClickListener {

    private static final String TAG = "SearchResultListView";
    private Context mContext;
    private List<SuggestionItem> mDataList = null;
    private RecyclerView.Adapter mAdapter;
    private View mItemView;
    private ItemClickListener mListener;
    EditText mEditText;
    private static final String PREFIX = "<font color=\"#2675f6\">";// 自定义的颜色
                                                                     // RRGGBB
    private static final String SUFFIX = "</font>";
    private String mCurrentText;

    public SearchResultListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        setHasFixedSize(true);
        mAdapter = new ResultItemHolder();
        setAdapter(mAdapter);
    }

    public void setSearchEditText(EditText editText) {
        this.mEditText = editText;
    }

    /**
     * Keeping mAdapter in step with the installed adapter lets setDataList notify whichever
     * adapter is current, including the default one set in initView.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        this.mAdapter = adapter;
        super.setAdapter(adapter);
    }

    public void setClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * The same list instance is cleared and refilled rather than replaced, so the adapter always
     * reads mDataList.
     */
    public void setDataList(List<SuggestionItem> dataList) {
        if (null == mDataList) {
            mDataList = new ArrayList<SuggestionItem>();
        } else {
            mDataList.clear();
        }
        mDataList.addAll(dataList);
        mAdapter.notifyDataSetChanged();
    }

    protected final class ResultViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoView;
        public ImageButton shortcutButton;
        public TextView keywordsView, urlView;

        public ResultViewHolder(View v) {
            super(v);
            this.logoView = (ImageView) v.findViewById(R.id.iv_item_search_logo);
            this.urlView = (TextView) v.findViewById(R.id.tv_item_search_url);
            this.keywordsView = (TextView) v.findViewById(R.id.tv_item_search_keywords);
            this.shortcutButton = (ImageButton) v.findViewById(R.id.bis_shortcut_fill_btn);
        }
    }

    /**
     * Reads mDataList directly, so it shows whatever setDataList last stored.
     */
    final class ResultItemHolder extends RecyclerView.Adapter {
        final SearchResultListView listView = SearchResultListView.this;

        @Override
        public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent. mItemView always holds the most recently created row.
            mItemView = View.inflate(mContext, R.layout.br_item_search, null);
            return new ResultViewHolder(mItemView);
        }

        @Override
        public final void onBindViewHolder(ViewHolder viewHolder, int position) {
            ResultViewHolder holder = (ResultViewHolder) viewHolder;
            final SuggestionItem item = mDataList.get(position);
            holder.keywordsView.setText(item.getName());
            // Rows with a null or empty URL hide the URL line entirely. Rebinding a recycled row
            // sets visibility again in both branches.
            if (TextUtils.isEmpty(item.getUrl())) {
                holder.urlView.setVisibility(View.GONE);
            } else {
                holder.urlView.setVisibility(View.VISIBLE);
                holder.urlView.setText(item.getUrl());
            }
            holder.logoView.setImageResource(R.drawable.br_icon_browser_search2);
            // Row clicks go to SearchResultListView.onClick, which only forwards clicks whose view
            // id is rl_item_search_rootview. The row layout's root must carry that id for clicks
            // to reach the listener.
            holder.itemView.setOnClickListener(SearchResultListView.this);
            holder.shortcutButton.setOnClickListener(new SearchResultClickListener(this, item));
            // The tag is what onClick passes as the second argument to
            // ItemClickListener.onItemClick.
            holder.itemView.setTag(item);
        }

        @Override
        public final int getItemCount() {
            // Returns 0 for both a null and an empty list, so nothing binds before setDataList is
            // called.
            return mDataList != null && !mDataList.isEmpty() ? mDataList.size() : 0;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_item_search_rootview:
                if (mListener != null) {
                    mListener.onItemClick(v, v.getTag());
                }
                break;
        }
    }

    /**
     * Only stored; nothing in this class reads it.
     */
    public void setCurrentText(String text) {
        this.mCurrentText = text;
    }

    public interface ItemClickListener {
        public void onItemClick(View itemView, Object object);
    }
}
