package com.learn.language;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.language.learnkorean.R;
import com.learn.language.misc.AppPrefs;
import com.learn.language.misc.ResultCallback;
import com.learn.language.misc.WordLoader;
import com.learn.language.model.WordItem;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared steps of the tests: waiting for the background loaders, loading through WordLoader as the
 * screens do, and making the bundled sounds playable under Robolectric's MediaPlayer.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Preferences of a learner past the first launch who reads Spanish, a plain column of the sample data. */
    public static AppPrefs returningLearner() {
        AppPrefs prefs = new AppPrefs(context());
        prefs.setFirstLaunch(false);
        prefs.setLangueList("spanish");
        return prefs;
    }

    /** Lets WordLoader's thread finish and the main looper run what it posted. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs WordLoader with the given mode as the screens run it and returns what it delivers. */
    public static List<? extends WordItem> load(int mode, int wordId, String query) {
        final List<WordItem> out = new ArrayList<>();
        WordLoader loader = new WordLoader(context(), null);
        loader.setMode(mode);
        loader.setWordId(wordId);
        loader.setQuery(query);
        loader.setListener(new ResultCallback() {
            @Override
            public void onResults(ArrayList<? extends WordItem> list) {
                out.addAll(list);
            }
        });
        loader.run();
        settle();
        return out;
    }

    /** Registers every raw sound, 200 ms long, so that MediaPlayer.create can play it. */
    public static void registerSounds() throws IllegalAccessException {
        for (Field field : R.raw.class.getFields()) {
            Uri uri = Uri.parse("android.resource://" + context().getPackageName() + "/raw/" + field.getInt(null));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context(), uri), new ShadowMediaPlayer.MediaInfo(200, 0));
        }
    }

    /** What MediaPlayer plays for a bundled sound. */
    public static DataSource rawUri(String sound) {
        return DataSource.toDataSource("android.resource://" + context().getPackageName() + "/raw/"
                + context().getResources().getIdentifier(sound, "raw", context().getPackageName()));
    }
}
