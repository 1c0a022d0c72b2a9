/*
 * Base screen shared by the language activities: it sets up preferences, an ad check and a
 * toolbar, and owns the single MediaPlayer the subclasses use. Bundled word sounds are found by
 * name with getRawId and played by playRaw, while user recordings are read from audioDir as .3gp
 * files by playAudio through togglePlayback. One player is held in mediaPlayer; the playback paths
 * replace it and onCompletion and onStop release it. onCreate must run before onResume and before
 * any playback because it creates appSettings, which both read without null checks.
 */
package com.learn.language;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.language.learnkorean.R;
import com.learn.language.model.Word;
import com.learn.language.misc.AdCallback;
import com.learn.language.misc.AdManager;
import com.learn.language.misc.AppPrefs;
import com.learn.language.misc.AppUtils;
import com.learn.language.misc.BannerCallback;
import com.learn.language.misc.PackedString;

import hangul.PackageKeys;

import java.io.IOException;
import java.util.ArrayList;

public class BaseActivityAll extends AppCompatActivity implements MediaPlayer.OnCompletionListener {

    /**
     * Suffix added to a word's name to form the path of a user recording under audioDir.
     */
    protected static final String TYPE_RECORD = ".3gp";
    protected static final String KEY_KOREAN = "korean";
    protected static final String KEY_EXAMPLE = "example";
    protected LinearLayout adContainer;
    protected String title;
    protected String audioDir;
    protected Toolbar toolbar;
    protected MediaPlayer mediaPlayer;
    protected boolean autoPlay;
    protected boolean userSelected;
    protected ProgressBar progressBar;
    protected AppPrefs appSettings;
    protected ArrayList<Word> words;
    /**
     * Values held in BaseActivity.playMode: play-all moves on to the next word when a clip ends,
     * and repeat stops after it.
     */
    protected static final int MODE_PLAY_ALL = 1, MODE_REPEAT = 2;

    public BaseActivityAll() {
        super();
        // Recordings live in a LearnLanguage folder on external storage, so the name "hello" gives
        // <storage>/LearnLanguage/hello.3gp.
        audioDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/LearnLanguage/";
        autoPlay = true;
        userSelected = false;
        words = new ArrayList<Word>();
    }

    /*Chơi nhạc dựa trên dữ liệu*/
    private void playAudio(String path) {
        try {
            // Releases any earlier player and builds a new one for the recording; prepare runs
            // synchronously before start. On an IOException, such as a missing file, the new
            // player is released, a toast is shown and playWord(null) is called. In BaseActivity
            // that falls back to the current word's bundled sound; here it plays nothing.
            releasePlayer();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioDir + path + TYPE_RECORD);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            releasePlayer();
            Toast.makeText(this, getString(R.string.label_notification_record), Toast.LENGTH_SHORT).show();
            playWord(null);
        }
    }

    // Thiết lập màn hình
    private void setupAppState() {
        // appSettings is created only here, and onResume, getRawId and playWord rely on it.
        if (appSettings == null)
            appSettings = new AppPrefs(this);
        if (!checkPackageName())
            finish();
        // Non-premium users get an interstitial on every onCreate, but only when a network is
        // available; the callback does nothing further.
        if (!appSettings.isPremium()) {
            showInterstitial();
        }
    }

    private void showInterstitial() {
        if (AppUtils.isNetworkConnected(this)) {
            AdManager.getInstance().showOrSkip(this, new AdCallback() {
                @Override
                public void onContinue() {
                }
            });
        }
    }

    /**
     * Releases and clears the player without touching any buttons; calling it again with no player
     * does nothing.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer = null;
        }
    }

    private void configureAudio() {
        if (null != mediaPlayer) {
            // AudioAttributes exist from API 21; older versions use the music stream type instead,
            // and both route word sounds as media playback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes.Builder b = new AudioAttributes.Builder();
                b.setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
                mediaPlayer.setAudioAttributes(b.build());
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
        }
    }

    private void stopAudio() {
        releasePlayer();
    }

    /**
     * Releases a player that is still playing, then creates one from an android.resource URI built
     * from the numeric resource id. It sets attributes and the caller's completion listener before
     * starting. Exceptions, including those from a failed create, are printed and swallowed.
     */
    protected final void playRaw(int resId, MediaPlayer.OnCompletionListener listener) {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                releasePlayer();
            }

            mediaPlayer = MediaPlayer.create(
                    this, Uri.parse("android.resource://" + getPackageName() + "/raw/" + resId));

            configureAudio();
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the bundled sound named by content. Null or empty content does nothing, and a missing
     * sound shows a toast only when auto-play sound is on.
     */
    protected void playWord(String content) {
        try {
            if (!checkPackageName())
                finish();
            if (!AppUtils.isNullOrEmptyText(content)) {
                int resId = getRawId(content);
                if (resId != 0)
                    playRaw(resId, this);
                else if (appSettings.getAutoPlaySound()) {
                    //The audio not found
                    Toast.makeText(this, getString(R.string.label_notification_next_version), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * BaseActivity calls this with autoPlay, which stays true, so its calls reach playAudio.
     */
    protected void togglePlayback(boolean playing, String content) {
        if (playing) {
            playAudio(content);
        } else {
            stopAudio();
        }
    }

    /**
     * Returns 0 when auto-play sound is off in AppPrefs, so callers treat that the same as a sound
     * that does not exist; getIdentifier also returns 0 for an unknown name.
     */
    protected int getRawId(String content) {
        if (appSettings.getAutoPlaySound()) {
            return getResources().getIdentifier(content, "raw", getPackageName());
        }
        return 0;
    }

    /**
     * Stores title for later use; BaseActivity builds "<title> Examples" from it. Installs the
     * toolbar with its colour and title view, sets the enter animation and the status bar colour.
     * Failures, such as a layout without a toolbar, are printed and ignored.
     */
    public void setupToolbar(String title) {
        try {
            this.title = title;
            toolbar = findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(AppUtils.getColorCompat(this, R.color.colorPrimary));
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setElevation(0.0F);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            TextView tvTitle = toolbar.findViewById(R.id.tvTitleToobar);
            tvTitle.setText(title);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            setStatusBarColor(R.color.colorPrimaryDark1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Translucency is cleared first because a translucent status bar would not show the colour set
     * afterwards; the colour is applied only from API 21.
     */
    protected void setStatusBarColor(int color) {
        try {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //19
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //21
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // finally change the color
                window.setStatusBarColor(getResources().getColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Verifies that the app runs under its original package name*/
    protected boolean checkPackageName() {
        // Compares the running package name with the value decoded from PackageKeys; callers call
        // finish when they differ.
        final String encrytedName = new PackedString(
                PackageKeys.secondaryValues).toString();
        final String currentPackageName = this.getPackageName();
        return currentPackageName.equals(encrytedName);
    }

    /**
     * Looks up the ad container once. loadAds does nothing while it is null, so this must run
     * before onResume.
     */
    protected void initAdContainer() {
        if (adContainer == null)
            adContainer = findViewById(R.id.llAds);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reverse slide animation mirrors the left-in animation set in setupToolbar.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // Default handling releases the player after any clip; BaseActivity overrides this for
        // play-all.
        releasePlayer();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Any exception during setup is printed and ignored, so the screen can open without
        // appSettings being set.
        try {
            super.onCreate(bundle);
            setupAppState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads are loaded again each time a non-premium user brings the screen back to the
        // foreground.
        if (!appSettings.isPremium())
            this.loadAds();
    }

    // Kết thúc phiên
    @Override
    protected void onStop() {
        super.onStop();
        releasePlayer();
    }

    /**
     * Hiện quảng cáo
     */
    protected void loadAds() {
        // Needs both a network and a container. The callbacks show the container once an ad loads
        // and hide it when loading fails.
        if (AppUtils.isNetworkConnected(this) && adContainer != null) {
            AdManager.getInstance().loadBanner(this, new BannerCallback() {
                @Override
                public void onBannerFailed() {
                    adContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    adContainer.setVisibility(View.VISIBLE);
                }
            });

            adContainer.addView(AdManager.getInstance().getBannerView());
        }
    }

}
