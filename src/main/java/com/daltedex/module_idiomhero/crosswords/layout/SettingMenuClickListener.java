/*
 * Callback that reports a clicked setting menu item by its int id.
 */
package com.daltedex.module_idiomhero.crosswords.layout;

public interface SettingMenuClickListener {
    void onClick(int id);
}
