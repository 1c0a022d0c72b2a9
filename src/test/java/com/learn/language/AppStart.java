/*
 * Walks the app's start-up chain under Robolectric. It begins with a main intent for
 * SplashActivity, builds and sets up each activity with the intent that started it, and lets the
 * main looper and the background loaders run. It then prints the screen's visible texts and saves
 * its image, does the same for the latest dialog if one is showing, and follows the next activity
 * that screen started until no further activity is started. settle, show and collect run in that
 * order for each screen.
 */
package com.learn.language;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here (README): launches SplashActivity under Robolectric, follows it to each
 * screen it opens, prints the visible texts of each and writes a PNG of it to target/screens.
 * It is no test: surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The package set on the intent is the application id, while the class comes from the
        // code's own package.
        Intent next = new Intent(Intent.ACTION_MAIN).setClassName("com.language.learnkorean", SplashActivity.class.getName());
        while (next != null) {
            // The class is taken from the intent's component, and the activity is built with that
            // intent, so extras such as consent reach it as in the app.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().windowFocusChanged(true).get();
            settle();
            show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a dialog that is still showing is captured, under the screen's name with
            // "-dialog" added.
            if (dialog != null && dialog.isShowing())
                show(activity.getClass().getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Lets the splash timers and the background loaders finish. */
    private static void settle() throws InterruptedException {
        // Forty rounds of 100 ms of main-looper time give 4 s for the splash timers. Each round's
        // 25 ms real sleep, 1 s in all, lets executor threads post their results.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    private static void show(String name, View root) throws Exception {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + name + ":" + texts);
        // The root must already be laid out: createBitmap throws on a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // A screen that appears twice is written to the same file, so the later image replaces the
        // earlier one.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Empty texts are left out, and each other text is printed in square brackets.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append(" [").append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
