// Stand-in for the maker's bbase SDK (upgrade extension): the interface UpgradeManagerImpl.kt implements.
package com.daltedex.business.func.upgrade;

/** The app's upgrade checker, registered through bbase.Ext.setUpgradeManager. */
public interface UpgradeManager {

    void init();

    void checkUpdate(boolean isManual, boolean isSilence);

    void doTest();

    void destroy();

    void setUpgradeConfig(UpgradeConfig upgradeConfig);

    UpgradeConfig getUpgradeConfig();
}
