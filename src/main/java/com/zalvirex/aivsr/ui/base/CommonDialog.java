/*
 * Builds a centred, wrap-content message dialog with a hidden title, a confirm button and an
 * optional cancel button, configured through chained setters. Callers set content and buttons
 * first, then call createShow, which picks the confirm button's look from whether cancel is
 * visible before create wires the click handlers and the dialog is shown. Either button dismisses
 * the dialog before calling its listener.
 */
package com.zalvirex.aivsr.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalvirex.aivsr.R;

public class CommonDialog extends Dialog {
    private final TextView btnOk;
    private final TextView btnCancel;
    private final TextView title;
    public final TextView tvContent;
    public final View extraLine;
    private OnDialogClickListener positiveClickListener;
    private OnDialogClickListener negativeClickListener;


    /**
     * The layout is set in the constructor so the view fields are ready for the setters before
     * create runs. Title and cancel start hidden and appear only when given non-empty text.
     */
    public CommonDialog(Context context) {
        super(context, R.style.CommonDialogTheme);
        setContentView(R.layout.dialog_common);
        btnOk = findViewById(R.id.btnConfirm);
        btnCancel = findViewById(R.id.btnCancel);
        title = findViewById(R.id.title);
        title.setVisibility(View.GONE);
        tvContent = findViewById(R.id.tv_content);
        btnCancel.setVisibility(View.GONE);
        extraLine = findViewById(R.id.extra_line);
        // The window wraps its content and sits centred, and the theme's animation style is used
        // when it shows and hides.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        getWindow().setWindowAnimations(R.style.CommonDialogThemeAnim); // 设置动画样式
        getWindow().setAttributes(attributes);

    }

    public CommonDialog setContent(String content) {
        tvContent.setText(content);
        return this;
    }

    /**
     * Calls that pass a String resolve to this overload rather than Dialog's window title; an
     * empty title leaves the title view hidden.
     */
    public CommonDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.title.setText(title);
            this.title.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public CommonDialog setOnDismiss(DialogInterface.OnDismissListener onDismissListener) {
        setOnDismissListener(onDismissListener);
        return this;

    }

    /**
     * The listener may be null, in which case the button only dismisses.
     */
    public CommonDialog setPositiveClickLister(String text, OnDialogClickListener listener) {
        btnOk.setText(text);
        positiveClickListener = listener;
        return this;
    }

    /**
     * Empty text keeps the cancel button hidden but still stores the listener, which then has no
     * visible button to trigger it.
     */
    public CommonDialog setNegativeClickLister(String text, OnDialogClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            btnCancel.setText(text);
            btnCancel.setVisibility(View.VISIBLE);
        }
        negativeClickListener = listener;
        return this;
    }

    public CommonDialog setCancelAble(boolean cancel) {
        setCancelable(cancel);
        return this;
    }


    /**
     * Each handler dismisses first and then calls its listener if one was set.
     */
    @Override
    public void create() {
        super.create();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != positiveClickListener)
                    positiveClickListener.onClick(v);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != negativeClickListener)
                    negativeClickListener.onClick(v);
            }
        });
    }

    /**
     * Without a cancel button, the divider is hidden and the confirm button gets the single-button
     * background. setNegativeClickLister therefore has to be called before this for the two-button
     * look.
     */
    public void createShow() {
        if (btnCancel.getVisibility() == View.GONE) {
            extraLine.setVisibility(View.GONE);
            btnOk.setBackgroundResource(R.drawable.common_dialog_confirm_btn_sg_selector);
        }
        create();
        show();

    }

    public interface OnDialogClickListener {
        void onClick(View v);
    }
}
