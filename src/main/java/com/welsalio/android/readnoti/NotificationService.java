/*
 * Forwards each posted notification inside this app as a local broadcast, so only receivers
 * registered through LocalBroadcastManager here get it. Title and text are flattened to plain
 * strings, and the large icon travels as PNG bytes.
 */
package com.welsalio.android.readnoti;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;

/**
 * <p>
 * Sends each posted notification to the lock screen as local broadcast "Msg" with its
 * "package", "title", "text" and "icon" (PNG bytes of its large icon, when it has one).
 */
public class NotificationService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        Intent msg = new Intent("Msg");
        msg.putExtra("package", sbn.getPackageName());
        msg.putExtra("title", text(extras, Notification.EXTRA_TITLE));
        msg.putExtra("text", text(extras, Notification.EXTRA_TEXT));
        Icon icon = notification.getLargeIcon();
        // Only a drawable backed by a bitmap can be encoded here. Any other drawable, or no icon
        // at all, leaves out the "icon" extra.
        Drawable drawable = icon != null ? icon.loadDrawable(this) : null;
        if (drawable instanceof BitmapDrawable) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, png);
            msg.putExtra("icon", png.toByteArray());
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(msg);
    }

    /**
     * Returns null when the key is missing, so the extra is still present but null. toString drops
     * any styling spans.
     */
    private static String text(Bundle extras, String key) {
        CharSequence value = extras.getCharSequence(key);
        return value == null ? null : value.toString();
    }
}
