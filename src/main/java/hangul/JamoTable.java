/*
 * Supplies fixed tables of Korean jamo as Phrase lists for display: 19 consonants or 21 vowels,
 * each entry built from its position, the letter, its romanization with comma-separated
 * alternatives, and a joined romanization. getJamoList selects the table by number and builds a
 * new list on every call.
 */
package hangul;

import com.learn.language.model.Phrase;

import java.util.ArrayList;

public class JamoTable {


    private ArrayList<Phrase> buildConsonants() {
        ArrayList<Phrase> list = new ArrayList<>();
        // The first argument runs from 0 upward in list order, so it matches each entry's index in
        // the returned list.
        list.add(new Phrase(0, "ㄱ", "g,k", "gk"));
        list.add(new Phrase(1, "ㄲ", "kk", "kk"));
        list.add(new Phrase(2, "ㄴ", "n", "n"));
        list.add(new Phrase(3, "ㄷ", "d,t", "dt"));
        list.add(new Phrase(4, "ㄸ", "tt", "tt"));
        list.add(new Phrase(5, "ㄹ", "r,l", "rl"));
        list.add(new Phrase(6, "ㅁ", "m", "m"));
        list.add(new Phrase(7, "ㅂ", "b,p", "bp"));
        list.add(new Phrase(8, "ㅃ", "pp", "pp"));
        list.add(new Phrase(9, "ㅅ", "s", "s"));
        list.add(new Phrase(10, "ㅆ", "ss", "ss"));
        list.add(new Phrase(11, "ㅇ", "-,ng", "ng"));
        list.add(new Phrase(12, "ㅈ", "j", "j"));
        list.add(new Phrase(13, "ㅉ", "jj", "jj"));
        list.add(new Phrase(14, "ㅊ", "ch", "ch"));
        list.add(new Phrase(15, "ㅋ", "k", "k"));
        list.add(new Phrase(16, "ㅌ", "t", "t"));
        list.add(new Phrase(17, "ㅍ", "p", "p"));
        list.add(new Phrase(18, "ㅎ", "h", "h"));
        return list;

    }


    private ArrayList<Phrase> buildVowels() {
        ArrayList<Phrase> list = new ArrayList<>();
        list.add(new Phrase(0, "ㅏ", "a", "a"));
        list.add(new Phrase(1, "ㅑ", "ya", "ya"));
        list.add(new Phrase(2, "ㅓ", "eo", "eo"));
        list.add(new Phrase(3, "ㅕ", "yeo", "yeo"));
        list.add(new Phrase(4, "ㅗ", "o", "o"));
        list.add(new Phrase(5, "ㅛ", "yo", "yo"));
        list.add(new Phrase(6, "ㅜ", "u", "u"));
        list.add(new Phrase(7, "ㅠ", "yu", "yu"));
        list.add(new Phrase(8, "ㅡ", "eu", "eu"));
        list.add(new Phrase(9, "ㅣ", "i", "i"));
        list.add(new Phrase(10, "ㅐ", "ae", "ae"));
        list.add(new Phrase(11, "ㅒ", "yae", "yae"));
        list.add(new Phrase(12, "ㅔ", "e", "e"));
        list.add(new Phrase(13, "ㅖ", "ye", "ye"));
        list.add(new Phrase(14, "ㅘ", "wa", "wa"));
        list.add(new Phrase(15, "ㅙ", "wae", "wae"));
        list.add(new Phrase(16, "ㅚ", "oe", "oe"));
        list.add(new Phrase(17, "ㅝ", "wo", "wo"));
        list.add(new Phrase(18, "ㅞ", "we", "we"));
        list.add(new Phrase(19, "ㅟ", "wi", "wi"));
        list.add(new Phrase(20, "ㅢ", "ui", "ui"));
        return list;
    }


    /**
     * Choice 0 gives the consonants and 1 the vowels; any other value returns an empty list, never
     * null.
     */
    public ArrayList<Phrase> getJamoList(int choice) {

        ArrayList<Phrase> list = new ArrayList<>();
        switch (choice) {
            case 0:
                list = buildConsonants();
                break;

            case 1:
                list = buildVowels();
                break;
        }
        return list;

    }
}
