/*
 * Wraps a list of NotiInfo entries; getRank_info and setRank_info read and write the noti field,
 * which stays null until set.
 */
package com.daltedex.module_idiomhero.envelope.model;

import java.util.List;

public class UnLockEnvelopeNotiResponse {

    List<NotiInfo> noti;

    public List<NotiInfo> getRank_info() {
        return noti;
    }

    public void setRank_info(List<NotiInfo> noti) {
        this.noti = noti;
    }

    public static class NotiInfo {
        public String avatar;
        public String nick_name;
        public String noti;
    }
}
