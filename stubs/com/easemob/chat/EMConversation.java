// Stand-in for the chat SDK, written for this project from its callers.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * 与一个账号的会话（只在进程内存中）
 */
public class EMConversation {
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadCount;

	/** 全部消息，最早的在前 */
	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized int getUnreadMsgCount() {
		return unreadCount;
	}

	public synchronized void markAllMessagesAsRead() {
		unreadCount = 0;
	}

	/** 加入一条消息，已在会话中的不重复加入 */
	public synchronized void addMessage(EMMessage msg) {
		if (!messages.contains(msg))
			messages.add(msg);
	}

	/** 收到一条未读消息 */
	synchronized void addUnreadMessage(EMMessage msg) {
		addMessage(msg);
		unreadCount++;
	}

	synchronized EMMessage findMessage(String msgId) {
		for (EMMessage msg : messages) {
			if (msgId.equals(msg.getMsgId()))
				return msg;
		}
		return null;
	}
}
