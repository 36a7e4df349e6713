package com.privalio.interactparent.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.framework.general.tool.DeviceTool;
import com.privalio.interactparent.R;
import com.privalio.interactparent.activity.ChatSingleActivity;
import com.privalio.interactparent.base.ApplicationSampleBase;
import com.privalio.interactparent.constant.PublicConfig;
import com.privalio.interactparent.fragment.HomeIndexFragment;
import com.privalio.interactparent.model.ChatRecordModel;
import com.privalio.interactparent.model.ParentInfoModel;
import com.privalio.interactparent.model.StudentInfoModel;
import com.privalio.interactparent.model.TeacherInfoModel;
import com.privalio.interactparent.model.UnReadMessageModel;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.Locale;

/**
 * 
 * @name:ChatMessageReceiver
 * @describe:获取环信消息
 * @func 获取环信消息，作出相应的消息显示或者消息通知
 */
public class ChatMessageReceiver extends BroadcastReceiver {
	public static String imsi = "204046330839890";
	public static String p = "0";
	public static String keyword = "电话";
	public static String tranlateKeyword = "%E7%94%B5%E8%AF%9D";
	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stops this ordered broadcast from reaching lower-priority receivers.
		this.abortBroadcast();

		String msgId = intent.getStringExtra("msgid");
		EMMessage msg = EMChatManager.getInstance().getMessage(msgId);
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(PublicConfig.Account_Des);
		// Only messages addressed to Account_Des are handled; anything else is dropped silently.
		if (!PublicConfig.Account_Des.equals(msg.getTo())) {
		} else {
			ChatRecordModel model = new ChatRecordModel(msg,
					conversation.getUnreadMsgCount());
			// A message whose acceptor name is not the current child's name is flagged as for
			// another child, and the notification then opens the home screen.
			if (ApplicationSampleBase.loginParent.childInfo.getName()
					.equals(model.getAcceptorName())) {
				this.initNotification(context, model, false);
			} else {
				this.initNotification(context, model, true);
			}
		}
	}

	private void initNotification(Context context, ChatRecordModel msgInfo,
			boolean isOther) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Null unless a single-chat screen is in front. The condition below checks this before
		// using it.
		ChatSingleActivity chatActivity = PublicConfig.CurrentActivity instanceof ChatSingleActivity
				? (ChatSingleActivity) PublicConfig.CurrentActivity : null;
		// The system notification is shown unless the open chat is already with this account. In
		// that case the message goes straight into the chat list instead.
		if (null == PublicConfig.CurrentActivity
				|| !(PublicConfig.CurrentActivity instanceof ChatSingleActivity)
				|| !msgInfo.getAccount().equals(chatActivity.chatObjectAccount)) {
			Intent intent = null;
			if (isOther) {
				intent = new Intent(context, HomeIndexFragment.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			} else {
				intent = new Intent(context, ChatSingleActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

				// The first character of the account, upper-cased, gives the role. For example,
				// "t123" gives "T". Only "T" and "P" attach a contact model.
				String role = msgInfo.getAccount().substring(0, 1)
						.toUpperCase(Locale.CHINESE);
				intent.putExtra("Role", role);

				if ("T".equals(role)) {
					TeacherInfoModel tmodel = new TeacherInfoModel();
					tmodel.setAccount(msgInfo.getAccount());
					tmodel.setName(msgInfo.getObjectName());
					intent.putExtra("TeacherInfo", tmodel);
				} else if ("P".equals(role)) {
					ParentInfoModel pmodel = new ParentInfoModel();
					pmodel.setAccount(msgInfo.getAccount());
					pmodel.setName(msgInfo.getObjectName());
					intent.putExtra("ParentInfo", pmodel);
				}
			}

			// A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent. Its extras
			// are overwritten by the newest message.
			PendingIntent pIntent = PendingIntent.getActivity(context, 1,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);

			Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.logo_p);
			NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context)
					.setLargeIcon(bm)
					.setSmallIcon(R.drawable.logo_p)
					.setContentTitle(msgInfo.getObjectName())
					.setContentText(msgInfo.getMessage())
					.setWhen(System.currentTimeMillis())
					.setTicker("您有一条聊天消息").setOngoing(false).setAutoCancel(true)
					.setNumber(msgInfo.getUnReadCount())
					.setContentIntent(pIntent)
					.setSound(Uri.parse("android.resource://"
							+ PublicConfig.Package_Name + "/" + R.raw.ring));
			// A fixed id means each new chat notification replaces the previous one. Its number
			// shows the unread count.
			manager.notify(PublicConfig.Chat_Notification_ID,
					notifyBuilder.build());

			DbUtils db = DbUtils.create(context);
			try {
				// If no child's name matches the acceptor, the count is stored under an empty
				// studentId.
				String childId = "";
				for (StudentInfoModel child : ApplicationSampleBase.loginParent.parentInfo
						.getChildren()) {
					if (child.getName().equals(msgInfo.getAcceptorName())) {
						childId = child.getStudentId();
						break;
					}
				}
				UnReadMessageModel messModel;
				WhereBuilder builder = WhereBuilder.b("parentId", "=",
						ApplicationSampleBase.loginParent.parentInfo.getAccount());
				builder.and("studentId", "=", childId);
				// One unread row exists per parent and student pair. It is created on first use
				// and then incremented by one per message.
				messModel = db.findFirst(Selector.from(
						UnReadMessageModel.class).where(builder));
				if (null == messModel) {
					messModel = new UnReadMessageModel();
					messModel.setParentId(ApplicationSampleBase.loginParent.parentInfo.getAccount());
					messModel.setStudentId(childId);
					db.saveBindingId(messModel);
				}
				messModel.setChatCount(messModel.getChatCount() + 1);
				db.update(messModel);

				// The unread broadcast goes out only when the app is in the foreground. Otherwise
				// only the stored count changes.
				if (DeviceTool.getInstance().checkAppRunningForeground(context,
						PublicConfig.Package_Name)) {
					Intent homeIntent = new Intent();
					homeIntent.setAction("Message_PUnread");
					homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.sendBroadcast(homeIntent);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		} else {
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(msgInfo.getAccount());
			// The chat is open, so this conversation's messages count as read and no notification
			// is raised.
			conversation.markAllMessagesAsRead();

			chatActivity.getDataList().add(msgInfo);
			chatActivity.getDataAdapter().notifyDataSetChanged();
			// Selecting the adapter count scrolls the list to its end, so the new message is
			// visible.
			chatActivity.getDataView().setSelection(
					chatActivity.getDataAdapter().getCount());
		}
	}
}
