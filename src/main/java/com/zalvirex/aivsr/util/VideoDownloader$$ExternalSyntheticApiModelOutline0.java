package com.zalvirex.aivsr.util;

/**
 * Static helpers that call platform constructors and set fields on their behalf.
 */
public final class VideoDownloader$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ void m() {
    }

    public static /* synthetic */ android.app.NotificationChannel m(
            String str,
            CharSequence charSequence,
            int i) {
        return new android.app.NotificationChannel(str, charSequence, i);
    }

    public static /* synthetic */ void m(
            android.view.WindowManager.LayoutParams layoutParams,
            int i) {
        // Writes the cutout mode directly onto the given params.
        layoutParams.layoutInDisplayCutoutMode = i;
    }
}
