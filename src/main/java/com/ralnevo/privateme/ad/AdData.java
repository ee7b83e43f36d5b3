package com.ralnevo.privateme.ad;

/**
 * The content of one native ad: the urls of its icon and banner image and its texts.
 */
public final class AdData {
    private final String iconUrl;
    private final String imageUrl;
    private final String title;
    private final String summary;
    private final String actionText;

    /**
     * Any argument may be null; all fields are final, so an instance never changes after it is
     * built.
     */
    public AdData(String iconUrl, String imageUrl, String title, String summary, String actionText) {
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.title = title;
        this.summary = summary;
        this.actionText = actionText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    /** The text of the ad's call to action button. */
    public String getActionText() {
        return actionText;
    }

    /**
     * Holds only the title; a null title prints as AdData[null].
     */
    @Override
    public String toString() {
        return "AdData[" + title + "]";
    }
}
