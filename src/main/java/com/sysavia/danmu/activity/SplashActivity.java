/*
 * Splash screen shown full screen for one second. A delayed handler message then opens the guide
 * on the first launch, or the main screen otherwise, and closes the splash.
 */
package com.sysavia.danmu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sysavia.danmu.MainActivity;
import com.sysavia.danmu.R;
import com.sysavia.danmu.utils.SharedPreferencesSetting;
import com.sysavia.danmu.utils.StatusBar;

public class SplashActivity extends BaseActivity{
    StatusBar stu;
    /**
     * Only message 2 is ever sent: in points to the guide on the first launch, else to MainActivity.
     */
    Handler hand = new Handler(){
        public void handleMessage(Message msg) {
            Intent in=null;
            switch (msg.what) {
                case 2:
                    in = new Intent(getBaseContext(),(boolean) SharedPreferencesSetting.get(getBaseContext(), "isFristInStant", true) ? GuideActivity.class : MainActivity.class);
                    break;
            }
            startActivity(in);
            finish();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if(stu==null){
            stu=new StatusBar();
        }
        stu.fullscreen(this);
        packageName="闪屏";
        initView();
    }

    private void initView() {
        // Message 2 is sent after 1000 ms, and that message triggers the navigation.
        hand.sendEmptyMessageDelayed(2, 1000);
    }
}
