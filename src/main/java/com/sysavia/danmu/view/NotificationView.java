/*
 * Posts a notification with a custom download layout that shows fixed texts and a progress bar and
 * opens GuanZhuActivity when tapped. The constructor stores its arguments and fetches the
 * NotificationManager, and show() builds and posts the notification.
 */
package com.sysavia.danmu.view;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.sysavia.danmu.R;
import com.sysavia.danmu.activity.GuanZhuActivity;

public class NotificationView {
    private Context mContext;
    private String mName;
    private String mIcon;
    private String mSize;

    private NotificationManager nManager;

    public NotificationView(Context c,String name, String icon, String size) {
        mContext =c;
        mName = name;
        mIcon = icon;
        mSize = size;

        nManager=(NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void show() {
        NotificationCompat.Builder builderNotification = new NotificationCompat.Builder(mContext);

        Intent intent = new Intent(mContext, GuanZhuActivity.class);//点击后要启动的Activit
        // Request code 0 with FLAG_UPDATE_CURRENT means each call reuses the same PendingIntent
        // for this activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.download);
        remoteViews.setImageViewResource(R.id.img_notification,R.mipmap.bofang_dianji);
        remoteViews.setTextViewText(R.id.tvtitle,"你好");
        remoteViews.setTextViewText(R.id.tvtip,"我是abc");
        //设置进度条
        remoteViews.setProgressBar(R.id.pb_notification,100,30 , false);
        builderNotification.setContent(remoteViews);
        builderNotification.setContentIntent(pendingIntent);
        builderNotification.setSmallIcon(R.mipmap.bofang_dianji);
        // Fixed id 102, so each show() replaces the previous notification from this class instead
        // of adding another one.
        nManager.notify(102, builderNotification.build());
    }

}
