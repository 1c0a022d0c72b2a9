/*
 * Shows one page of Hangul letters. newInstance stores the page position in the arguments,
 * onCreateView builds a four-column grid of the JamoTable list for that position, and taps come
 * back to onPhraseClick, which hands the letter to the host's sound listener. The listener is a
 * plain field and is not kept in the arguments, so a fragment that is created again has none until
 * setSoundListener is called, and until then taps do nothing.
 */
package com.learn.language.upgrade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.learn.language.adapter.PhraseAdapter;
import com.learn.language.model.Phrase;

import hangul.JamoTable;

/**
 * One page of Hangul letters, JamoTable's list for the page's position, in a grid. Tapping a
 * letter asks the sound listener to play it.
 */
public class LetterFragment extends Fragment implements PhraseAdapter.PhraseClickListener {

    private static final String ARG_POSITION = "position";

    public interface SoundListener {
        void playSound(Phrase phrase);
    }

    private SoundListener soundListener;

    public static LetterFragment newInstance(int position) {
        LetterFragment fragment = new LetterFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    public void setSoundListener(SoundListener soundListener) {
        this.soundListener = soundListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        PhraseAdapter adapter = new PhraseAdapter(getActivity(),
                new JamoTable().getJamoList(getArguments().getInt(ARG_POSITION)));
        adapter.setItemListener(this);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onPhraseClick(Phrase phrase) {
        // With no listener set, a tap is ignored.
        if (soundListener != null)
            soundListener.playSound(phrase);
    }

    /**
     * A long press does nothing on these letters.
     */
    @Override
    public void onPhraseLongClick(Phrase phrase) {
    }
}
