package com.daltedex.module_idiomhero;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.smartdialer.AppTestSupport;
import com.daltedex.smartdialer.v6.TPDTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final GameServer server = new GameServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        PrefEssentialUtil.setKey("need_show_landing_page", false);
        AppTestSupport.restartApp();
        AppTestSupport.logIn(server, "13800000001");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AppTestSupport.reset();
    }

    @Test
    public void homeShowsLevelHpAndCoins() throws Exception {
        TPDTabActivity activity = Robolectric.buildActivity(TPDTabActivity.class).setup().get();
        TextView hp = activity.findViewById(R.id.ticket_count);
        AppTestSupport.waitFor(() -> "5".equals(hp.getText().toString()));
    }
}
