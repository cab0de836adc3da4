/*
 * Shows four full-screen image pages in a ViewPager, with a row of dot indicators kept in step
 * with the current page. Scrolling onto the fourth page stores isFristInStant as false, then opens
 * MainActivity and finishes this screen. initData must run before initView, because pointViews is
 * sized from datas.
 */
package com.sysavia.danmu.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysavia.danmu.MainActivity;
import com.sysavia.danmu.R;
import com.sysavia.danmu.utils.SharedPreferencesSetting;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    AnimationDrawable ad;
    List<ImageView> datas = new ArrayList<ImageView>();
    private LinearLayout ll;
    private ViewPager vp;
    int prev = 0;
    ImageView[] pointViews;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        getSupportActionBar().hide();

        packageName = "引导页";

        initData();
        initView();
    }


    private void initView() {
        vp = (ViewPager) findViewById(R.id.guide);
        vp.setOnPageChangeListener(this);
        vp.setAdapter(new GuidePagerAdapter());
        // One dot per page: the loop below expects the points layout to have no more children than
        // datas has pages.
        pointViews = new ImageView[datas.size()];
        //点
        LinearLayout ll = (LinearLayout) findViewById(R.id.points);
        int childs = ll.getChildCount();
        for(int i = 0 ;i<childs;i++){
            ImageView view = (ImageView) ll.getChildAt(i);
            pointViews[i] = view;

        }



    }

    private void initData() {

        ImageView page1 = new ImageView(this);
        page1.setImageResource(R.mipmap.start);

        ImageView page2 = new ImageView(this);
        page2.setImageResource(R.mipmap.start);

        ImageView page3 = new ImageView(this);
        page3.setImageResource(R.mipmap.start);

        ImageView page4 = new ImageView(this);
        page4.setImageResource(R.mipmap.start);

        datas.add(page1);
        datas.add(page2);
        datas.add(page3);
        datas.add(page4);

    }

    @Override
    public void onPageScrolled(int position, float v, int i2) {


        // Example: moving from page 0 to page 1 gives position 1 and prev 0, so dot 1 is lit, dot
        // 0 is dimmed and prev becomes 1.
        if (prev == position) {
            pointViews[position].setImageResource(android.R.drawable.presence_online);
        } else {
            pointViews[position].setImageResource(android.R.drawable.presence_online);
            pointViews[prev].setImageResource(android.R.drawable.presence_invisible);
            prev = position;
        }

        // The callback repeats while the last page settles: only the first one opens the main screen.
        if (position == 3 && !isFinishing()){
            SharedPreferencesSetting.put(getBaseContext(), "isFristInStant", false);
            Intent in = new Intent(getBaseContext(),MainActivity.class);
            startActivity(in);
            finish();
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reuses the same four ImageView objects from datas and returns each view as its own key, so
     * isViewFromObject can compare by identity.
     */
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(datas.get(position));
            return datas.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(datas.get(position));
        }
    }
}
