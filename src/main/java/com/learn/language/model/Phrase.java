package com.learn.language.model;

/**
 * A Hangul letter: the letter, its romanization and the name of its raw sound.
 */
public class Phrase {
    public int id;
    public String korean;
    public String english;
    public String sound;

    public Phrase(int id, String korean, String english, String sound) {
        this.id = id;
        this.korean = korean;
        this.english = english;
        this.sound = sound;
    }
}
