/*
 * A ViewModel holding a fixed text LiveData, plus a helper that loads a drawable resource into an
 * ImageView with Glide.
 */
package com.zalvirex.aivsr.ui.login;

import android.content.Context;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class LoginModel extends ViewModel {

    private final MutableLiveData<String> mText;

    public  LoginModel() {
        mText = new MutableLiveData<>();

        mText.setValue("This is xx fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }

    /**
     * Glide ties the load to the given Context's lifecycle; centerCropTransform scales the image
     * to fill the view and crops the overflow.
     */
    public void loadProfileImage(Context context,ImageView viewById,int resId) {
        Glide.with(context)
                .load(resId)
                .apply(RequestOptions.centerCropTransform())
                .into(viewById);
    }
}
