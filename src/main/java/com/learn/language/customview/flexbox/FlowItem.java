/*
 * Holds one child view's measured size, margins, computed position, flex basis and alignment for
 * the flow layout. Size and margin getters pick fields by axis, so in vertical direction getWidth
 * returns the height and getCrossExtent returns the width. This lets FlowLine and FlowAligner
 * handle both directions with one code path. FlowAligner writes its results back through setLeft,
 * setTop, setMainSize and setCrossSize.
 */
package com.learn.language.customview.flexbox;

import android.view.View;

public class FlowItem {
    private final FlowConfig settings;
    private final View view;
    /**
     * Starts at 0, which hasFlexBasisPercent counts as set, so the item uses FlowConfig's default
     * basis only after a negative value is given.
     */
    private float flexBasisPercent;
    private int height;
    private int width;
    /**
     * 0 means unset, so an explicit NO_GRAVITY cannot be told from no value and falls back to
     * alignItems.
     */
    private int alignSelf;
    private boolean forcedBreak;
    private int left;
    private int top;
    private int marginBottom;
    private int marginLeft;
    private int marginRight;
    private int marginTop;

    public FlowItem(FlowConfig settings, View view) {
        this.settings = settings;
        this.view = view;
    }

    public int getAlignSelf() {
        return alignSelf;
    }

    public void setFlexBasisPercent(float flexBasisPercent) {
        this.flexBasisPercent = flexBasisPercent;
    }

    public void setForcedBreak(boolean forcedBreak) {
        this.forcedBreak = forcedBreak;
    }

    public void setAlignSelf(int alignSelf) {
        this.alignSelf = alignSelf;
    }

    public void setMargins(int left, int top, int right, int bottom) {
        // Stored by side; getMainMargin and getCrossMargin sum the pair on each axis.
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getMainStart() {
        return settings.getDirection() == 0
                ? left : top;
    }

    public void setMainSize(int mainSize) {
        // Writes the width when horizontal and the height when vertical, so after layout these
        // fields hold the final extents.
        if (settings.getDirection() == 0) {
            this.width = mainSize;
        } else {
            this.height = mainSize;
        }
    }

    public int getCrossStart() {
        return settings.getDirection() == 0
                ? top : left;
    }

    public void setCrossSize(int crossSize) {
        if (settings.getDirection() == 0) {
            this.height = crossSize;
        } else {
            this.width = crossSize;
        }
    }

    public int getWidth() {
        // Returns the main-axis extent, which is the height in vertical direction; setWidth and
        // getMeasuredWidth use the raw width field.
        return settings.getDirection() == 0
                ? width : height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getMainMargin() {
        // Example: horizontal margins of 4 on the left and 6 on the right give 10.
        return settings.getDirection() == 0
                ? marginLeft + marginRight
                : marginTop + marginBottom;
    }

    public int getCrossMargin() {
        return settings.getDirection() == 0
                ? marginTop + marginBottom
                : marginLeft + marginRight;
    }

    public int getCrossExtent() {
        return settings.getDirection() == 0
                ? height
                : width;
    }

    public View getView() {
        return view;
    }

    public float getFlexBasisPercent() {
        return flexBasisPercent;
    }

    public int getMeasuredWidth() {
        return width;
    }

    public boolean isAlignSelfSet() {
        return alignSelf != 0;
    }

    public boolean isForcedBreak() {
        return forcedBreak;
    }

    public boolean hasFlexBasisPercent() {
        return flexBasisPercent >= 0;
    }

}
