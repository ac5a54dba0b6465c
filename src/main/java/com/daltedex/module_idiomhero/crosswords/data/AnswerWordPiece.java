package com.daltedex.module_idiomhero.crosswords.data;

/**
 * A piece of the answer pool; applied while it sits on the map.
 */
public class AnswerWordPiece extends WordPiece {

    private boolean applied;

    /**
     * Copies word, cell and fixed flag; applied starts false, so a new copy is not on the map.
     */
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
