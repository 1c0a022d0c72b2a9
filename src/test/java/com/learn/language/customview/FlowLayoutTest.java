/*
 * Robolectric tests of the two flow layouts, FlowLayout as a ViewGroup and FlowLayoutManager in a
 * RecyclerView, and of FlowAligner's line split. layout() measures with an exact width and an
 * at-most height, then lays the view out at the height it measured. The split helper builds fixed
 * 100 × 40 items, one for each forced-break flag, and returns the lines splitIntoLines fills in.
 * The expected positions follow from the item sizes, margins and a 300-pixel width.
 */
package com.learn.language.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.learn.language.customview.flexbox.FlowAligner;
import com.learn.language.customview.flexbox.FlowConfig;
import com.learn.language.customview.flexbox.FlowItem;
import com.learn.language.customview.flexbox.FlowLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The two flow layouts and the line split of the flexbox classes they stand on.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets a fresh activity to build
     * views in.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The AT_MOST height lets the layout report its own content height, which is then used as the
     * layout bounds.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, width, view.getMeasuredHeight());
    }

    @Test
    public void flowLayoutWrapsChildrenWithTheirMargins() {
        FlowLayout flow = new FlowLayout(activity, null);
        for (int i = 0; i < 5; i++) {
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(100, 40);
            params.rightMargin = 7;
            params.bottomMargin = 7;
            // Each 100 × 40 child takes 107 × 47 with its right and bottom margins.
            flow.addView(new View(activity), params);
        }
        layout(flow, 300, 1000);
        // 107 a chip: two fit in 300, the third wraps.
        int[][] expected = {{0, 0}, {107, 0}, {0, 47}, {107, 47}, {0, 94}};
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i][0], flow.getChildAt(i).getLeft());
            assertEquals(expected[i][1], flow.getChildAt(i).getTop());
            assertEquals(100, flow.getChildAt(i).getWidth());
        }
        // Three rows of 47 give 141, so the last row's bottom margin is counted in the height.
        assertEquals(141, flow.getMeasuredHeight());
    }

    @Test
    public void flowLayoutManagerWrapsItemsWithinTheWidth() {
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new FlowLayoutManager());
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // The item gets the manager's own LayoutParams, built from a plain 100 × 40.
                item.setLayoutParams(new FlowLayoutManager.LayoutParams(new ViewGroup.LayoutParams(100, 40)));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        // An exact 300 × 400 gives the manager fixed bounds to fill.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 300, 400);

        // Two lines of 40 fit in 400, so all five items are laid out.
        assertEquals(5, recycler.getChildCount());
        int firstLineTop = recycler.getChildAt(0).getTop();
        // 3 × 100 = 300 fits the width, so items 0 to 2 share a line and item 3 starts at least
        // one item height lower.
        assertEquals(firstLineTop, recycler.getChildAt(2).getTop());
        assertTrue(recycler.getChildAt(3).getTop() >= firstLineTop + 40);
        assertEquals(recycler.getChildAt(3).getTop(), recycler.getChildAt(4).getTop());
        for (int i = 0; i < 5; i++) {
            View child = recycler.getChildAt(i);
            // Each item stays inside the 300 × 400 bounds.
            assertTrue(child.getLeft() >= 0 && child.getRight() <= 300 && child.getBottom() <= 400);
        }
        // Items on one line do not overlap.
        assertTrue(recycler.getChildAt(1).getLeft() >= recycler.getChildAt(0).getRight());
    }

    /**
     * Each flag gives one 100 × 40 item; true marks that item as a forced break.
     */
    private static List<FlowLine> split(FlowConfig config, boolean... breaks) {
        List<FlowItem> items = new ArrayList<>();
        for (boolean forced : breaks) {
            FlowItem item = new FlowItem(config, null);
            item.setWidth(100);
            item.setHeight(40);
            item.setForcedBreak(forced);
            items.add(item);
        }
        List<FlowLine> lines = new ArrayList<>();
        FlowAligner.splitIntoLines(items, lines, config);
        return lines;
    }

    @Test
    public void lineSplitFillsExactlyBreaksWhereAskedAndStopsAtMaxLines() {
        FlowConfig config = new FlowConfig();
        config.setWidth(300);
        // Three items fill 300 exactly and still fit; the fourth opens a line.
        List<FlowLine> lines = split(config, false, false, false, false);
        assertEquals(2, lines.size());
        assertEquals(3, lines.get(0).getItems().size());
        // The first line's main size is the sum of its widths, and its cross size is the tallest
        // item.
        assertEquals(300, lines.get(0).getMainSize());
        assertEquals(40, lines.get(0).getCrossSize());

        // A break on the second item puts it at the start of a new line, giving lines of one and
        // two.
        lines = split(config, false, true, false);
        assertEquals(1, lines.get(0).getItems().size());
        assertEquals(2, lines.get(1).getItems().size());

        // With one line allowed, five items give a single line of three and the rest are left out.
        config.setMaxLines(1);
        lines = split(config, false, false, false, false, false);
        assertEquals(1, lines.size());
        assertEquals(3, lines.get(0).getItems().size());

        // No items still gives one empty line.
        assertEquals(1, split(new FlowConfig()).size());
    }
}
