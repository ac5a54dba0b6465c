/*
 * Holds the switch that makes a failed user-info request fall back to mock data.
 */
package com.daltedex.module_idiomhero.personal;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class PersonalConstant {
    public static final boolean MOCK = BaseUtil.isDebugMode() && false;
}
