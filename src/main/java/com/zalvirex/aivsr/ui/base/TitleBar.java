/*
 * Builds its content by inflating custom_title_bar_layout into itself. It keeps the title view for
 * setTitle and forwards back clicks to a listener that can be set later.
 */
package com.zalvirex.aivsr.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvirex.aivsr.R;

/**
 * Screen header from custom_title_bar_layout: a back control and a centred title.
 */
public class TitleBar extends FrameLayout {
    private final TextView title;
    private OnBackClickListener onBackClickListener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the inflated views children of this FrameLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.custom_title_bar_layout, this, true);
        title = findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(v -> {
            // The listener is read at click time, so one set after construction takes effect; with
            // none set, a click does nothing.
            if (onBackClickListener != null) onBackClickListener.onBackClick();
        });
    }

    public TitleBar setTitle(String text) {
        title.setText(text);
        return this;
    }

    public TitleBar setTitle(int resId) {
        title.setText(resId);
        return this;
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        onBackClickListener = listener;
    }

    public interface OnBackClickListener {
        void onBackClick();
    }
}
