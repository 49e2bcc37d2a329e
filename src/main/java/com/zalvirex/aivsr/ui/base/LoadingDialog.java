/*
 * Shows a full-window loading screen with a centred progress bar and message over a solid
 * background colour. The colour and text are fixed in the constructor and applied in onCreate when
 * the layout is inflated; there are no setters, so they cannot change afterwards.
 */
package com.zalvirex.aivsr.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvirex.aivsr.R;

public class LoadingDialog extends Dialog {

    private int backgroundColor;
    private String loadingText;
    private ProgressBar progressBar;
    private TextView textView;

    /**
     * Defaults to a white background and a fixed default loading text.
     */
    public LoadingDialog(Context context) {
        super(context);
        this.backgroundColor = Color.WHITE;
        this.loadingText = "正在加载...";
    }

    public LoadingDialog(Context context, int backgroundColor, String loadingText) {
        super(context);
        this.backgroundColor = backgroundColor;
        this.loadingText = loadingText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog_layout);


        // This transparent background is replaced below by the chosen colour once the window has
        // been set to fill the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
           window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
            progressBar = findViewById(R.id.progressBar);
            textView = findViewById(R.id.textView);
            textView.setText(loadingText);

            //设置进度条居中
            FrameLayout.LayoutParams progressBarParams = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
            progressBarParams.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(progressBarParams);
            // Customize the loading text color, font size, and position
            textView.setTextColor(Color.BLACK); // Set text color to black (you can change this as needed)
            // Plain setTextSize takes scaled pixels, so the text follows the user's font scale.
            textView.setTextSize(16); // Set text size in SP (scale-independent pixels)
            textView.setGravity(Gravity.CENTER); // Set text gravity to CENTER
        }
    }

}
