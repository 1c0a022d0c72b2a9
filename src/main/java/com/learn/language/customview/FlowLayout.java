/*
 * Lays out its visible children in wrapped lines. onMeasure measures each child with its margins,
 * wraps it in a FlowItem, sets the available width in the shared FlowConfig, and lets FlowAligner
 * split the items into FlowLines and give each line its offsets. The lines are kept in a field for
 * onLayout, which places each child at padding plus line offset plus item offset plus left or top
 * margin. onLayout therefore relies on the lines from the last onMeasure. The generate methods
 * make sure every child carries FlowLayout.LayoutParams, so the MarginLayoutParams casts hold.
 */
package com.learn.language.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.learn.language.customview.flexbox.FlowAligner;
import com.learn.language.customview.flexbox.FlowConfig;
import com.learn.language.customview.flexbox.FlowItem;
import com.learn.language.customview.flexbox.FlowLine;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewGroup that wraps its children, with their margins, into lines within its width through the
 * flexbox classes.
 */
public class FlowLayout extends ViewGroup {

    private final FlowConfig config = new FlowConfig();
    private final List<FlowLine> lines = new ArrayList<>();

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        List<FlowItem> items = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children are neither measured nor placed, so they take no room in any line.
            if (child.getVisibility() == GONE)
                continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            FlowItem item = new FlowItem(config, child);
            item.setWidth(child.getMeasuredWidth());
            item.setHeight(child.getMeasuredHeight());
            item.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
            items.add(item);
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width becomes Integer.MAX_VALUE, so nothing wraps and all items stay on
        // one line. Otherwise the width is the spec size minus the horizontal padding.
        config.setWidth(widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight());
        // Cleared because each measure pass builds the lines again from scratch.
        lines.clear();
        FlowAligner.splitIntoLines(items, lines, config);
        FlowAligner.assignLineOffsets(lines);

        int contentWidth = 0;
        for (FlowLine line : lines)
            contentWidth = Math.max(contentWidth, line.getMainSize());
        FlowLine last = lines.get(lines.size() - 1);
        // The content height ends at the bottom of the last line; for example, a cross offset of
        // 40 plus a cross size of 20 gives 60, before the vertical padding is added.
        int contentHeight = last.getCrossOffset() + last.getCrossSize();
        // resolveSize keeps the wanted size within the parent's spec, capping it under AT_MOST and
        // replacing it under EXACTLY.
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (FlowLine line : lines) {
            for (FlowItem item : line.getItems()) {
                View child = item.getView();
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // For example, padding 8, line offset 0, item left 50 and margin 4 put the child's
                // left edge at 62.
                int left = getPaddingLeft() + line.getMainOffset() + item.getLeft() + lp.leftMargin;
                int top = getPaddingTop() + line.getCrossOffset() + item.getTop() + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only FlowLayout.LayoutParams pass, so any other params are converted by
        // generateLayoutParams(p), with zero margins when the source has none.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }
}
