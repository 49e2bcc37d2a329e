/*
 * Exposes a fixed text as read-only LiveData and loads an image URL into an ImageView through
 * Glide with rounded corners. It holds no other state.
 */
package com.zalvirex.aivsr.ui.qzm;

import android.content.Context;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zalvirex.aivsr.util.DimenUtils;

public class RemoveSubtitleModel extends ViewModel {
    private final MutableLiveData<String> mText;

    public RemoveSubtitleModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is xx fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }

    /**
     * Works like QzmViewModel.loadProfileImage but with an 8dp radius passed through
     * DimenUtils.dpToPx; the request is tied to the given context.
     */
    public void loadProfileImage(Context context, ImageView imageView, String url) {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DimenUtils.dpToPx(context, 8.0f)));

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }
}
