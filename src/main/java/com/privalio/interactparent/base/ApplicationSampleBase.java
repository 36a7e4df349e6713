package com.privalio.interactparent.base;

import android.content.IntentFilter;

import com.easemob.chat.EMChatManager;
import com.framework.general.base.ApplicationBase;
import com.privalio.interactparent.constant.PublicConfig;
import com.privalio.interactparent.model.CurrentParentModel;
import com.privalio.interactparent.receiver.ChatMessageReceiver;

import java.io.File;

/**
 * 应用入口：保存当前登录家长，启动环信并接收新消息广播
 */
public class ApplicationSampleBase extends ApplicationBase {
	/**
	 * 当前登录家长及当前子女，从不为 null
	 */
	public static CurrentParentModel loginParent = new CurrentParentModel();

	@Override
	public void onCreate() {
		super.onCreate();

		// 项目照片目录（拍照的图片存放于此）
		new File(PublicConfig.Path_Photo).mkdirs();

		// 初始化环信
		EMChatManager.getInstance().init(this);

		// 新消息是有序广播，ChatMessageReceiver 处理后终止它
		IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		filter.setPriority(3);
		registerReceiver(new ChatMessageReceiver(), filter);
	}
}
