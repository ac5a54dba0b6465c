/*
 * Wraps a list of RankInfo entries, each holding a name, an avatar, a float value and a me flag.
 */
package com.daltedex.module_idiomhero.envelope.model;

import java.util.List;

public class UnLockEnvelopeRankResponse {

    List<RankInfo> rank_info;

    public List<RankInfo> getRank_info() {
        return rank_info;
    }

    public void setRank_info(List<RankInfo> rank_info) {
        this.rank_info = rank_info;
    }

    public static class RankInfo {

        public String nick_name;
        public String avatar;
        public float value;
        public boolean me;

        /**
         * The only constructor takes three values; me is left false and has to be set afterwards.
         */
        public RankInfo(String nick_name, String avatar, float value) {
            this.nick_name = nick_name;
            this.avatar = avatar;
            this.value = value;
        }
    }
}
