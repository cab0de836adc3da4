/*
 * Binds TopicsListBean.Subject_list items through BaseQuickAdapter and shows only each subject's
 * image; the caller supplies the item layout, which must contain R.id.iv_subject.
 */
package com.sysavia.danmu.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysavia.danmu.R;
import com.sysavia.danmu.bean.TopicsListBean;
import com.sysavia.danmu.utils.GlideUtil;

import java.util.List;

public class TopicsAdapter extends BaseQuickAdapter<TopicsListBean.Subject_list, BaseViewHolder> {


    private Context mContext;

    public TopicsAdapter(Context context, int layoutId, List<TopicsListBean.Subject_list> datas) {
        super(layoutId, datas);
        this.mContext = context;
        // Enables the library's alpha fade-in animation for items as they appear.
        openLoadAnimation(BaseQuickAdapter.ALPHAIN);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TopicsListBean.Subject_list topicsListBean) {

        // Loads the subject image URL through GlideUtil with moren_tupian as placeholder.
        GlideUtil.loadPlace(mContext, topicsListBean.getSubject_image().getUrl(), (ImageView) baseViewHolder.getView(R.id.iv_subject), R.mipmap.moren_tupian);


    }
}
