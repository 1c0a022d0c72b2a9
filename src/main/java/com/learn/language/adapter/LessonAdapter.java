/*
 * Lists lesson records as tiles that show a translated title and a progress percentage. The
 * percentage sits on a coloured background that cycles through backgroundColors by position. Sizes
 * are computed once from the screen width in the constructor. Each LessonViewHolder keeps its
 * bound PhraseRecord, and on a tap it tints the title green and passes the record to the
 * OnLessonClickListener captured when the holder was created.
 */
package com.learn.language.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.language.learnkorean.R;
import com.learn.language.model.PhraseRecord;
import com.learn.language.misc.AppPrefs;
import com.learn.language.misc.AppUtils;

import java.util.ArrayList;

public class LessonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<PhraseRecord> items;
    private OnLessonClickListener listener;
    private LinearLayout.LayoutParams textLayoutParams;
    private LinearLayout.LayoutParams itemLayoutParams;
    private AppPrefs prefs;

    /**
     * Indexed by position, starting again from the first entry after the last.
     */
    private final int[] backgroundColors = new int[]{0xff0eb5e2, 0xfffe326d, 0xfffba800, 0xff81c910, 0xff01ad94, 0xff745133, 0xffad31ca, 0xff3f7695, 0xff285268,
            0xff0eb5e2, 0xfffe326d, 0xfffba800, 0xff81c910, 0xff01ad94, 0xff745133, 0xffad31ca, 0xff3f7695, 0xff285268};

    public LessonAdapter(Context context, ArrayList<PhraseRecord> arrayList) {

        this.items = arrayList;
        this.context = context;

        // On a 1080 px screen the tile is 360 wide with a bottom margin of (int)86.4 = 86, and the
        // progress label is 270 px square. The left margin is 32 when there is more than one
        // record, or 16 otherwise.
        int screenWidth = AppUtils.getScreenWidth(context);
        int width = screenWidth/3;

        itemLayoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        int margin = screenWidth;
        itemLayoutParams.bottomMargin = (int)(margin*0.08);
        // Reads the list size here, so the list passed in must not be null, even though
        // getItemCount allows null.
        itemLayoutParams.leftMargin = arrayList.size()>1?(int)(margin*0.03):(int)(margin*0.015);

        margin = screenWidth/4;
        textLayoutParams = new LinearLayout.LayoutParams(margin, margin);
        textLayoutParams.gravity = Gravity.CENTER;

        prefs = new AppPrefs(context);
    }

    private void bindColor(TextView textView, int pos) {

        GradientDrawable drawable = (GradientDrawable) textView.getBackground();
        // The modulo wraps the 18 colours, so position 20 uses entry 2.
        drawable.setColor(backgroundColors[pos % backgroundColors.length]);
    }

    private void bindHolder(LessonViewHolder holder, PhraseRecord item, int pos) {

        holder.item = item;
        holder.title.setText(AppUtils.getTranslation(prefs.getLangueList(), item));
        // Progress is percent scaled against total and shown with a percent sign, so 3 of 4 shows
        // 75%.
        holder.progressText.setText((item.percent * 100 / item.total)+"%");
        bindColor(holder.progressText, pos);
    }

    public void setListener(OnLessonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int pos) {
        // Each position is its own view type, so no holder is reused across positions.
        return pos;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        PhraseRecord item = items.get(pos);
        bindHolder((LessonViewHolder) holder, item, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lesson_recycle_adapter, parent, false);
        itemView.setLayoutParams(itemLayoutParams);
        // The listener is captured here, so setListener must run before holders are created.
        return new LessonViewHolder(context, itemView, listener);
    }

    public interface OnLessonClickListener {
        void onLessonClick(PhraseRecord item);
    }

    public class LessonViewHolder extends RecyclerView.ViewHolder implements OnClickListener {

        private TextView title, progressText;
        private OnLessonClickListener listener;
        private Context context;
        private PhraseRecord item;

        private LessonViewHolder(Context context, View itemView, OnLessonClickListener listener) {
            super(itemView);

            this.context = context;
            this.listener = listener;

            title = itemView.findViewById(R.id.tvTitle);
            // The progress label is the view with id imgView in the lesson layout, so that view
            // must be a TextView.
            progressText = itemView.findViewById(R.id.imgView);

            progressText.setLayoutParams(textLayoutParams);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The green tint stays on this title after the tap.
            title.setTextColor(AppUtils.getColorCompat(context,R.color.green));

            if(listener != null)
                listener.onLessonClick(item);
        }
    }
}
