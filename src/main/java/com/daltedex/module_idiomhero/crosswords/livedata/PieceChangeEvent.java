/*
 * An empty class whose type alone carries meaning; it has no state.
 */
package com.daltedex.module_idiomhero.crosswords.livedata;

public class PieceChangeEvent {
}
