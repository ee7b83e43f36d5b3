/*
 * A search page fragment in which the text box drives a suggestion list and submitting text opens
 * a page. Each edit passes the trimmed text to the suggestion view and, when that text is not
 * empty, starts a SearchManager query. The go button, an editor action and a tapped suggestion all
 * end in openText, which converts the text to a URL, opens it and leaves the page. SearchManager
 * is set up in onCreateView and released in onDestroyView, so these two calls bracket the
 * fragment's view.
 */
package com.ralnevo.privateme.browser.component;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.data.SearchManager;
import com.ralnevo.privateme.browser.model.SuggestionItem;
import com.ralnevo.privateme.browser.text.UrlHelper;
import com.ralnevo.privateme.browser.ui.SearchResultListView;
import com.ralnevo.privateme.business.TaskRunner;

/**
 * 搜索页: a search box with suggestions. Typing asks SearchManager for suggestions (shown by
 * SearchQueryCallback); the go key or a suggestion opens the page; back leaves the search.
 */
public class SearchFragment extends Fragment implements View.OnClickListener, TextWatcher,
        TextView.OnEditorActionListener, SearchResultListView.ItemClickListener {

    /**
     * Told when the user leaves the search page.
     */
    public interface OnLeaveSearchListener {
        void closeSearchDelayed();
    }

    /**
     * Null until onCreateView runs; hideKeyboard checks for this before using it.
     */
    EditText searchInput;
    SearchResultListView suggestionView;
    private OnLeaveSearchListener leaveSearchListener;

    /**
     * A search page whose box starts with the given text (may be null).
     */
    public static SearchFragment getSearchFragment(String url) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        // The text goes into the arguments bundle, which the framework keeps when it recreates the
        // fragment, unlike a field.
        args.putString("search_url", url);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnLeaveSearchListener(OnLeaveSearchListener listener) {
        this.leaveSearchListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.br_fragment_search, container, false);
        searchInput = (EditText) view.findViewById(R.id.bs_search_et);
        suggestionView = (SearchResultListView) view.findViewById(R.id.bs_result_lv);
        view.findViewById(R.id.bs_back_iv).setOnClickListener(this);
        view.findViewById(R.id.bs_go_iv).setOnClickListener(this);
        suggestionView.setSearchEditText(searchInput);
        suggestionView.setClickListener(this);
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(this);
        // Paired with the release in onDestroyView.
        SearchManager.getInstance().init(getActivity());
        // The box is filled and focused once the view is laid out.
        TaskRunner.getMainHandler().post(new SearchFocusTask(this));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard as the view is torn down, then releases what onCreateView set up in
        // SearchManager.
        hideKeyboard();
        SearchManager.getInstance().release();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bs_back_iv) {
            leaveSearch();
        } else if (id == R.id.bs_go_iv) {
            openText(searchInput.getText().toString());
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            openText(searchInput.getText().toString());
            // Returning true marks the action as handled, so the editor does nothing more with it.
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(View itemView, Object object) {
        if (object instanceof SuggestionItem) {
            SuggestionItem item = (SuggestionItem) object;
            // A suggestion's URL wins; without one, its text is used, which is the name or else
            // the URL. When both are empty, openText returns without opening anything.
            openText(TextUtils.isEmpty(item.getUrl()) ? item.getText() : item.getUrl());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed so that text made only of spaces counts as empty.
        String text = s.toString().trim();
        // The suggestion view gets every value, including an empty one, while a query is sent only
        // for non-empty text.
        suggestionView.setCurrentText(text);
        if (!TextUtils.isEmpty(text)) {
            SearchManager.getInstance().search(UrlHelper.getSearchEngine(), text, new SearchQueryCallback(this));
        }
    }

    private void openText(String text) {
        // Returns for null, empty or whitespace-only text, so nothing opens and the search page
        // stays.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        // The text is converted with toUrl first, and the page is left only after the open call
        // returns.
        UrlHelper.openUrl(getActivity(), UrlHelper.toUrl(text));
        leaveSearch();
    }

    private void leaveSearch() {
        hideKeyboard();
        // With a listener, the host decides how to close; without one, the whole host activity
        // finishes, and a detached fragment does neither.
        if (leaveSearchListener != null) {
            leaveSearchListener.closeSearchDelayed();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void hideKeyboard() {
        // Before onCreateView or after the fragment is detached, there is no box or window to hide
        // the keyboard from.
        if (searchInput == null || getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }
}
