/*
 * Hands out drink-water tips from a fixed list in round-robin order through one lazily created
 * instance held in Holder. The position is kept under KEY_TIPS_INDEX in PrefUtil rather than in a
 * field. getTip therefore continues the rotation wherever the stored index left off.
 */
package com.daltedex.module_idiomhero.dailytask.game.drink;

import com.daltedex.dialer.base.pref.PrefUtil;

public class DrinkTaskManager {
    private static final String KEY_TIPS_INDEX = "key_tips_index";
    private DrinkTaskManager() {
    }

    public static DrinkTaskManager getIns() {
        return Holder.instance;
    }

    public String getTip() {
        // An out-of-range stored index restarts at the first tip. With 15 tips, a stored 14
        // returns the last tip and stores 0, so the next call starts over.
        int index = PrefUtil.getKeyInt(KEY_TIPS_INDEX, 0);
        if (index >= mTips.length) {
            index = 0;
        }
        int nextIndex = index + 1;
        if (nextIndex >= mTips.length) {
            PrefUtil.setKey(KEY_TIPS_INDEX, 0);
        } else {
            PrefUtil.setKey(KEY_TIPS_INDEX, nextIndex);
        }
        return mTips[index];
    }

    private static class Holder {
        private static final DrinkTaskManager instance = new DrinkTaskManager();
    }

    private String[] mTips = {
            "餐前充分喝水有助于消化和减肥。",
            "喝温水有助于控制高血压、糖尿病。",
            "起床后喝一杯温水，可以养胃。",
            "多喝水可改善便秘问题。",
            "按时喝水可改善皮肤发痒、干燥的情况。",
            "按时喝水能预防肾结石。",
            "饮水机真的很脏，要定时清理哦。",
            "热水比冷水结冰更快。",
            "不要在短时间喝过多的水，会导致水中毒。",
            "平均每人每年要喝一吨水（包括其他食物获得的水份）。",
            "人不喝水超过72个小时就会有生命危险。",
            "成人体内，60%-70%的质量是水。",
            "海水一开始并不是咸的。",
            "人只喝水至少可以存活7天以上。",
            "地球上只有不到1%的可用淡水。"
    };

}
