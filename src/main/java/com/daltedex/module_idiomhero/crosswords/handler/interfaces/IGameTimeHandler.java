/*
 * Contract for checking daily and total play time and for adding extra game time.
 */
package com.daltedex.module_idiomhero.crosswords.handler.interfaces;

public interface IGameTimeHandler {

    /**
     * 当天是否在游戏时间能内
     */
    boolean isDayGameTimeValid();

    /**
     * 游戏总时长是否足够
     */
    boolean isTotalTimeGameValid();

    void addMoreGameTime(long moreTime);

}
