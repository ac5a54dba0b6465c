package com.daltedex.module_idiomhero.crosswords.data;

/**
 * 答案池里的字块。applied 为 true 表示它已被填到地图上，池中不可再选。
 */
public class AnswerWordPiece extends WordPiece {

    private boolean applied;

    public AnswerWordPiece(WordPiece wordPiece) {
        super(wordPiece.getWord(), wordPiece.getCorrectX(), wordPiece.getCorrectY());
        setFixed(wordPiece.isFixed());
    }

    public boolean isApplied() {
        return applied;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }
}
