/*
 * Inflates a rating-breakdown layout and, once the view exists, forces its five bar containers to
 * a fixed 250 by 10 dp size, centred, converting dp to pixels with dip2px.
 */
package com.sysavia.danmu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysavia.danmu.R;

public class GameCommentFragment extends Fragment {
    /**
     * Saved in onCreateView because initView looks up the bars through this field, not through the
     * onViewCreated argument.
     */
    private View view;
    private LinearLayout ll_01;
    private LinearLayout ll_02;
    private LinearLayout ll_03;
    private LinearLayout ll_04;
    private LinearLayout ll_05;
    private TextView gd_frame_pf_text;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       view=inflater.inflate(R.layout.frame_pinglun_item,container,false);
       return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run after inflation, which is why it is called here rather than from
        // onCreateView.
        initView();
    }
    private void initView() {
        ll_01 = (LinearLayout) view.findViewById(R.id.gd_frame_pfnumber_ll01);
        ll_02 = (LinearLayout) view.findViewById(R.id.gd_frame_pfnumber_ll02);
        ll_03 = (LinearLayout) view.findViewById(R.id.gd_frame_pfnumber_ll03);
        ll_04 = (LinearLayout) view.findViewById(R.id.gd_frame_pfnumber_ll04);
        ll_05 = (LinearLayout) view.findViewById(R.id.gd_frame_pfnumber_ll05);
        gd_frame_pf_text = (TextView) view.findViewById(R.id.gd_frame_pf_text);
        // Each bar gets its own new LayoutParams, which replace whatever width and height the XML
        // gave it. Every bar is 250 dp wide and 10 dp tall, centred within its parent.
        LinearLayout.LayoutParams lp_01 = new LinearLayout.LayoutParams(dip2px(getContext(), 250),
                dip2px(getContext(), 10));
        lp_01.gravity = Gravity.CENTER;
        ll_01.setLayoutParams(lp_01);
        LinearLayout.LayoutParams lp_02 = new LinearLayout.LayoutParams(dip2px(getContext(), 250),
                dip2px(getContext(), 10));
        lp_02.gravity = Gravity.CENTER;
        ll_02.setLayoutParams(lp_02);
        LinearLayout.LayoutParams lp_03 = new LinearLayout.LayoutParams(dip2px(getContext(), 250),
                dip2px(getContext(), 10));
        lp_03.gravity = Gravity.CENTER;
        ll_03.setLayoutParams(lp_03);
        LinearLayout.LayoutParams lp_04 = new LinearLayout.LayoutParams(dip2px(getContext(), 250),
                dip2px(getContext(), 10));
        lp_04.gravity = Gravity.CENTER;
        ll_04.setLayoutParams(lp_04);
        LinearLayout.LayoutParams lp_05 = new LinearLayout.LayoutParams(dip2px(getContext(), 250),
                dip2px(getContext(), 10));
        lp_05.gravity = Gravity.CENTER;
        ll_05.setLayoutParams(lp_05);
    }
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Scales by display density and rounds by adding 0.5 before truncating. For example, at
        // density 2.0, 10 dp gives 20.5, which becomes 20; at density 1.5, 250 dp gives 375.5,
        // which becomes 375.
        return (int) (dpValue * scale + 0.5f);
    }
}
