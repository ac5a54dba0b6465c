// Stand-in for the maker's bbase SDK (upgrade extension): the config object UpgradeManagerImpl.kt holds.
package com.daltedex.business.func.upgrade;

/** Settings of the upgrade check; the app only stores and returns it. */
public class UpgradeConfig {
}
