package com.privalio.interactparent.model;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.framework.general.tool.DateTimeTool;
import com.privalio.interactparent.constant.PublicConfig;

/**
 * 
 * @name:ChatRecordModel
 * @describe:聊天消息记录数据实体
 * @func 聊天记录消息实体数据
 */
public class ChatRecordModel {
	private boolean isComein;
	private int messageType;
	private String account;
	private String header;
	private String sex;
	private String objectName;
	private String acceptorName;
	private String time;
	private String message;
	private int unReadCount;

	/**
	 * Only a text body gives content; any other message is kept with empty content.
	 */
	public ChatRecordModel(EMMessage msg, int unReadCount) {
		String content = msg.getBody() instanceof TextMessageBody ? ((TextMessageBody) msg.getBody()).getMessage() : "";
		// The account is always the other party: the recipient when we sent it, otherwise the
		// sender.
		this.setAccount(PublicConfig.Account_Des.equals(msg.getFrom()) ? msg
				.getTo() : msg.getFrom());
		// A prefix of the form "First>Second^text" carries both names. For example, "A>B^hi" gives
		// message "hi", First "A", Second "B". The first ">" must sit after index 0 and before the
		// first "^"; otherwise the whole content is kept and the names stay null.
		if (content.indexOf(">") > 0 && content.indexOf("^") > content.indexOf(">")) {
			String temp = content.substring(0, content.indexOf("^"));
			content = content.substring(content.indexOf("^") + 1);
			String firstName = temp.substring(0, temp.indexOf(">"));
			String secondName = temp.substring(temp.indexOf(">") + 1);
			// Names are swapped for outgoing messages, so objectName is always the other side.
			if (PublicConfig.Account_Des.equals(msg.getFrom())) {
				this.setObjectName(secondName);
				this.setAcceptorName(firstName);
			} else {
				this.setObjectName(firstName);
				this.setAcceptorName(secondName);
			}
		}
		this.setMessage(content);
		this.setTime(DateTimeTool.getTimeByLong(msg.getMsgTime()));
		this.setComein(!(PublicConfig.Account_Des.equals(msg.getFrom())));
		this.setUnReadCount(unReadCount);
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public boolean isComein() {
		return isComein;
	}

	public void setComein(boolean isComein) {
		this.isComein = isComein;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getAcceptorName() {
		return acceptorName;
	}

	public void setAcceptorName(String acceptorName) {
		this.acceptorName = acceptorName;
	}
}
