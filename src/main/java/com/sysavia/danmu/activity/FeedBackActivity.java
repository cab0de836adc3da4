/*
 * Shows the activity_feed_back layout in full-screen status-bar mode, sets the inherited
 * packageName field to a screen name, and closes when the back row is tapped.
 */
package com.sysavia.danmu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.sysavia.danmu.R;
import com.sysavia.danmu.utils.StatusBar;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout fb_back_rr;
    StatusBar stu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        packageName = "意见反馈";
        if (stu == null){
            stu = new StatusBar();
        }
        stu.fullscreen(this);

        fb_back_rr = (RelativeLayout) findViewById(R.id.fb_back_rr);
        fb_back_rr.setOnClickListener(this);
    }

    /**
     * fb_back_rr is the only view given this listener, so every click here finishes the screen.
     */
    @Override
    public void onClick(View view) {
        finish();
    }
}
