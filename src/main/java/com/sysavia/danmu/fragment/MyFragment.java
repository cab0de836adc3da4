/*
 * Shows the personal page: once the view exists it wires the menu rows and, when the stored
 * isFirst flag is false, queues a GET for the user's profile. The JSON reply fills the avatar,
 * nickname, ID and two counts. The isFirst flag is read from SharedPreferencesUtil with a default
 * of true, and it gates behaviour throughout. While it is true, the unlogin overlay stays visible
 * and most rows open LoginActivity instead of their own screen. onResume rereads the flag and
 * fetches again, so coming back from login refreshes the header. The share row opens a bottom
 * PopupWindow around a layout inflated once in onCreateView; the popup's children share content or
 * copy a download link.
 */
package com.sysavia.danmu.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sysavia.danmu.R;
import com.sysavia.danmu.activity.AuxiliaryToolsActivity;
import com.sysavia.danmu.activity.ChangePersonalInfoActivity;
import com.sysavia.danmu.activity.CorrelationActivity;
import com.sysavia.danmu.activity.DownLoadManagerActivity;
import com.sysavia.danmu.activity.FeedBackActivity;
import com.sysavia.danmu.activity.FensiActivity;
import com.sysavia.danmu.activity.GeneralSettingsActivity;
import com.sysavia.danmu.activity.GuanZhuActivity;
import com.sysavia.danmu.activity.LoginActivity;
import com.sysavia.danmu.activity.MessageActivity;
import com.sysavia.danmu.activity.PersonalHomepageActivity;
import com.sysavia.danmu.activity.ShouCangRcActivity;
import com.sysavia.danmu.activity.UserInstallActivity;
import com.sysavia.danmu.activity.WanguoActivity;
import com.sysavia.danmu.activity.YuYueActivity;
import com.sysavia.danmu.utils.EncryptionUtils;
import com.sysavia.danmu.utils.ShareUtil;
import com.sysavia.danmu.utils.SharedPreferencesUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the rows that initView registers with this; the share row and the
 * popup children use anonymous listeners instead.
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    private View view;
    private Context mContext;
    /**
     * Inflated once with no parent and reused as the content of every PopupWindow that
     * showSharePop builds; its handlers are bound by child index, so reordering the children of
     * pop_share changes which control does what.
     */
    ViewGroup popupView;
    private RelativeLayout personal_xiazai_rr, personal_xiaoxi_rr, personal_fuzhu_rr, personal_tongyong_rr, personal_yijianfankui_rr, personal_guanyu_rr, unlogin_rr;
    private LinearLayout person_fensi_ll, person_guanzhu_ll, personal_shoucang_ll, personal_yuyue_ll, personal_wanguo_ll, personal_anzhuang_ll, personal_zhuye_ll;
    /**
     * Local copy of the stored flag, refreshed in onViewCreated, onResume and at the top of every
     * onClick, so a login finished in another activity is picked up without recreating the
     * fragment.
     */
    private boolean isFirst;
    /**
     * Reloaded from storage on each click and passed as target_id to most of the screens opened
     * from onClick; it is the empty string when nothing is stored.
     */
    private String uid;
    private Button personal_unlogin_btn;
    private ImageView personal_image, personal__fugaiimage;
    private TextView personal_login_username_text, personal_login_userid_text, personal_guanzhu_text, personal_fensi_text;
    /**
     * Replaced by a new PopupWindow on each showSharePop call; the popup child handlers dismiss
     * it, and they can only be clicked while it is showing.
     */
    PopupWindow window;
    int i = 0;
    /**
     * Request code handed to the queue with the profile request; the listener receives it as what
     * but never branches on it.
     */
    private static final int MYINFO_WHAT = 80;
    private RequestQueue requestQueue;
    private RelativeLayout mShareLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container, since the fragment machinery adds it; kept in a
        // field because initView looks up children in it and showSharePop anchors the popup on it.
        view = inflater.inflate(R.layout.fragment_my, container, false);
        // Stored before the listeners are built, because the share handlers and the profile
        // listener read mContext later, when they run.
        mContext = getActivity().getApplicationContext();
        popupView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.pop_share, null);
        // Child index 2 of the pop_share root sends a moments share with a fixed title,
        // description, image and download link, then closes the popup.
        popupView.getChildAt(2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ShareUtil receives its context through a static field, so the field is set
                // before each share call rather than once.
                ShareUtil.context = mContext;
                String imgUrl = "https://static.app.example/upload/image/20170215/1487142519571369.jpg";
                ShareUtil.shareWXMoments( "玩芽-发现游戏真正的乐趣", "据说长的好看的都下载了~", imgUrl, "http://www.app.example/download");
                window.dismiss();
                Log.d("1", "shareWXMoments");
            }
        });
        // Child index 9 sends the same content through shareWX; its description drops the trailing
        // tilde used at index 2.
        popupView.getChildAt(9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.context = mContext;
                String imgUrl = "https://static.app.example/upload/image/20170215/1487142519571369.jpg";
                ShareUtil.shareWX("玩芽-发现游戏真正的乐趣", "据说长的好看的都下载了", imgUrl, "http://www.app.example/download");
                window.dismiss();
                Log.d("1", "shareWX");
            }
        });
        // Child index 7 puts the download link on the system clipboard and confirms with a short
        // toast before closing the popup.
        popupView.getChildAt(7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //粘贴板
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText("http://www.app.example/download");
                Toast.makeText(getActivity(), "复制链接成功", Toast.LENGTH_SHORT).show();
                window.dismiss();
            }
        });


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Queue with three worker threads, created once the view exists and stopped in
        // onDestroyView, so each view lifetime has its own queue.
        requestQueue = NoHttp.newRequestQueue(3);
        // The flag defaults to true when it was never stored, so a fresh install is handled like
        // the logged-out case.
        isFirst = (boolean) SharedPreferencesUtil.get(getContext(), "isFirst", true);
        // initView must run before doUserInfo, because the response listener writes into the image
        // and text views that initView looks up.
        initView();
        if (!isFirst) {
            doUserInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with newRequestQueue in onViewCreated; the next onViewCreated creates a fresh
        // queue.
        requestQueue.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread because login happens in another activity; the overlay is then hidden or shown to
        // match the current value.
        isFirst = (boolean) SharedPreferencesUtil.get(getContext(), "isFirst", true);
        if (!isFirst) {
            if (unlogin_rr != null) {
                unlogin_rr.setVisibility(View.GONE);
            }
        } else {
            if (unlogin_rr != null) {
                unlogin_rr.setVisibility(View.VISIBLE);
            }
        }
        // Fetching here is what updates the header after returning from the login or profile-edit
        // screens.
        if (!isFirst) {
            doUserInfo();
        }
    }

    /**
     * Fills the header from the profile reply; onStart, onFailed and onFinish are empty, so a
     * failed request leaves the header as it was.
     */
    private OnResponseListener<JSONObject> onMyInfoResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            try {
                JSONObject jsonObject = response.get();
                // The server sends code as a string, so it is parsed here; a non-numeric value
                // throws NumberFormatException, which the JSONException handler below does not
                // catch.
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                Log.i("MyFragment", String.valueOf(response.get()));
                // Only code 200 updates the views; any other code leaves them unchanged, and
                // message is read but never shown.
                if (code == 200) {
                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    String nickname = data_jsonObject.getString("nickname");
                    String avatar = data_jsonObject.getString("avatar");
                    String like_count = data_jsonObject.getString("like_count");
                    String subscribe_count = data_jsonObject.getString("subscribe_count");
                    String follower_count = data_jsonObject.getString("follower_count");
                    // The displayed ID comes from local storage, not from the reply, so it is the
                    // same uid that doUserInfo encrypted and sent as target_id.
                    String uid = (String) SharedPreferencesUtil.get(mContext, "uid", "");
                    // Glide shows the moren_youxi mipmap while loading and again if the avatar
                    // load fails.
                    Glide.with(mContext).load(avatar).placeholder(R.mipmap.moren_youxi).error(R.mipmap.moren_youxi).into(personal_image);
                    personal_login_username_text.setText(nickname);
                    personal_login_userid_text.setText("ID : " + uid);
                    personal_guanzhu_text.setText(subscribe_count);
                    personal_fensi_text.setText(follower_count);
                }
                Log.i("fvggbghbhn", "get()" + String.valueOf(response.get()));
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
     * 初始化控件
     */
    private void initView() {
        // Every row given this fragment as listener needs a matching case in onClick;
        // personal_image and the four text views get no listener, because only the profile reply
        // fills them.
        personal__fugaiimage = view.findViewById(R.id.personal__fugaiimage);
        personal__fugaiimage.setOnClickListener(this);
        personal_guanyu_rr = view.findViewById(R.id.personal_guanyu_rr);
        personal_guanyu_rr.setOnClickListener(this);
        mShareLayout = view.findViewById(R.id.personal_fenxiangapp_rr);
        mShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePop();
            }
        });
        personal_anzhuang_ll = view.findViewById(R.id.personal_anzhuang_ll);
        personal_anzhuang_ll.setOnClickListener(this);
        personal_wanguo_ll = view.findViewById(R.id.personal_wanguo_ll);
        personal_wanguo_ll.setOnClickListener(this);
        personal_shoucang_ll = view.findViewById(R.id.personal_shoucang_ll);
        personal_shoucang_ll.setOnClickListener(this);
        personal_yuyue_ll = view.findViewById(R.id.personal_yuyue_ll);
        personal_yuyue_ll.setOnClickListener(this);
        personal_zhuye_ll = view.findViewById(R.id.personal_zhuye_ll);
        personal_zhuye_ll.setOnClickListener(this);
        person_guanzhu_ll = view.findViewById(R.id.person_guanzhu_ll);
        person_guanzhu_ll.setOnClickListener(this);
        person_fensi_ll = view.findViewById(R.id.person_fensi_ll);
        person_fensi_ll.setOnClickListener(this);
        personal_yijianfankui_rr = view.findViewById(R.id.personal_yijianfankui_rr);
        personal_yijianfankui_rr.setOnClickListener(this);
        personal_image = view.findViewById(R.id.personal_image);
        personal_login_username_text = view.findViewById(R.id.personal_login_username_text);
        personal_login_userid_text = view.findViewById(R.id.personal_login_userid_text);
        personal_guanzhu_text = view.findViewById(R.id.personal_guanzhu_text);
        personal_fensi_text = view.findViewById(R.id.personal_fensi_text);
        // Overlay shown while logged out; its Java name differs from its layout id,
        // personal_unlogin_view.
        unlogin_rr = view.findViewById(R.id.personal_unlogin_view);
        personal_xiazai_rr = view.findViewById(R.id.personal_xiazai_rr);
        personal_xiazai_rr.setOnClickListener(this);
        personal_xiaoxi_rr = view.findViewById(R.id.personal_xiaoxi_rr);
        personal_xiaoxi_rr.setOnClickListener(this);
        personal_fuzhu_rr = view.findViewById(R.id.personal_fuzhu_rr);
        personal_fuzhu_rr.setOnClickListener(this);
        personal_tongyong_rr = view.findViewById(R.id.personal_tongyong_rr);
        personal_tongyong_rr.setOnClickListener(this);
        personal_unlogin_btn = view.findViewById(R.id.personal_unlogin_btn);
        personal_unlogin_btn.setOnClickListener(this);
        // Only hides the overlay here; while isFirst is true it keeps the visibility set in the
        // layout until onResume sets it.
        if (!isFirst) {
            if (unlogin_rr != null) {
                unlogin_rr.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both values are read fresh on every click, so a login or logout that happened while this
        // fragment stayed resumed is respected.
        isFirst = (boolean) SharedPreferencesUtil.get(getContext(), "isFirst", true);
        uid = (String) SharedPreferencesUtil.get(getContext(), "uid", "");
        switch (v.getId()) {
            // Logged out, the cover image opens login; logged in, it opens the edit screen only
            // when a uid is stored, and otherwise the click does nothing.
            case R.id.personal__fugaiimage:
                if (isFirst) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (!uid.equals("")) {
                        Intent intent = new Intent(getContext(), ChangePersonalInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", uid);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
                break;
            case R.id.personal_zhuye_ll:
                if (isFirst) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent zhuye_ll_intent = new Intent(getActivity(), PersonalHomepageActivity.class);
                    // This local uid shadows the field but holds the same stored value, read
                    // again.
                    String uid = (String) SharedPreferencesUtil.get(getContext(), "uid", "");
                    zhuye_ll_intent.putExtra("target_id", uid);
                    startActivity(zhuye_ll_intent);
                }
                break;
            case R.id.person_guanzhu_ll:
                if (isFirst) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent guanzhu_intent = new Intent(getActivity(), GuanZhuActivity.class);
                    guanzhu_intent.putExtra("target_id", uid);
                    startActivity(guanzhu_intent);
                }
                break;
            case R.id.person_fensi_ll:
                if (isFirst) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent fensi_intent = new Intent(getActivity(), FensiActivity.class);
                    fensi_intent.putExtra("target_id", uid);
                    startActivity(fensi_intent);
                }
                break;
            // Unlike the other gated rows, this one starts its screen without a target_id extra.
            case R.id.personal_anzhuang_ll:
                if (isFirst) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent anzhuang_intent = new Intent(getActivity(), UserInstallActivity.class);
                    startActivity(anzhuang_intent);
                }
                break;
            case R.id.personal_wanguo_ll:
                if (isFirst) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent wanguo_intent = new Intent(getActivity(), WanguoActivity.class);
                    wanguo_intent.putExtra("target_id", uid);
                    startActivity(wanguo_intent);
                }
                break;
            case R.id.personal_shoucang_ll:
                if (isFirst) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent shoucang_intent = new Intent(getActivity(), ShouCangRcActivity.class);
                    shoucang_intent.putExtra("target_id", uid);
                    startActivity(shoucang_intent);
                }
                break;
            case R.id.personal_yuyue_ll:
                if (isFirst) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent yuyue_intent = new Intent(getActivity(), YuYueActivity.class);
                    yuyue_intent.putExtra("target_id", uid);
                    startActivity(yuyue_intent);
                }
                break;
            case R.id.personal_xiaoxi_rr:
                if (isFirst) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                }
                break;
            // This row and the four after it open their screens whether or not the user is logged
            // in.
            case R.id.personal_xiazai_rr:
                startActivity(new Intent(getActivity(), DownLoadManagerActivity.class));
                break;
            case R.id.personal_fuzhu_rr:
                startActivity(new Intent(getActivity(), com.sysavia.danmu.activity.AuxiliaryToolsActivity.class));
                break;
            case R.id.personal_tongyong_rr:
                startActivity(new Intent(getActivity(), GeneralSettingsActivity.class));
                break;
            case R.id.personal_yijianfankui_rr:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.personal_guanyu_rr:
                startActivity(new Intent(getActivity(), CorrelationActivity.class));
                break;
            // Button on the logged-out overlay; it always opens login, whatever the flag says.
            case R.id.personal_unlogin_btn:
                Intent login_intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(login_intent);
                break;
            default:
        }
    }

    /*
     *process request
     */
    private void doUserInfo() {
        // Sends the stored uid, passed through EncryptionUtils.doEncryption, as the target_id
        // query parameter; onMyInfoResponseListener handles the reply under MYINFO_WHAT.
        String url = "https://api.app.example/v1/view";
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest(url, RequestMethod.GET);
        // Both timeouts are in milliseconds: 10000 gives ten seconds to connect and ten more to
        // read.
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);
        doRequest.add("target_id", EncryptionUtils.doEncryption((String) SharedPreferencesUtil.get(getContext(), "uid", "")));
        requestQueue.add(MYINFO_WHAT, doRequest, onMyInfoResponseListener);
    }

    /**
     * 分享按钮的弹窗
     */
    private void showSharePop() {
        // Dims the whole activity window to half opacity while the popup is up; the dismiss
        // listener later changes this same LayoutParams object back.
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        // A new PopupWindow wraps the shared popupView each time, spanning the full width and only
        // as tall as its content.
        window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setAnimationStyle(R.style.popup_window_anim);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        // Being focusable and outside-touchable with a background set lets a tap outside or the
        // back key dismiss the popup, which runs the restore listener below.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.update();
        // Anchored to the fragment root at the bottom of the screen, raised by 20 pixels.
        window.showAtLocation(this.view, Gravity.BOTTOM, 0, 20);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                if (lp.alpha == 1f) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                } else {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                // Writing the params back to the window restores full opacity after any kind of
                // dismissal.
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }
}
