package com.daltedex.module_idiomhero.crosswords.net.bean;

/**
 * hero/lottie_version.json: {"version_code": 1}
 */
public class MaterialVersionBean {

    private int version_code;

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }
}
