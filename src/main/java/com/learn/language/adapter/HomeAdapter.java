/*
 * Shows categories as tiles, each with a translated title and an icon on a coloured background
 * that is chosen by the tile's position. Tile and icon sizes are worked out once from the screen
 * width in the constructor and shared by all holders. onCreateViewHolder inflates a tile and wraps
 * it in a HomeViewHolder that keeps the bound Category. A tap tints the title green and passes
 * that Category to the OnHomeItemClickListener.
 */
package com.learn.language.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.language.learnkorean.R;
import com.learn.language.model.Category;
import com.learn.language.misc.AppPrefs;
import com.learn.language.misc.AppUtils;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Category> items;
    private OnHomeItemClickListener listener;
    private LinearLayout.LayoutParams imageLayoutParams;
    private LinearLayout.LayoutParams itemLayoutParams;
    private AppPrefs prefs;

    /**
     * Read at the item position itself, with no wrap-around. It has 39 entries, the same count as
     * icons, so the two arrays pair up by position.
     */
    private final int[] backgroundColors = new int[]{0xff0eb5e2, 0xfffe326d, 0xfffba800, 0xff81c910, 0xff01ad94, 0xff745133, 0xffad31ca, 0xff3f7695, 0xff285268,
            0xff0eb5e2, 0xfffe326d, 0xfffba800, 0xff81c910, 0xff01ad94, 0xff745133, 0xffad31ca, 0xff3f7695, 0xff285268,
            0xff0eb5e2, 0xfffe326d, 0xfffba800, 0xff81c910, 0xff01ad94, 0xff745133, 0xffad31ca, 0xff3f7695, 0xff285268,
            0xff0eb5e2, 0xfffe326d, 0xfffba800, 0xff81c910, 0xff01ad94, 0xff745133, 0xffad31ca, 0xff3f7695, 0xff285268,
            0xff0eb5e2, 0xfffe326d, 0xfffba800};

    /**
     * Icon for each position, paired by index with backgroundColors. Some drawables repeat at
     * several positions.
     */
    private final int[] icons = new int[]{
            R.drawable.ic_greeting, R.drawable.ic_action, R.drawable.ic_adj, R.drawable.ic_expresstion, R.drawable.ic_time,
            R.drawable.ic_number, R.drawable.ic_shopping, R.drawable.ic_clothing, R.drawable.ic_color, R.drawable.ic_weather,

            R.drawable.ic_animal, R.drawable.ic_nature, R.drawable.ic_cooking, R.drawable.ic_restaurent, R.drawable.ic_food,
            R.drawable.ic_health, R.drawable.ic_hotel, R.drawable.ic_meeting, R.drawable.ic_body, R.drawable.ic_study,

            R.drawable.ic_ques, R.drawable.ic_sport, R.drawable.ic_holiday, R.drawable.ic_hobie, R.drawable.ic_rountie,
            R.drawable.ic_holiday, R.drawable.ic_nature, R.drawable.ic_hotel, R.drawable.ic_restaurent, R.drawable.ic_adj,

            R.drawable.ic_tech, R.drawable.ic_action, R.drawable.ic_hotel, R.drawable.ic_tran, R.drawable.ic_derections,
            R.drawable.ic_restaurent, R.drawable.ic_access, R.drawable.ic_derections, R.drawable.ic_parten
    };

    public HomeAdapter(Context context, ArrayList<Category> arrayList) {

        this.items = arrayList;
        this.context = context;

        // On a 1080 px wide screen the tile is 360 wide and (int)(360 + 37.8) = 397 tall, the icon
        // is 216 square, and the bottom margin is 37.
        int maxWidth = AppUtils.getScreenWidth(context);
        int width = maxWidth/3;

        itemLayoutParams = new LinearLayout.LayoutParams(width, (int)(width+(maxWidth*0.035)));
        int iconWidth = maxWidth/5;
        imageLayoutParams = new LinearLayout.LayoutParams(iconWidth, iconWidth);

        itemLayoutParams.bottomMargin = (int)(maxWidth*0.035);
        imageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        prefs = new AppPrefs(context);
    }

    private void bindColorAndIcon(ImageView imageView, int pos) {

        // Casts the existing background, so the image view in the item layout must have a
        // GradientDrawable background. setColor then recolours that drawable.
        GradientDrawable drawable = (GradientDrawable) imageView.getBackground();
        drawable.setColor(backgroundColors[pos]);
        imageView.setImageDrawable(AppUtils.getDrawableCompat(context, icons[pos]));
    }

    private void bindHolder(HomeViewHolder holder, Category item, int pos) {

        holder.item = item;
        // The title comes from AppUtils.getTranslation, using the language setting stored in
        // AppPrefs.
        holder.title.setText(AppUtils.getTranslation(prefs.getLangueList(), item));
        bindColorAndIcon(holder.image, pos);
    }

    public void setListener(OnHomeItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int pos) {
        // Each position is its own view type, so RecyclerView never hands a holder made for one
        // position to another, and every position inflates its own tile.
        return pos;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        Category item = items.get(pos);
        bindHolder((HomeViewHolder) holder, item, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recycle_adapter, parent, false);
        // All tiles share the one LayoutParams instance built in the constructor.
        itemView.setLayoutParams(itemLayoutParams);
        // The listener is captured here, so setListener has to be called before holders are
        // created for them to receive clicks.
        return new HomeViewHolder(context, itemView, listener);
    }

    public interface OnHomeItemClickListener {
        void onItemClick(Category item);
    }

    public class HomeViewHolder extends RecyclerView.ViewHolder implements OnClickListener {

        private TextView title;
        private ImageView image;
        private OnHomeItemClickListener listener;
        private Context context;
        /**
         * Set on each bind and handed to the listener on click.
         */
        private Category item;

        private HomeViewHolder(Context context, View itemView, OnHomeItemClickListener listener) {
            super(itemView);

            this.context = context;
            this.listener = listener;

            title = itemView.findViewById(R.id.tvTitle);
            image = itemView.findViewById(R.id.imgView);
            image.setLayoutParams(imageLayoutParams);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The green tint stays on this title after the tap.
            title.setTextColor(AppUtils.getColorCompat(context,R.color.green));

            if(listener != null)
                listener.onItemClick(item);
        }
    }
}
