/*
 * Shows letter pages in a ViewPager, one LetterFragment per tab, and plays the raw sound a
 * fragment asks for through playSound. The tab titles are "Consonants" and "Vowels" when the lang
 * string is "korean", and a single "Alphabet" tab otherwise. The adapter's page count follows that
 * titles array.
 */
package com.learn.language;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerTitleStrip;

import com.language.learnkorean.R;
import com.learn.language.model.Phrase;
import com.learn.language.upgrade.LetterFragment;

public class HangulActivity extends BaseActivityAll implements ActivityMarker, LetterFragment.SoundListener {

    @Override
    public void playSound(Phrase phrase) {
        // getIdentifier returns 0 when no raw resource has the name in phrase.sound, and then
        // nothing is played.
        int resId = getResources().getIdentifier(phrase.sound, "raw", getPackageName());
        if (resId != 0) {
            playRaw(resId, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.hangul_pager);
            initViews();
            showInterstitial();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void initViews() {
        setupToolbar(getString(R.string.app_name));
        initAdContainer();
        ViewPager pager = findViewById(R.id.pager);
        PagerTitleStrip titleStrip = findViewById(R.id.pager_title_strip);
        ViewPager.LayoutParams stripParams = (ViewPager.LayoutParams) titleStrip.getLayoutParams();
        stripParams.isDecor = true;
        pager.setAdapter(new HangulPagerAdapter(this, getSupportFragmentManager()));
        // Keeps up to two pages on each side of the current one, which covers both pages in the
        // two-tab case.
        pager.setOffscreenPageLimit(2);
    }

    public void showInterstitial() {

    }

    class HangulPagerAdapter extends FragmentPagerAdapter {

        private String[] titles = {"Alphabet"};

        private HangulPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            // The page count comes from titles, so this choice decides how many pages exist.
            if ("korean".equals(context.getString(R.string.lang))) {
                titles = new String[]{"Consonants", "Vowels"};
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // The position is passed to the fragment, and this activity becomes its sound
            // listener.
            LetterFragment fragment = LetterFragment.newInstance(position);
            fragment.setSoundListener(HangulActivity.this);
            return fragment;
        }
    }
}
