package com.ralnevo.privateme.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.home.RefreshListener;

import java.lang.ref.WeakReference;

/**
 * Base ad slot holding the size, text and images that subclasses display.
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

    protected int width;
    protected int height;
    protected String text;
    protected String title;
    protected Bitmap icon;
    protected Bitmap image;

    /**
     * Width and height stay 0 unless a constructor sets them.
     */
    AdSlot() {
        context = PrivateApp.getContext();
    }

    /**
     * The width-only form leaves height at 0 and text null.
     */
    AdSlot(int type, int width) {
        this.type = type;
        this.width = width;
        this.context = PrivateApp.getContext();
    }

    /**
     * The height-and-text form leaves width at 0.
     */
    AdSlot(int type, int height, String text) {
        this.type = type;
        this.height = height;
        this.text = text;
        this.context = PrivateApp.getContext();
    }

    public final int getType() {
        return type;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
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
