package com.daltedex.module_idiomhero.crosswords.data;

/**
 * One character and its cell on the map (x column, y row); a fixed piece is given by the level.
 */
public class WordPiece {

    private String word;

    private int correctX;

    private int correctY;

    private boolean fixed;

    /**
     * x and y are the correct cell, not where the piece sits now; there are no setters, so they
     * never change.
     */
    public WordPiece(String word, int x, int y) {
        this.word = word;
        this.correctX = x;
        this.correctY = y;
    }

    public WordPiece(String word, int index) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }

    public int getCorrectX() {
        return correctX;
    }

    public int getCorrectY() {
        return correctY;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }
}
