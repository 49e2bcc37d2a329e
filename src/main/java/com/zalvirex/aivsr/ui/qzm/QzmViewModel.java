/*
 * Holds the state for one screen: an instructions text, a notice text, a visibility value derived
 * from the notice, and a configuration object. The texts are exposed as read-only LiveData, and
 * all changes go through setters. Setting a notice also recomputes its visibility, so observers of
 * the two values stay consistent. Separately, it loads an image URL into an ImageView with rounded
 * corners through Glide.
 */
package com.zalvirex.aivsr.ui.qzm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zalvirex.aivsr.http.bean.Configration;
import com.zalvirex.aivsr.util.DimenUtils;

public class QzmViewModel extends ViewModel {

    /**
     * Starts with default instructions, and setText replaces them only with non-empty input.
     */
    private final MutableLiveData<String> mText;
    private final MutableLiveData<String> notice;
    private final MutableLiveData<Integer> showNotice;
    /**
     * This is a plain field, not LiveData, so changing it notifies no observer; readers must call
     * getConfiguration after it has been set.
     */
    private Configration configuration;

    public QzmViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("注意事项：\n1.支持时长180秒，大小300M\n2.不适合字很大的视频，效果可能不大好");

        notice = new MutableLiveData<>();
        notice.setValue("我是公告信息，我是公告信息");

        // A View visibility: GONE until a notice arrives
        showNotice = new MutableLiveData<>();
        showNotice.setValue(View.GONE);
    }

    public LiveData<String> getText() {
        return mText;
    }

    /**
     * Turns each literal backslash-n pair in the input into a real line break, so the text a,
     * backslash, n, b shows as two lines; null or empty input keeps the previous text.
     */
    public void setText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mText.setValue(text.replace("\\n", "\n"));
        }
    }

    public LiveData<String> getNotice() {
        return notice;
    }

    /**
     * The notice is stored even when null or empty, but visibility then drops to GONE, so an empty
     * notice is never shown.
     */
    public void setNotice(String text) {
        notice.setValue(text);

        showNotice.setValue(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public LiveData<Integer> showNotice() {
        return showNotice;
    }

    /**
     * The corner radius is 16dp passed through DimenUtils.dpToPx, and the Glide request is tied to
     * the given context.
     */
    public void loadProfileImage(Context context, ImageView imageView, String url) {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DimenUtils.dpToPx(context, 16.0f)));

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public Configration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configration configuration) {
        this.configuration = configuration;
    }
}
