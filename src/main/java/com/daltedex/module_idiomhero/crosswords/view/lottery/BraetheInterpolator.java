package com.daltedex.module_idiomhero.crosswords.view.lottery;

import com.daltedex.module_idiomhero.withdraw.utils.PropertyExchangeUtil;

/**
 * The "breathing" easing of the pulsing buttons: the withdraw screens' PropertyExchangeUtil
 * curve, under the name the lottery panel and the red-packet dialogs use.
 */
public class BraetheInterpolator extends PropertyExchangeUtil.BraetheInterpolator {
}
