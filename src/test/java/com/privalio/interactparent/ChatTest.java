/*
 * Robolectric tests of parent-teacher chat: incoming messages, unread counts stored per child,
 * notifications, the chat record list and the single-chat screen. deliver pushes a message from a
 * teacher id to the logged-in parent through the chat server and idles the main looper so the
 * app's receive handling runs. Message text has the form name, ">", name, "^", text, and the name
 * after ">" decides which child a message counts under. chatCount reads the stored unread row for
 * the parent and a student id, and unreadBroadcasts counts the unread-change broadcasts the
 * application has sent. Each test launches with remembered credentials, so it starts on the home
 * screen.
 */
package com.privalio.interactparent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatServer;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.privalio.interactparent.activity.ChatRecordActivity;
import com.privalio.interactparent.activity.ChatSingleActivity;
import com.privalio.interactparent.constant.PublicConfig;
import com.privalio.interactparent.fragment.HomeIndexFragment;
import com.privalio.interactparent.model.TeacherInfoModel;
import com.privalio.interactparent.model.UnReadMessageModel;
import com.privalio.interactparent.tools.GenerateUniqueTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import schoolapi.SchoolApiServer;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	/**
	 * Teacher ids are built with GenerateUniqueTools.EncryptDesCoderId from role "t", a name and a
	 * phone; the tests compare them with conversation keys and with the account in intent extras.
	 */
	private final String yang = GenerateUniqueTools.EncryptDesCoderId("t", "杨敏", "13900000011");
	private final String ma = GenerateUniqueTools.EncryptDesCoderId("t", "马志远", "13900000012");
	private final String he = GenerateUniqueTools.EncryptDesCoderId("t", "何静", "13900000021");
	/**
	 * The application context backs both the database reads and the notification manager.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private NotificationManager notifications;
	private SchoolApiServer server;
	private Activity home;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		TestSupport.remember("13800000001", "123456");
		home = TestSupport.launch();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The 3 ms sleep gives each message its own timestamp, which the newest-first order of the
	 * chat list depends on.
	 */
	private void deliver(String from, String text) throws InterruptedException {
		Thread.sleep(3); // distinct message times
		// Messages go to PublicConfig.Account_Des, the chat id the logged-in parent receives on.
		EMChatServer.deliver(from, PublicConfig.Account_Des, text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens the chat record list from home and idles so its rows are loaded before the test reads
	 * them.
	 */
	private ChatRecordActivity openList() {
		home.findViewById(R.id.interact_chat_view_layout).performClick();
		ChatRecordActivity list = TestSupport.next(home, 2000);
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/**
	 * Looks up the unread row for the parent account and the given student id; a missing row
	 * counts as 0.
	 */
	private int chatCount(String studentId) throws Exception {
		UnReadMessageModel row = DbUtils.create(app).findFirst(Selector.from(UnReadMessageModel.class)
				.where("parentId", "=", "13800000001").and("studentId", "=", studentId));
		return row == null ? 0 : row.getChatCount();
	}

	private int unreadBroadcasts() {
		int n = 0;
		// Counts only "Message_PUnread" actions among all broadcasts the application shadow has
		// recorded since the last clear.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			n += "Message_PUnread".equals(i.getAction()) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void chatListShowsCurrentChildNewestFirstAndOpensChat() throws Exception {
		// Two messages are for the current child (S001) and one is for another child, so the list
		// should show two rows, newest first, and hide the third.
		deliver(yang, "杨敏>王小明^早上好");
		deliver(he, "何静>王小红^通知");
		deliver(ma, "马志远>王小明^作业");
		ChatRecordActivity list = openList();
		String texts = TestSupport.visibleTexts(list).toString();
		// "(1), " right after the last sender shows one unread each, and its earlier index puts
		// the newest message first.
		assertTrue(texts, texts.contains("马志远(1), ") && texts.indexOf("马志远") < texts.indexOf("杨敏(1)") && !texts.contains("通知"));

		ListView rows = list.findViewById(R.id.chat_record_list);
		// Position 1 is the first real row, because position 0 is the list header; it belongs to
		// the last-delivered sender.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Intent chat = shadowOf(list).getNextStartedActivity();
		assertEquals(ChatSingleActivity.class.getName(), chat.getComponent().getClassName());
		// The chat screen is opened with role "T" and the teacher's model, whose account must be
		// that sender's id.
		assertEquals("T", chat.getStringExtra("Role"));
		assertEquals(ma, ((TeacherInfoModel) chat.getSerializableExtra("TeacherInfo")).getAccount());
	}

	@Test
	public void clearEmptiesListAndBroadcastsOnlyWhenUnread() throws Exception {
		deliver(yang, "杨敏>王小明^早上好");
		ChatRecordActivity list = openList();
		// Earlier broadcasts are cleared so only the clear action's broadcast is counted.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		list.findViewById(R.id.navigation_fun_btn).performClick();
		// The list adapter is wrapped for its header, so the count is read from the wrapped
		// adapter.
		assertEquals(0, ((HeaderViewListAdapter) ((ListView) list.findViewById(R.id.chat_record_list)).getAdapter()).getWrappedAdapter().getCount());
		assertEquals("暂无数据", TestSupport.toast());
		assertEquals(1, unreadBroadcasts());
		assertEquals(0, chatCount("S001"));
		// A second clear with nothing unread sends no further broadcast, so the count stays at 1.
		list.findViewById(R.id.navigation_fun_btn).performClick();
		assertEquals(1, unreadBroadcasts());
	}

	@Test
	public void chatShowsHistorySendsAndClearsUnread() throws Exception {
		deliver(yang, "杨敏>王小明^早上好");
		assertEquals(1, chatCount("S001"));
		// Home shows the unread count in brackets after the chat label.
		assertTrue(TestSupport.visibleTexts(home).contains("聊天记录（1）"));
		ChatRecordActivity list = openList();
		ListView rows = list.findViewById(R.id.chat_record_list);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		ChatSingleActivity chat = TestSupport.next(list, 2000);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(TestSupport.visibleTexts(chat).contains("早上好"));
		// Opening the chat marks it read: the stored count drops to 0 and home's label loses the
		// bracketed count.
		assertEquals(0, chatCount("S001"));
		assertTrue(TestSupport.visibleTexts(home).contains("聊天记录"));

		((EditText) chat.findViewById(R.id.chat_single_content_et)).setText("收到");
		chat.findViewById(R.id.chat_single_submit_btn).performClick();
		EMMessage sent = EMChatManager.getInstance().getConversation(yang).getLastMessage();
		// A sent message carries the child's name before ">" and the teacher's before "^", the
		// reverse of an incoming one.
		assertEquals("王小明>杨敏^收到", ((TextMessageBody) sent.getBody()).getMessage());
		assertEquals(yang, sent.getTo());
		// Two entries: the received history message and the one just sent; the input box is
		// emptied after sending.
		assertEquals(2, chat.getDataAdapter().getCount());
		assertEquals("", ((EditText) chat.findViewById(R.id.chat_single_content_et)).getText().toString());
		// A message the chat server refuses is reported.
		EMChatManager.getInstance().login(null, null, null);
		((EditText) chat.findViewById(R.id.chat_single_content_et)).setText("再见");
		// Logging in with nulls first makes the chat manager refuse the send, which the screen
		// reports with a failure toast.
		chat.findViewById(R.id.chat_single_submit_btn).performClick();
		assertEquals("消息发送失败", TestSupport.toast());
	}

	@Test
	public void incomingMessageNotifiesAndCountsUnread() throws Exception {
		// The notification's title is the name before ">", its text is the part after "^", and
		// tapping it opens the chat with that teacher.
		deliver(yang, "杨敏>王小明^明天开会");
		Notification n = shadowOf(notifications).getNotification(PublicConfig.Chat_Notification_ID);
		assertEquals("杨敏", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("明天开会", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ChatSingleActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(yang, ((TeacherInfoModel) open.getSerializableExtra("TeacherInfo")).getAccount());
		assertEquals(1, chatCount("S001"));
		// Without the names before the text, or with "^" before ">", the whole text is shown and
		// counted under no child.
		deliver(yang, "你好");
		// With no name part the message is stored under an empty student id.
		assertEquals(1, chatCount(""));
		// "^" before ">" is not read as the name form either, so the whole text is shown and the
		// empty-id count rises to 2.
		deliver(yang, "好的^_^>");
		n = shadowOf(notifications).getNotification(PublicConfig.Chat_Notification_ID);
		assertEquals("好的^_^>", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(2, chatCount(""));
	}

	@Test
	public void messageForOtherChildOpensHomeAndOpenChatTakesItDirectly() throws Exception {
		deliver(he, "何静>王小红^通知");
		Notification n = shadowOf(notifications).getNotification(PublicConfig.Chat_Notification_ID);
		// A message for a child other than the current one points its notification at the home
		// component instead of the chat.
		assertEquals(HomeIndexFragment.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(1, chatCount("S002"));
		assertEquals(0, chatCount("S001"));

		deliver(yang, "杨敏>王小明^一");
		n = shadowOf(notifications).getNotification(PublicConfig.Chat_Notification_ID);
		// The chat screen is built from the notification's own intent, as if the parent had tapped
		// it.
		ChatSingleActivity chat = TestSupport.build(shadowOf(n.contentIntent).getSavedIntent());
		// Notifications are cancelled so that any new one from the next message would be seen.
		notifications.cancelAll();
		deliver(yang, "杨敏>王小明^二");
		// While that teacher's chat is open, a new message goes straight into it: no notification,
		// no unread left in the conversation or the database.
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
		assertEquals(2, chat.getDataAdapter().getCount());
		assertEquals(0, EMChatManager.getInstance().getConversation(yang).getUnreadMsgCount());
		assertEquals(0, chatCount("S001"));
	}
}
