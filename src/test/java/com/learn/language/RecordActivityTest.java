/*
 * Tests RecordActivity: it shows a word's texts, records to a file under external storage named
 * after the audio extra, plays that file back, and closes on refused permissions or on the close
 * button. open stores Spanish as the learner language and builds the screen with four extras.
 * recorder reads the private recorder field by reflection and returns its shadow, so tests can
 * check its state and output path. A nested shadow whose stop throws shows that the recorder is
 * still released after a failed stop.
 */
package com.learn.language;

import static com.learn.language.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.widget.TextView;

import com.language.learnkorean.R;
import com.learn.language.misc.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    /**
     * Passed with request code 200 to onRequestPermissionsResult, together with one grant result
     * per name.
     */
    private static final String[] PERMISSIONS = {"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static RecordActivity open() {
        // The learner language is stored before the activity is built, so creation already sees
        // it.
        new AppPrefs(context()).setLangueList("spanish");
        return Robolectric.buildActivity(RecordActivity.class, new Intent(context(), RecordActivity.class)
                .putExtra("korean", "감사합니다").putExtra("korean1", "gamsahamnida")
                .putExtra("english", "gracias").putExtra("audio", "gamsahamnida")).setup().get();
    }

    private static ShadowMediaRecorder recorder(RecordActivity activity) throws Exception {
        // Read after the first record tap. The same shadow is then kept, so its state can still be
        // checked after the second tap releases it.
        Field field = RecordActivity.class.getDeclaredField("recorder");
        field.setAccessible(true);
        return shadowOf((MediaRecorder) field.get(activity));
    }

    private static String text(RecordActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void recordsToTheWordsFileAndPlaysItBack() throws Exception {
        RecordActivity activity = open();
        assertEquals("감사합니다", text(activity, R.id.tvKorean));
        assertEquals("gamsahamnida", text(activity, R.id.tvKorean1));
        assertEquals("gracias", text(activity, R.id.tvEng));
        activity.onRequestPermissionsResult(200, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // With both permissions granted, the screen stays open.
        assertFalse(activity.isFinishing());

        // The first tap starts recording to LearnLanguage/gamsahamnida.3gp under external storage;
        // the second stops the recorder and releases it.
        activity.findViewById(R.id.record).performClick();
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LearnLanguage/gamsahamnida.3gp";
        ShadowMediaRecorder recorder = recorder(activity);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(path, recorder.getOutputPath());
        activity.findViewById(R.id.record).performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());

        // Robolectric's recorder writes nothing: the file stands for what it recorded.
        new File(path).createNewFile();
        // Media info with a duration of 200 and a preparation delay of 0 lets the shadow player
        // prepare that path and start at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(200, 0));
        activity.findViewById(R.id.play).performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(path), shadowOf(activity.mediaPlayer).getDataSource());

        activity.findViewById(R.id.imgClose).performClick();
        // The close button finishes the activity.
        assertTrue(activity.isFinishing());
    }

    /** A recorder that, as on a device, fails to stop when nothing was captured yet. */
    @Implements(MediaRecorder.class)
    public static class ShadowEmptyRecorder extends ShadowMediaRecorder {
        /**
         * Only stop is replaced. Other recorder calls keep ShadowMediaRecorder's behaviour, so a
         * release after the exception still sets the released state.
         */
        @Implementation
        @Override
        protected void stop() {
            throw new RuntimeException("stop failed");
        }
    }

    @Test
    @Config(shadows = ShadowEmptyRecorder.class)
    public void aRecordingStoppedAtOnceStillFreesTheRecorder() throws Exception {
        RecordActivity activity = open();
        activity.findViewById(R.id.record).performClick();
        ShadowMediaRecorder recorder = recorder(activity);
        activity.findViewById(R.id.record).performClick();
        // Although stop throws, the second tap still leaves the recorder released.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
    }

    @Test
    public void refusedPermissionsCloseTheScreen() {
        RecordActivity activity = open();
        // One denied result out of the two is enough to finish the screen.
        activity.onRequestPermissionsResult(200, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }
}
