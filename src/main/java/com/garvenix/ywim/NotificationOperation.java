/*
 * Sets IM SDK notification options: vibration and sound on, no quiet mode, a fixed icon and a
 * fixed app-name text. The sound resource returns -1, and the ticker and tips return null. Tapping
 * a notification opens the chat with the sender after clearing ChattingOperation's auto-send flag.
 */
package com.garvenix.ywim;

import android.content.Intent;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.utility.IMSmilyCache;
import com.garvenix.R;

public class NotificationOperation extends IMNotification {

	public NotificationOperation(Pointcut pointcut) {
		super(pointcut);
	}

	/**********************覆盖重写父类方法*******************/

	@Override
	public int getNotificationSoundResId() {
		return -1;
	}

	@Override
	public boolean needQuiet(YWConversation conversation, YWMessage message) {
		return false;
	}

	@Override
	public boolean needVibrator(YWConversation ywConversation, YWMessage ywMessage) {
		return true;
	}

	@Override
	public boolean needSound(YWConversation ywConversation, YWMessage ywMessage) {
		return true;
	}

	@Override
	public Intent getCustomNotificationIntent(YWConversation conversation, YWMessage message, int type) {
		// Cleared so a chat opened from a notification does not auto-send the shared title and
		// URL.
		ChattingOperation.isAutoSend=false;
		// Null while the IM kit is unavailable. Otherwise the cast expects a one-to-one
		// conversation and opens the chat with that contact's user id under IMManager.APP_KEY.
		return IMManager.getInstance().getIMKit() ==null? null: IMManager.getInstance().getIMKit().getChattingActivityIntent(((YWP2PConversationBody) conversation.getConversationBody()).getContact().getUserId(), IMManager.APP_KEY);
	}


	@Override
	public String getTicker(YWConversation ywConversation, YWMessage ywMessage, int type) {
		return null;
	}

	@Override
	public int getNotificationIconResID() {
		return R.mipmap.icon_notice;
	}

	@Override
	public String getAppName() {
		// Fixed text returned as the notification's app name for every message.
		return  "有新消息啦";
	}

	@Override
	public CharSequence getNotificationTips(YWConversation conversation, YWMessage message, int type, IMSmilyCache smilyCache) {
		return null;
	}

}
