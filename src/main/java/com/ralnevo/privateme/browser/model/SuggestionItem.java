package com.ralnevo.privateme.browser.model;

/**
 * One line of the search suggestions: an address or a query text.
 */
public class SuggestionItem {
    public int type;
    private String url;
    private String name;

    public SuggestionItem(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    /**
     * The text shown for the line: the name when there is one, else the url.
     */
    public String getText() {
        // An empty name counts as no name, so the url is shown instead; when both are missing the
        // text is null.
        return name == null || name.length() == 0 ? url : name;
    }
}
