/*
 * Gives fragment subclasses the same helpers as the activity base, built on the hosting activity:
 * toasts, one replaceable loading dialog, one confirm-only message dialog and Rx request
 * subscription. It also adds a tip label pinned near the top of the activity's content area. Every
 * helper uses getActivity(), so it is meant for the time the fragment is attached. onDetach
 * dismisses the loading dialog and clears the subscriptions, and clearing rather than disposing
 * lets the same container take requests again if the fragment is reattached.
 */
package com.zalvirex.aivsr.ui.base;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.zalvirex.aivsr.R;
import com.zalvirex.aivsr.util.DimenUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class BaseFragment extends Fragment {
    private Dialog mLoadingDialog;
    private CommonDialog mDialog;
    protected CompositeDisposable disposable = new CompositeDisposable();

    protected void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        // Empty text is ignored; the toast uses the host activity as its context.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each call replaces the previous loading dialog with a new non-cancelable one, which stays
     * until hideLoading, hideProgressbar, another show call or onDetach.
     */
    protected void showLoading(String loading) {
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
        View messageView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_layout, null);
        TextView messageText = messageView.findViewById(R.id.loading_msg);
        messageText.setText(loading);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomLoadingDialogTheme);
        builder.setView(messageView);
        builder.setCancelable(false);
        mLoadingDialog = builder.create();
        mLoadingDialog.show();
        WindowManager.LayoutParams params = mLoadingDialog.getWindow().getAttributes();
        params.width = getResources().getDimensionPixelSize(R.dimen.dialog_width); // 设置宽度
        mLoadingDialog.getWindow().setAttributes(params);
    }

    /**
     * Returns the message view so the caller can change its text while work runs; that view is
     * tied to this dialog only until the next show or hide call.
     */
    protected TextView showProgress(String msg) {
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
        View messageView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_layout, null);
        TextView messageText = messageView.findViewById(R.id.loading_msg);
        messageText.setText(msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomLoadingDialogTheme);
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
     * Same effect as hideLoading; nulling the field makes later hide calls do nothing.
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
        showCommonDialog(msg, null);
    }

    /**
     * There is no cancelable flag here, so the dialog keeps the Dialog default of being
     * cancelable. An empty msg still dismisses the current dialog before returning.
     */
    protected void showCommonDialog(String msg, CommonDialog.OnDialogClickListener listener) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (TextUtils.isEmpty(msg)) return;
        mDialog = new CommonDialog(getActivity())
                .setContent(msg)
                .setPositiveClickLister(getString(R.string.conform), listener);
        mDialog.createShow();
    }

    /**
     * Completion goes to the overridable onComplete hook.
     */
    protected <T> void subscribeRequest(Observable<T> observable, Consumer<T> next, Consumer<Throwable> error) {
        // Work runs on io and callbacks on the main thread. Each subscription stays in disposable
        // until it ends, so onDetach disposes every one still pending.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, error,this::onComplete, disposable);
    }

    protected void onComplete() {
        // Optional method, can be overridden in subclasses
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        // clear disposes each pending request but leaves the container usable, unlike dispose.
        disposable.clear();


    }

    private View permissionTipView;

    /**
     * Places a tip label over the activity's content frame, with a top margin of 40dp, outside the
     * fragment's own view hierarchy. Each call inflates and adds another view, and
     * permissionTipView keeps a reference only to the latest one.
     */
    protected void addTextViewToDecorView(String msg) {
        ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        ViewGroup contentView = decorView.findViewById(android.R.id.content);
        permissionTipView = LayoutInflater.from(getActivity()).inflate(R.layout.permission_layout, null);
        TextView messageText = permissionTipView.findViewById(R.id.permission_tip);
        messageText.setText(msg);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.TOP;
        layoutParams.topMargin = DimenUtils.dpToPx(getActivity(), 40.0F);
        contentView.addView(permissionTipView, layoutParams);
    }

    /**
     * Does nothing if no tip was ever added; otherwise removes the most recently added tip from
     * the content frame. The field is not cleared, so a second call finds nothing more to remove.
     */
    protected void hidePermissionTip() {
        if (permissionTipView == null) return;
        ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        ViewGroup contentView = decorView.findViewById(android.R.id.content);
        contentView.removeView(permissionTipView);
    }

}
