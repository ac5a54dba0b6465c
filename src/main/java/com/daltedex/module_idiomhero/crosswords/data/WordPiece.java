package com.daltedex.module_idiomhero.crosswords.data;

/**
 * 字块：一个汉字和它在地图上的正确位置（x 为列，y 为行，左上角为 0,0）。
 * fixed 为 true 时是关卡给出的已知字，否则是需要玩家填入的答案字。
 */
public class WordPiece {

    private String word;

    private int correctX;

    private int correctY;

    /**
     * Position inside the idiom, used by the guess-idiom board, which has no map coordinates.
     */
    private int index;

    private boolean fixed;

    public WordPiece(String word, int x, int y) {
        this.word = word;
        this.correctX = x;
        this.correctY = y;
    }

    public WordPiece(String word, int index) {
        this.word = word;
        this.index = index;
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
