// Stand-in for the sign-in service's login help page: the maker's account library is not in the first commit.
package com.daltedex.dialer.base.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Help page for a login code that did not arrive (the login dialog opens it with "hint_type" 0,
 * the only type). Built in code: it has no layout of its own.
 */
public class LoginMessageHint extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView body = new TextView(this);
        body.setTextSize(15);
        body.setPadding(0, pad, 0, pad);
        title.setText("收不到验证码？");
        body.setText("1. 请确认手机号填写正确，且手机信号良好；\n"
                + "2. 短信可能被安全软件拦截，请检查拦截记录；\n"
                + "3. 60秒后可重新获取验证码。");
        TextView close = new TextView(this);
        close.setText("知道了");
        close.setGravity(Gravity.CENTER);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        root.addView(title);
        root.addView(body);
        root.addView(close);
        setContentView(root);
    }
}
