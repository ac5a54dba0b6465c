/*
 * Carries the mission id returned as the result of CoinService.getLastLevelId, kept in the private
 * field mission_id.
 */
package com.daltedex.module_idiomhero.crosswords.model;

public class LevelBean {

    /**
     * mission_id : 0
     */

    private int mission_id;

    public int getMissionId() {
        return mission_id;
    }

    public void setMissionId(int mission_id) {
        this.mission_id = mission_id;
    }


}
