package com.learn.language.model;

/**
 * A word or an example sentence. parentId is the lesson (subId) of a word and the word (wordId) of
 * an example; the ...Simplified fields hold the "...1" columns of the korean table.
 */
public class Word extends WordItem {
    public int id;
    public int parentId;
    public String pinyin;
    public String audio;
    public int favorite;
    public int isRead;
    public String italianSimplified, norwegianSimplified, polishSimplified, romanianSimplified,
            turkishSimplified, hungarianSimplified, finnishSimplified, vietnameseSimplified,
            portugueseSimplified;
}
