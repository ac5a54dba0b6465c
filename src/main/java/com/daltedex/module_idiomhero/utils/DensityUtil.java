package com.daltedex.module_idiomhero.utils;

import com.daltedex.module_idiomhero.crosswords.utils.DimentionUtil;

/**
 * dp to px under the name most screens use; the conversion is the one of
 * DimentionUtil (dp2px(float) rounds, dp2px(int) truncates).
 */
public class DensityUtil extends DimentionUtil {
}
