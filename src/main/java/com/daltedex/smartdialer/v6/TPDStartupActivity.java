/*
 * Sends each launch one of three ways, chosen by the privacy manager's accepted and upgrade-seen
 * flags. Only startLoading opens IdiomLoadingActivity, and it finishes this screen, as the consent
 * path also does.
 */
package com.daltedex.smartdialer.v6;

import android.content.Intent;
import android.os.Bundle;

import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.model.StartupVerifier;
import com.daltedex.smartdialer.startup.LandingPageActivity;
import com.daltedex.smartdialer.startup.UpgradeDialog;
import com.daltedex.smartdialer.startup.UserPrivacyManager;

/**
 * The launcher: the consent page until the user has agreed, then the policy-update notice when it
 * has not been seen, then the loading screen.
 */
public class TPDStartupActivity extends TPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartupVerifier.init(this);
        UserPrivacyManager privacyManager = UserPrivacyManager.getInstance();
        if (!privacyManager.isHasAccepted()) {
            startActivity(new Intent(this, LandingPageActivity.class));
            // Finishing keeps this screen out of the back stack behind the consent page.
            finish();
        } else if (!privacyManager.isHasShowUpgrade()) {
            UpgradeDialog dialog = UpgradeDialog.getInstance();
            // This screen stays up under the dialog; loading starts only from the dialog's button,
            // and until then nothing finishes the activity.
            dialog.setIBtnClick(this::startLoading);
            dialog.show(getFragmentManager(), "upgrade_dialog");
        } else {
            startLoading();
        }
    }

    private void startLoading() {
        Intent intent = new Intent(this, IdiomLoadingActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("firstOpenIdiom", false);
        startActivity(intent);
        finish();
    }
}
