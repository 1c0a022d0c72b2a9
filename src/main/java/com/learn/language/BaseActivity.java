/*
 * Drives a word list screen where taps on list rows and on five footer buttons pick the current
 * word, play its bundled sound or a user recording, step through the whole list, or open the
 * example and recording screens. currentIndex is shared by every path and decides which word is
 * played, highlighted and passed on. playMode decides what happens when a clip ends: MODE_PLAY_ALL
 * moves on through playNext, and MODE_REPEAT stops. Subclasses fill words and adapter and must
 * call initPlayerControls after setting the layout. A row read for the first time is saved at once
 * and counted in readCount, and onPause saves a percentage when that count is above zero.
 */
package com.learn.language;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.language.learnkorean.R;
import com.learn.language.adapter.WordAdapter;
import com.learn.language.database.WordDao;
import com.learn.language.model.Word;
import com.learn.language.misc.AppUtils;

import java.io.File;

public class BaseActivity extends BaseActivityAll implements View.OnClickListener, AdapterView.OnItemClickListener {

    protected ListView listView;
    protected WordAdapter adapter;
    protected ImageView voiceButton;
    protected ImageView playAllButton;
    protected ImageView volumeButton;
    protected ImageView playButton;
    protected ImageView exampleButton;
    /**
     * Set to MODE_REPEAT in onCreate and by every button except play-all; onCompletion reads it to
     * decide whether to advance.
     */
    protected int playMode;
    /**
     * Index into words of the word being played and highlighted; playNext's wraparound and list
     * taps keep it within 0..words.size()-1.
     */
    protected int currentIndex = 0;

    /*Lưu dữ liệu vào CSDL để người dùngcó thể học tiếp*/
    private int readCount;

    public BaseActivity() {
        // readCount counts the words marked read during this visit; onPause writes the lesson
        // percentage only when it is above zero.
        readCount = 0;
    }

    /**
     * Uses a fresh WordDao for one write and closes it afterwards. With all set, it stores the
     * percentage for the given id together with readCount; otherwise it marks a single word
     * id read under the given key (KEY_KOREAN or KEY_EXAMPLE). Any exception is printed and
     * swallowed, so callers never see a failure.
     */
    private void recordProgress(int id, String tableName, boolean all) {
        try {
            final WordDao wordDao = new WordDao(this);
            wordDao.resetDatabase();
            wordDao.openDatabase();
            if (all)
                wordDao.addPercent(tableName, readCount, id);
            else
                wordDao.setReadFlag(1, id, tableName);
            wordDao.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances currentIndex with wraparound: with five words, index 4 becomes 5 and is reset to 0.
     * It then plays that word's raw sound with this activity as the completion listener, so
     * play-all keeps going. A word with no raw resource is skipped by calling itself again for the
     * next one.
     */
    private void playNext() {
        try {
            ++currentIndex;
            if (currentIndex >= words.size())
                currentIndex = 0;
            final String audio = words.get(currentIndex).audio;
            int id = getRawId(audio);
            if (id != 0) {
                playRaw(id, this);
            } else
                playNext();
            // The highlight and scroll follow the new index. Index 0 jumps back to the top. When
            // the last visible row comes before currentIndex + 1, for example last visible 6 and
            // index 7, the list scrolls so that row is shown.
            if (adapter != null) {
                adapter.setSelectedPosition(currentIndex);
                adapter.notifyDataSetChanged();
                if (currentIndex == 0)
                    this.listView.setSelection(0);
                else if (listView.getLastVisiblePosition() < currentIndex + 1)
                    this.listView.setSelection(currentIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and drops the current player and puts all three play icons back to their idle images.
     * Unlike the parent's releasePlayer it also updates the buttons, and it does nothing when no
     * player exists.
     */
    private void resetPlayer() {

        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer = null;
            if (playButton != null)
                playButton.setImageResource(R.drawable.ic_play_footer);
            if (playAllButton != null)
                playAllButton.setImageResource(R.drawable.ic_play_all);
            if (volumeButton != null)
                volumeButton.setImageResource(R.drawable.ic_volume);
        }
    }

    @Override
    protected void playWord(String content) {
        // Ignores the passed content whenever words is not empty and plays the current word's audio
        // name instead, which is why callers pass null. With an empty list and null content,
        // nothing is played.
        try {
            if (!checkPackageName())
                finish();
            if (words != null && words.size() > 0)
                content = words.get(currentIndex).audio;
            if (!AppUtils.isNullOrEmptyText(content)) {
                int id = getRawId(content);
                // getRawId returns 0 both when no resource matches and when auto-play sound is
                // off; the toast appears only when the setting is on.
                if (id != 0)
                    playRaw(id, this);
                else if(appSettings.getAutoPlaySound()) {
                    Toast.makeText(this, getString(R.string.label_notification_next_version), Toast.LENGTH_SHORT).show();
                }
                if (adapter != null) {
                    adapter.setSelectedPosition(currentIndex);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        String extraName = null;
        String extra = null;
        switch (v.getId()) {
            // Joins the id of every word with commas, so values 3, 7 and 9 become "3,7,9".
            // deleteCharAt removes the trailing comma, which relies on the list being non-empty.
            case R.id.btnExample:
                if (words != null && words.size() > 0) {
                    final StringBuilder builder = new StringBuilder();
                    for (Word word : words) {
                        builder.append(word.id);
                        builder.append(",");
                    }
                    builder.deleteCharAt(builder.length() - 1);
                    intent = new Intent(this, ExampleActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    extraName = "wordId";
                    extra = builder.toString();
                    intent.putExtra(extraName, extra);
                    // Only the wordId pair is stored here; the title pair is left in extraName and
                    // extra and is added by the shared putExtra after the switch.
                    extraName = "title";
                    extra = title + " Examples";
                } else
                    return;
                break;
            // Plays the user's own recording of the current word from audioDir with the .3gp
            // suffix. If that file does not exist, a toast says so and the bundled sound is played
            // through playWord instead.
            case R.id.btnPlay:
                playMode = MODE_REPEAT;
                if (mediaPlayer != null && mediaPlayer.isPlaying())
                    resetPlayer();
                if (words != null && words.size() > 0) {
                    playButton.setImageResource(R.drawable.ic_pause_footer);
                    File f = new File(audioDir + words.get(currentIndex).audio + TYPE_RECORD);
                    if (f.exists()) {
                        // autoPlay is set true in the parent constructor and not changed here, so
                        // togglePlayback plays the recording.
                        togglePlayback(autoPlay, words.get(currentIndex).audio);
                        if (currentIndex == 0 && adapter != null) {
                            adapter.setSelectedPosition(0);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.label_notification_record), Toast.LENGTH_SHORT).show();
                        this.playWord(null);
                    }
                } else
                    return;
                break;
            case R.id.btnVoice:

                // Stops playback before opening the recording screen. The screen receives two
                // translations of the current word, its pinyin, and its audio as the audio
                // name; the audio pair is put by the code after the switch.
                resetPlayer();
                if (words != null && words.size() > 0) {
                    final Word word = words.get(currentIndex);
                    intent = new Intent(this, RecordActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    extraName = "korean";
                    extra = AppUtils.getTranslation(getString(R.string.lang), word, true);
                    intent.putExtra(extraName, extra);
                    extraName = "korean1";
                    extra = word.pinyin;
                    intent.putExtra(extraName, extra);
                    extraName = "english";
                    extra = AppUtils.getTranslation(appSettings.getLangueList(), word, true);
                    intent.putExtra(extraName, extra);
                    extraName = "audio";
                    extra = word.audio;
                } else
                    return;
                break;
            // Works as a toggle: while something is playing it stops and restores the icon;
            // otherwise it starts from currentIndex and onCompletion keeps stepping through
            // playNext.
            case R.id.btnPlayAll:
                playMode = MODE_PLAY_ALL;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    resetPlayer();
                    playAllButton.setImageResource(R.drawable.ic_play_all);
                } else if (words != null && words.size() > 0) {
                    playAllButton.setImageResource(R.drawable.ic_pause_footer);
                    this.playWord(null);
                } else
                    return;
                break;
            // Replays the current word's bundled sound once, stopping any clip still playing.
            case R.id.btnVolume:
                playMode = MODE_REPEAT;
                if (mediaPlayer != null && mediaPlayer.isPlaying())
                    resetPlayer();
                this.playWord(null);
                break;
        }
        // Every case that builds an intent leaves its last extra pending, so this line is what
        // delivers the title or audio extra to the next screen.
        if (intent != null) {
            intent.putExtra(extraName, extra);
            startActivity(intent);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // In play-all mode the finished player is released without touching the button icons, so
        // the pause icon stays while playNext starts the next word. In any other mode resetPlayer
        // releases it and restores the icons. The player is also reset when an exception occurs.
        try {
            if (playMode == MODE_PLAY_ALL) {
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer.setOnCompletionListener(null);
                    mediaPlayer = null;
                }
                playNext();
            } else {
                resetPlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
            resetPlayer();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The parent's onCreate creates appSettings before the mode is set; the default mode is
        // repeat until play-all is pressed.
        super.onCreate(bundle);
        playMode = MODE_REPEAT;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        playMode = MODE_REPEAT;
        // The currentIndex == 0 test lets a first tap on row 0 still do the bookkeeping, since the
        // index starts at 0. Tapping the row that is already selected elsewhere skips it and only
        // replays the word.
        if (currentIndex == 0 || currentIndex != position) {
            userSelected = false;
            currentIndex = position;
            final Word word = words.get(currentIndex);
            // isRead is 0 for a word not yet read; setting it to 1 stops the same word from being
            // counted twice in readCount. The key is KEY_EXAMPLE when the adapter shows copy
            // buttons, otherwise KEY_KOREAN.
            if (word.isRead == 0) {
                word.isRead = 1;
                readCount++;
                recordProgress(word.id, adapter.isShowCopyButton() ? KEY_EXAMPLE : KEY_KOREAN, false);
            }
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayer();
        if (!this.checkPackageName()) {
            this.finish();
        }
        // Plays the tapped word, because playWord reads currentIndex, which now equals position.
        this.playWord(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Runs before the previous screen resumes, so it shows the new percentage. The id is
            // taken from the first word's parentId, so an empty list throws, and the exception is
            // caught below. Once saved, the visit's reads are not added again.
            if (readCount > 0) {
                recordProgress(this.words.get(0).parentId, adapter.isShowCopyButton() ? KEY_EXAMPLE : KEY_KOREAN, true);
                readCount = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Thiết lập để hiện lên màn hình*/
    protected void initPlayerControls() {
        // Must run after setContentView because it looks the views up by id. It wires the list and
        // every footer button to this activity's handlers; onClick later uses playButton and
        // playAllButton without null checks.
        listView = findViewById(R.id.recycleView);
        listView.setOnItemClickListener(this);
        /*Chức năng nghe và phát âm*/
        exampleButton = findViewById(R.id.btnExample);
        playButton = findViewById(R.id.btnPlay);
        voiceButton = findViewById(R.id.btnVoice);
        playAllButton = findViewById(R.id.btnPlayAll);
        volumeButton = findViewById(R.id.btnVolume);

        exampleButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        playAllButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
    }
}
