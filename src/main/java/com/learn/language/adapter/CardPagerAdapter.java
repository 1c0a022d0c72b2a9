/*
 * Feeds a ViewPager with one quiz page per Word in the list, and picks the quiz view from the page
 * position. instantiateItem builds a new view each time and adds it to the container, and
 * destroyItem removes that same view. Because every item reports POSITION_NONE, a data-set change
 * makes the pager rebuild all of its pages.
 */
package com.learn.language.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.learn.language.customview.QuizChoiceView;
import com.learn.language.customview.ScrambleQuizView;
import com.learn.language.customview.SpeakQuizView;
import com.learn.language.model.Word;

import java.util.List;

public class CardPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * getCount returns this list's size, so the list must not be null.
     */
    private List<Word> cards;

    public CardPagerAdapter(Context context, List<Word> cards) {

        this.context = context;
        this.cards = cards;
        initInflater();
    }

    private void initInflater() {
        if (inflater == null)
            inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the reference. The pager shows the new list after notifyDataSetChanged, which
     * then rebuilds every page because of getItemPosition.
     */
    public void setCards(List<Word> cards) {
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Tells the ViewPager that no existing page keeps its place, so notifyDataSetChanged
        // destroys every page and instantiates it again with current data.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {

        LinearLayout layout;

        // The quiz kind cycles with the page position
        switch (position%3) {

            // Position 4 gives 4 % 3 = 1, so page 4 is a scramble quiz. Pages 0, 3, 6 and so on
            // show multiple choice, and default catches any remainder outside 0 to 2.
            case 0:
            default:
                QuizChoiceView quizChoiceView = new QuizChoiceView(context);
                quizChoiceView.showQuestion(cards, position);
                layout = quizChoiceView;
                break;

            case 1:
                ScrambleQuizView scrambleQuizView = new ScrambleQuizView(context);
                scrambleQuizView.setData(cards.get(position));
                layout = scrambleQuizView;
                break;

            case 2:
                SpeakQuizView speakQuizView = new SpeakQuizView(context);
                speakQuizView.setData(cards.get(position));
                layout = speakQuizView;
                break;
        }

        // The page fills the pager. It must be added here because destroyItem removes exactly this
        // view.
        container.addView(layout, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Callbacks for card events: a click, a submitted answer with whether it was right, an
     * open/closed toggle, and the end of the pager.
     */
    public interface CardActionListener {
        void onCardClick(Word card);
        void onCardSubmit(Word card, String answer, boolean isRight);
        void onCardToggle(Word card, boolean isOpen);
        void onPagerDone();
    }
}
