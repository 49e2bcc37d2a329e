/*
 * Gives screen subclasses shared helpers: a window with no title bar and dark status-bar icons,
 * short toasts, one replaceable loading dialog, one confirm-only message dialog and Rx request
 * subscription. The loading dialog lives in a single field, so showLoading and showProgress
 * replace whatever is on screen, and hideLoading, hideProgressbar and onDestroy dismiss it and
 * clear the field. Requests go through subscribeRequest, which adds each subscription to the
 * shared CompositeDisposable that onDestroy disposes.
 */
package com.zalvirex.aivsr.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zalvirex.aivsr.R;
import com.zalvirex.aivsr.databinding.ActivityLoginBinding;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Base for screens: sets up window chrome and tracks one loading dialog, one message dialog and
 * the pending Rx subscriptions, which are disposed in onDestroy.
 */
public class BaseActivity extends AppCompatActivity {
    private static final String TAG = BaseActivity.class.getName();
    private Dialog mLoadingDialog;
    private CommonDialog mDialog;

    private ActivityLoginBinding binding;
    protected CompositeDisposable disposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is added, so subclasses need to set
        // their content view only after calling super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ImmersionBar draws the status bar icons dark, for light backgrounds, and makes the
        // navigation bar transparent.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .transparentNavigationBar()
                .init();
    }

    protected void showToast(String msg) {
        // Null or empty messages are dropped silently, so callers can pass an error text without
        // checking it first.
        if (TextUtils.isEmpty(msg)) return;
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a new dialog on each call rather than updating the old text; the earlier one is
     * dismissed first, so only one loading dialog is referenced at a time. With
     * setCancelable(false), back presses and outside taps leave it open, and only a hide call,
     * another show call or onDestroy closes it.
     */
    protected void showLoading(String loading) {
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
        View messageView = LayoutInflater.from(this).inflate(R.layout.loading_layout, null);
        TextView messageText = messageView.findViewById(R.id.loading_msg);
        messageText.setText(loading);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomLoadingDialogTheme);
        builder.setView(messageView);
        builder.setCancelable(false);
        mLoadingDialog = builder.create();
        mLoadingDialog.show();
        // The window exists once show() has run, so the theme's width is overridden here with the
        // dialog_width dimension in pixels; the height is left as the theme sets it.
        WindowManager.LayoutParams params = mLoadingDialog.getWindow().getAttributes();
        params.width = getResources().getDimensionPixelSize(R.dimen.dialog_width); // 设置宽度
        mLoadingDialog.getWindow().setAttributes(params);
    }

    /**
     * Shows the same dialog as showLoading but returns its message TextView, so the caller can
     * change the text while the dialog stays up. That view belongs to a dialog that the next show
     * or hide call discards.
     */
    protected TextView showProgress(String msg){
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
        View messageView = LayoutInflater.from(this).inflate(R.layout.loading_layout, null);
        TextView messageText = messageView.findViewById(R.id.loading_msg);
        messageText.setText(msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomLoadingDialogTheme);
        builder.setView(messageView);
        builder.setCancelable(false);
        mLoadingDialog = builder.create();
        mLoadingDialog.show();
        WindowManager.LayoutParams params = mLoadingDialog.getWindow().getAttributes();
        params.width = getResources().getDimensionPixelSize(R.dimen.dialog_width); // 设置宽度
        mLoadingDialog.getWindow().setAttributes(params);
        return messageText;
    }

    /**
     * Same effect as hideLoading; because the field is nulled, further hide calls do nothing.
     */
    protected void hideProgressbar() {
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    protected void hideLoading() {
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    protected void showCommonDialog(String msg) {
       showCommonDialog(msg,null);
    }

    protected void showCommonDialog(String msg, CommonDialog.OnDialogClickListener listener) {
        showCommonDialog(msg, listener, true);
    }

    /**
     * The previous message dialog is dismissed even when msg is empty, so an empty call closes the
     * current message without opening another. The single button is labelled with the conform
     * string and closes the dialog before the listener, which may be null, runs.
     */
    protected void showCommonDialog(String msg, CommonDialog.OnDialogClickListener listener, boolean cancelAble) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (TextUtils.isEmpty(msg)) return;
        mDialog = new CommonDialog(this)
                .setContent(msg)
                .setPositiveClickLister(getString(R.string.conform), listener)
                .setCancelAble(cancelAble);
        mDialog.createShow();
    }

    /**
     * Completion is sent to the overridable onComplete hook.
     */
    protected  <T> void subscribeRequest(Observable<T> observable, Consumer<T> next, Consumer<Throwable> error) {
        // Work runs on the io scheduler and callbacks on the main thread. Each subscription stays
        // in disposable until it ends, so onDestroy disposes every one still pending.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, error,this::onComplete, disposable);
    }

    /**
     * For callers that need their own completion action instead of the onComplete hook; scheduling
     * and tracking match the other overload.
     */
    protected <T> void subscribeRequest(Observable<T> observable, Consumer<T> next, Consumer<Throwable> error,Action onComplete) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, error,onComplete, disposable);
    }

    protected void onComplete() {
        // Optional method, can be overridden in subclasses
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is closed before the activity's window goes away, since a dialog
        // still showing on a destroyed activity leaks its window.
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }

        // Cancels pending requests so that their callbacks do not reach a destroyed screen; once
        // disposed, the container disposes anything added to it later.
        disposable.dispose();
    }
}
