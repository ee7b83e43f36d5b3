/*
 * Click handler bound to one search suggestion row: a click copies that suggestion's text into the
 * owning result list's edit field.
 */
package com.ralnevo.privateme.browser.ui;

import android.view.View;

import com.ralnevo.privateme.browser.model.SuggestionItem;

final class SearchResultClickListener
    implements android.view.View.OnClickListener
{

    final SearchResultListView.ResultItemHolder holder;
    final SuggestionItem item;

    SearchResultClickListener(SearchResultListView.ResultItemHolder holder, SuggestionItem item)
    {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view)
    {
        // The list may have no edit field attached, and then the click does nothing.
        if (holder.listView.mEditText != null)
        {
            holder.listView.mEditText.setText(item.getText());
        }
    }
}
