/*
 * Lays out every adapter item in wrapped lines inside a RecyclerView. onLayoutChildren scraps all
 * views, re-adds and measures one child per position, wraps each in a FlowItem carrying its size,
 * margins and LayoutParams flags, then hands the list to FlowAligner to split into FlowLines and
 * place those lines. layoutLine then positions each child at padding plus line offset plus item
 * offset. The items, lines and layoutConfig fields are shared state, rebuilt on each pass and read
 * across both methods; every item is attached at once and no scrolling is handled.
 */
package com.learn.language.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.language.learnkorean.R;
import com.learn.language.customview.flexbox.FlowAligner;
import com.learn.language.customview.flexbox.FlowConfig;
import com.learn.language.customview.flexbox.FlowItem;
import com.learn.language.customview.flexbox.FlowLine;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Emptied at the start of each pass, filled by FlowAligner.splitIntoLines and then read by
     * layoutLine.
     */
    List<FlowLine> lines = new ArrayList<FlowLine>();

    /**
     * One FlowItem per adapter position, in adapter order, rebuilt on every pass.
     */
    List<FlowItem> items = new ArrayList<FlowItem>();

    /**
     * Kept across passes; its size and measure modes are overwritten in onLayoutChildren before
     * FlowAligner reads it.
     */
    private final FlowConfig layoutConfig = new FlowConfig();

    public static class LayoutParams extends RecyclerView.LayoutParams {

        @ViewDebug.ExportedProperty(mapping = {@ViewDebug.IntToString(from = 0, to = "NONE"),
                @ViewDebug.IntToString(from = 48, to = "TOP"),
                @ViewDebug.IntToString(from = 80, to = "BOTTOM"),
                @ViewDebug.IntToString(from = 3, to = "LEFT"),
                @ViewDebug.IntToString(from = 5, to = "RIGHT"),
                @ViewDebug.IntToString(from = 16, to = "CENTER_VERTICAL"),
                @ViewDebug.IntToString(from = 112, to = "FILL_VERTICAL"),
                @ViewDebug.IntToString(from = 1, to = "CENTER_HORIZONTAL"),
                @ViewDebug.IntToString(from = 7, to = "FILL_HORIZONTAL"),
                @ViewDebug.IntToString(from = 17, to = "CENTER"),
                @ViewDebug.IntToString(from = 119, to = "FILL")})
        private boolean newLine = false;
        /**
         * Gravity flags read from flowGravity, 0 when absent; each FlowItem receives it as its
         * alignSelf.
         */
        private int gravity = 0;
        /**
         * -1 when flowWeight is absent; each FlowItem receives it as its flex basis percent.
         */
        private float weight = -1.0F;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            readAttributes(c, attrs);
        }

        /**
         * Only the base params are copied; newLine, gravity and weight keep their defaults of
         * false, 0 and -1.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        private void readAttributes(Context c, AttributeSet attrs) {
            TypedArray a = c
                    .obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);
            try {

                newLine = a.getBoolean(R.styleable.FlowLayout_LayoutParams_flowNewLine, false);
                gravity = a.getInt(R.styleable.FlowLayout_LayoutParams_flowGravity, 0);
                weight = a.getFloat(R.styleable.FlowLayout_LayoutParams_flowWeight, -1.0F);

            } finally {
                // Recycling in finally returns the TypedArray even when reading an attribute
                // throws.
                a.recycle();
            }
        }

        public boolean isNewLine() {
            return newLine;
        }

        public int getGravity() {
            return gravity;
        }

        public float getWeight() {
            return weight;
        }

    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return null;
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context context, AttributeSet attrs) {
        return new FlowLayoutManager.LayoutParams(context, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new FlowLayoutManager.LayoutParams(lp);
    }


    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return super.checkLayoutParams(lp);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {


        // Scrapping every attached view first lets the pass start empty and re-add each view from
        // the recycler.
        detachAndScrapAttachedViews(recycler);
        final int itemsCount = getItemCount();

        items.clear();
        lines.clear();

        for (int i = 0; i < itemsCount; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            // Measured with no space marked as used, so the FlowItem receives the child's own
            // measured size.
            measureChildWithMargins(view, 0, 0);

            // The cast needs every child to carry FlowLayoutManager.LayoutParams; any other params
            // type throws ClassCastException here.
            FlowLayoutManager.LayoutParams lp = (FlowLayoutManager.LayoutParams) view.getLayoutParams();
            FlowItem flowItem = new FlowItem(layoutConfig, view);
            flowItem.setWidth(view.getMeasuredWidth());
            flowItem.setHeight(view.getMeasuredHeight());
            flowItem.setForcedBreak(lp.isNewLine());
            flowItem.setAlignSelf(lp.getGravity());
            flowItem.setFlexBasisPercent(lp.getWeight());

            flowItem.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
            items.add(flowItem);
        }


        // The content box excludes padding, and EXACTLY modes make the container size, not the
        // content, the size handed to FlowAligner.
        layoutConfig.setWidth(getWidth() - getPaddingRight() - getPaddingLeft());
        layoutConfig.setHeight(getHeight() - getPaddingTop() - getPaddingBottom());

        layoutConfig.setWidthMode(View.MeasureSpec.EXACTLY);
        layoutConfig.setHeightMode(View.MeasureSpec.EXACTLY);
        layoutConfig.setExactSize(true);
        // The lines list must be filled before offsets are assigned and the cross axis is laid
        // out, since both later calls read it.
        FlowAligner.splitIntoLines(items, lines, layoutConfig);
        FlowAligner.assignLineOffsets(lines);


        int linesCount = lines.size();
        int contentWidth = 0;
        // Content width is the widest line's main size: lines of 300, 420 and 180 give 420.
        for (int i = 0; i < linesCount; i++) {
            FlowLine l = lines.get(i);
            int lineSize = l.getMainSize();
            contentWidth = Math.max(contentWidth, lineSize);
        }
        // Requires at least one line; an empty list makes get(-1) throw IndexOutOfBoundsException.
        FlowLine last = lines.get(lines.size() - 1);
        // Content height is the bottom edge of the last line: a cross offset of 120 plus a cross
        // size of 40 gives 160.
        int contentHeight = last.getCrossOffset() + last.getCrossSize();

        int layoutWidth = FlowAligner.resolveSize(layoutConfig.getWidthMode(), layoutConfig.getWidth(), contentWidth);
        int layoutHeight = FlowAligner.resolveSize(layoutConfig.getHeightMode(), layoutConfig.getHeight(), contentHeight);

        FlowAligner.layoutLinesCrossAxis(lines, layoutWidth, layoutHeight, layoutConfig);

        for (int i = 0; i < linesCount; i++) {
            layoutLine(lines.get(i));
        }
    }

    private void layoutLine(FlowLine line) {
        List<FlowItem> itemsInLine = line.getItems();
        int count = itemsInLine.size();
        for (int i = 0; i < count; i++) {
            FlowItem item = itemsInLine.get(i);
            View v = item.getView();


            measureChildWithMargins(v, item.getWidth(), item.getHeight());
            // With left padding 16, a line main offset of 0 and an item left of 40, the child's
            // left edge is 56 and its right edge is 56 plus the item width; top and bottom follow
            // the same sum on the vertical axis.
            int left = getPaddingLeft() + line.getMainOffset() + item.getLeft();
            int top = getPaddingTop() + line.getCrossOffset() + item.getTop();
            int right = getPaddingLeft() + line.getMainOffset() + item.getLeft() + item.getWidth();
            int bottom = (getPaddingTop() + line.getCrossOffset() + item.getTop()) + item.getHeight();
            // layoutDecorated places the view with any item decoration insets taken into account.
            layoutDecorated(v, left, top, right, bottom);

        }
    }

}
