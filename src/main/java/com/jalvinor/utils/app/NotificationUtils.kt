/*
 * Helpers for system notifications: one call registers a channel and another posts a notification
 * to a channel id. On Android 8.0 and later, the channel must be created before notifications are
 * sent on it.
 */
package com.jalvinor.utils.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.support.v4.app.NotificationCompat

object NotificationUtils {
    /**
     * android 8.0+
     * 创建渠道
     */
    fun createNotificationChannel(context: Context, channelId: String, channelName: String,importance:Int) {
        // Importance is set only when the channel is first created. Creating a channel with an
        // existing id does not change its importance.
        val channel = NotificationChannel(channelId, channelName, importance)
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.createNotificationChannel(channel)
    }

    /**
     * 发送通知消息
     * @param channelId 渠道id
     * @param title 标题
     * @param content 消息内容
     * @param iconIdRes 图标
     */
    fun sendNotificationMsg(context:Context,channelId: String,title: String?, content: String?, iconIdRes:Int) {

        //获取NotificationManager实例
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

        val notification = NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(iconIdRes)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, iconIdRes))
                .setAutoCancel(true)
                .setDefaults(-1)//对通知的铃声等设置
                .build()
        // Every call uses id 1, so each new notification replaces the previous one instead of
        // stacking.
        manager?.notify(1, notification)
    }

}
