// Stand-in for the chat SDK, written for this project from its callers.
package com.easemob.chat;

/**
 * 消息内容的基类
 */
public abstract class MessageBody {
}
