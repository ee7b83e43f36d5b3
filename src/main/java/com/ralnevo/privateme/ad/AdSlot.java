package com.ralnevo.privateme.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.home.RefreshListener;

import java.lang.ref.WeakReference;

/**
 * Base ad slot holding the image and icon resources, text and images that subclasses display.
 */
public class AdSlot {
    /**
     * Holds the activity weakly, so a slot that outlives the screen does not keep the activity
     * alive.
     */
    public static final class ActivityRef {
        public WeakReference<Activity> activity;
        public RefreshListener home;

        public ActivityRef() {}

        public ActivityRef(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }
    }

    protected Context context;
    /**
     * Defaults to 1 when a constructor does not set the type.
     */
    protected int type = 1;

    protected int imageRes;
    protected int iconRes;
    protected String text;
    protected String title;
    protected Bitmap icon;
    protected Bitmap image;

    /**
     * imageRes and iconRes stay 0 unless a constructor sets them.
     */
    AdSlot() {
        context = PrivateApp.getContext();
    }

    /**
     * The image-only form leaves iconRes at 0 and text null.
     */
    AdSlot(int type, int imageRes) {
        this.type = type;
        this.imageRes = imageRes;
        this.context = PrivateApp.getContext();
    }

    /**
     * The icon-and-text form leaves imageRes at 0.
     */
    AdSlot(int type, int iconRes, String text) {
        this.type = type;
        this.iconRes = iconRes;
        this.text = text;
        this.context = PrivateApp.getContext();
    }

    public final int getType() {
        return type;
    }

    public final int getImageRes() {
        return imageRes;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final String getText() {
        return text;
    }

    public final String getTitle() {
        return title;
    }

    public final Bitmap getIcon() {
        return icon;
    }

    public final Bitmap getImage() {
        return image;
    }

    /**
     * Show the ad for the given activity reference.
     *
     * @param ref reference to the target activity and home listener
     */
    public void show(ActivityRef ref) {
        // The base implementation shows nothing and only marks this slot type as dismissed.
        AdProvider.markDismissed(type);
    }

    public void onDestroy() {
        // nothing to do by default.
    }
}
