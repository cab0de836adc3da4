/*
 * Shows the activity_correlation layout in full-screen status-bar mode and closes when the back
 * row is tapped.
 */
package com.sysavia.danmu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sysavia.danmu.R;
import com.sysavia.danmu.utils.StatusBar;

public class CorrelationActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout cl_back_rr;
    private ImageView cl_back_image;
    StatusBar stu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correlation);
        if (stu == null){
            stu = new StatusBar();
        }
     stu.fullscreen(this);
        cl_back_rr = (RelativeLayout) findViewById(R.id.cl_back_rr);
        cl_back_rr.setOnClickListener(this);
    }

    /**
     * cl_back_rr is the only view given this listener, so any click reaching here finishes the
     * screen.
     */
    @Override
    public void onClick(View view) {
        finish();
    }
}
