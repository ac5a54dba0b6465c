package com.game.matrix_idiomjianghu;

/**
 * The code hands its hidden strings to this class. They stay hidden: decode returns its argument unchanged.
 */
public class StringDecoder {
    public static String decode(String str) {
        // Returns the same reference, so a null argument gives null.
        return str;
    }
}
