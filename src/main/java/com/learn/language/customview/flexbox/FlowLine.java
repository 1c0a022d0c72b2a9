/*
 * Collects one flow line's items in order and keeps running totals: the main size sums each item's
 * main extent and margin, and the cross size is the largest cross extent plus margin. FlowAligner
 * later overwrites these sizes and offsets as it places the line.
 */
package com.learn.language.customview.flexbox;

import java.util.ArrayList;
import java.util.List;

public class FlowLine {
    private final FlowConfig settings;
    private final List<FlowItem> items = new ArrayList<>();
    private int crossOffset;
    private int crossSize;
    private int mainOffset;
    private int mainSize;


    public FlowLine(FlowConfig settings) {
        this.settings = settings;
        this.crossOffset = 0;
        this.mainOffset = 0;
    }

    public int getMainSize() {
        return mainSize;
    }

    public void setMainSize(int mainSize) {
        this.mainSize = mainSize;
    }

    public void addItem(int index, FlowItem item) {
        items.add(index, item);

        // Example: an item 100 wide with margin 10 and cross size 40 plus 4, then an item 50 wide
        // with cross size 60, give a main size of 160 and a cross size of 60.
        mainSize = mainSize + item.getWidth() + item.getMainMargin();
        crossSize = Math.max(crossSize, item.getCrossExtent() + item.getCrossMargin());
    }

    public void addItem(FlowItem item) {
        addItem(items.size(), item);
    }

    public int getMainOffset() {
        return mainOffset;
    }

    public void setMainOffset(int mainOffset) {
        this.mainOffset = mainOffset;
    }

    public boolean canAddItem(FlowItem item) {
        // An item that exactly reaches the config's main size still fits.
        return mainSize
                + item.getWidth() + item.getMainMargin()
                <= settings.getMainSize();
    }

    public int getCrossOffset() {
        return crossOffset;
    }

    public void setCrossOffset(int crossOffset) {
        this.crossOffset = crossOffset;
    }

    public int getCrossSize() {
        return crossSize;
    }

    public void setCrossSize(int crossSize) {
        this.crossSize = crossSize;
    }

    public List<FlowItem> getItems() {
        // Returns the live list, so items added through it skip the totals that addItem keeps.
        return items;
    }

    public int getStartOffset() {
        // Gives the main offset when horizontal and the cross offset when vertical; getEndOffset
        // does the reverse.
        return settings.getDirection() == 0
                ? mainOffset : crossOffset;
    }

    public int getEndOffset() {
        return settings.getDirection() == 0
                ? crossOffset : mainOffset;
    }

}
