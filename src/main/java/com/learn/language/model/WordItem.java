package com.learn.language.model;

/**
 * Common type of the rows WordLoader hands to ResultCallback: the category id and the text of each
 * language column that words, categories and lessons share.
 */
public class WordItem {
    public int cateId;
    public String korean, english, japanese, french, german, italian, indonesian, norwegian, persian,
            polish, romanian, russian, turkish, swahili, afrikaans, cantonese, czech, filipino,
            hungarian, hebrew, finnish, vietnamese, hindi, spanish, portuguese, chinese, arabic,
            bulgarian, danish, dutch, greek, swedish, thai, urdu;
}
