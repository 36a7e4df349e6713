// Stand-in for the chat SDK, written for this project from its callers.
package com.easemob.chat;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicLong;

import android.content.Context;

import com.easemob.EMCallBack;

/**
 * 聊天客户端：登录用户、会话和消息的发送
 */
public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private static final AtomicLong idSeed = new AtomicLong();

	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	Context context;
	String currentUser;

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return instance;
	}

	/** 保存应用上下文，用于发送广播 */
	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	/** 登录，设置当前用户 */
	public void login(String user, String password, EMCallBack callback) {
		// Login never fails here: the password is ignored and onSuccess runs at once on the
		// caller's thread, while the real SDK checks the account with the chat server
		// asynchronously.
		currentUser = user;
		if (callback != null)
			callback.onSuccess();
	}

	/** 新消息的有序广播 action */
	public String getNewMessageBroadcastAction() {
		return context.getPackageName() + ".chat.newmsg";
	}

	/** 与某账号的会话，首次使用时创建 */
	public EMConversation getConversation(String user) {
		synchronized (conversations) {
			EMConversation conversation = conversations.get(user);
			if (conversation == null) {
				conversation = new EMConversation();
				conversations.put(user, conversation);
			}
			return conversation;
		}
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	public EMMessage getMessage(String msgId) {
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				EMMessage msg = conversation.findMessage(msgId);
				if (msg != null)
					return msg;
			}
		}
		return null;
	}

	/** 所有会话的未读消息数之和 */
	public int getUnreadMsgsCount() {
		int count = 0;
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values())
				count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	public void markAllConversationsAsRead() {
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values())
				conversation.markAllMessagesAsRead();
		}
	}

	public void deleteAllConversation() {
		conversations.clear();
	}

	/** 发送消息：写入发送者、时间和新id，交给服务器，并留在与接收者的会话中 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		if (currentUser == null) {
			callback.onError(-1, "not logged in");
			return;
		}
		message.from = currentUser;
		message.msgTime = System.currentTimeMillis();
		message.msgId = newMsgId();
		getConversation(message.getTo()).addMessage(message);
		// No network send: the message only goes to EMChatServer in this process, and onSuccess
		// runs synchronously.
		EMChatServer.accept(message);
		callback.onSuccess();
	}

	static String newMsgId() {
		return System.currentTimeMillis() + "-" + idSeed.incrementAndGet();
	}
}
