/*
 * Loads an ordered list of titles once, from a JSON file under the external files directory, in a
 * lazily created singleton. It maps game level indexes to positions in that list. Each title
 * starts at its own level index and covers levels up to the next title's level index. The player's
 * title position is kept in preferences under CURRENT_TITLE_INDEX; canUpgrade, getCurrentTitle and
 * the adapter read it, and only upgrade writes it. The level indexes at which titles begin are
 * also collected for quick lookup.
 */
package com.daltedex.module_idiomhero.crosswords.title;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.crosswords.title.datasource.TitleBean;
import com.daltedex.module_idiomhero.utils.FileUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class TitleManager {

    public static final String CURRENT_TITLE_INDEX = "CURRENT_TITLE_INDEX";
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile TitleManager sInstance;
    /**
     * Stays null if the file is empty or parsing fails. Range lookups only give sensible positions
     * when entries are in ascending level order.
     */
    private ArrayList<TitleBean> mTitleListBean;
    public static final int DEFAULT_TITLE = 0;
    /**
     * Keys are the level indexes at which a title begins. Every value is true, so only key
     * presence matters.
     */
    private HashMap<Integer, Boolean> mPromLevel = new HashMap<>();

    private TitleManager() {
        // Any exception while reading or parsing is caught and printed, leaving the list null and
        // the map empty.
        try {
            String jsonSource = FileUtil.readFromExternalFile(IdiomConstants.EXTERNAL_FILES_DIR + File.separator + "hero/lottie_json_data.json");
            TLog.i(TitleManager.class, "jsonSource = %s", jsonSource);
            if (!TextUtils.isEmpty(jsonSource)) {
                final Type type = new TypeToken<ArrayList<TitleBean>>() {
                }.getType();
                mTitleListBean = new Gson().fromJson(jsonSource, type);
                if (mTitleListBean != null) {
                    for (TitleBean titleBean : mTitleListBean) {
                        // Null entries are skipped, and titles that share a level index collapse
                        // into one key.
                        if(titleBean != null){
                            this.mPromLevel.put(titleBean.getLevel_index(),true);
                        }
                    }
                }

            }
            TLog.i(TitleManager.class, "title list = %s", mTitleListBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static TitleManager getInstance() {
        // The outer check avoids locking once the instance exists. The inner check stops a second
        // instance when two threads race past the first.
        if (sInstance == null) {
            synchronized (TitleManager.class) {
                if (sInstance == null) {
                    sInstance = new TitleManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the field itself, not a copy, so a caller that edits it changes the manager's data.
     */
    public ArrayList<TitleBean> getTitleList() {
        return this.mTitleListBean;
    }

    /**
     * Returns the name of the title whose range contains levelIndex, or null when no range
     * matches. A range runs from the title's own level index up to, but not including, the next
     * title's level index.
     */
    private String getTitleByLevel(int levelIndex) {
        TLog.i(TitleManager.class, "getTitleByLevel, levelIndex  = [%s]", levelIndex);
        if (mTitleListBean != null) {
            for (int i = 0; i < mTitleListBean.size(); i++) {
                TitleBean titleBean = mTitleListBean.get(i);
                if (titleBean != null) {
                    int nextTitleLevel = -1;
                    if (i < mTitleListBean.size() - 2) {
                        nextTitleLevel = mTitleListBean.get(1 + i).getLevel_index();
                    } else if (i == mTitleListBean.size() - 1) {
                        nextTitleLevel = titleBean.getLevel_index();
                    }
                    if (levelIndex >= titleBean.getLevel_index() && levelIndex < nextTitleLevel && nextTitleLevel > 0) {
                        return titleBean.getNick_name();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the list position of the title whose range covers levelIndex, or -1 when none does.
     * For level indexes 0, 10 and 30, level 15 fails at position 0 (15 is not below 10) and
     * matches position 1. Level 30 matches the last entry only through the equality clause, and
     * level 40 gives -1.
     */
    private int getTitleIndexByLevelIndex(int levelIndex) {
        TLog.i(TitleManager.class, "getTitleIndexByLevelIndex, levelIndex  = [%s]", levelIndex);
        if (mTitleListBean != null) {
            for (int i = 0; i < mTitleListBean.size(); i++) {
                TitleBean titleBean = mTitleListBean.get(i);
                if (titleBean != null) {
                    int nextTitleLevel = -1;
                    if (i <= mTitleListBean.size() - 2) {
                        nextTitleLevel = mTitleListBean.get(1 + i).getLevel_index();
                    } else if (i == mTitleListBean.size() - 1) {
                        nextTitleLevel = titleBean.getLevel_index();
                    }
                    // nextTitleLevel must be positive, so a range whose next level is 0 or below
                    // never matches.
                    if (((levelIndex >= titleBean.getLevel_index() && levelIndex < nextTitleLevel) || (i == mTitleListBean.size() - 1 && levelIndex == titleBean.getLevel_index())) && nextTitleLevel > 0) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Returns the animation path of the first entry named like the current title, falling back to
     * the last entry's path when no name matches. Returns null when there is no current title or
     * no list.
     */
    public String getHeroImagePath() {
        ArrayList<TitleBean> titleBeanList = getTitleList();
        String title = getCurrentTitle();
        if (TextUtils.isEmpty(title) || titleBeanList == null || titleBeanList.size() == 0) {
            return null;
        }
        for (TitleBean titleBean : titleBeanList) {
            if (title.equals(titleBean.getNick_name())) {
                return titleBean.getLottie_path();
            }
        }
        return titleBeanList.get(titleBeanList.size() - 1).getLottie_path();
    }

    public String getHeroImagePathByIndex(int index) {
        String title = "";
        // An empty or missing list gives an empty result. A
        // negative index gives a negative position and leads to an empty result.
        if (mTitleListBean == null || mTitleListBean.isEmpty()) {
            return "";
        }
        // Indexes wrap around the list: with three titles, index 4 gives position 1.
        int position = index % mTitleListBean.size();
        if (position >= 0 && mTitleListBean != null && mTitleListBean.size() > position) {
            TitleBean titleBean = mTitleListBean.get(position);
            if (titleBean != null) {
                title = titleBean.getNick_name();
                TLog.i(TitleManager.class, "title = [%s]", title);
            }
        }
        // The path is found by name, so when names repeat, the first entry with that name supplies
        // it.
        ArrayList<TitleBean> titleBeanLists = getTitleList();
        for (TitleBean titleBean : titleBeanLists) {
            if (title.equals(titleBean.getNick_name())) {
                return titleBean.getLottie_path();
            }
        }
        return "";
    }

    /**
     * A level with no title gives -1, which never exceeds a stored position of 0 or more, so such
     * a level never allows an upgrade.
     */
    public boolean canUpgrade(int levelIndex) {
        TLog.i(TitleManager.class, "canUpgrade, levelIndex  = [%s]", levelIndex);
        int currentTitleIndex = PrefUtil.getKeyInt(CURRENT_TITLE_INDEX, DEFAULT_TITLE);
        int targetTitleIndex = getTitleIndexByLevelIndex(levelIndex);
        TLog.i(TitleManager.class, "titleIndex  =[%s], currentTitleIndex = [%s]", targetTitleIndex, currentTitleIndex);

        return targetTitleIndex > currentTitleIndex;
    }

    public int getToNextCount(int levelIndex) {
        int currentTitleIndex = getTitleIndexByLevelIndex(levelIndex);
        TLog.i(TitleManager.class, "getToNextCount, levelIndex  = [%s]", levelIndex);
        if (mTitleListBean != null && mTitleListBean.size() > 1 + currentTitleIndex) {
            TitleBean titleBean = mTitleListBean.get(1 + currentTitleIndex);
            if (titleBean != null && titleBean.getLevel_index() > levelIndex) {
                // Gives how many levels remain to the next title. When the lookup returns -1 for a
                // level below the first title, this measures to the first title instead. On or past
                // the last title, or with no list, it returns -1.
                return titleBean.getLevel_index() - levelIndex;
            }
        }

        return -1;
    }

    /**
     * Returns null when the stored position lies outside the list or when no list was loaded.
     */
    public String getCurrentTitle() {
        TLog.i(TitleManager.class, "get title");
        int currentTitleIndex = PrefUtil.getKeyInt(CURRENT_TITLE_INDEX, DEFAULT_TITLE);
        if (currentTitleIndex >= 0 && mTitleListBean != null && mTitleListBean.size() > currentTitleIndex) {
            TitleBean titleBean = mTitleListBean.get(currentTitleIndex);
            if (titleBean != null) {
                String title = titleBean.getNick_name();
                TLog.i(TitleManager.class, "title = [%s]", title);
                return title;
            }
        }
        return null;
    }

    /**
     * Stores the new position only when it is higher than the stored one, so this method never
     * moves a title down. It returns true only when it writes.
     */
    public boolean upgrade(int levelIndex) {
        TLog.i(TitleManager.class, "levelIndex  = [%s]", levelIndex);
        if (canUpgrade(levelIndex)) {
            int targetTitle = getTitleIndexByLevelIndex(levelIndex);
            TLog.i(TitleManager.class, "targetTitle  = [%s]", targetTitle);
            if (targetTitle >= 0) {
                PrefUtil.setKey(CURRENT_TITLE_INDEX, targetTitle);
                return true;
            }
        }


        return false;
    }

    public HashMap<Integer, Boolean> getPromotionLevelArr(){
        return this.mPromLevel;
    }

    /**
     * True only for a level index at which some title begins.
     */
    public boolean isUpgradeLevel(int index){
        if(mPromLevel != null){
            if(mPromLevel.containsKey(index)){
                return true;
            }
            return false;
        }
        return false;
    }
}
