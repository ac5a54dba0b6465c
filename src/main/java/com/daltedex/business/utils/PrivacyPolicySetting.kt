/*
 * Keeps whether the privacy policy was accepted as one boolean in SharePreUtils under a decoded
 * key; the setter writes it, and the reader returns false until a value has been stored.
 */
package com.daltedex.business.utils

import android.content.Context
import com.game.matrix_idiomjianghu.StringDecoder

object PrivacyPolicySetting {

    private val SP_IS_PRIVACY_POLICY_ACCEPTED = StringDecoder.decode("ATYzPD1pAS4xNTsYKiAlLHkILjEvIRgxKSg=")

    fun setPrivacyPolicyState(context: Context, isAccept: Boolean) {
        SharePreUtils.getInstance(context).putBoolean(SP_IS_PRIVACY_POLICY_ACCEPTED, isAccept)
    }

    fun isPrivacyPolicyAccepted(context: Context): Boolean {
        return SharePreUtils.getInstance(context).getBoolean(SP_IS_PRIVACY_POLICY_ACCEPTED, false)
    }
}
