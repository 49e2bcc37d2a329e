/*
 * ViewModel that holds a fixed text as LiveData and offers a helper that loads an image url into
 * an ImageView with Glide, cropped to 8 dp rounded corners.
 */
package com.zalvirex.aivsr.ui.history;

import android.content.Context;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zalvirex.aivsr.util.DimenUtils;

public class RemoveHistoryModel extends ViewModel {

    private final MutableLiveData<String> mText;

    /**
     * The text is set at construction, so an observer of getText receives it as soon as it starts
     * observing.
     */
    public RemoveHistoryModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is xx fragment");
    }

    /**
     * Exposed as read-only LiveData, so callers can observe the text but cannot set it.
     */
    public LiveData<String> getText() {
        return mText;
    }

    /**
     * 加载四周圆角
     */
    public void loadProfileImage(Context context, ImageView view, String imageUrl) {
        // 设置选项请求圆角图片
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DimenUtils.dpToPx(context, 8)));
        // 使用 Glide 加载圆角图片
        Glide.with(context)
                .load(imageUrl)
                .apply(requestOptions).into(view);
    }
}
