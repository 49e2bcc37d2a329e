/*
 * Launches whichever activity the manifest marks as launcher, waits until its notice is visible,
 * then walks the view tree of the screen and of each still-showing dialog to print their texts
 * before drawing the screen into a bitmap. The waiting, printing and drawing all assume that
 * activity has a view with the notice id.
 */
package com.zalvirex.aivsr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start command (README): the API stand-in on this machine, then the manifest's launcher
 * activity as Android launches it. Prints the texts on screen and writes target/start-screen.png.
 * Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("API stand-in on http://127.0.0.1:" + AppTestSupport.server().port() + "/");
        AppTestSupport.freshStorage();
        // The launch intent comes from the manifest's launcher entry. Its component names the
        // class to build, so MainActivity is never named here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.zalvirex.aivsr");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Waiting for the notice means the configuration answer has arrived before anything is
        // printed or drawn.
        AppTestSupport.idleUntil(() -> activity.findViewById(R.id.notice).getVisibility() == View.VISIBLE);

        System.out.println("Screen " + launcher.getSimpleName() + ":");
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // ShadowDialog keeps every dialog shown during the run, so dialogs that have been
        // dismissed are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
        }
        // setup has already laid out the decor view, so its size gives the bitmap's size. NATIVE
        // graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create missing directories, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/start-screen.png");
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is hidden, so a hidden branch is skipped
        // as a whole.
        if (!view.isShown()) return;
        // Empty texts are skipped. The walk is depth-first in child order, so texts print in
        // layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
