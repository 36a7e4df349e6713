// Stand-in for the chat SDK's server, written for this project from its callers.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.content.Intent;

/**
 * 聊天服务器：保存发出的消息，并把其他账号的消息投递给当前登录用户
 */
public class EMChatServer {
	/** 发出的消息，按接收者保存 */
	static final Map<String, List<EMMessage>> received = new HashMap<String, List<EMMessage>>();

	static synchronized void accept(EMMessage message) {
		List<EMMessage> list = received.get(message.getTo());
		if (list == null) {
			list = new ArrayList<EMMessage>();
			received.put(message.getTo(), list);
		}
		list.add(message);
	}

	/**
	 * 投递一条文本消息：存入与发送者的会话（未读），并发出带 msgid 的有序新消息广播
	 */
	public static EMMessage deliver(String from, String to, String text) {
		EMChatManager manager = EMChatManager.getInstance();
		EMMessage msg = new EMMessage();
		msg.addBody(new TextMessageBody(text));
		msg.from = from;
		msg.to = to;
		msg.msgTime = System.currentTimeMillis();
		msg.msgId = EMChatManager.newMsgId();
		manager.getConversation(from).addUnreadMessage(msg);

		Context context = manager.context;
		Intent intent = new Intent(manager.getNewMessageBroadcastAction());
		intent.setPackage(context.getPackageName());
		intent.putExtra("msgid", msg.getMsgId());
		context.sendOrderedBroadcast(intent, null);
		return msg;
	}
}
