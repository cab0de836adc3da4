/*
 * Shows a swipeable strip of pictures fetched by url and moves it one page forward every auto-play
 * period. setViewUrls builds one ImageView per url into the shared images list, installs an
 * adapter that reads that list, and starts the self-reposting next runnable. stopAutoPlay and
 * detaching from the window end that chain. A tap is passed, with the picture's index, to whatever
 * listener is set when the tap happens.
 */
package com.sysavia.danmu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sysavia.danmu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of pictures loaded from urls, turning every auto-play duration (BannerLayoutStyle
 * index 3, 4 s by default) until stopAutoPlay. A tap reports the picture's position.
 */
public class BannerLayout extends FrameLayout {
    private final ViewPager pager;
    /**
     * Refilled by each setViewUrls call. Both the adapter and the next runnable read it live, so
     * its size sets the page count and the wrap-around.
     */
    private final List<ImageView> images = new ArrayList<>();
    private int autoPlayDuration;
    private OnBannerItemClickListener onBannerItemClickListener;

    /**
     * Moves one page forward and wraps to the first: with 3 pictures on page 2, (2 + 1) % 3 gives
     * page 0. It reposts itself whether or not it moved, so with zero or one picture the chain
     * keeps ticking until it is removed.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            }
            postDelayed(this, autoPlayDuration);
        }
    };

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerLayoutStyle);
        // Defaults to 4000 ms when the attribute is absent. The TypedArray is recycled right after
        // because it is a pooled resource.
        autoPlayDuration = typedArray.getInt(R.styleable.BannerLayoutStyle_indicator_03_auto_play_duration, 4000);
        typedArray.recycle();
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewUrls(List<String> urls) {
        images.clear();
        for (int i = 0; i < urls.size(); i++) {
            // Copied into a final local so each click listener reports its own index rather than
            // the loop's last value.
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(getContext()).load(urls.get(i))
                    .placeholder(R.mipmap.moren_tupian_shouye)
                    .error(R.mipmap.moren_tupian_shouye)
                    .into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setViewUrls still
                    // receives taps. With none set, taps are ignored.
                    if (onBannerItemClickListener != null) {
                        onBannerItemClickListener.onItemClick(position);
                    }
                }
            });
            images.add(imageView);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Returns the ImageView itself as the page key, which is what the identity check
                // in isViewFromObject expects.
                container.addView(images.get(position));
                return images.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Cancels any chain left from an earlier call first. Otherwise each call would add another
        // runnable, and pages would advance several times per period.
        removeCallbacks(next);
        postDelayed(next, autoPlayDuration);
    }

    public void stopAutoPlay() {
        removeCallbacks(next);
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain so it does not keep posting to a detached view. It starts again only on
        // the next setViewUrls.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
