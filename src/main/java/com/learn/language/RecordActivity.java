/*
 * Shows one word passed in the launching intent's extras (text, romanization, translation and
 * audio name) and lets the user record their own pronunciation and play it back. initViews fills
 * the views and asks for microphone and storage permission, and onRequestPermissionsResult closes
 * the screen unless both are granted. Taps on the record button go through onClick and
 * setRecording, alternating between startRecording and stopRecording, which share the single
 * recorder field, while the mic animation and button icons follow isRecording. Play first ends any
 * recording, then plays the recorded file if it exists or falls back to playWord.
 */
package com.learn.language;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.language.learnkorean.R;
import com.learn.language.misc.AppUtils;

import java.io.File;

/**
  * Activity to record the selected word.
  */
public class RecordActivity extends BaseActivityAll implements View.OnClickListener{
    /**
     * Live recorder between startRecording and stopRecording; it is null whenever nothing is
     * recording or setup failed, which makes stopRecording a no-op.
     */
    private MediaRecorder recorder;
    private ImageView micButton;
    private ImageView recordButton;
    private ImageView playButton;
    private String audioName;
    /**
     * Flipped once by each successful start and once by each stop of a recorder, so after a full
     * start and stop pair it is back to its starting value.
     */
    protected boolean ready = true;
    /**
     * Chooses the branch in onClick: false means the next record tap starts a recording, true
     * means it stops one.
     */
    private boolean isRecording;

    private void initViews(Bundle bundle){
        setupToolbar(getString(R.string.app_name));
        TextView koreanText=findViewById(R.id.tvKorean);
        TextView romanizationText=findViewById(R.id.tvKorean1);
        TextView translationText=findViewById(R.id.tvEng);
        ImageView closeButton =findViewById(R.id.imgClose);
        closeButton.setOnClickListener(this);
        micButton =findViewById(R.id.imgMicro);
        micButton.setOnClickListener(this);
        recordButton=findViewById(R.id.record);
        recordButton.setOnClickListener(this);
        playButton=findViewById(R.id.play);
        playButton.setOnClickListener(this);
        // These extras keys must match the ones the launching screen puts; a missing key yields
        // null, which setText shows as empty text.
        String korean=bundle.getString("korean");
        String romanization=bundle.getString("korean1");
        String translation=bundle.getString("english");
        audioName=bundle.getString("audio");
        koreanText.setText(korean);
        // Romanization is shown only when the settings allow it and the text is non-empty; every
        // other case hides the view.
        if(AppUtils.showRomanization(appSettings,romanization))
        {
            if(!AppUtils.isNullOrEmptyText(romanization))
            romanizationText.setText(romanization);
            else  romanizationText.setVisibility(View.GONE);
             }
        else  romanizationText.setVisibility(View.GONE);
        // When the selected list language equals the app's own R.string.lang value, the
        // translation row is hidden; otherwise it shows the english extra.
        if(appSettings.getLangueList().equals(getString(R.string.lang)))
            translationText.setVisibility(View.GONE);
        else  translationText.setText(translation);

        // Runtime permission requests exist from Android 6.0; the order of the two entries fixes
        // the grantResults indexes read in onRequestPermissionsResult, and 200 is the request code
        // checked there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
        }
    }

    private void setRecording(boolean isStarted,String audioName){
        if(isStarted){
            startRecording(audioName);
        } else{
            stopRecording();
        }
    }

    private void startRecording(String audioName){
        try{
            File directory=new File(audioDir);
            // mkdir creates only the last directory level and its result is ignored; if it fails,
            // the output file cannot be opened and the catch below runs.
            if(!directory.exists())
                directory.mkdir();

            recorder=new MediaRecorder();
            // MediaRecorder requires this order: source, then output format, then output file and
            // encoder, then prepare before start; reordering makes the calls throw.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            // The path is a plain concatenation of audioDir, the word's audio name and
            // TYPE_RECORD; the play branch of onClick checks for the same path.
            recorder.setOutputFile(audioDir+audioName+TYPE_RECORD);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.prepare();
            recorder.start();
            isRecording=true;
            ready=!ready;
        }
        catch (Exception e){
            // On any failure the recorder is released and dropped so a later stop does nothing,
            // but isRecording, already set by the caller, stays true.
            if(recorder!=null) recorder.release();
            recorder=null;
            Toast.makeText(this,getString(R.string.label_notification_not_recorder),Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecording(){
        try{
            if(recorder!=null){
                // stop throws if no audio was captured yet, as with a very short press; the catch
                // still releases and clears the recorder.
                recorder.stop();
                recorder.release();
                recorder=null;
                ready=!ready;
            }
        }
        catch (Exception e){
            // Only stop can throw inside the try, so recorder is still non-null here and is
            // released to free the microphone.
            recorder.release();
            recorder=null;
            ready=!ready;
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.record:
                // The mic view's background must be an AnimationDrawable for this cast to succeed.
                AnimationDrawable frameAnimation =
                        (AnimationDrawable) micButton.getBackground();
                if(!isRecording) {
                    frameAnimation.start();
                    isRecording = true;
                    setRecording(true,  audioName);
                    recordButton.setImageResource(R.drawable.ic_pause_footer);
                }else{
                    frameAnimation.stop();
                // Setting a new recordanim background puts the mic image back in its starting
                // state for the next recording.
                micButton.setBackgroundResource(R.drawable.recordanim);
                    isRecording=false;
                    setRecording(false,audioName);
                recordButton.setImageResource(R.drawable.ic_voice);
                }
                break;

            case R.id.play:
                // An active recording is ended first so its file is finished before playback looks
                // for it.
                if(isRecording) {
                    AnimationDrawable frameAnimation1 =
                            (AnimationDrawable) micButton.getBackground();
                    frameAnimation1.stop();
                    isRecording = false;
                    setRecording(false, audioName);
                    micButton.setBackgroundResource(R.drawable.recordanim);
                    recordButton.setImageResource(R.drawable.ic_voice);
                }
                playButton.setImageResource(R.drawable.ic_pause_footer);
                // A recorded file plays through togglePlayback; without one the user is told to
                // record first and playWord is called with the same audio name.
                if(new File(audioDir+audioName+TYPE_RECORD).exists())
                togglePlayback(autoPlay, audioName);
                else {
                    Toast.makeText(this, getString(R.string.label_notification_record), Toast.LENGTH_SHORT).show();
                    playWord(audioName);
                }
                break;

            case R.id.imgClose:
                overridePendingTransition(R.anim.right_in,R.anim.right_out);
                RecordActivity.this.finish();
                break;

        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        super.onCompletion(mp);
        // Playback ending restores the play icon that was switched to pause when play was tapped.
        playButton.setImageResource(R.drawable.ic_play_footer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            Bundle bundle =getIntent().getExtras();
            // Without extras there is nothing to show, so the layout is never set.
            if(bundle==null) return;
            setStatusBarColor(R.color.colorPrimaryDark);
            setContentView(R.layout.record_screen);
            initViews(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both recording and storage permissions are required; close the screen otherwise.
        boolean permissionToRecordAccepted = false;
        boolean permissionToStoreAccepted = false;
        // Any other request code leaves both flags false, and the screen closes.
        if (requestCode == 200) {
        try {
        // The indexes follow the request order in initViews; an empty result, as when the request
        // is cancelled, throws here, is caught, and keeps both flags false.
        permissionToRecordAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            permissionToStoreAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        }       if (!permissionToRecordAccepted ) RecordActivity.this.finish();
                if (!permissionToStoreAccepted) RecordActivity.this.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops and releases an active recorder; with no recorder this does
        // nothing.
        stopRecording();
    }
}
