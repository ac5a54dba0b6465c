/*
 * Starts the module's screens: the game-play and game-over activities by explicit class, the home
 * page by a deep-link view intent limited to this app's package, and web pages through
 * IdiomHeroEntry. goToPlay records a play count after launching a level.
 */
package com.daltedex.module_idiomhero.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.view.View;

import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.activity.GameOverActivity;
import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;
import com.daltedex.module_idiomhero.crosswords.net.bean.OvercomeData;
import com.daltedex.module_idiomhero.manager.PlayCountAssist;
import com.daltedex.module_idiomhero.manager.SoundManager;

public class IntentUtils {
    public static final String INTENT_ACTION_VIEW = "android.intent.action.VIEW";

    public static void goToPlay(Context context, int level, View view) {
        // Launching comes first, so recordPlayCount runs only if startActivity returns without
        // throwing.
        gotoPlayWithNoAd(context, level);
        PlayCountAssist.getInstance().recordPlayCount();
    }

    public static void goToOver(Context context, int doneLevel, OvercomeData data) {
        // No new-task flag is added here, so the context should be an Activity.
        Intent intent = new Intent(context, GameOverActivity.class);
        intent.putExtra("done_level", doneLevel);
        intent.putExtra("show_data", data);
        context.startActivity(intent);
    }

    public static void goToHome(Context context) {
        SoundManager.getSoundManager().playClickEnter();
        Intent intent = new Intent(INTENT_ACTION_VIEW);
        intent.setData(Uri.parse("matrix://www.idiomhero.com/page/home"));
        // Limiting the package keeps the implicit VIEW intent from resolving to another app that
        // handles the same URI.
        intent.setPackage(context.getApplicationContext().getPackageName());
        context.startActivity(intent);
    }

    public static void gotoPlayWithNoAd(Context context, int level) {
        Intent intent = new Intent(context, GamePlayActivity.class);
        intent.putExtra("EXTRA_LEVEL", level);
        // The new-task flag lets this start from a non-Activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * Opens url in the host's web page, which shows the document's own title and no background.
     */
    public static void goWebView(Context context, String url, String title, @DrawableRes int bgRes) {
        IdiomHeroEntry.launchWebActivity(url);
    }
}
