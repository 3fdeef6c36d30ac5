/*
 * Singleton that posts notifications whose tap sends a broadcast to NotificationReceiver, carrying
 * type, id, title and content in a bundle under "notify_args". Both show methods use notification
 * id 34 and pending-intent request code 0, so each new notification replaces the one shown before.
 * cancelNotification removes it. The NotificationManager is looked up lazily and cached.
 */
package com.garvenix.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.garvenix.R;
import com.garvenix.service.NotificationReceiver;

public class NotificationHelper {

	private Context context;
	private NotificationManager notificationManager;
	private static NotificationHelper instance;

	/**
	 * The context is held for the singleton's whole lifetime.
	 */
	private NotificationHelper(Context context) {
		this.context = context;
	}

	/**
	 * 獲取NotificationHelper單例對象
	 * 
	 * @param context
	 * @return
	 */
	public static NotificationHelper getInstance(Context context) {
		// Only the first caller's context is stored, and later contexts are ignored.
		synchronized (NotificationHelper.class) {
			if (instance == null) {
				instance = new NotificationHelper(context);
			}
			return instance;
		}
	}

	/**
	 * 添加一個通知
	 */
	public void showNotification(int type, String quoteId, String ticker, String title, String content) {
		Intent intent = new Intent(context, NotificationReceiver.class);
		// 在Intent中放入需要傳遞的值
		Bundle bundle = new Bundle();
		bundle.putString("id", quoteId);
		bundle.putString("title", title);
		bundle.putString("content", content);
		bundle.putInt("type", type);
		intent.putExtra("notify_args", bundle);
		// FLAG_UPDATE_CURRENT with the fixed request code 0 reuses one PendingIntent and replaces
		// its extras with this call's values.
		PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// The vibrate array alternates off and on durations, starting with a delay: wait 2000 ms,
		// vibrate 1000 ms, then stay off 4000 ms.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.icon_notice)
				.setTicker(ticker)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_notice))
				.setContentTitle(title).setContentText(content).setSound(defaultSoundUri).setLights(0xFF00FF00, 300, 1000)
				.setVibrate(new long[] { 2000, 1000, 4000 }).setAutoCancel(true).setContentIntent(pIntent);
		// Id 34 is shared with showNotificationWithIcon and cancelNotification, so this replaces
		// any notification either of them posted.
		getNotificationManager().notify(34, builder.build());
	}

	/**
	 * Like showNotification, but the large icon comes from iconId and the priority is high. The
	 * vibration waits 100 ms, vibrates 200 ms, pauses 300 ms and vibrates 400 ms.
	 */
	public void showNotificationWithIcon(int type, String quoteId, String ticker, String title, String content,
			int iconId) {
		Intent intent = new Intent(context, NotificationReceiver.class);
		// 在Intent中放入需要传递的参数值
		Bundle bundle = new Bundle();
		bundle.putString("id", quoteId);
		bundle.putString("title", title);
		bundle.putString("content", content);
		bundle.putInt("type", type);
		intent.putExtra("notify_args", bundle);
		PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.icon_notice)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconId)).setTicker(ticker)
				.setContentTitle(title).setContentText(content).setSound(defaultSoundUri).setLights(0xFF00FF00, 300, 1000)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setVibrate(new long[] { 100, 200, 300, 400 }).setAutoCancel(true).setContentIntent(pIntent);
		getNotificationManager().notify(34, builder.build());
	}

	/**
	 * Fetched from the system on first use, then reused from the field.
	 */
	public NotificationManager getNotificationManager() {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return notificationManager;
	}

	/**
	 * Removes whatever is shown under id 34, whichever show method posted it.
	 */
	public void cancelNotification() {
		getNotificationManager().cancel(34);
	}
}
