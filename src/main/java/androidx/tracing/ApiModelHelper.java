/*
 * Creates a few platform objects, writes public fields on EditorInfo and BitmapFactory.Options,
 * and forwards single calls to ViewPager2, AppBarLayout and BottomAppBar. Every method does one
 * step with no checks or shared state, so callers reach these APIs only through this class.
 */
package androidx.tracing;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.loader.ResourcesLoader;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inspector.InspectionCompanion;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Map;

/** Static wrappers around platform API calls that only exist on newer Android versions. */
public final class ApiModelHelper {
    public static ResourcesLoader newResourcesLoader() {
        return new ResourcesLoader();
    }

    /**
     * The raw map goes to the constructor unchanged; the platform reads it as regions mapped to
     * the views that receive touches there.
     */
    public static AccessibilityNodeInfo.TouchDelegateInfo newTouchDelegateInfo(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    public static InspectionCompanion.UninitializedPropertyMapException newUninitializedPropertyMapException() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    /**
     * All six arguments pass through in the order given, and nothing here recycles the TypedArray,
     * so the caller still owns it.
     */
    public static void saveAttributeDataForStyleable(ViewPager2 viewPager2, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        viewPager2.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }

    /**
     * Stores the caller's array reference as is, so a later change to that array is seen through
     * the EditorInfo.
     */
    public static void setContentMimeTypes(EditorInfo editorInfo, String[] mimeTypes) {
        editorInfo.contentMimeTypes = mimeTypes;
    }

    public static void setInPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static void setKeyboardNavigationCluster(AppBarLayout appBarLayout, boolean isCluster) {
        appBarLayout.setKeyboardNavigationCluster(isCluster);
    }

    /**
     * BitmapFactory normally fills the out fields during a decode, so a value set here stays only
     * until the next decode overwrites it.
     */
    public static void setOutColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.outColorSpace = colorSpace;
    }

    public static void setOutConfig(BitmapFactory.Options options, Bitmap.Config config) {
        options.outConfig = config;
    }

    /**
     * The color is a packed ARGB int, passed through unchanged.
     */
    public static void setOutlineAmbientShadowColor(BottomAppBar bottomAppBar, int color) {
        bottomAppBar.setOutlineAmbientShadowColor(color);
    }

    public static void setOutlineSpotShadowColor(BottomAppBar bottomAppBar, int color) {
        bottomAppBar.setOutlineSpotShadowColor(color);
    }
}
