package com.daltedex.smartdialer.tools;

import com.daltedex.business.utils.PermissionEvent;
import com.daltedex.permission.checker.PermissionUtil;

/**
 * Sets up the permission checker: every permission the user grants is reported to PermissionEvent.
 */
public class PermissionWrapper {

    public static void init() {
        // Grants made before this runs are not reported.
        PermissionUtil.setPermissionGrantedListener(PermissionEvent.INSTANCE::onPermissionGranted);
    }
}
