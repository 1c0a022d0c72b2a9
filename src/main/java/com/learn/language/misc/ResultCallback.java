/*
 * Receives the list of word items that WordLoader's query produced.
 */
package com.learn.language.misc;

import java.util.ArrayList;

import com.learn.language.model.WordItem;

public interface ResultCallback {
    void onResults(ArrayList<? extends WordItem> list);
}
