/*
 * Holds the mutable settings that FlowItem, FlowLine and FlowAligner read, and maps the stored
 * width, height and paddings onto the main and cross axes for the current direction. The
 * constructor gives horizontal direction, wrapping on, no reversed wrap, no line limit, a zero
 * default flex basis and alignItems 0. Width and height start at 0, so they need setting before
 * lines are split; otherwise canAddItem rejects every item with a positive extent.
 */
package com.learn.language.customview.flexbox;

public class FlowConfig {
    // 0 = horizontal, 1 = vertical
    private int direction;
    // 0 = no wrap, 1 = reversed wrap
    private int flexWrap;
    /**
     * Gravity flags; 0 means none, and resolveAlignSelf then falls back to LEFT and TOP.
     */
    private int alignItems;
    /**
     * Applies to items whose own flex basis percent is negative.
     */
    private float defaultFlexBasis;
    private boolean wrapEnabled;
    private int startPadding;
    private int endPadding;
    /**
     * splitIntoLines treats 0 or less as no limit.
     */
    private int maxLines;
    private int width;
    private int height;
    /**
     * MeasureSpec modes that resolveSize applies to the two sizes.
     */
    private int widthMode;
    private int heightMode;
    private boolean exactSize;

    public FlowConfig() {
        setDirection(0);
        setLayoutRequested(false);
        setDefaultFlexBasis(0);
        setAlignItems(0);
        setFlexWrap(0);
        setWrapEnabled(true);
        setMaxLines(0);
    }

    public int getAlignItems() {
        return alignItems;
    }

    public void setDefaultFlexBasis(float defaultFlexBasis) {
        // Negative values are clamped to 0.
        this.defaultFlexBasis = Math.max(0, defaultFlexBasis);
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
    }

    public void setWrapEnabled(boolean wrapEnabled) {
        this.wrapEnabled = wrapEnabled;
    }

    public int getFlexWrap() {
        return flexWrap;
    }

    public void setLayoutRequested(boolean layoutRequested) {
    }

    public void setEndPadding(int endPadding) {
        this.endPadding = endPadding;
    }

    public int getStartPadding() {
        // In vertical direction, start and end padding swap; getEndPadding mirrors this.
        return direction == 0
                ? startPadding : endPadding;
    }

    public void setFlexWrap(int flexWrap) {
        // Any value other than 1 is stored as 0, and setDirection does the same.
        this.flexWrap = flexWrap == 1
                ? flexWrap : 0;
    }

    public int getMainSize() {
        // The main size is the width when horizontal and the height when vertical; getCrossSize
        // returns the opposite.
        return direction == 0 ? width : height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public int getCrossSize() {
        return direction == 0 ? height : width;

    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidthMode() {
        return widthMode;
    }

    public void setWidthMode(int widthMode) {
        this.widthMode = widthMode;
    }

    public int getHeightMode() {
        return heightMode;
    }

    public void setHeightMode(int heightMode) {
        this.heightMode = heightMode;
    }

    public void setExactSize(boolean exactSize) {
        this.exactSize = exactSize;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction == 1
                ? direction : 0;
    }

    public int getEndPadding() {
        return direction == 0
                ? endPadding : startPadding;
    }

    public void setStartPadding(int startPadding) {
        this.startPadding = startPadding;
    }

    public float getDefaultFlexBasis() {
        return defaultFlexBasis;
    }

    public boolean isWrapEnabled() {
        return wrapEnabled;
    }
}
