/*
 * Builds and posts a system notification from a notification reply, which
 * NotificationFetchCallback hands to this task on a background thread. The reply's url is parsed
 * as an intent URI and becomes the tap action. msg.title and msg.body become the text, and an
 * optional img is downloaded and shown as a large picture. Nothing is posted unless the url parses
 * and both title and body are non-empty. The image download blocks, so the task must not run on
 * the main thread.
 */
package com.ralnevo.privateme.ad;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.display.LocaleUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URISyntaxException;

import org.json.JSONObject;

final class AdNotificationTask implements Runnable {

    final AdConfig config;
    final JSONObject payload;

    AdNotificationTask(AdConfig config, JSONObject payload) {
        this.config = config;
        this.payload = payload;
    }

    @Override
    public final void run() {
        final String url = payload.optString("url");
        if (!LocaleUtils.isEmpty(url)) {
            try {
                // With flags 0, parseUri accepts both plain URIs and intent: URIs; a malformed one
                // throws URISyntaxException, which is caught below and posts nothing.
                Intent intent = Intent.parseUri(url, 0);
                if (intent != null) {
                    // Adding the browsable category and clearing the component and selector stop
                    // the server-supplied URI from naming a specific component, so the system
                    // resolves it like a link.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                    // The target is started from a notification rather than from an activity, so
                    // it needs its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    final JSONObject msg = payload.optJSONObject("msg");
                    if (msg != null) {
                        final String title = msg.optString("title");
                        if (!LocaleUtils.isEmpty(title)) {
                            final String body = msg.optString("body");
                            if (!LocaleUtils.isEmpty(body)) {
                                String pkg = null;
                                Context context = PrivateApp.getContext();
                                String uriString = intent.getDataString();
                                // Market links are pinned to the first of the two store packages
                                // found installed; if neither is installed, no package is set and
                                // the system resolves the link.
                                if (uriString != null && uriString.startsWith("market")) {
                                    if (AppUtils.isPackageInstalled(context, "com.mobile.indiapp")) {
                                        pkg = "com.mobile.indiapp";
                                    } else if (AppUtils.isPackageInstalled(context, "com.android.vending")) {
                                        pkg = "com.android.vending";
                                    }
                                    if (!LocaleUtils.isEmpty(pkg))
                                        intent.setPackage(pkg);
                                }
                                // The same value serves as the PendingIntent request code and as
                                // the notification id, so each new notification replaces the
                                // previous one. FLAG_UPDATE_CURRENT makes the reused PendingIntent
                                // carry the new intent's extras.
                                int MSG_ID_NOTIFICATION = 1111;
                                PendingIntent pendingIntent = PendingIntent.getActivity(context, MSG_ID_NOTIFICATION, intent,
                                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                Notification.Builder builder = new Notification.Builder(context);
                                builder.setSmallIcon(R.mipmap.calcul_ic_launcher)
                                        .setAutoCancel(true)
                                        .setContentIntent(pendingIntent)
                                        .setContentTitle(title)
                                        .setContentText(body)
                                        .setWhen(System.currentTimeMillis())
                                        .setTicker(title);
                                // The big-picture style exists from API 16, so older devices get a
                                // plain text notification.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    final String imgurl = payload.optString("img");
                                    if (!LocaleUtils.isEmpty(imgurl)) {
                                        Bitmap image = ImageLoader.getInstance().loadImageSync(imgurl);
                                        if (null != image) {
                                            DisplayMetrics dm = context.getResources().getDisplayMetrics();
                                            int width = dm.widthPixels;
                                            // Scales the image to the screen width and keeps its
                                            // aspect ratio, using integer arithmetic: a 600x300
                                            // image on a screen 1080 pixels wide becomes 1080x540.
                                            int height = image.getHeight() * width / image.getWidth();
                                            image = Bitmap.createScaledBitmap(image, width, height, false);
                                            Notification.BigPictureStyle style = new Notification.BigPictureStyle();
                                            style.bigPicture(image);
                                            builder.setStyle(style);
                                        }
                                    }
                                }
                                Notification n;
                                // build() and the priority field exist from API 16, and older
                                // versions use getNotification(); PRIORITY_MAX asks for the
                                // highest display priority.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    n = builder.build();
                                    n.priority = Notification.PRIORITY_MAX;
                                } else {
                                    n = builder.getNotification();
                                }
                                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(MSG_ID_NOTIFICATION, n);
                            }
                        }
                    }
                }
            } catch (URISyntaxException ignored) {
            }
        }
    }
}
