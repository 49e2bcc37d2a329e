/*
 * Static helpers that build a NotificationChannel from an id, name and importance, and set the
 * display-cutout layout mode on a window's LayoutParams.
 */
package com.zalvirex.aivsr.util;

public final class PlatformApiHelper {
    public static void m() {
    }

    public static android.app.NotificationChannel newNotificationChannel(
            String id,
            CharSequence name,
            int importance) {
        return new android.app.NotificationChannel(id, name, importance);
    }

    public static void setLayoutInDisplayCutoutMode(
            android.view.WindowManager.LayoutParams layoutParams,
            int mode) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }
}
