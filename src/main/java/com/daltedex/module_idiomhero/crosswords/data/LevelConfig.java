/*
 * Builds a square grid of word pieces for a crossword level from parallel lists of words and x/y
 * positions. Indexes listed in answer become unfixed pieces the player must fill; every other
 * in-range word becomes a fixed given piece. The grid side is at least 7 and grows to fit the
 * largest coordinate. y is flipped, so the grid is indexed [x][y] with posy 0 landing in the last
 * column index.
 */
package com.daltedex.module_idiomhero.crosswords.data;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图配置
 */
public class LevelConfig {

    private int levelId;

    private int SCALE;// 字块高度=宽度 SCALE

    private WordPiece[][] wordPieceMap;

    private List<WordPiece> mapWordList;//关卡给出的已知字块

    private ArrayList<WordPiece> answerWordList;//需玩家填入的答案字块

    private List<String> idiomList;//关卡对应的成语

    private final int MIN_NUM_SCALE = 7;

    public int getScale() {
        return SCALE;
    }

    public int getLevelId() {
        return levelId;
    }

    public List<String> getIdiomList() {
        return idiomList;
    }

    /**
     * If the bean, its data or its conf is null, every field keeps its default: null lists, a null
     * map and scale 0.
     */
    public LevelConfig(LevelDataBean levelDataBean) {
        if (levelDataBean == null
                || levelDataBean.getData() == null
                || levelDataBean.getData().getConf() == null) {
            return;
        }

        levelId = levelDataBean.getData().getConf().getId();
        idiomList = levelDataBean.getData().getConf().getIdiom();

        List<String> word = levelDataBean.getData().getConf().getWord();
        List<Integer> posx = levelDataBean.getData().getConf().getPosx();
        List<Integer> posy = levelDataBean.getData().getConf().getPosy();
        List<Integer> answer = levelDataBean.getData().getConf().getAnswer();

        // 计算出地图应该几*几
        SCALE = calculateScale(posx, posy);

        // Creates a SCALE by SCALE array whose cells start null; only cells that hold a word get a
        // piece.
        wordPieceMap = (WordPiece[][]) Array.newInstance(WordPiece.class, new int[]{SCALE, SCALE});
        // The piece lists are only built when word, posx and posy have equal sizes; otherwise both
        // lists stay null and the map stays empty.
        if (word.size() == posx.size() && word.size() == posy.size()) {

            mapWordList = new ArrayList<>();
            answerWordList = new ArrayList<>();

            for (int i = 0; i < word.size(); i++) {
                int x = posx.get(i);
                // Example: with SCALE 7, posy 0 gives y 6 and posy 6 gives y 0.
                int y = SCALE - 1 - posy.get(i);

                if (x > SCALE - 1 || y > SCALE - 1) {//防止越界
                    continue;
                }
                WordPiece wordPiece = new WordPiece(word.get(i), x, y);

                //answer列表里可以找到数组index，说明是答案。
                if (answer.contains(i)) {
                    wordPiece.setFixed(false);
                    answerWordList.add(wordPiece);
                } else {
                    wordPiece.setFixed(true);
                    mapWordList.add(wordPiece);
                }
                wordPieceMap[x][y] = wordPiece;
            }
        }
    }

    public WordPiece[][] getWordPieceMap() {
        return wordPieceMap;
    }

    public ArrayList<WordPiece> getAnswerWordList() {
        return answerWordList;
    }

    /**
     * 根据字的位置得到地图的范围
     */
    private int calculateScale(List<Integer> posx, List<Integer> posy) {
        // Example: a posx max of 8 and a posy max of 4 give 9 and 5, so the scale is 9; if every
        // coordinate is 6 or less, the result is the minimum 7.
        int xHeight = getMax(posx) + 1;
        int yHeight = getMax(posy) + 1;

        return Math.max(MIN_NUM_SCALE, Math.max(xHeight, yHeight));
    }

    private static int getMax(List<Integer> ints) {
        // Reads index 0 before looping, so an empty list throws IndexOutOfBoundsException.
        int max = ints.get(0);
        for (int i = 1; i < ints.size(); i++) {
            if (ints.get(i) > max) {
                max = ints.get(i);
            }
        }
        return max;
    }
}
