/*
 * Holds a single is_ok result flag, read and written through its accessors.
 */
package com.daltedex.module_idiomhero.envelope.model;

public class ActivateResBean {

    private boolean is_ok;

    public boolean isIs_ok() {
        return is_ok;
    }

    public void setIs_ok(boolean is_ok) {
        this.is_ok = is_ok;
    }
}
