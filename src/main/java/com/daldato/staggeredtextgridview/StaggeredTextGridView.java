/*
 * Lays out the adapter's text items as centred, wrapped rows inside a vertical scroll: each item
 * is measured from its text and padding, packed into a horizontal row until the row's running
 * width would reach 80% of the screen width, and then a new row is started. The constructors build
 * the empty row container through initView, and setmAdapter triggers populate, which drives
 * getRow, addItem and finishRow while sharing the running state in currentRow and currentRowWidth.
 * Once built, items can be looked up by flat index with getTextAt, and the clear methods reset the
 * running state or remove the rows.
 */
package com.daldato.staggeredtextgridview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.language.learnkorean.R;

public class StaggeredTextGridView extends ScrollView {


    private Context context;

    private LinearLayout container;
    /**
     * Usable row width in pixels, fixed at construction; it also sets the minimum item width and
     * the row height, both one eighth of it.
     */
    private int maxRowWidth;
    private LinearLayout currentRow;
    /**
     * Sum of (item width + 7) for the items placed in currentRow; compared against maxRowWidth to
     * decide when to wrap.
     */
    private int currentRowWidth;
    private BaseAdapter adapter;


    @SuppressLint("NewApi")
    public StaggeredTextGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    @SuppressLint("NewApi")
    public StaggeredTextGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        initView();
    }

    public StaggeredTextGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public StaggeredTextGridView(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    // once the item is laid out, pin its measured width
    private void setupAfterLayout(final TextView item) {
        item.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                int width = item.getWidth();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                params.width = width;
                params.gravity = Gravity.CENTER;
                params.rightMargin = 7;
                item.setLayoutParams(params);
                item.setMaxLines(1);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    item.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    item.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });
    }


    /**
     * The item is added before its params are set, so the row already owns it. The 7 px right
     * margin here matches the 7 added per item in updateRowWidth.
     */
    private void addItem(TextView item, int width) {
        currentRow.addView(item);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.MATCH_PARENT);

        params.gravity = Gravity.CENTER;

        params.rightMargin = 7;
        item.setLayoutParams(params);
        item.setMaxLines(1);
        updateRowWidth(width);

    }

    private void updateRowWidth(int width) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) currentRow
                .getLayoutParams();
        currentRowWidth += width + 7;
        params.gravity = Gravity.CENTER_HORIZONTAL;

        currentRow.setLayoutParams(params);

    }


    /**
     * The adapter's getView must return a TextView and getItem a String, since both are cast. With
     * a count of 0 no row is created or added. currentRowWidth is not reset here, so clear()
     * should run before re-populating.
     */
    private void populate() {

        for (int i = 0; i < adapter.getCount(); i++) {
            TextView item = (TextView) adapter.getView(i, null, this);


            int pLeft;
            int pRight;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                pLeft = item.getPaddingEnd();
                pRight = item.getPaddingStart();


            } else {

                pLeft = item.getPaddingLeft();
                pRight = item.getPaddingRight();


            }

            // Only the sum of both paddings is used, so which side lands in which variable makes
            // no difference.
            int paddings = pLeft + pRight;


            String text = (String) adapter.getItem(i);

            int width = (int) (paddings + item.getPaint().measureText(text));

            // Example: on a 1080 px wide screen maxRowWidth is 864, so any item narrower than 108
            // px is widened to 108.
            if (width < maxRowWidth / 8) {
                width = maxRowWidth / 8;
            }

            if (i == 0) {

                currentRow = getRow();

            } else if (currentRowWidth + width >= maxRowWidth) {
                finishRow();
                container.addView(currentRow);
                currentRow = getRow();
            }
            addItem(item, width);
            // The last row is never closed by overflow, so it is added to the container here.
            if (i == adapter.getCount() - 1) {
                container.addView(currentRow);
            }
        }
    }

    private void initView() {

        // The context must be an Activity, since it is cast to one to read the display size.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);

        maxRowWidth = (int) (displaymetrics.widthPixels * 0.8);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        this.setLayoutParams(params);

        container = new LinearLayout(context);

        container.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams cParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        cParams.gravity = Gravity.CENTER;

        container.setLayoutParams(cParams);


        container.setGravity(Gravity.CENTER);
        this.addView(container);


    }

    /**
     * Only rows closed by overflow pass through here, and each of their items gets a one-time
     * listener that pins its width.
     */
    private void finishRow() {
        for (int i = 0; i < currentRow.getChildCount(); i++) {
            TextView v = (TextView) currentRow.getChildAt(i);
            setupAfterLayout(v);
        }
        currentRowWidth = 0;

    }


    /**
     * Each row is a fresh inflation of the row layout, sized to the full usable width and one
     * eighth of it in height, with a 7 px gap above.
     */
    @SuppressLint("InflateParams")
    private LinearLayout getRow() {

        LinearLayout row = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.row_item_spanneble, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxRowWidth,
                maxRowWidth / 8);
        params.gravity = Gravity.CENTER;
        params.topMargin = 7;
        row.setLayoutParams(params);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    /**
     * Walks the rows in order, subtracting each row's child count from the index. Example: rows of
     * 3 and 2 items with index 4 gives j = 1 in the second row. Returns null when the index is
     * beyond the total number of items.
     */
    public TextView getTextAt(int index) {
        int j = index;
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            LinearLayout row = (LinearLayout) v;
            if (j < row.getChildCount()) {
                return (TextView) row.getChildAt(j);
            } else {
                j -= row.getChildCount();
            }
        }
        return null;
    }


    /**
     * Resets only the packing state; the existing rows stay on screen until clearRows() is called.
     */
    public void clear() {
        currentRowWidth = 0;
        currentRow = null;

    }

    public void clearRows() {
        container.removeAllViews();
    }


    /**
     * Returns the number of rows plus one, or 1 when there is no container.
     */
    public int getChildsCount() {
        int sum = 0;
        if (container != null) {
            sum = container.getChildCount();
        } else {
            sum = 0;
            return sum + 1;


        }
        return sum + 1;
    }


    /**
     * Builds the rows at once from the adapter's current contents; later adapter changes are not
     * observed.
     */
    public void setmAdapter(BaseAdapter adapter) {

        this.adapter = adapter;
        populate();

    }

}
