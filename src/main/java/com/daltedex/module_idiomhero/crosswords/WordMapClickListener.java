package com.daltedex.module_idiomhero.crosswords;

/**
 * A blank cell of the word map was tapped; corX is the column, corY the row.
 */
public interface WordMapClickListener {

    void onClick(int corX, int corY);
}
