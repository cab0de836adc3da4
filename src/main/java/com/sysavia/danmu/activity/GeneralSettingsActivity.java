/*
 * Runs a settings screen that shows the cache size and the app version, toggles two stored boolean
 * flags, clears the cache, sends message-notification taps to login or to notifications, and
 * handles logout and update checks. onCreate reads the stored flags, creates one request queue for
 * both network calls, and computes the cache size before initView binds the views, because
 * initView's first text uses that size. The update check sends the current versionName. If the
 * server's version is newer, a dialog's confirm calls updateFile, which either installs an already
 * downloaded APK whose SHA-1 matches or enqueues a DownloadManager job and records its id, SHA-1
 * and version in the "downloadplato" preferences. The static receiver reads those preferences when
 * a download completes and starts the install only if the id matches and the content's SHA-1
 * equals the stored one.
 */
package com.sysavia.danmu.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysavia.danmu.MainActivity;
import com.sysavia.danmu.MyApplication;
import com.sysavia.danmu.R;
import com.sysavia.danmu.utils.DataCleanManager;
import com.sysavia.danmu.utils.EncryptionUtils;
import com.sysavia.danmu.utils.NetworkTypeUtil;
import com.sysavia.danmu.utils.SSLContextUtil;
import com.sysavia.danmu.utils.SharedPreferencesSetting;
import com.sysavia.danmu.utils.SharedPreferencesUtil;
import com.sysavia.danmu.utils.StatusBar;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

//通用设置
public class GeneralSettingsActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout general_xiaoxi_rr,general_huancun_rr,general_version_rr,general_unlogin_rr,general_back_rr02,general_saveflow_rr,general_delete_rr;
    private ImageView general_saveflow_image,general_delete_image;
    /**
     * These mirror what each toggle image currently shows. onClick writes the opposite value to
     * preferences and then flips the tag, so each tag must start equal to its stored value, which
     * initView copies in.
     */
    private boolean saveflow_tag=false,delete_anzhuang_tag=false;
    private TextView general_huancun_show_text,general_version_show_text;
    /**
     * The *_http fields are filled only by a successful version response and are later read by
     * updateFile and intoDownloadManager, so those two must only run after that response.
     */
    private String size,download_http,force_http,size_http,description_http,sha1_http;
    private int versionCode=1;
    private String versionName,version_http;
    /**
     * isVersion becomes true once the server answers with success and false when it answers
     * otherwise.
     */
    private boolean isSaveFlow,isVersion=false,isDelete_anzhuang_tag;
    /**
     * Tags the logout request in the queue; the version request uses 3 instead, and neither
     * listener looks at the tag.
     */
    private static final int INFO_WHAT=2;
    private RequestQueue requestQueue;
    StatusBar stu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_settings);
        packageName="通用设置";
        if(stu==null){
            stu=new StatusBar();
        }
        stu.fullscreen(this);
        // When never stored, save-flow defaults to on and installer deletion to off.
        isSaveFlow=(Boolean) SharedPreferencesSetting.get(getBaseContext(),"isSaveFlow",true);
        isDelete_anzhuang_tag=(Boolean) SharedPreferencesSetting.get(getBaseContext(),"isDelete_anzhuang_tag",false);
        requestQueue = NoHttp.newRequestQueue(4);
        // Must run before any version check, because versionName is both the value sent to the
        // server and the one the reply is compared with. If the lookup fails, it stays null.
        getVersionName();
        initData();
        initView();
    }
    private void getVersionName(){
        //获取包管理器
        PackageManager pm=getPackageManager();
        try {
            // Flags 0 request only the basic package fields, which is enough for versionName.
            PackageInfo info=pm.getPackageInfo(getPackageName(),0);
            //获取配置文件app的当前版本号
             versionName= info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("zyy**err:",e.getMessage());
        }
    }
    private void initData(){
        try {
            // Runs before initView so the first text shows a real size; if measuring throws, the
            // text shows "0MB".
            size=DataCleanManager.getTotalCacheSize(getBaseContext());
            Log.i("zyy","缓存大小"+size);
        } catch (Exception e) {
            e.printStackTrace();
            size="0MB";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
             // Re-measured on every resume, so the text reflects cache changes made elsewhere; if
             // this throws, the previous size is kept.
             size=DataCleanManager.getTotalCacheSize(getBaseContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        general_huancun_show_text.setText("当前缓存"+size);
        general_version_show_text.setText("当前版本"+MyApplication.getVersionName());
    }

    private void initView(){
        general_back_rr02=(RelativeLayout)findViewById(R.id.general_back_rr02);
        general_back_rr02.setOnClickListener(this);
        general_huancun_show_text=(TextView)findViewById(R.id.general_huancun_show_text);
        general_huancun_show_text.setText("当前缓存"+size);
        general_version_show_text=(TextView)findViewById(R.id.general_version_show_text);
        general_version_show_text.setText("当前版本"+MyApplication.versionName);
        general_saveflow_image=(ImageView)findViewById(R.id.general_saveflow_image);
        general_saveflow_image.setOnClickListener(this);
        general_delete_image=(ImageView)findViewById(R.id.general_delete_image);
        general_delete_image.setOnClickListener(this);
        general_saveflow_rr=(RelativeLayout)findViewById(R.id.general_saveflow_rr);
        general_saveflow_rr.setOnClickListener(this);
        general_delete_rr=(RelativeLayout)findViewById(R.id.general_delete_rr);
        general_delete_rr.setOnClickListener(this);
        general_xiaoxi_rr=(RelativeLayout)findViewById(R.id.general_xiaoxi_rr);
        general_xiaoxi_rr.setOnClickListener(this);
        general_huancun_rr=(RelativeLayout)findViewById(R.id.general_huancun_rr);
        general_huancun_rr.setOnClickListener(this);
        general_version_rr=(RelativeLayout)findViewById(R.id.general_version_rr);
        general_version_rr.setOnClickListener(this);
        general_unlogin_rr=(RelativeLayout)findViewById(R.id.general_unlogin_rr);
        general_unlogin_rr.setOnClickListener(this);
        // A true isFirst is treated as not logged in, which hides the logout row. It defaults to
        // true, so a fresh install never shows it.
        boolean isFirst=(Boolean)SharedPreferencesUtil.get(NoHttp.getContext(),"isFirst",true);
        if(isFirst){
           general_unlogin_rr.setVisibility(View.GONE);
        }else{
            general_unlogin_rr.setVisibility(View.VISIBLE);
        }
        // Syncs the toggle state with the stored flags, so the first tap stores the opposite of
        // what is shown.
        saveflow_tag=isSaveFlow;
        delete_anzhuang_tag=isDelete_anzhuang_tag;
        if(isSaveFlow){
            general_saveflow_image.setImageResource(R.mipmap.shezhi_on);
        }else {
            general_saveflow_image.setImageResource(R.mipmap.shezhi_off);
        }
        if(isDelete_anzhuang_tag){
            general_delete_image.setImageResource(R.mipmap.shezhi_on);
        }else {
            general_delete_image.setImageResource(R.mipmap.shezhi_off);
        }
    }
    @Override
    public void onClick(View v) {
        // Read on every click rather than cached, so a login finished in another screen takes
        // effect without recreating this one.
        boolean isFirst=(Boolean)SharedPreferencesUtil.get(NoHttp.getContext(),"isFirst",true);
        switch (v.getId()){
            case R.id.general_back_rr02:
                finish();
                break;
            case R.id.general_huancun_rr://清理缓存
                // The cache is measured again after clearing instead of showing a fixed zero, so
                // the text shows whatever is left. This local size shadows the field, and the
                // field is refreshed in onResume.
                DataCleanManager.clearAllCache(getBaseContext());
                String size="0MB";
                try {
                     size=DataCleanManager.getTotalCacheSize(getBaseContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                general_huancun_show_text.setText("当前缓存"+size);
                showToast("缓存清除成功");
                break;
            case R.id.general_unlogin_rr:
                showDialog();
                break;
            case R.id.general_saveflow_image://省流量按钮
                // Example: stored true means image on and tag true; a tap stores false, shows off,
                // and the tag becomes false, so image, tag and preference stay equal.
                if(saveflow_tag){
                    general_saveflow_image.setImageResource(R.mipmap.shezhi_off);
                    SharedPreferencesSetting.put(getBaseContext(),"isSaveFlow",false);
                }else{
                    general_saveflow_image.setImageResource(R.mipmap.shezhi_on);
                    SharedPreferencesSetting.put(getBaseContext(),"isSaveFlow",true);
                }
                saveflow_tag=!saveflow_tag;
                break;
            case R.id.general_delete_image://安装包删除
                if(delete_anzhuang_tag){
                    general_delete_image.setImageResource(R.mipmap.shezhi_off);
                    SharedPreferencesSetting.put(getBaseContext(),"isDelete_anzhuang_tag",false);
                }else{
                    general_delete_image.setImageResource(R.mipmap.shezhi_on);
                    SharedPreferencesSetting.put(getBaseContext(),"isDelete_anzhuang_tag",true);
                }
                delete_anzhuang_tag=!delete_anzhuang_tag;
                break;
            case R.id.general_xiaoxi_rr://消息通知
                // A user who is not logged in goes to LoginActivity instead of the notification
                // screen.
                if(isFirst){
                    startActivity(new Intent(this,LoginActivity.class));
                }else{
                    startActivity(new Intent(this,MessageNotificationActivity.class));
                }
                break;
            case R.id.general_version_rr://版本更新
                String type = NetworkTypeUtil.getInstance(getApplicationContext()).getNetworkType();
                // A network type of "none" means no connection, and then no request is queued at
                // all.
                if(!type.equals("none")) {
                    doVersionHttp();
                }else{
                    Toast.makeText(getBaseContext(),"请链接网络",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * 获取服务器版本信息
     */
    private void doVersionHttp(){
        // String.valueOf turns a null versionName into text instead of throwing.
        String version=String.valueOf(versionName);
        Request<JSONObject> request= NoHttp.createJsonObjectRequest("https://api.host.example/version", RequestMethod.GET);
        SSLContext sslContext= SSLContextUtil.getDefaultSSLContext();
        // The custom socket factory is set only when the util returns a context; otherwise the
        // request keeps its default.
        if(sslContext!=null){
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        request.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        // Ten-second limits for both connecting and reading.
        request.setConnectTimeout(10000);
        request.setReadTimeout(10000);
        request.add("slug","wanya");
        request.add("current",version);
        requestQueue.add(3,request,onVersionResponseListener);
    }
    private OnResponseListener<JSONObject> onVersionResponseListener=new OnResponseListener<JSONObject>(){
        @Override
        public void onStart(int what) {
        }
        @Override
        public void onSucceed(int what,Response<JSONObject> response){
            try {
                JSONObject jsonObject=response.get();
                // getString converts a JSON boolean true into "true", so either form passes. Any
                // missing key throws, is caught below, and then no dialog appears and isVersion is
                // left unchanged.
                String success=jsonObject.getString("success");
                if(success.equals("true")){
                    version_http=jsonObject.getString("version");
                    force_http=jsonObject.getString("force");
                    size_http=jsonObject.getString("size");
                    sha1_http=jsonObject.getString("sha1");
                    download_http=jsonObject.getString("download");
                    description_http=jsonObject.getString("description");
                    // Only a positive result from compareVersion(server, local) opens the update
                    // dialog; zero or a negative result reports the app as current.
                    if(MainActivity.compareVersion(version_http,versionName)>0){
                        Log.i("zyy","装备更新app------");
                        upAppVersion();
                    }else{
                        Toast.makeText(getBaseContext(),"已经是最新版本",Toast.LENGTH_SHORT).show();
                    }
                    // Marks only that the server answered with success, whether or not an update
                    // was offered.
                    isVersion=true;
                }else{
                    Toast.makeText(getBaseContext(),"请求失败的信息",Toast.LENGTH_SHORT).show();
                    isVersion=false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onFailed(int what, Response<JSONObject> response) {
        }
        @Override
        public void onFinish(int what) {
        }
    };
    /**
     * Kept in a field so the anonymous button listeners can dismiss it.
     */
    private AlertDialog versionDialog=null;
    private void upAppVersion(){
        versionDialog = new AlertDialog.Builder(GeneralSettingsActivity.this).create();
        // The custom layout is set on the window after show(), so it replaces the content the
        // dialog installs when shown. Calling findViewById on the window works only after that.
        versionDialog.show();
        Window window = versionDialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setContentView(R.layout.exit_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = R.style.MyDialogAnimation;
        lp.width =WindowManager.LayoutParams.WRAP_CONTENT;  //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //设置高度
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The exit dialog layout is reused, and only its title is changed.
        TextView dialog_version_textView=(TextView)versionDialog.getWindow().findViewById(R.id.exit_dialog_title);
        dialog_version_textView.setText("版本更新");
        versionDialog.getWindow().findViewById(R.id.exit_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                versionDialog.dismiss();
            }
        });
        versionDialog.getWindow().findViewById(R.id.exit_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the download or install starts, so it never stays on
                // top of the installer.
                versionDialog.dismiss();
                updateFile();
            }
        });
    }
    //已下载且校验通过则直接安装，否则下载app到本地
    private void updateFile(){
        // This is the same path intoDownloadManager downloads to, so an earlier download of the
        // same version is found here. For example, version "1.2.0" gives a file ending in
        // "v1.2.0.apk" under Downloads/download.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/download/蓝叶"  + "v"+version_http + ".apk");
        if (sha1_http != null) {
            // getFileSHA1 returns "" for a missing or unreadable file, which does not match a
            // server hash, so the code downloads again. equalsIgnoreCase accepts upper-case hex
            // from the server.
            String SHA1 = getFileSHA1(file);
            if (SHA1.equalsIgnoreCase(sha1_http)) {
                openFile(file);
            } else {
                intoDownloadManager();
            }
        } else {
            intoDownloadManager();
        }
    }
   //进入系统下载管理器
    private void intoDownloadManager(){
        DownloadManager localDownloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request localRequest = new DownloadManager.Request(Uri.parse(download_http));
        // The destination matches the path updateFile checks, which lets a finished download be
        // reused on the next attempt.
        localRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/download/蓝叶"
                + "v" + version_http + ".apk");
        localRequest.setTitle("蓝叶");
        localRequest.setDescription("正在下载蓝叶");
        Toast.makeText(getBaseContext(),"正在下载",Toast.LENGTH_SHORT).show();
        // The system notification stays visible after completion, so the user can open the
        // finished file from it.
        localRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        localRequest.setMimeType("application/vnd.android.package-archive");
        localRequest.allowScanningByMediaScanner();
        localRequest.setVisibleInDownloadsUi(true);
        // The returned id is the only link between this job and the completion broadcast the
        // receiver handles.
        long downloadId = localDownloadManager.enqueue(localRequest);
        // Mode 0 is private. Each key is written with a blocking commit, and a new download
        // overwrites the previous id, so only the latest enqueued job leads to an install.
        SharedPreferences localSharedPreferences = getSharedPreferences("downloadplato", 0);
        //存进序号 注册广播后判断
        localSharedPreferences.edit().putString("sha1", sha1_http).commit();
        //版本更新的信息
        localSharedPreferences.edit().putString("updateVersion", version_http).commit();
        localSharedPreferences.edit().putLong("plato", downloadId).commit();
    }
    //广播接受器  处理下载完成
    public static class DownLoadBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without the extra yields -1, and an unset stored id reads as 0, so those
            // two cases never match each other.
            long myDownloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            SharedPreferences downloadPreferences = context.getSharedPreferences("downloadplato", 0);
            long plato = downloadPreferences.getLong("plato", 0L);
            // The id and the completion action must both match. Broadcasts for other downloads are
            // ignored.
            if(plato == myDownloadID && DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                DownloadManager dManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
                Intent install = new Intent(Intent.ACTION_VIEW);
                // DownloadManager returns null here when the download did not finish successfully,
                // which is why that case shows an address error.
                Uri uri=dManager.getUriForDownloadedFile(myDownloadID);
                if(uri!=null){
                    String sha1 = downloadPreferences.getString("sha1", null);
                    // A missing stored hash makes the check fail, so no install starts without a
                    // hash to compare against.
                    if(matchesSha1(context, uri, sha1)){
                        install.setDataAndType(uri, "application/vnd.android.package-archive");
                        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(install);
                    }else{
                        Toast.makeText(MyApplication.applicationContext,"安装包校验失败",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(MyApplication.applicationContext,"下载地址错误",Toast.LENGTH_SHORT).show();
                }
            }
        }
        //校验下载文件的SHA1值
        private static boolean matchesSha1(Context context, Uri uri, String expected) {
            // A null expected value returns false before any stream is opened.
            if (expected == null) {
                return false;
            }
            InputStream in = null;
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    return false;
                }
                // The content is streamed in 1024-byte chunks, so the whole APK is never held in
                // memory.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
                // The comparison is numeric, so case and leading zeros do not matter and trim
                // removes stray whitespace. Text that is not valid hex throws, is caught, and
                // counts as a mismatch.
                return new BigInteger(1, digest.digest()).equals(new BigInteger(expected.trim(), 16));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                // Runs on every path after the stream was opened, including the early returns
                // inside try.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    //打开文件
    private void openFile(File paramFile){
        Intent localIntent = new Intent();
        // NEW_TASK lets the installer start as its own task from this file URI.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction(android.content.Intent.ACTION_VIEW);
        localIntent.setDataAndType(Uri.fromFile(paramFile), "application/vnd.android.package-archive");
        startActivity(localIntent);
    }
    //计算下载完文件SHA1值

    private static String getFileSHA1(File file) {
        if (file.exists()) {
            MessageDigest digest = null;
            FileInputStream in = null;
            byte buffer[] = new byte[1024];
            int len;
            try {
                digest = MessageDigest.getInstance("SHA-1");
                in = new FileInputStream(file);
                // Reads up to 1024 bytes at a time until the end of the stream, adding each chunk
                // to the digest.
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                // An empty string signals failure, and callers treat it as a mismatch.
                return "";
            }
            BigInteger bigInt = new BigInteger(1, digest.digest());
            // %040x pads to 40 lowercase hex digits, so a hash that starts with zero bytes keeps
            // its full length. The caller then compares it ignoring case.
            return String.format("%040x", bigInt);
        }
        return "";
    }
    //获取sd卡路径
    public static String getSDPath(){
        File sdDir = null;
        // sdDir is set to the external storage root only when the storage state is mounted.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        }
        return sdDir.toString();
    }
    private void unloginHttp(){
        Request<JSONObject> request= NoHttp.createJsonObjectRequest("https://api.host.example/v1/de-session", RequestMethod.POST);
        SSLContext sslContext= SSLContextUtil.getDefaultSSLContext();
        if(sslContext!=null){
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        request.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        request.setConnectTimeout(10000);
        request.setReadTimeout(10000);
        // Both values are read from preferences, default to "", and are encrypted before sending.
        // They are captured before the request is queued, so clearing preferences right after this
        // call does not change what gets sent.
        final String uid=(String)SharedPreferencesUtil.get(getBaseContext(),"uid","");
        final String auth_key=(String)SharedPreferencesUtil.get(getBaseContext(),"auth_key","");
        request.add("uid", EncryptionUtils.doEncryption(uid));
        request.add("auth_key",EncryptionUtils.doEncryption(auth_key));
        // The response goes to onResponseListener under the INFO_WHAT tag.
        requestQueue.add(INFO_WHAT,request, onResponseListener);
    }
    /**
     * requestQueue的回掉监听类,当回调成功、失败的时候会调用这些方法
     */
    private OnResponseListener<JSONObject> onResponseListener=new OnResponseListener<JSONObject>(){
        @Override
        public void onStart(int what) {
        }
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            try {
                JSONObject jsonObject=response.get();
                int code=Integer.parseInt(jsonObject.getString("code"));
                String message=jsonObject.getString("message");
                // Both branches clear the stored login data and close the screen. A code of 200
                // shows the server's message, and any other code shows a fixed text.
                if(code==200){
                    Toast.makeText(getBaseContext(),message,Toast.LENGTH_SHORT).show();
                    SharedPreferencesUtil.clear(getBaseContext());
                    GeneralSettingsActivity.this.finish();
                }
                else{
                    Toast.makeText(getBaseContext(),"退出成功",Toast.LENGTH_SHORT).show();
                    SharedPreferencesUtil.clear(getBaseContext());
                    GeneralSettingsActivity.this.finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onFailed(int what, Response<JSONObject> response) {
        }
        @Override
        public void onFinish(int what) {
        }
    };
    /**
     * 退出账号
     * **/
    private AlertDialog myDialog = null;
    public void showDialog() {
        myDialog = new AlertDialog.Builder(GeneralSettingsActivity.this).create();
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setContentView(R.layout.exit_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = R.style.MyDialogAnimation;
        lp.width =WindowManager.LayoutParams.WRAP_CONTENT;  //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //设置高度
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        myDialog.getWindow().findViewById(R.id.exit_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               myDialog.dismiss();
            }
        });
        myDialog.getWindow().findViewById(R.id.exit_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog, captures and queues the logout request, then clears local
                // login data and finishes without waiting for the server. So the response listener
                // may run after this screen has already closed.
                myDialog.dismiss();
                unloginHttp();
                Toast.makeText(getBaseContext(),"登出成功",Toast.LENGTH_SHORT).show();
                SharedPreferencesUtil.clear(getBaseContext());
                GeneralSettingsActivity.this.finish();
            }
        });
    }
    public void showToast(String str){
        Toast.makeText(getBaseContext(),str,Toast.LENGTH_SHORT).show();
    }
}
