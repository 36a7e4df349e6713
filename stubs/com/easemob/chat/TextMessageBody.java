// Stand-in for the chat SDK, written for this project from its callers.
package com.easemob.chat;

/**
 * 文本消息内容
 */
public class TextMessageBody extends MessageBody {
	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
