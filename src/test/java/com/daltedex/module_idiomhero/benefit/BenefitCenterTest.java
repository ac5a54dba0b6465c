package com.daltedex.module_idiomhero.benefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.daltedex.module_idiomhero.AreaTestBase;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.dialog.GetBenefitPrizeDialog;
import com.daltedex.smartdialer.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BenefitCenterTest extends AreaTestBase {

    @Test
    public void exchangeFormRefusesAnEmptyNameThenSendsTheCompletedPrize() throws Exception {
        BenefitCenterActivity centre = open(BenefitCenterActivity::start);
        waitForText(centre, "1/3");
        // a new-user box brings its prize to one fragment short, a video completes it
        ViewGroup boxes = centre.findViewById(R.id.benefit_boom_view);
        AppTestSupport.waitFor(() -> boxes.findViewById(0).getVisibility() == View.VISIBLE);
        tap(boxes.findViewById(0));
        waitForDialog(GetBenefitPrizeDialog.class);
        click(centre, "收下了");
        tap(centre.findViewById(R.id.watch_action_btn));
        click(centre, "兑换");

        ShadowActivity.IntentForResult request = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(8001, request.requestCode);
        BenefitExchangeActivity form = Robolectric.buildActivity(BenefitExchangeActivity.class, request.intent).setup().get();
        tap(form.findViewById(R.id.submit));
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.name_input)).setText("张三");
        ((EditText) form.findViewById(R.id.phone_input)).setText("13800000001");
        ((EditText) form.findViewById(R.id.address_input)).setText("北京市海淀区1号");
        ((EditText) form.findViewById(R.id.id_input)).setText("110101199001011234");
        tap(form.findViewById(R.id.submit));
        AppTestSupport.waitFor(form::isFinishing);

        shadowOf(centre).receiveResult(request.intent, shadowOf(form).getResultCode(), null);
        waitForText(centre, "已兑换");
        tap(centre.findViewById(R.id.detail_btn));
        BenefitPrizeHistoryActivity history = Robolectric.buildActivity(BenefitPrizeHistoryActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        assertTrue(waitForText(history, "-10") != null);
    }
}
