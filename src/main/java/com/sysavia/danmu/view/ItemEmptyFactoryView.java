/*
 * Builds the placeholder view shown when a list has nothing to display, choosing its layout and
 * texts from an empty-type code. The constructor inflates and fills everything up front.
 * setOnclickView() then hooks a caller's listener to the retry button, and getEmptyView() hands
 * the finished view to the caller.
 */
package com.sysavia.danmu.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysavia.danmu.R;

public class ItemEmptyFactoryView {
    public  static final int CLICK_REFRESH = 0;
    public  static final int AGAIN_LOAD = 1;
    public   static final  int NO_DATA=2;
    private  TextView mSmallTextView;
    private  TextView mLargeTextView;
    private  Button mButton;
    private  ImageView mIvEmptyData;
    private  TextView mEmptyDataText;
    private  int  mEmptyType;
    private  ViewGroup  mView;
    private  Context mContext;
    private  String mPromptText;

    public ItemEmptyFactoryView(int emptyType, Context context) {
        this.mContext=context;
        this.mEmptyType=emptyType;
        // empty_view's children are taken by position, so that layout must keep a TextView, a
        // TextView and a Button as its first three children or these casts fail.
        if (emptyType!=NO_DATA){
            // The layout is inflated with a null parent, so the layout_ attributes on its root are
            // dropped.
            mView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.empty_view, null);
            mLargeTextView =(TextView) mView.getChildAt(0);
            mSmallTextView=(TextView) mView.getChildAt(1);
            mButton=(Button) mView.getChildAt(2);
        }else{
            mView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.empty_data_view, null);
            mIvEmptyData =(ImageView) mView.findViewById(R.id.iv_empty_data);
            mEmptyDataText =(TextView)mView.findViewById(R.id.tv_empty_text);
        }
        // Codes other than 0, 1 and 2 get empty_view with none of its texts set.
        if (emptyType==CLICK_REFRESH){
             mPromptText = mContext.getString(R.string.server_error);
             mLargeTextView.setText(mPromptText);
             mButton.setText(R.string.click_refresh);
        }else if (emptyType==AGAIN_LOAD){
            mPromptText=mContext.getString(R.string.no_network);
            mSmallTextView.setText("请检查玩芽网络连接权限及当前网络连接状态");
            mLargeTextView.setText(mPromptText);
            mLargeTextView.setTextColor(Color.rgb(51,51,51));
            // setTextSize with a single argument uses sp units.
            mLargeTextView.setTextSize(16);
            mButton.setText(R.string.again_load);
        }

    }

    public void setOnclickView(View.OnClickListener onclickView){
         // Only the two retry types get the listener; for NO_DATA, which has no button, or for any
         // other code, the listener is ignored.
         switch (mEmptyType){
             case CLICK_REFRESH:
                 mButton.setOnClickListener(onclickView);
                 break;
             case AGAIN_LOAD:
                 mButton.setOnClickListener(onclickView);
                 break;
         }
   }

    public View getEmptyView(){
        return mView;
    }
}
