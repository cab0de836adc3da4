/*
 * Wraps Glide calls so screens pass only a context, a source and a target view. The two nested
 * transformations reshape the decoded bitmap into a circle or a rounded rectangle before Glide
 * shows it. Each transformation names itself through getId, which Glide uses as part of its cache
 * key, so bitmaps of different shapes are cached apart.
 */
package com.sysavia.danmu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Image loading through Glide: plain, as a circle (avatars), with rounded corners (game icons),
 * or with a placeholder shown until the image arrives.
 */
public class GlideUtil {

    public static void load(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadCircle(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new CircleTransform(context)).into(imageView);
    }

    public static void loadRound(Context context, String url, ImageView imageView) {
        // CenterCrop runs first and fits the image to the view, so the corners are rounded on the
        // cropped bitmap and the radius is not scaled away afterwards.
        Glide.with(context).load(url).transform(new CenterCrop(context), new RoundTransform(context)).into(imageView);
    }

    public static void loadPlace(Context context, String url, ImageView imageView, int placeholderResId) {
        Glide.with(context).load(url).placeholder(placeholderResId).into(imageView);
    }

    /**
     * Crops the middle square of the image and keeps the circle inside it.
     */
    static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Example: a 200x120 bitmap gives size 120, x 40 and y 0, so the middle 120x120 square
            // is kept.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            // ARGB_8888 keeps an alpha channel, so the area outside the circle stays transparent.
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // CLAMP repeats edge pixels beyond the bitmap, but the circle never leaves the square,
            // so none of them are drawn.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            // The circle is centred at (r, r) with radius r, so it touches all four sides of the
            // square.
            float r = size / 2f;
            new Canvas(result).drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Every instance shares this id, which fits because the output depends only on the
            // input bitmap.
            return getClass().getName();
        }
    }

    /**
     * Rounds the image's corners with a radius of 8 dp.
     */
    static class RoundTransform extends BitmapTransformation {
        private final float radius;

        RoundTransform(Context context) {
            super(context);
            // Turns 8 dp into pixels: a density of 2.0 gives 16 px and 3.0 gives 24 px.
            radius = 8 * context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The output keeps the input's size; outWidth and outHeight are not used here.
            Bitmap result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            new Canvas(result).drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // The radius is part of the id, so results with different radii never share a cache
            // entry.
            return getClass().getName() + radius;
        }
    }
}
