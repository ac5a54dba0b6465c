/*
 * Lays out guess-idiom rows in a fixed 8 by 4 grid: one row per LevelData and one column per
 * character of its right string. Each character becomes an unfixed WordPiece. setSpareData keeps
 * one spare LevelData, and changeData swaps it into a given row and rebuilds that row's pieces.
 * SCALE stays 1 and does not depend on the data.
 */
package com.daltedex.module_idiomhero.crosswords.data.guess_idiom;

import android.text.TextUtils;

import com.daltedex.module_idiomhero.crosswords.data.WordPiece;
import com.daltedex.module_idiomhero.crosswords.data.guess_idiom.GuessIdiomBean.LevelData;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 猜成语地图配置
 */
public class GuessIdiomConfig {
    private int SCALE = 1;// 字块高度=宽度 SCALE
    private final int MININUM_SCALE = 7;
    /**
     * The size is fixed at 8 rows by 4 columns whatever the data. More than 8 LevelData entries,
     * or a right string longer than 4, would index past the array.
     */
    private WordPiece[][] wordPieceMap = (WordPiece[][]) Array.newInstance(WordPiece.class, new int[]{4 * 2, 4});
    private int changeTimes;
    private LevelData levelData; //备用数据
    private ArrayList<LevelData> levelDataList;

    /**
     * Only the first spare entry is kept; a null or empty list leaves the previous spare in place.
     */
    public void setSpareData(GuessIdiomBean spareData) {
        if (spareData.getLevelDataList() == null || spareData.getLevelDataList().size() <= 0) {
            return;
        }
        LevelData tempData = spareData.getLevelDataList().get(0);
        levelData = tempData;
    }

    /**
     * Returns false when no spare was set. Otherwise it overwrites levelDataList at index, so the
     * list must exist and index must be in range, then refills that row. The spare is not cleared,
     * so later calls reuse the same LevelData.
     */
    public boolean changeData(int index) {
        if (levelData == null) {
            return false;
        }
        levelDataList.set(index, levelData);
        for (int j = 0; j < levelDataList.get(index).getRight().length(); j++) {
            if (TextUtils.isEmpty(levelDataList.get(index).getRight().substring(j, j + 1))) {
                continue;
            }
            String pieceWord = levelDataList.get(index).getRight().substring(j, j + 1);
            // WordPiece gets only the column index here, unlike the x/y form used for crossword
            // maps.
            WordPiece wordPiece = new WordPiece(pieceWord, j);
            wordPiece.setFixed(false);
            wordPieceMap[index][j] = wordPiece;
        }
        return true;
    }


    /**
     * With a null bean or list, levelDataList stays null and the map keeps only null cells.
     */
    public GuessIdiomConfig(GuessIdiomBean guessIdiomBean) {
        if (guessIdiomBean == null || guessIdiomBean.getLevelDataList() == null) {
            return;
        }
        changeTimes = guessIdiomBean.getChange();
        levelDataList = guessIdiomBean.getLevelDataList();
        changeTimes = guessIdiomBean.getChange();
        for (int i = 0; i < levelDataList.size(); i++) {
            for (int j = 0; j < levelDataList.get(i).getRight().length(); j++) {
                if (TextUtils.isEmpty(levelDataList.get(i).getRight().substring(j, j + 1))) {
                    continue;
                }
                String pieceWord = levelDataList.get(i).getRight().substring(j, j + 1);
                WordPiece wordPiece = new WordPiece(pieceWord, j);
                wordPiece.setFixed(false);
                wordPieceMap[i][j] = wordPiece;
            }
        }
    }

    public int getChangeTimes() {
        return changeTimes;
    }


    public List<LevelData> getLevelDataList() {
        return levelDataList;
    }

    public int getMININUM_SCALE() {
        return MININUM_SCALE;
    }

    public int getSCALE() {
        return SCALE;
    }

    public WordPiece[][] getWordPieceMap() {
        return wordPieceMap;
    }

}
