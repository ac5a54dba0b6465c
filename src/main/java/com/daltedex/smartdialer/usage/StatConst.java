package com.daltedex.smartdialer.usage;

import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.commercial.ManifestMetaInfoUtil;

public class StatConst {
    /**
     * These are read from the manifest when the class first loads, so TPApplication's context must
     * exist by then.
     */
    public static final String USAGE_TYPE = ManifestMetaInfoUtil.getStatUsageType(TPApplication.getAppContext());
    public static final String USAGE_ACTIVE_TYPE = USAGE_TYPE + "_active";
    public static final String MATRIX_PATH = ManifestMetaInfoUtil.getStatPath(TPApplication.getAppContext());

    /**
     * Date of the privacy policy in force, as "yyyy年MM月dd日"; a user who last saw an older one gets
     * the update notice.
     */
    public static final String DATE_PRIVACY_UPGRADE = ManifestMetaInfoUtil.getPrivacyDate(TPApplication.getAppContext());

    /**
     * The update notice; characters 34 to 40 are the link 《隐私政策》.
     */
    public static final String PRIVACY_UPGRADE_TEXT = "亲爱的用户，感谢您的信任与支持！为更好地保障您的个人信息，我们更新了《隐私政策》，"
            + "请您仔细阅读并充分理解其中的内容。点击下方按钮即表示您已阅读并同意更新后的条款。";
}
