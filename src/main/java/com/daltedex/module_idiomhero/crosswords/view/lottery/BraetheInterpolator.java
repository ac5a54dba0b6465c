package com.daltedex.module_idiomhero.crosswords.view.lottery;

import com.daltedex.module_idiomhero.withdraw.utils.PropertyExchangeUtil;

/**
 * The "breathing" easing of the pulsing buttons (1 -> 1.05 -> 0.9 over 800 ms). The curve itself
 * lives in {@link PropertyExchangeUtil.BraetheInterpolator}, which the withdraw screens use under
 * that name; the lottery panel and the red-packet dialogs use it under this one.
 */
public class BraetheInterpolator extends PropertyExchangeUtil.BraetheInterpolator {
}
