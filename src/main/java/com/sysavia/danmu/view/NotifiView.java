/*
 * Posts a notification for one game using a custom layout; tapping its title or the notification
 * itself opens GameDetailsActivity for that game. load() fills a bare Notification's fields
 * directly and builds the content and title-click PendingIntents, both carrying the game id as an
 * extra and as the request code. It then posts the notification through NotificationManager under
 * that same id.
 */
package com.sysavia.danmu.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.sysavia.danmu.R;
import com.sysavia.danmu.gamedetails2.GameDetailsActivity;

public class NotifiView {

    private RemoteViews remoteViews;


    public static void  load(Context context,int game_id){

     //创建通知
        Notification notification=new Notification();
     //设置图标
     notification.icon  = R.mipmap.moren_dengtouxiang;
     notification.tickerText = "来了一条消息";
     //设置通知的时间
     notification.when = System.currentTimeMillis();
     //设置点击后将通知移除
     notification.flags = Notification.FLAG_AUTO_CANCEL;
     // Uses |= so that FLAG_AUTO_CANCEL, set by plain assignment just above, is kept; that
     // assignment must come first.
     notification.flags |= Notification.FLAG_SHOW_LIGHTS;
     //设置灯光
     notification.defaults |= Notification.DEFAULT_LIGHTS;
     //设置声音
     notification.defaults |= Notification.DEFAULT_SOUND;
     //设置震动
     notification.defaults |= Notification.DEFAULT_VIBRATE;
        Intent viewIntent = new Intent(context, GameDetailsActivity.class);//点击后要启动的Activit
        // The id is stored as a String, so the receiving activity has to read it as a string
        // extra.
        viewIntent.putExtra("gameid", String.valueOf(game_id));
        // Both PendingIntents use the game id as request code, so each game's notification keeps
        // its own PendingIntent; FLAG_UPDATE_CURRENT refreshes it for the same game.
        PendingIntent contentIntent = PendingIntent.getActivity(context, game_id,
                viewIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews customView = new RemoteViews(context.getPackageName(),
                R.layout.remote_view);//你自己写的notification的布局
        customView.setTextViewText(R.id.tv_title, "游戏名称");
        customView.setImageViewResource(R.id.icon, R.mipmap.moren_dengtouxiang);
        Intent intent = new Intent(context, GameDetailsActivity.class);//这里是Activit被激活后所跳入的界面
        intent.putExtra("gameid", String.valueOf(game_id));
        // This has the same target, request code and flag as contentIntent, so both resolve to one
        // shared PendingIntent per game.
        PendingIntent pending = PendingIntent.getActivity(context, game_id,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //处理点击事件
        customView.setOnClickPendingIntent(R.id.tv_title, pending);
        notification.contentView = customView;
        //设置通知被点击后的响应界面
        notification.contentIntent = contentIntent;
        //创建通知管理对象，进行最后的启动通知，使自定义的通知栏生效
        //NotificationManager是全局系统服务，
        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        //调用notify显示通知
        mNotificationManager.notify(game_id, notification);




    }
}
