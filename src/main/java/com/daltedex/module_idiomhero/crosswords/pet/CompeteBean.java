/*
 * Holds one round read from JSON: a words string, a position, and a left and a right candidate
 * word, plus a correctWord to check them against. isLeftCorrect and isRightCorrect compare each
 * candidate with correctWord. Equality and hashing depend only on words, so instances with the
 * same words act as one key in sets and maps.
 */
package com.daltedex.module_idiomhero.crosswords.pet;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class CompeteBean {

    @SerializedName("words")
    private String words;
    @SerializedName("position")
    private int position;
    @SerializedName("rightword")
    private String rightWord;
    @SerializedName("leftword")
    private String leftWord;

    /**
     * Unlike the other fields it has no SerializedName annotation, so Gson would match it only
     * under its own field name; otherwise it is filled through the five-argument constructor or
     * the setter.
     */
    private String correctWord;

    public CompeteBean() {
    }

    public CompeteBean(String words, int position, String rightWord, String leftWord, String correctWord) {
        this.words = words;
        this.position = position;
        this.rightWord = rightWord;
        this.leftWord = leftWord;
        this.correctWord = correctWord;
    }

    public String getLeftWord() {
        return leftWord;
    }

    public void setLeftWord(String leftWord) {
        this.leftWord = leftWord;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getRightWord() {
        return rightWord;
    }

    public void setRightWord(String rightWord) {
        this.rightWord = rightWord;
    }

    public String getCorrectWord() {
        return correctWord;
    }

    public void setCorrectWord(String correctWord) {
        this.correctWord = correctWord;
    }

    public boolean isRightCorrect() {
        // TextUtils.equals treats two nulls as equal, so while correctWord is unset a null
        // rightWord still counts as correct. For example, correctWord "a" with rightWord "a" gives
        // true.
        return TextUtils.equals(correctWord, rightWord);
    }

    public boolean isLeftCorrect() {
        return TextUtils.equals(correctWord, leftWord);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CompeteBean that = (CompeteBean) o;
        // Only words is compared, so two rounds with the same words but different candidates,
        // positions or correct words are equal and collapse into one entry in a set.
        if (words != null) {
            return words.equals(that.words);
        } else return that.words == null;
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals by hashing words alone, with 0 for a null words.
        return words != null ? words.hashCode() : 0;
    }
}
