package com.learn.language.model;

/**
 * A lesson, a row of the subCate table: percent counts the words read, total the lesson's words.
 */
public class PhraseRecord extends WordItem {
    public int subId;
    public int percent;
    public int total;
}
