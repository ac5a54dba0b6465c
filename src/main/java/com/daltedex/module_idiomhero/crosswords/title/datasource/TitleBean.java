package com.daltedex.module_idiomhero.crosswords.title.datasource;

/**
 * One entry of hero/lottie_json_data.json:
 * {"level_index": 1, "nick_name": "...", "lottie_path": "..."}. The title starts at level_index;
 * lottie_path is the folder (data.json + images/) of its hero animation.
 */
public class TitleBean {

    private int level_index;

    private String nick_name;

    private String lottie_path;

    public int getLevel_index() {
        return level_index;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getLottie_path() {
        return lottie_path;
    }
}
