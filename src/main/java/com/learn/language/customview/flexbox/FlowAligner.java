/*
 * Computes flex-style line breaking and placement for FlowItem objects as static steps that change
 * items and lines in place. The expected order starts with splitIntoLines, which fills lines,
 * followed by assignLineOffsets, which stacks lines from zero and places items end to end. Next,
 * layoutLinesCrossAxis hands out leftover cross space, positions each line with Gravity.apply, and
 * calls expandFlexItems to share that line's leftover main space among its items. Rect x
 * coordinates stand for the main axis and y for the cross axis, and FlowItem's direction-aware
 * getters let one code path serve both directions.
 */
package com.learn.language.customview.flexbox;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View.MeasureSpec;

import java.util.List;

public class FlowAligner {

    public static int resolveLayoutGravity(int gravity, FlowConfig settings) {
        int resolvedMainGravity = gravity;
        // Vertical direction: swap the horizontal and vertical gravity bits
        if (settings.getDirection() == 1
                && (resolvedMainGravity & Gravity.RELATIVE_LAYOUT_DIRECTION) == 0) {
            // Example: TOP, 0x30, shifted right by AXIS_Y_SHIFT and left by AXIS_X_SHIFT gives
            // 0x03, which is LEFT; gravity that carries the relative bit is left as it is.
            resolvedMainGravity = (resolvedMainGravity & Gravity.VERTICAL_GRAVITY_MASK)
                    >> Gravity.AXIS_Y_SHIFT << Gravity.AXIS_X_SHIFT
                    | (resolvedMainGravity & Gravity.HORIZONTAL_GRAVITY_MASK)
                    >> Gravity.AXIS_X_SHIFT << Gravity.AXIS_Y_SHIFT;
        }

        int resolvedCrossGravity = resolvedMainGravity;
        // Reversed wrap with relative gravity: mirror left and right
        if (settings.getFlexWrap() == 1
                && (resolvedCrossGravity & Gravity.RELATIVE_LAYOUT_DIRECTION) != 0) {
            // Only the mirrored horizontal bits survive, so vertical and relative bits are
            // dropped: START becomes RIGHT, END becomes LEFT, CENTER_HORIZONTAL becomes 0, and
            // FILL_HORIZONTAL passes both tests and stays 0x07.
            resolvedCrossGravity = ((resolvedCrossGravity & Gravity.LEFT) == Gravity.LEFT ? Gravity.RIGHT : 0)
                    | ((resolvedCrossGravity & Gravity.RIGHT) == Gravity.RIGHT ? Gravity.LEFT : 0);
        }
        return resolvedCrossGravity;
    }

    /**
     * Uses the item's alignSelf when it is set, otherwise alignItems, both resolved for direction
     * and wrap. Any axis still empty takes alignItems' bits, and then LEFT or TOP. For example,
     * alignSelf CENTER_VERTICAL with alignItems 0 in horizontal direction gives CENTER_VERTICAL |
     * LEFT. A null item uses alignItems alone.
     */
    private static int resolveAlignSelf(
            final FlowItem item, final FlowConfig settings) {
        final int alignItems = settings.getAlignItems();
        int align = item != null && item.isAlignSelfSet() ? item.getAlignSelf() : alignItems;

        align = resolveLayoutGravity(align, settings);
        final int resolvedAlignItems = resolveLayoutGravity(alignItems, settings);

        if ((align & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
            align |= (resolvedAlignItems & Gravity.HORIZONTAL_GRAVITY_MASK);
        }

        if ((align & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
            align |= (resolvedAlignItems & Gravity.VERTICAL_GRAVITY_MASK);
        }

        if ((align & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
            align |= Gravity.LEFT;
        }

        if ((align & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
            align |= Gravity.TOP;
        }

        return align;
    }

    /**
     * EXACTLY takes the spec size, AT_MOST caps the child at it, and UNSPECIFIED or any other mode
     * returns childSize unchanged; for example, AT_MOST 200 with a 250 child gives 200.
     */
    public static int resolveSize(int measureSpecMode, int measureSpecSize, int childSize) {
        switch (measureSpecMode) {
            case MeasureSpec.EXACTLY:
                childSize = measureSpecSize;
                break;
            case MeasureSpec.AT_MOST:
                childSize = Math.min(childSize, measureSpecSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }

        return childSize;
    }

    /**
     * hasFlexBasisPercent holds for any non-negative percent, so the config default applies only
     * to negative percents.
     */
    private static float getFlexBasis(FlowItem item, FlowConfig settings) {
        return item.hasFlexBasisPercent()
                ? item.getFlexBasisPercent()
                : settings.getDefaultFlexBasis();
    }

    /**
     * Expects item lefts already set by assignLineOffsets and the line's main size already final.
     */
    public static void expandFlexItems(FlowLine line, FlowConfig settings) {
        final List<FlowItem> items = line.getItems();
        int itemCount = items.size();
        if (itemCount <= 0) {
            return;
        }

        float remainingTotal = 0;
        for (int i = 0; i < itemCount; i++) {
            remainingTotal += getFlexBasis(items.get(i), settings);
        }
        // When every basis is zero, the space is split evenly instead of by proportion.
        final boolean proportional = remainingTotal > 0;

        final FlowItem lastItem = items.get(itemCount - 1);
        // Free space is the line's main size minus the point where the last item ends; for
        // example, a main size of 300 with a last item at 150, width 100 and margin 10 leaves 40.
        int toDistribute =
                line.getMainSize()
                        - (lastItem.getWidth() + lastItem.getMainMargin())
                        - lastItem.getLeft();

        for (int i = 0, start = 0; i < itemCount; i++) {
            FlowItem item = items.get(i);
            final float basis = getFlexBasis(item, settings);

            final int align = resolveAlignSelf(item, settings);

            int growth;

            if (!proportional) {
                // Dividing by the items still left sends the rounding remainder to later items: 40
                // over three items gives 13, 13, then 14.
                growth = toDistribute / (itemCount - i);
            } else {
                // Each share comes from what remains, and its basis leaves the total, so the last
                // item absorbs any rounding. For example, bases 1 and 3 with 40 free give round(40
                // * 1 / 4) = 10, then 30 * 3 / 3 = 30.
                growth = Math.round(toDistribute * basis / remainingTotal);
                remainingTotal -= basis;
            }

            toDistribute -= growth;

            final int width = item.getWidth() + item.getMainMargin();
            final int height = item.getCrossExtent() + item.getCrossMargin();

            final Rect bounds = new Rect();
            bounds.top = 0;
            // start sums only the growth of earlier items, so the slot is relative to this item's
            // base left, which is added back when left is set.
            bounds.left = start;
            bounds.right = width + growth + start;
            bounds.bottom = line.getCrossSize();
            final Rect result = new Rect();

            // A fill gravity makes the result span the whole slot, so the item grows; other
            // gravities keep its size and only shift it within the slot.
            Gravity.apply(align, width, height, bounds, result);

            start += growth;

            item.setLeft(result.left + item.getLeft());
            // Relative to the line; the line's cross offset is not included.
            item.setTop(result.top);
            item.setMainSize(result.width() - item.getMainMargin());
            item.setCrossSize(result.height() - item.getCrossMargin());
        }
    }

    /**
     * Lines stack from cross position 0 by their cross size, and each line's items run end to end
     * from main position 0. For example, an item 100 wide with margin 10 and an item 50 wide with
     * no margin get lefts 0 and 110.
     */
    public static void assignLineOffsets(List<FlowLine> lines) {
        int lineCount = lines.size();
        for (int i = 0, crossPos = 0; i < lineCount; i++) {
            FlowLine line = lines.get(i);
            line.setCrossOffset(crossPos);
            crossPos += line.getCrossSize();

            List<FlowItem> items = line.getItems();
            int j = 0;
            int l = items.size();
            for (int mainPos = 0; j < l; j++) {
                FlowItem item = items.get(j);
                item.setLeft(mainPos);
                mainPos += item.getWidth() + item.getMainMargin();
            }
        }
    }

    public static void layoutLinesCrossAxis(List<FlowLine> outAllLines, int usedWidth, int usedHeight, FlowConfig settings) {
        final int lineCount = outAllLines.size();
        if (lineCount <= 0) {
            return;
        }

        final FlowLine lastLine = outAllLines.get(lineCount - 1);
        // Free cross space after the last line, clamped at zero so an overflow never shrinks
        // lines.
        int toDistribute = usedHeight - (lastLine.getCrossSize() + lastLine.getCrossOffset());
        toDistribute = toDistribute < 0 ? 0 : toDistribute;
        final int justifyBetween = 1;
        int delta;
        for (int i = 0, startPos = 0, remainingCountLines = lineCount;
             i < lineCount;
             ++i) {
            FlowLine line = outAllLines.get(i);

            final int align =
                    resolveAlignSelf(null, settings);

            // Dividing by the lines still to place gives the integer remainder to the last line:
            // 100 free over three lines gives 33, 33, 34.
            delta = toDistribute * justifyBetween / remainingCountLines;

            int growth = Math.round(delta);
            toDistribute -= growth;
            remainingCountLines = remainingCountLines - 1;

            final int width = line.getMainSize();
            final int height = line.getCrossSize();

            final Rect bounds = new Rect();
            bounds.top = startPos;
            bounds.left = 0;
            bounds.right = usedWidth;
            // The slot spans the used width across, and its height is the line's height plus its
            // growth, starting after earlier growths. The result's offsets are added to the line's
            // existing offsets.
            bounds.bottom = height + growth + startPos;

            final Rect result = new Rect();
            Gravity.apply(align, width, height, bounds, result);

            startPos += growth;

            line.setMainOffset(line.getMainOffset() + result.left);
            line.setCrossOffset(line.getCrossOffset() + result.top );
            line.setMainSize(result.width());
            line.setCrossSize(result.height());

            // Runs after the line's main size is replaced by the result width, since
            // expandFlexItems measures free space against it.
            expandFlexItems(line, settings);
        }
    }

    public static void splitIntoLines(List<FlowItem> items, List<FlowLine> outAllLines, FlowConfig settings) {
        // A first line exists before the loop, so the output always gains at least one line, which
        // stays empty when the first item forces a break or does not fit.
        FlowLine line = new FlowLine(settings);
        outAllLines.add(line);
        final int itemCount = items.size();

        for (int i = 0; i < itemCount; i++) {
            FlowItem item = items.get(i);

            // A new line comes from the item's forced flag or, when wrapping is on, from the item
            // not fitting the current line.
            boolean createNewLine = item.isForcedBreak() || (settings.isWrapEnabled() && !line.canAddItem(item));

            // With maxLines above zero and that many lines already made, the item that needs
            // another line and every item after it are dropped; maxLines 2 stops at the third
            // line.
            if (createNewLine && settings.getMaxLines() > 0 && outAllLines.size() == settings.getMaxLines()) {
                break;
            }

            if (createNewLine) {
                line = new FlowLine(settings);
                // vertical direction with reversed wrap
                if (settings.getDirection() == 1
                        && settings.getFlexWrap() == 1) {
                    // In vertical direction with reversed wrap, each new line goes first, so lines
                    // end up in reverse order.
                    outAllLines.add(0, line);
                } else {
                    outAllLines.add(line);
                }
            }

            // horizontal direction with reversed wrap
            if (settings.getDirection() == 0
                    && settings.getFlexWrap() == 1) {
                // In horizontal direction with reversed wrap, items are prepended, so each line
                // lists its items in reverse order.
                line.addItem(0, item);
            } else {
                line.addItem(item);
            }
        }
    }

}
