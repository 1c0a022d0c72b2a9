/*
 * Checks HangulActivity's alphabet pager, from the menu launch to a letter's sound. The first test
 * opens MainActivity and takes the intent its Hangul menu item started. It builds HangulActivity
 * from that intent, then uses page to select each tab, find its fragment and lay out its letter
 * grid so view holders exist. The second test calls playSound directly with a phrase whose sound
 * name has no raw resource behind it.
 */
package com.learn.language;

import static com.learn.language.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.language.learnkorean.R;
import com.learn.language.model.Phrase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HangulActivityTest {

    /** The letter grid of a page, laid out as the pager shows it. */
    private static RecyclerView page(HangulActivity activity, ViewPager pager, int position) {
        // Selecting the page first makes the pager create its fragment. The lookup tag follows
        // FragmentPagerAdapter's naming: "android:switcher:", then the pager id, a colon and the
        // position.
        pager.setCurrentItem(position);
        settle();
        RecyclerView grid = (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
        // An exact 720 by 2000 pixel layout gives the grid room to bind its cells, so
        // findViewHolderForAdapterPosition returns holders for the positions the test reads.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 2000);
        return grid;
    }

    @Test
    public void mainMenuOpensTheAlphabetAndALetterPlaysItsSound() throws Exception {
        TestSupport.returningLearner();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_hangul);
        // The started intent is only recorded by the shadow. It is passed to buildActivity so
        // HangulActivity gets the same extras the menu supplied.
        Intent opened = shadowOf(main).getNextStartedActivity();
        TestSupport.registerSounds();
        HangulActivity activity = Robolectric.buildActivity(HangulActivity.class, opened).setup().get();
        settle();

        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Consonants", pager.getAdapter().getPageTitle(0));
        assertEquals("Vowels", pager.getAdapter().getPageTitle(1));

        RecyclerView consonants = page(activity, pager, 0);
        // The consonant page holds 19 cells, and the vowel page below holds 21.
        assertEquals(19, consonants.getAdapter().getItemCount());
        View first = consonants.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("ㄱ", ((TextView) first.findViewById(R.id.tvKorean)).getText().toString());
        assertEquals("g,k", ((TextView) first.findViewById(R.id.tvEnglish)).getText().toString());
        // Tapping a cell plays the raw sound named by its phrase; "gk" for ㄱ is checked as the
        // MediaPlayer's data source.
        first.performClick();
        assertEquals(TestSupport.rawUri("gk"), shadowOf(activity.mediaPlayer).getDataSource());

        RecyclerView vowels = page(activity, pager, 1);
        assertEquals(21, vowels.getAdapter().getItemCount());
        // Position 3 on the vowel page holds ㅕ, romanised as yeo.
        View yeo = vowels.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("ㅕ", ((TextView) yeo.findViewById(R.id.tvKorean)).getText().toString());
        assertEquals("yeo", ((TextView) yeo.findViewById(R.id.tvEnglish)).getText().toString());
    }

    @Test
    public void letterWithoutASoundPlaysNothing() {
        HangulActivity activity = Robolectric.buildActivity(HangulActivity.class).setup().get();
        // The sound name "missing_sound" has no raw resource, so playSound leaves mediaPlayer null
        // instead of creating a player.
        activity.playSound(new Phrase(0, "ㄱ", "g,k", "missing_sound"));
        assertNull(activity.mediaPlayer);
    }
}
