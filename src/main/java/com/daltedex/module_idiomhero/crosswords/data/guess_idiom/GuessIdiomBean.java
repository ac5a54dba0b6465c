package com.daltedex.module_idiomhero.crosswords.data.guess_idiom;

import java.util.ArrayList;

/**
 * Gson bean of a guess-idiom round: the rows to guess and how many times a row may be swapped
 * for the spare one. Each row's answer is the idiom in LevelData#getRight(), one grid cell
 * per character.
 */
public class GuessIdiomBean {

    /**
     * Gson leaves this 0 when the key is missing, which allows no swaps.
     */
    private int change;

    /**
     * Null, not empty, when the JSON has no such list.
     */
    private ArrayList<LevelData> levelDataList;

    public int getChange() {
        return change;
    }

    public ArrayList<LevelData> getLevelDataList() {
        return levelDataList;
    }

    public static class LevelData {

        private String right;

        public String getRight() {
            return right;
        }
    }
}
