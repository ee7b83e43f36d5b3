/*
 * RecyclerView adapter that shows apps in alphabetical sections for a sticky-header grid layout.
 * groupAppModels turns AppModel objects into a flat list of header and app rows, sorted by the
 * upper-case pinyin of each label. The caller then passes that list to setItems, which replaces
 * the adapter's contents. onBindViewHolder fills each row and sets its GridSLM layout parameters,
 * linking every row to the position of its section header. Subclasses supply onBindItem for
 * app-row details, and setHeaderDisplay or setCompact rebind only the header rows.
 */
package com.ralnevo.privateme.business.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.display.PinyinUtils;
import com.ralnevo.privateme.business.view.sticky.GridSLM;
import com.ralnevo.privateme.business.view.sticky.LinearSLM;
import com.ralnevo.privateme.helper.utils.Logger;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public abstract class HideInstallAdapter extends RecyclerView.Adapter {
    private static final String TAG = HideInstallAdapter.class.getSimpleName();
    /**
     * Owned by the adapter; setItems copies entries into it, so later changes to the caller's list
     * do not show up here.
     */
    protected final List<ListItem> items;
    protected final AppModelCallback helper;
    /**
     * Copied into each header's GridSLM params as headerDisplay when the header is bound.
     */
    protected int headerDisplay;
    /**
     * When true, headers get no automatic margins and span the full width unless they overlay
     * content.
     */
    protected boolean compact;
    protected Context context;

    public HideInstallAdapter(Context context, int headerDisplay, AppModelCallback helper) {
        this.context = context;
        this.helper = helper;
        this.headerDisplay = headerDisplay;
        this.items = new ArrayList<>();
    }

    /**
     * Clears first and then copies, so an empty list leaves the adapter empty; every row is
     * rebound afterwards.
     */
    public final void setItems(List<ListItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
        Logger.debug(TAG, "resetAppModels notify change.....");
    }

    public final List<ListItem> groupAppModels(List<AppModel> sourceList) {
        List<SortEntry> resultList = new ArrayList<>();

        for (AppModel model : sourceList) {
            SortEntry sortEntry = new SortEntry();
            sortEntry.model = model;
            // Non-breaking spaces are stripped and the label is trimmed before conversion, so
            // leading whitespace does not decide the section.
            sortEntry.label = PinyinUtils.toPinyin(context, model.getLabel().replaceAll("\u00A0",
                    "").trim()).toUpperCase(Locale.ENGLISH);
            // A label that converts to nothing is put in the # section.
            if (TextUtils.isEmpty(sortEntry.label)) {
                sortEntry.label = "#123";
            }
            resultList.add(sortEntry);
        }

        // Collator orders by the default locale's rules rather than by plain char values.
        Collections.sort(resultList, new AppModelComparator());

        String currentGroup = "";
        List<ListItem> result = new ArrayList<>();

        int i;
        // Counts the headers added so far, so offset + i is the adapter position the next header
        // will take.
        int offset = 0;
        // adapter position of the current section's header
        int sectionStart = 0;
        for (i = 0; i < resultList.size(); i++) {
            SortEntry sortEntry = resultList.get(i);
            // Sections are keyed by the first character only; the label is never empty here
            // because of the fallback above.
            String group = sortEntry.label.substring(0, 1);

            if (!TextUtils.equals(currentGroup, group)) {
                currentGroup = group;
                // Example: sorted labels APPLE, AXE, BOX give header A at 0 (offset becomes 1),
                // APPLE at 1 and AXE at 2; at i = 2 header B gets 1 + 2 = 3 and BOX lands at 4;
                // both A rows carry 0 and BOX carries 3.
                sectionStart = offset + i;
                result.add(new ListItem(currentGroup, true, 1, sectionStart));
                offset++;
            }
            ListItem listItem = new ListItem(sortEntry.label, false, 1, sectionStart);
            listItem.appModel = sortEntry.model;
            result.add(listItem);
        }
        Logger.debug(TAG, "resetAppModels finish....");
        // An empty source list gives an empty result with no headers.
        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Type 1 is a header, matching getItemViewType.
        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .hide_install_header, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .hide_install_app_item, parent, false);
        }
        // Both layouts share one holder type; views that a layout lacks come back null from
        // findViewById.
        return new AppViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rHolder, int position) {
        AppViewHolder holder = (AppViewHolder) rHolder;
        ListItem listItem = items.get(position);
        View itemView = holder.itemView;
        // The GridSLM params are built from the view's current params and set back at the end, so
        // every row carries its section data.
        GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(itemView.getLayoutParams());

        if (listItem.isHeader) {
            holder.bind(listItem.title, null);

            lp.headerDisplay = headerDisplay;

            // An inline header always fills the width; in compact mode any header that does not
            // overlay content does too; otherwise the header wraps its content.
            if (lp.isHeaderInline() || (compact && !lp.isHeaderOverlay())) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            lp.headerEndMarginIsAuto = !compact;
            lp.headerStartMarginIsAuto = !compact;
        } else {
            // Only app rows get an icon and the subclass binding; header rows pass a null icon, so
            // bind leaves any icon view untouched.
            holder.bind(listItem.appModel.getLabel(), listItem.appModel.getIcon());
            onBindItem(holder, position, listItem);
        }

        lp.setSlm(listItem.type == 0 ? LinearSLM.ID : GridSLM.ID);
        lp.setColumnWidth(context.getResources().getDimensionPixelSize(R.dimen.grid_column_width));
        lp.setNumColumns(3);
        // Points the row at the adapter position of its section header, as computed in
        // groupAppModels.
        lp.setFirstPosition(listItem.position);

        itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemViewType(int position) {
        return (items.get(position).isHeader) ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void setHeaderDisplay(int headerDisplay) {
        this.headerDisplay = headerDisplay;
        refreshHeaders();
    }

    public final void setCompact(boolean compact) {
        this.compact = true;
        refreshHeaders();
    }

    /**
     * Rebinds only header rows, since only they read headerDisplay and compact.
     */
    private void refreshHeaders() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isHeader) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Called for app rows only, after the title and icon are set, with the row's adapter position.
     */
    protected abstract void onBindItem(AppViewHolder holder, int position, ListItem listItem);

    /**
     * A row of the flat list: either a header whose title is its section character, or an app row
     * whose title is its sort label and whose appModel is set.
     */
    protected static final class ListItem {
        public String title;
        public boolean isHeader;
        public int type;
        /**
         * Adapter position of the section header this row belongs to; a header stores its own
         * position.
         */
        public int position;
        public AppModel appModel;

        public ListItem(String title, boolean isHeader, int type, int position) {
            this.isHeader = isHeader;
            this.title = title;
            this.type = 1;
            this.position = position;
        }
    }

    /**
     * Compares SortEntry objects by label with the default-locale Collator; any other type throws
     * ClassCastException.
     */
    public static final class AppModelComparator implements Comparator {
        @Override
        public final int compare(Object rawA, Object rawB) {
            SortEntry entryA = (SortEntry) rawA;
            SortEntry entryB = (SortEntry) rawB;
            String labelA = entryA.label;
            String labelB = entryB.label;
            return Collator.getInstance().compare(labelA, labelB);
        }
    }

    static final class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;
        public View maskView;
        public ImageView parallelFlag;
        public ImageView hideFlag;

        AppViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.hide_install_title);
            icon = (ImageView) itemView.findViewById(R.id.hide_install_app_icon_iv);
            maskView = itemView.findViewById(R.id.install_mask);
            parallelFlag = (ImageView) itemView.findViewById(R.id.add_parallel_flag);
            hideFlag = (ImageView) itemView.findViewById(R.id.add_hide_flag);
        }

        /**
         * Always sets the title; sets the icon only when both the view and the drawable are
         * present.
         */
        public final void bind(String text, Drawable icDrawable) {
            title.setText(text);
            if (icon != null && icDrawable != null) {
                icon.setImageDrawable(icDrawable);
            }
        }

        @Override
        public final String toString() {
            // Relies on the inflated layout having a title view.
            return title.getText().toString();
        }
    }

    /**
     * Pairs an AppModel with its upper-case pinyin sort label.
     */
    private static final class SortEntry {
        public String label = "";
        public AppModel model;

        private SortEntry() {
        }

    }
}
