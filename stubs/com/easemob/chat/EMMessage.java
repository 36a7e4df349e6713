// Stand-in for the chat SDK, written for this project from its callers.
package com.easemob.chat;

/**
 * 一条聊天消息
 */
public class EMMessage {
	public enum Type {
		TXT
	}

	public enum ChatType {
		Chat
	}

	MessageBody body;
	String from;
	String to;
	long msgTime;
	String msgId;

	/**
	 * 新建一条待发送的消息，发送者为当前登录用户
	 */
	public static EMMessage createSendMessage(Type type) {
		EMMessage msg = new EMMessage();
		msg.from = EMChatManager.getInstance().currentUser;
		msg.msgTime = System.currentTimeMillis();
		return msg;
	}

	/**
	 * Empty in this stub, so the chat type is dropped; the real EMMessage keeps it.
	 */
	public void setChatType(ChatType chatType) {
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	/** 设置接收者 */
	public void setReceipt(String to) {
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public String getMsgId() {
		return msgId;
	}
}
