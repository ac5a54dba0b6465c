/*
 * Routes a granted permission name to its handler: only the one decoded name calls
 * ReinstallRecorder.onWriteExternalStoragePermissionGranted, and any other name falls through the
 * when and does nothing.
 */
package com.daltedex.business.utils

import com.daltedex.business.func.noah.eden.ReinstallRecorder
import com.game.matrix_idiomjianghu.StringDecoder

object PermissionEvent {
    fun onPermissionGranted(permission: String) {
        when(permission) {
            StringDecoder.decode("KQsIHgBJM0ECCRYlDB8fBk85QSU+LRwgMyk3dBI9PC0oFzY4Iz1hECo=") -> ReinstallRecorder.onWriteExternalStoragePermissionGranted()
        }
    }
}
