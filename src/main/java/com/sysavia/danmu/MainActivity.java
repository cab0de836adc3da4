/*
 * Runs the app's four-tab home screen and, on every launch, an update check followed by a session
 * check. onCreate reads the isFirst flag, builds the tab fragments and queues a version request.
 * Its listener either opens the update dialog or, for a returning user, queues a session request
 * that clears stored preferences when the server rejects the saved uid and auth key. Accepting an
 * update reuses a matching downloaded APK or enqueues a DownloadManager job, whose id and hash
 * DownLoadBroadcastReceiver checks before starting the installer.
 */
package com.sysavia.danmu;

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
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import com.sysavia.danmu.base.NetWorkBaseActivity;
import com.sysavia.danmu.fragment.ChoiceFragment;
import com.sysavia.danmu.fragment.ClassifyFragment;
import com.sysavia.danmu.fragment.FindFragment;
import com.sysavia.danmu.fragment.MyFragment;
import com.sysavia.danmu.utils.EncryptionUtils;
import com.sysavia.danmu.utils.NetUtil;
import com.sysavia.danmu.utils.SSLContextUtil;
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
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Implements Handler.Callback so the Handler built in onCreate sends its messages to
 * handleMessage, and PlatformActionListener so authorize can register this activity for ShareSDK
 * user-info results.
 */
public class MainActivity extends NetWorkBaseActivity implements
		View.OnClickListener, PlatformActionListener, Handler.Callback {
	/**
	 * Holds the installed version; it is sent as "current" in the version request and compared
	 * with the server's version, and stays null if the package lookup fails.
	 */
	private String versionName;//版本号
	/**
	 * One NoHttp queue, created in onCreate with three workers, carries both the version request
	 * and the session request.
	 */
	private RequestQueue requestQueue;
	private static final int MSG_SMSSDK_CALLBACK = 1;
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;

	// 服务器返回一些数据
	private static String version_http;// 版本号
	/**
	 * Filled only from a successful version response; sha1_http and download_http drive updateFile
	 * and intoDownloadManager, and version_http also names the APK file.
	 */
	private String force_http;// 强制更新
	private String size_http;// 大小
	private String sha1_http;// sha1
	private String download_http;// 下载地址
	private String description_http;// 服务器描述

	String headImaUrl;
	String nickName;
	String token;
	String thirdLoginType;

	private FragmentManager supportFragmentManager;

	private FrameLayout frameLayout;

	private LinearLayout linearLayout01;
	private LinearLayout linearLayout02;
	private LinearLayout linearLayout03;
	private LinearLayout linearLayout04;

	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;

	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;

	private ChoiceFragment choiceFragment;
	private FindFragment findFragment;
	private ClassifyFragment classifyFragment; // 分类
	private MyFragment myFragment; // 我的

	/**
	 * The fragment currently visible in main_fragment; show compares the target against it to skip
	 * redundant transactions, so it must always match what is on screen.
	 */
	private Fragment mContent;
	private Button button;
	/**
	 * Request id given to the queue with the version request; the session request is queued with
	 * 1.
	 */
	private static final int VERSION_WHAT = 0x50;
	private Handler handler;
	private String smssdkAppkey;
	private String smssdkAppSecret;

	// 当前程序安装的版本候
	private int versionCode = 1;
	StatusBar stu;
	/**
	 * Mirrors the "isFirst" preference, which reads as true when unset; the session check runs
	 * only when this is false.
	 */
	private boolean isFirst = false;// isFirst = false 表示非首次打开（修改提色）
	/**
	 * Set true when the version response reports success and false when it does not; a failed
	 * request or a parse exception leaves it unchanged.
	 */
	private boolean isVersion = false;// isVersion = false 版本请求失败

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Read before doVersionHttp because the version listener branches on this flag as soon as
		// the response arrives.
		isFirst = (boolean) SharedPreferencesUtil.get(getBaseContext(),
				"isFirst", true);
		if (stu == null) {
			stu = new StatusBar();
		}
		stu.fullscreen(MainActivity.this);

		handler = new Handler(this);
		ShareSDK.initSDK(getBaseContext());
		supportFragmentManager = getSupportFragmentManager();
		requestQueue = NoHttp.newRequestQueue(3);
		// Must run before doVersionHttp, which sends versionName and whose listener compares
		// against it.
		getVersionName();// 版本号
		doVersionHttp();//检查版本更新
		initView();
	}

	/**
	 * Only logs the new network state; nothing is retried or refreshed when connectivity returns.
	 */
	@Override
	public void onNetChange(int netMobile) {
		super.onNetChange(netMobile);
		Log.i("NETWORK_NONE", "网络变化----------");
		if (netMobile == NetUtil.NETWORK_NONE) {
			Log.i("NETWORK_NONE", "网络变化----------无网络");
		} else if (netMobile == NetUtil.NETWORK_MOBILE) {
			Log.i("NETWORK_NONE", "网络变化----------网络变化有网络移动");
		} else if (netMobile == NetUtil.NETWORK_WIFI) {
			Log.i("NETWORK_NONE", "网络变化----------网络变化有网络wifi");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so later session checks, such as the one from the update
		// dialog's cancel button, see a value changed while this activity was paused.
		isFirst = (boolean) SharedPreferencesUtil.get(getBaseContext(),//Share读取缓存数据
				"isFirst", true);
	}

	/**
	 * Binds the bottom bar, marks the first tab as selected and installs choiceFragment with
	 * replace; the other three fragments are only constructed here and are added on first use by
	 * show.
	 */
	private void initView() {
		frameLayout = (FrameLayout) findViewById(R.id.main_fragment);

		linearLayout01 = (LinearLayout) findViewById(R.id.pt_ll_01);//精选
		linearLayout02 = (LinearLayout) findViewById(R.id.pt_ll_02);//发现
		linearLayout03 = (LinearLayout) findViewById(R.id.pt_ll_03);//分类
		linearLayout04 = (LinearLayout) findViewById(R.id.pt_ll_04);//我的

		imageView1 = (ImageView) findViewById(R.id.image_1);
		imageView2 = (ImageView) findViewById(R.id.image_2);
		imageView3 = (ImageView) findViewById(R.id.image_3);
		imageView4 = (ImageView) findViewById(R.id.image_4);

		textView1 = (TextView) findViewById(R.id.text01);
		textView2 = (TextView) findViewById(R.id.text02);
		textView3 = (TextView) findViewById(R.id.text03);
		textView4 = (TextView) findViewById(R.id.text04);

		imageView1.setImageResource(R.mipmap.jingxuan_dianji);
		imageView2.setImageResource(R.mipmap.faxian_moren);
		imageView3.setImageResource(R.mipmap.fenlei_moren);
		imageView4.setImageResource(R.mipmap.wode_moren);

		textView1.setTextColor(textView1.getResources().getColor(
				R.color.colorTextSize02));
		textView2.setTextColor(textView2.getResources().getColor(
				R.color.colorTextSize03));
		textView3.setTextColor(textView3.getResources().getColor(
				R.color.colorTextSize03));
		textView4.setTextColor(textView4.getResources().getColor(
				R.color.colorTextSize03));

		choiceFragment = new ChoiceFragment();
		findFragment = new FindFragment();
		classifyFragment = new ClassifyFragment();
		myFragment = new MyFragment();

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_fragment, choiceFragment).commit();
		// mContent must start as choiceFragment so a tap on the first tab is a no-op and taps on
		// other tabs hide it.
		mContent = choiceFragment;
	}

	/**
	 * Empty, so clicks routed to this listener do nothing; tab switching is handled by
	 * show_fragment.
	 */
	@Override
	public void onClick(View view) {

	}

	/**
	 * Maps a tab container id to its fragment and switches to it with show, then gives that tab
	 * its selected icon and colour and resets the other three; an unknown id changes nothing.
	 */
	public void show_fragment(View view){
		switch (view.getId()) {
			case R.id.pt_ll_01: //精选
				show(mContent, choiceFragment);
				imageView1.setImageResource(R.mipmap.jingxuan_dianji);
				imageView2.setImageResource(R.mipmap.faxian_moren);
				imageView3.setImageResource(R.mipmap.fenlei_moren);
				imageView4.setImageResource(R.mipmap.wode_moren);

				textView1.setTextColor(textView1.getResources().getColor(
						R.color.colorTextSize02));
				textView2.setTextColor(textView2.getResources().getColor(
						R.color.colorTextSize03));
				textView3.setTextColor(textView3.getResources().getColor(
						R.color.colorTextSize03));
				textView4.setTextColor(textView4.getResources().getColor(
						R.color.colorTextSize03));
				break;
			case R.id.pt_ll_02://发现
				show(mContent, findFragment);
				imageView1.setImageResource(R.mipmap.jingxuan_moren);
				imageView2.setImageResource(R.mipmap.faxian_dianji);
				imageView3.setImageResource(R.mipmap.fenlei_moren);
				imageView4.setImageResource(R.mipmap.wode_moren);

				textView1.setTextColor(textView1.getResources().getColor(
						R.color.colorTextSize03));
				textView2.setTextColor(textView2.getResources().getColor(
						R.color.colorTextSize02));
				textView3.setTextColor(textView3.getResources().getColor(
						R.color.colorTextSize03));
				textView4.setTextColor(textView4.getResources().getColor(
						R.color.colorTextSize03));
				break;
			case R.id.pt_ll_03://分类
				show(mContent, classifyFragment);
				imageView1.setImageResource(R.mipmap.jingxuan_moren);
				imageView2.setImageResource(R.mipmap.faxian_moren);
				imageView3.setImageResource(R.mipmap.fenlei_dianji);
				imageView4.setImageResource(R.mipmap.wode_moren);

				textView1.setTextColor(textView1.getResources().getColor(
						R.color.colorTextSize03));
				textView2.setTextColor(textView2.getResources().getColor(
						R.color.colorTextSize03));
				textView3.setTextColor(textView3.getResources().getColor(
						R.color.colorTextSize02));
				textView4.setTextColor(textView4.getResources().getColor(
						R.color.colorTextSize03));
				break;
			case R.id.pt_ll_04://我的
				show(mContent, myFragment);
				imageView1.setImageResource(R.mipmap.jingxuan_moren);
				imageView2.setImageResource(R.mipmap.faxian_moren);
				imageView3.setImageResource(R.mipmap.fenlei_moren);
				imageView4.setImageResource(R.mipmap.wode_dianji);

				textView1.setTextColor(textView1.getResources().getColor(
						R.color.colorTextSize03));
				textView2.setTextColor(textView2.getResources().getColor(
						R.color.colorTextSize03));
				textView3.setTextColor(textView3.getResources().getColor(
						R.color.colorTextSize03));
				// The fourth tab's selected colour is colorTextSize04, whereas the other tabs use
				// colorTextSize02.
				textView4.setTextColor(textView4.getResources().getColor(
						R.color.colorTextSize04));
				break;

			default:
				break;
		}
	}
	/**
	 * Fragment的显示和隐藏，隐藏之前的，显示现在需要显示的
	 * @param from
	 * @param to
	 */
	private void show(Fragment from, Fragment to) {
		// Tapping the tab already shown returns here, so no empty transaction is committed.
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = supportFragmentManager
					.beginTransaction();
			// The first visit adds the fragment and later visits only show it, so each fragment
			// keeps its view and state across tab switches; the previous fragment is hidden in
			// both branches.
			if (!to.isAdded()) {
				transaction.hide(from).add(R.id.main_fragment, to).commit();
			} else {
				transaction.hide(from).show(to).commit();
			}
		}
	}
	/**
	 * 后台获得数据
	 */
	private OnResponseListener<JSONObject> onResponseListener = new OnResponseListener<JSONObject>() {

		@Override
		public void onStart(int what) {
		}

		// A "success" of "true" stores the update fields, then opens the update dialog when the
		// server version is newer or otherwise queues the session check for a returning user. Any
		// other value skips the dialog and only queues that check. A missing field or a
		// non-numeric version part throws and is caught, so neither step runs.
		@Override
		public void onSucceed(int what, Response<JSONObject> response) {
			try {
				JSONObject jsonObject = response.get();
				if (jsonObject.getString("success").equals("true")) {
 					version_http = jsonObject.getString("version");// 后台服务器版本字段
					force_http = jsonObject.getString("force");
					size_http = jsonObject.getString("size");
					sha1_http = jsonObject.getString("sha1");
					download_http = jsonObject.getString("download");//下载地址
					description_http = jsonObject.getString("description");//后台描述

					// Example: server "1.10" against installed "1.9" compares 10 with 9, which is
					// positive, so the dialog opens; "1.0" against "1.0.0" gives 0 and falls
					// through to the session check.
					if (compareVersion(version_http, versionName) > 0) {//对比 Version
						Log.i("zyy","装备更新app------");
						// 显示更新客户端
						upAppVersion();
					} else {
						//不是第一次登陆,执行不是第一玩家的请求
						if(isFirst == false){
							doUserinfo();
						}
					}
					isVersion = true;//判断是否更新
				} else {
					//不是第一次登陆,执行不是第一玩家的请求
					if(isFirst == false){
						doUserinfo();
					}
					isVersion = false;//判断是否更新
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// A failed request is ignored, so this launch gets neither the dialog nor the session
		// check.
		@Override
		public void onFailed(int what, Response<JSONObject> response) {
		}

		@Override
		public void onFinish(int what) {
		}
	};
	/**
	 * 网络请求： 版本号
	 */
	private void doVersionHttp() {
		// 程序版本
		String version = String.valueOf(versionName);
		// Sends slug and the installed version as GET parameters, with ten-second connect and read
		// timeouts.
		Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.appserver.example/version", RequestMethod.GET);
		// The socket factory is replaced only when SSLContextUtil returns a context; otherwise the
		// library default stays in place.
		SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();// 获取默认SSLContext
		if (sslContext != null) {
			doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
		}
		doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
		doRequest.setConnectTimeout(10000);
		doRequest.setReadTimeout(10000);
		doRequest.add("slug", "wanya");
		doRequest.add("current", version);
		// The reply arrives through onResponseListener, tagged with VERSION_WHAT.
		requestQueue.add(VERSION_WHAT, doRequest, onResponseListener);
	}

	/**
	 * 验证密码
	 */
	private OnResponseListener<JSONObject> doUserinfoResponseListener = new OnResponseListener<JSONObject>() {

		@Override
		public void onStart(int what) {
		}

		// Any "code" other than 200 counts as an expired login: a toast tells the user, and
		// SharedPreferencesUtil.clear wipes the stored data, which logs them out. A body without
		// "code" throws and is caught, so the login is kept.
		@Override
		public void onSucceed(int what, Response<JSONObject> response) {
			try {
				JSONObject jsonObject = response.get();
				Log.i("zyy", "验证密码失效请求成功------onSucceed");
				Log.i("zyy", "验证密码失效请求成功返回码code------response.getcode" + response.responseCode());
				Log.i("zyy", "验证密码失效请求成功返回值------response.get()" + response.get());
				if (jsonObject.getInt("code") != 200) {
					Toast.makeText(getBaseContext(), "身份信息失效，请重新登录！", Toast.LENGTH_SHORT).show();
						//退出登陆
						SharedPreferencesUtil.clear(getBaseContext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Network failures are ignored, so the stored login is kept when the server cannot be
		// reached.
		@Override
		public void onFailed(int what, Response<JSONObject> response) {
		}

		@Override
		public void onFinish(int what) {
		}
	};
	/**
	 * 根据用户名  是用户在其它地方登录本地密码失效
	 */
	private void doUserinfo() {
		Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.appserver.example/v1/session", RequestMethod.GET);
		doRequest.setConnectTimeout(10000);
		doRequest.setReadTimeout(10000);
		// uid and auth_key come from SharedPreferencesUtil, falling back to an empty string, and
		// each is passed through EncryptionUtils.doEncryption before being sent.
		String uid = (String) SharedPreferencesUtil.get(getBaseContext(),
				"uid", "");
		String auth_key = (String) SharedPreferencesUtil.get(getBaseContext(),
				"auth_key", "");
		doRequest.add("uid", EncryptionUtils.doEncryption(uid));
		doRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key));
		// Queued with what = 1 on the same queue as the version request; the reply goes to
		// doUserinfoResponseListener.
		requestQueue.add(1, doRequest, doUserinfoResponseListener);
	}

	/**
	 * app更新提示框
	 */
	private AlertDialog myDialog = null;
	/**
	 * Builds the update prompt on the exit_dialog layout under a new title. Cancel dismisses it
	 * and, for a returning user, runs the deferred session check. Confirm dismisses it and starts
	 * updateFile without that check.
	 */
	private void upAppVersion() {
		myDialog = new AlertDialog.Builder(this).create();
		// The dialog is shown first so its own layout is installed before window.setContentView
		// replaces it with exit_dialog.
		myDialog.show();
		Window window = myDialog.getWindow();
		window.setGravity(Gravity.CENTER_HORIZONTAL);
		window.setContentView(R.layout.exit_dialog);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.windowAnimations = R.style.MyDialogAnimation;// 动画闪入闪出的效果
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		// A fully transparent background, so only the custom layout's own drawing is visible
		// around the content.
		window.setBackgroundDrawable(new ColorDrawable(0));
		TextView textView = (TextView) myDialog.getWindow().findViewById(R.id.exit_dialog_title);
		textView.setText("版本更新");
		myDialog.getWindow().findViewById(R.id.exit_cancel_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						if(isFirst==false){
							doUserinfo();//不是第一次登陆,执行不是第一玩家的请求
						}
					}
				});

		myDialog.getWindow().findViewById(R.id.exit_sure_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();

						updateFile();
					}
				});
	}

	// app更新下载 downloadplato
	private void updateFile() {
		// 文件读取
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/download/" + "玩芽v" + version_http + ".apk");
		// If an APK at the same Downloads path that intoDownloadManager writes already has the
		// server's SHA-1 (compared ignoring case), it is opened directly. Otherwise, or when no
		// hash was received, a new download is queued.
		if (sha1_http != null) {
			if (sha1_http.equalsIgnoreCase(getFileSHA1(file))) {
				openFile(file);//读取弹出框 downloadplato
			} else {
				intoDownloadManager();//下载新的 downloadplato
			}
		} else {
			intoDownloadManager();//下载新的 downloadplat
		}
	}

	/**
	 * Queues the APK with the system DownloadManager at the path updateFile checks, with a
	 * notification shown while it downloads and after it completes.
	 */
	private void intoDownloadManager() {
		DownloadManager localDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request localRequest = new DownloadManager.Request(Uri.parse(download_http));
		localRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/download/"
				+ "玩芽v" + version_http + ".apk");
		localRequest.setTitle("玩芽");
		localRequest.setDescription("正在下载玩芽");
		Toast.makeText(getBaseContext(), "正在下载", Toast.LENGTH_SHORT).show();
		// 下载中和下载完成后都在通知栏显示
		localRequest
				.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		localRequest.setMimeType("application/vnd.android.package-archive");
		localRequest.allowScanningByMediaScanner();
		localRequest.setVisibleInDownloadsUi(true);
		long l = localDownloadManager.enqueue(localRequest);//排队下载新的存起来
		// The job id, expected hash and version go into the private "downloadplato" preferences so
		// DownLoadBroadcastReceiver, which runs without this activity, can match the completion
		// broadcast and verify the file.
		SharedPreferences localSharedPreferences = this.getSharedPreferences("downloadplato", 0);
		localSharedPreferences.edit().putString("sha1", sha1_http).commit();
		localSharedPreferences.edit().putString("updateVersion", version_http).commit();
		localSharedPreferences.edit().putLong("plato", l).commit();//排队下载新的存起来
	}

	/**
	 * Static so the system can create it without an activity instance; everything it needs comes
	 * from the broadcast and the "downloadplato" preferences.
	 */
	public static class DownLoadBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				//获取广播的下载ID
				long myDownloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				// The defaults differ: a broadcast without an id yields -1 and an unsaved job id
				// yields 0, so a stray completion never matches when nothing was stored.
				long reference = context.getSharedPreferences("downloadplato", 0).getLong("plato", 0);
				if (reference == myDownloadID && DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
					DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
					Intent install = new Intent(Intent.ACTION_VIEW);
					Uri downloadFileUri = dManager.getUriForDownloadedFile(myDownloadID);
					String expectedSha1 = context.getSharedPreferences("downloadplato", 0).getString("sha1", null);
					// Installs only when the downloaded file's SHA-1 equals the stored hash. A
					// missing stored hash or a mismatch shows a verification-failure toast, and a
					// null Uri, meaning no finished file, shows an address-error toast.
					if (downloadFileUri != null && (expectedSha1 == null
							|| !expectedSha1.equalsIgnoreCase(getUriSHA1(context, downloadFileUri)))) {
						Toast.makeText(MyApplication.applicationContext, "下载文件校验失败", Toast.LENGTH_SHORT).show();
					} else if (downloadFileUri != null) {
						Log.i("DownLoadBroadcastReceiver","DownLoadBroadcastReceiver---------------Uri：" + downloadFileUri);
						install.setDataAndType(downloadFileUri,"application/vnd.android.package-archive");
						// NEW_TASK is required because the installer is started from a receiver
						// Context rather than an activity.
						install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(install);
					} else {
						Toast.makeText(MyApplication.applicationContext, "下载地址错误", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				Log.i("DownLoadBroadcastReceiver","DownLoadBroadcastReceiver---------------Exception：" + e.toString());
			}
		}
	}

	// 读取之前下载的
	private void openFile(File file) {
		// Hands an APK that was already downloaded to the package installer through a Uri built
		// from its file path.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);

	}

	/**
	 * Streams the file in 1024-byte blocks into SHA-1 and returns the digest as 40 lowercase hex
	 * digits; a missing file or a read error returns an empty string.
	 */
	private static String getFileSHA1(File file) {
		if (file.exists()) {
			byte[] buffer = new byte[1024];
			MessageDigest digest;
			try {
				digest = MessageDigest.getInstance("SHA-1");
				FileInputStream in = new FileInputStream(file);
				while (true) {
					int len = in.read(buffer, 0, 1024);
					if (len != -1) {
						digest.update(buffer, 0, len);
					} else {
						break;
					}
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
			// %040x restores the leading zeros that BigInteger drops: a digest starting with byte
			// 0x00 would otherwise print as 38 digits and fail the comparison.
			return String.format("%040x", new BigInteger(1, digest.digest()));
		} else {
			return "";
		}
	}

	/**
	 * Same SHA-1 as getFileSHA1, but read through the ContentResolver because DownloadManager
	 * returns a content Uri rather than a path; the stream is closed in finally.
	 */
	private static String getUriSHA1(Context context, Uri uri) {
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			in = context.getContentResolver().openInputStream(uri);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				// b & 0xff turns the signed byte into 0–255 so %02x prints exactly two digits;
				// byte -1 becomes "ff" and byte 5 becomes "05".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Compares dotted versions part by part as numbers, a missing part counting as 0:
	 * "1.10" is newer than "1.9", and "1.0" equals "1.0.0". Returns <0, 0 or >0.
	 */
	public static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// Each part is parsed as an int, so "1.2a" or an empty part such as in "1..2" throws
			// NumberFormatException, which onSucceed catches. Example: "2.0" against "1.9.9"
			// compares 2 with 1 and returns a positive result at once.
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	// 获取外储存卡的目录
	public static String getSDPath() {
		// Takes the external storage root only when the state reports MEDIA_MOUNTED.
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		return sdDir.toString();
	}

	/**
	 * Reads versionName from this app's own package info; NameNotFoundException is only logged, so
	 * versionName stays null.
	 */
	private void getVersionName() {
		PackageManager manager = getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("zyy**err:", e.getMessage());
		}
	}

	/**
	 * 打开APP
	 */
	private void openApp() {
		// Starts another installed app through its launcher intent; a null intent means it is not
		// installed, so a toast asks the user to install it.
		Intent intent = getPackageManager().getLaunchIntentForPackage(
				"com.guangyu.wwwwww");
		if (intent != null) {
			startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(), "哟，赶紧下载安装这个APP吧", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * 调用ShareSDK自带分享
	 */
	private void showShare() {
		// Configures ShareSDK's one-key share panel with fixed title, text, image and links, then
		// opens it over this activity.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle("标题");
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl("http://sharesdk.cn");
		// text是分享文本，所有平台都需要这个字段
		oks.setText("我是分享文本");
		// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
		oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("http://sharesdk.cn");
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("我是测试评论文本");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite("ShareSDK");
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://sharesdk.cn");
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * ShareSDK平台ID
	 */
	private String openId;

	/**
	 * If the platform already holds a valid authorisation, the account is removed and a saved id
	 * is read, either unionid or userId depending on the platform name; a non-empty id returns
	 * early. Otherwise this activity becomes the listener, SSO is turned off, and showUser(null)
	 * requests the current user.
	 */
	private void authorize(Platform plat) {
		if (plat.isAuthValid()) {
			plat.removeAccount();
			if (plat.getDb().getPlatformNname() == Wechat.NAME) {
				openId = plat.getDb().get("unionid");
			} else {
				openId = plat.getDb().getUserId();
			}
			if (!TextUtils.isEmpty(openId)) {
				return;
			}
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	private void popupOthers() {
	}

	// 分享接口监听
	@Override
	public void onComplete(Platform platform, int action,
						   HashMap<String, Object> res) {
	}

	/**
	 * ShareSDK results reach onComplete, onError and onCancel, and all three ignore them.
	 */
	@Override
	public void onError(Platform platform, int action, Throwable t) {
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}

	/**
	 * Returning false lets the Handler fall back to its own handleMessage for every message.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
