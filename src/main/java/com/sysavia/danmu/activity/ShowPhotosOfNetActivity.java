/*
 * Shows network pictures in a full-screen pager. onCreate reads the URL list, the starting index
 * and the page count from the intent; initView sets up the pager and the counters; initData builds
 * one zoomable PhotoView per URL and starts an asynchronous load for each. Every bitmap that loads
 * is stored in bitmapMap under its list index as a string. onClick looks up that same key with
 * currentSelectPosition to save the picture on screen to public storage, and tapping a picture
 * closes the screen.
 */
package com.sysavia.danmu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.library.PhotoView;
import com.google.gson.JsonArray;
import com.sysavia.danmu.R;
import com.sysavia.danmu.adapter.PhotoViewPageAdapter;
import com.sysavia.danmu.utils.StatusBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowPhotosOfNetActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewpager, sp_viewpager;
    /**
     * Holds one view per URL, in URL order; the adapter's page indices index this list.
     */
    private List<ImageView> imageViewList = new ArrayList<>();
    private PhotoViewPageAdapter photoViewPageAdapter;
    private TextView text_activity_show_text1, text_activity_show_text2, sp_text1;
    private int currentPage;
    private int allPages;
    //记录当前点击的那一张图片
    private int currentSelectPosition = 0;
    private List<String> pictureUrlList = null;
    /**
     * Filled only by successful loads and keyed "0", "1", … by list index, so a picture that is
     * still loading or failed to load has no entry.
     */
    private Map<String, Bitmap> bitmapMap = new HashMap<>();
    JsonArray json_Array;
    String json_Array_str;
    int type;
    private Button button_activity_show_save, pic_btn;
    StatusBar stu;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photos_of_net);
        packageName = "详情页点击图片看大图";
        if (stu == null) {
            stu = new StatusBar();
        }
        stu.fullscreen(this);
        // Images are cached in memory and on disk; RGB_565 uses 2 bytes per pixel instead of the 4
        // of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)                            // 内存缓存
                .cacheOnDisk(true)                              // 磁盘缓存
                .imageScaleType(ImageScaleType.EXACTLY)    // 图片缩放类型
                .bitmapConfig(Bitmap.Config.RGB_565)                          // 图片色彩模式
                .considerExifParams(true)
                .build();                                       // 构建完成
        imageLoader = ImageLoader.getInstance();
        //获取传递过来的数据
        Intent intent = getIntent();
        // The "type" extra is the zero-based index of the tapped picture and defaults to 1; the
        // counter shows it plus one, so index 0 displays "1".
        currentPage = intent.getIntExtra("type", 1);
        Log.i("json_Array", "---------------------------1");
        // "allpage" only fills the total-count label and defaults to 10, while the number of pages
        // actually built is the size of pictureUrlList.
        allPages = intent.getIntExtra("allpage", 10);
        Log.i("json_Array", "---------------------------2");
        currentSelectPosition = currentPage;
        Log.i("json_Array", "---------------------------3");
        // This list must be present, because the log call on the next line and the loop in
        // initData both dereference it.
        pictureUrlList = (List<String>) intent.getSerializableExtra("picture_list");
        Log.i("json_Array", "json_Array------------pictureUrlList" + pictureUrlList.toString());
        initView();
        initData();
    }

    private void initView() {
        viewpager = (ViewPager) findViewById(R.id.sp_viewpager);
        // Installs the fade-and-shrink page animation defined by DepthPageTransformer below.
        viewpager.setPageTransformer(true, new DepthPageTransformer());
        text_activity_show_text1 = (TextView) findViewById(R.id.sp_text1);
        text_activity_show_text1.setText((currentPage + 1) + "");
        text_activity_show_text2 = (TextView) findViewById(R.id.sp_text2);
        text_activity_show_text2.setText(allPages + "");
        Log.i("json_Array", "json_Array------------8");
        button_activity_show_save = (Button) findViewById(R.id.button_activity_show_save);
        button_activity_show_save.setOnClickListener(this);

    }

    private void initData() {
        for (int i = 0; i < pictureUrlList.size(); i++) {
            PhotoView imageView = new PhotoView(this);
            //启用图片缩放功能
            imageView.enable();
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each URL gets the "!midcompress" suffix, and the string form of i becomes that
            // picture's bitmapMap key.
            useImageLoader(pictureUrlList.get(i) + "!midcompress", imageView, String.valueOf(i));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            imageViewList.add(imageView);
        }
        photoViewPageAdapter = new PhotoViewPageAdapter(imageViewList);
        viewpager.setAdapter(photoViewPageAdapter);
        // Passing false jumps straight to the starting picture without a scroll animation.
        viewpager.setCurrentItem(currentPage, false);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This runs on every scroll callback, where position is the first page currently
                // displayed; once the pager is at rest, that is the page on screen, which is what
                // onClick saves.
                currentSelectPosition = position;
                text_activity_show_text1.setText((currentSelectPosition + 1) + "");
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Loads the URL without binding it to a view, then stores the bitmap under key and sets it on
     * imageView itself, so the saved bitmap is the one shown. A failure only logs and shows a
     * toast, leaving no map entry.
     */
    private void useImageLoader(String pictureUrl, final ImageView imageView, final String key) {
        imageLoader.loadImage(pictureUrl, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Log.e("***", "imageLoder下载开始");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.e("***", "imageLoder失败");
                Toast.makeText(ShowPhotosOfNetActivity.this, "图片获取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Log.e("***", "imageLoder下载完成");
                bitmapMap.put(key, loadedImage);
                imageView.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This is the save button handler: with an empty map, or when the current page is not in
        // it, nothing happens.
        if (!bitmapMap.isEmpty()) {
            Log.e("****bitmapMap.size()", "**" + bitmapMap.size() + " currenSelectPosition:" + currentSelectPosition);
            Bitmap bitmap = bitmapMap.get(String.valueOf(currentSelectPosition));
            // 当前页图片尚未加载完成时不保存
            if (bitmap != null) {
                saveImageToGallery(getBaseContext(), bitmap);
            }
        }
    }


    /**
     * Writes the bitmap as a JPEG at quality 100 into the public "玩芽" directory, named by the
     * current time in milliseconds. Once it is written, the media scanner is told about the file.
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        Log.e("****开始下载", "*********");
        // The directory is created only when missing; a write into a directory that does not exist
        // then ends in the FileNotFoundException branch below.
        File appDir = Environment.getExternalStoragePublicDirectory("玩芽");
        Log.e("******appDir:", appDir.toString());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Naming by millisecond timestamp keeps saves made at different moments from overwriting
        // each other.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 100 is the encoder's highest quality setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            Log.e("*****保存异常信息1", "***err:" + e.getMessage());
            // Both error branches return before the media scan broadcast and the success toast.
            return;
        } catch (IOException e) {
            Log.e("*****保存异常信息2", "***err:" + e.getMessage());
            return;
        }
        // 其次通知系统图库扫描该文件
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
        //提示保存成功
        Toast.makeText(ShowPhotosOfNetActivity.this, "图片保存成功", Toast.LENGTH_SHORT).show();
    }

    //ViewPage 样式的自定义类对象
    class DepthPageTransformer implements ViewPager.PageTransformer {
        /**
         * This is the smallest scale a page reaches as it moves fully to the right, at position 1.
         */
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View view, float position) {
            // position is the page's offset from the centred page, in page widths. Pages below -1
            // or above 1 are hidden; pages in (-1, 0] slide normally at full size. Pages in (0, 1]
            // are held in place by the opposite translation while they fade and shrink: at 0.5 the
            // alpha is 0.5, translationX is -0.5 × width and the scale is 0.75 + 0.25 × 0.5 =
            // 0.875.
            int pageWidth = view.getWidth();
            if (position < -1) {
                view.setAlpha(0);
            } else if (position <= 0) {
                view.setAlpha(1);
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) {
                view.setAlpha(1 - position);
                view.setTranslationX(pageWidth * -position);
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            } else {
                view.setAlpha(0);
            }
        }
    }

}
