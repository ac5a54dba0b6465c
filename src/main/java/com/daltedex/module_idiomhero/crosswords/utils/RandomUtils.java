package com.daltedex.module_idiomhero.crosswords.utils;

import java.util.Random;

/**
 * Random numbers for animations and prize placement.
 */
public class RandomUtils {

    private static final Random RANDOM = new Random();

    /**
     * @return a random int from min (inclusive) to max (exclusive)
     */
    public static int getInt(int min, int max) {
        return min + RANDOM.nextInt(max - min);
    }
}
