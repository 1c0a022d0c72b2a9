/*
 * Supplies word tiles. Tapping a tile empties it, swaps its background, makes it unclickable and
 * reports the word and position to OnWordSelectListener. selectWord and selectWordAndSpeak restore
 * a tile: they store a word and position, then call getView on that tile's TextView, which refills
 * the text. Only when both stored values match does getView put back the selectable background and
 * clicks, optionally pulsing the view once. The stored word is cleared when used, so each call
 * restores at most one tile.
 */
package com.learn.language.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.language.learnkorean.R;
import com.learn.language.misc.AppUtils;

import java.util.List;

@SuppressWarnings("ALL")
public class WordAdapter2 extends ArrayAdapter<String> {

    private List<String> words;
    private OnWordSelectListener listener;
    private Context context;
    /**
     * A selection stays pending until getView binds a matching word at this position. The value -1
     * matches no position.
     */
    private int selectedPosition = -1;
    private String selectedWord;
    private boolean shouldSpeak;

    public WordAdapter2(Context context, List<String> words) {
        super(context, 0, words);

        this.context = context;
        this.words = words;
    }

    public void setListener(OnWordSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The TextView is passed as convertView, so it must be a view made by getView that carries its
     * WordViewHolder tag.
     */
    public void selectWord(String strItem, int position, TextView textView) {
        selectedWord = strItem;
        selectedPosition = position;
        getView(position, textView, null);
    }

    /**
     * Works like selectWord, and also pulses the restored tile once when shouldSpeak is true. The
     * flag is reset only when the restore matches.
     */
    public void selectWordAndSpeak(String strItem, int position, TextView textView, boolean shouldSpeak) {
        selectedWord = strItem;
        selectedPosition = position;
        this.shouldSpeak = shouldSpeak;
        getView(position, textView, null);
    }

    /**
     * getCount, getItem and getView read this field, so the new list takes effect the next time
     * they run.
     */
    public void setWords(List<String> words) {
        this.words = words;
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public String getItem(int pos) {

        // Any failed lookup, such as a position outside the list, returns the placeholder "Sample"
        // instead of throwing.
        try {
            return words.get(pos);

        } catch (Exception e) {
            return "Sample";
        }
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        WordAdapter2.WordViewHolder holder;

        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.row_item_word, viewGroup, false);
            holder = new WordAdapter2.WordViewHolder(itemView);
            itemView.setTag(holder);

            convertView = itemView;
        } else {
            holder = (WordAdapter2.WordViewHolder) convertView.getTag();
        }

        // Every bind first resets the selectable background, so a reused tile does not keep the
        // clicked look from another word.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.selector_items);

        setBackgroundCompat(holder.wordText, drawable);

        try {
            final String strItem = words.get(position);
            holder.wordText.setText(strItem);

            // Restore the word that was picked for this position
            if(strItem.equals(selectedWord) && position == selectedPosition) {
                // Clearing selectedWord makes the restore one-shot, so a later bind does not
                // restore again.
                selectedWord = null;
                applyBackground(holder.wordText, drawable, true);

                if(shouldSpeak) {
                    shouldSpeak = false;
                    AppUtils.pulseView(holder.wordText);
                }
            }

            // The click reports the position this view was bound with. The word is read from the
            // view's text, not from the list.
            holder.wordText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    TextView textView = (TextView)v;
                    String strItem = textView.getText().toString();
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.bg_item_click);

                    applyBackground(textView, drawable, false);

                    // Emptying the text leaves the slot blank until selectWord puts the word back
                    // through getView.
                    textView.setText("");

                    if(listener != null)
                        listener.onWordClick(strItem, position);
                }
            });
        } catch (Exception e) {
            // Binding errors are only logged. The view is still returned with its reset
            // background.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * isClick true makes the tile clickable again when it is restored; false disables it after a
     * tap.
     */
    private void applyBackground(TextView wordText, Drawable drawable, boolean isClick) {
        setBackgroundCompat(wordText, drawable);
        wordText.setClickable(isClick);
    }

    @SuppressWarnings("deprecation")
    private void setBackgroundCompat(TextView wordText, Drawable drawable) {
        // setBackground exists from API 16 on. Older devices use the deprecated
        // setBackgroundDrawable.
        if (AppUtils.isJellyBeanOrLater()) {
            wordText.setBackground(drawable);

        } else {
            wordText.setBackgroundDrawable(drawable);
        }
    }


    private class WordViewHolder {

        private TextView wordText;

        private WordViewHolder(View itemView) {
            wordText = itemView.findViewById(R.id.txtWord);
        }
    }

    public interface OnWordSelectListener {
        void onWordClick(String str, int pos);
    }
}
