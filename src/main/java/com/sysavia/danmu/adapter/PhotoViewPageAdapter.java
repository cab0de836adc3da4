/*
 * Pages through a fixed list of prepared ImageViews, one per page, for viewing images at full
 * size. instantiateItem attaches the list's view to the ViewPager and returns that view as the
 * page key. isViewFromObject matches the key by identity, and destroyItem detaches the view again.
 */
package com.sysavia.danmu.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 看大图的ViewPager适配器: one page per image view of the list.
 */
public class PhotoViewPageAdapter extends PagerAdapter {
    private List<ImageView> imageViewList;

    public PhotoViewPageAdapter(List<ImageView> imageViewList) {
        this.imageViewList = imageViewList;
    }

    @Override
    public int getCount() {
        // The page count follows the list size at the time of each call.
        return imageViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = imageViewList.get(position);
        // The same ImageView instance is added again when its page returns; this works because
        // destroyItem removed it first, and a view can have only one parent.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
