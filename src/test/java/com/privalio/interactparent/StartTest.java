package com.privalio.interactparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.easemob.chat.EMMessage;
import com.framework.general.tool.MD5CoderTool;
import com.lidroid.xutils.DbUtils;
import com.privalio.interactparent.activity.ForgetPwdActivity;
import com.privalio.interactparent.activity.LoginActivity;
import com.privalio.interactparent.activity.SelectImageActivity;
import com.privalio.interactparent.activity.WelcomeActivity;
import com.privalio.interactparent.base.ApplicationSampleBase;
import com.privalio.interactparent.constant.PublicConfig;
import com.privalio.interactparent.fragment.HomeIndexFragment;
import com.privalio.interactparent.model.StudentInfoModel;
import com.privalio.interactparent.model.UnReadMessageModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import schoolapi.SchoolApiServer;

/**
 * Covers startup and login paths. Each test gets its own server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private SchoolApiServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * A home screen after launch() means the remembered credentials logged in without the login
	 * screen.
	 */
	private static Activity home(String account, String password) {
		TestSupport.remember(account, password);
		Activity home = TestSupport.launch();
		assertTrue(home instanceof HomeIndexFragment);
		return home;
	}

	@Test
	public void autoLoginKeepsFirstChildAndSignsInChat() {
		Activity home = home("13800000001", "123456");
		assertEquals("王建国", ApplicationSampleBase.loginParent.parentInfo.getName());
		assertEquals("S001", ApplicationSampleBase.loginParent.childInfo.getStudentId());
		assertEquals("G001", PublicConfig.Channel_Type);
		assertEquals("13800000001", PublicConfig.Account_Current);
		assertTrue(PublicConfig.Account_Des.startsWith("p"));
		// The stored password is the MD5 of the MD5 of the plain text.
		assertEquals(MD5CoderTool.getMD5(MD5CoderTool.getMD5("123456")), PublicConfig.Password_Des);
		// The chat sender equals Account_Des, which shows chat signed in with that id.
		assertEquals(PublicConfig.Account_Des, EMMessage.createSendMessage(EMMessage.Type.TXT).getFrom());
		assertTrue(TestSupport.visibleTexts(home).contains("王小明"));
	}

	@Test
	public void loginBranches() {
		// A child chosen before login survives auto-login instead of being reset to the first
		// child.
		StudentInfoModel chosen = new StudentInfoModel();
		chosen.setStudentId("S002");
		ApplicationSampleBase.loginParent.childInfo = chosen;
		home("13800000001", "123456");
		assertEquals("S002", ApplicationSampleBase.loginParent.childInfo.getStudentId());

		TestSupport.remember("", "");
		assertTrue(TestSupport.launch() instanceof LoginActivity);
		assertNull(ApplicationSampleBase.loginParent.childInfo.getName());

		// A fresh server lets each branch start from the server's initial state.
		restart();
		home("13800000002", "abc123");
		assertEquals("陈可", ApplicationSampleBase.loginParent.childInfo.getName());

		restart();
		TestSupport.remember("13800000001", "wrong");
		assertTrue(TestSupport.launch() instanceof LoginActivity);
		assertNull(ApplicationSampleBase.loginParent.parentInfo.getAccount());
		// A refused login leaves the current account as an empty string.
		assertEquals("", PublicConfig.Account_Current);

		// A parent with no children still gets in; with no network the login screen opens.
		restart();
		home("13800000006", "123456");
		assertNull(ApplicationSampleBase.loginParent.childInfo.getStudentId());
		restart();
		TestSupport.remember("13800000001", "123456");
		// With no active network the login screen opens, even though the credentials are valid.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(TestSupport.launch() instanceof LoginActivity);
	}

	@Test
	public void loginScreenRefusesThenLetsIn() {
		final Activity login = TestSupport.launch();
		assertTrue(login instanceof LoginActivity);
		login.findViewById(R.id.navigation_fun_btn).performClick();
		assertEquals(ForgetPwdActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// An empty password is refused at once, with no wait. A wrong password needs the server's
		// answer, so that toast is awaited.
		TestSupport.login(login, "13800000001", "");
		assertEquals("请输入账号和密码", TestSupport.toast());
		TestSupport.login(login, "13800000001", "654321");
		assertTrue(TestSupport.idleUntil(() -> "密码错误".equals(TestSupport.toast()), 5000));
		assertFalse(login.isFinishing());
		TestSupport.login(login, "13800000001", "123456");
		Activity home = TestSupport.follow(login);
		assertTrue(home instanceof HomeIndexFragment);
		assertTrue(TestSupport.visibleTexts(home).contains("王小明"));
		// The successful login remembered the credentials, so a new launch goes straight home.
		assertTrue(TestSupport.launch() instanceof HomeIndexFragment);
	}

	private void restart() {
		server.stop();
		server = TestSupport.startServer();
	}

	@Test
	public void interactTabOpensItsScreensAndShowsUnreadCounts() throws Exception {
		UnReadMessageModel unread = new UnReadMessageModel();
		unread.setParentId("13800000001");
		unread.setStudentId("S001");
		unread.setChatCount(2);
		unread.setHomeworkCount(3);
		DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication());
		db.saveBindingId(unread);
		final Activity home = home("13800000001", "123456");
		List<String> texts = TestSupport.visibleTexts(home);
		// A "(n)" suffix appears only for non-zero counts. Score has none here, so its label is
		// plain.
		assertTrue(texts.containsAll(List.of("王小明", "聊天记录（2）", "家庭作业（3）", "成绩查询")));

		unread.setChatCount(0);
		unread.setScoreCount(1);
		db.update(unread);
		// The broadcast makes home reread the counts just written. The wait covers the redraw.
		home.sendBroadcast(new Intent("Message_PUnread"));
		assertTrue(TestSupport.idleUntil(() -> TestSupport.visibleTexts(home).containsAll(List.of("聊天记录", "成绩查询（1）")), 5000));

		// rows and screens are parallel arrays, so index i of one must match index i of the other.
		int[] rows = {R.id.interact_index_switch_tv, R.id.interact_homework_view_layout, R.id.interact_attendance_view_layout,
				R.id.interact_score_view_layout, R.id.interact_chat_view_layout, R.id.interact_action_view_layout, R.id.interact_feedback_add_layout};
		String[] screens = {"SwitchRoleActivity", "HomeworkListActivity", "AttendanceListActivity", "ScoreListActivity",
				"ChatRecordActivity", "ActionListActivity", "FeedbackAddActivity"};
		for (int i = 0; i < rows.length; i++) {
			home.findViewById(rows[i]).performClick();
			assertTrue(shadowOf(home).getNextStartedActivity().getComponent().getClassName().endsWith(".activity." + screens[i]));
		}
	}

	@Test
	public void switchChildShowsTheNewChild() {
		final Activity home = home("13800000001", "123456");
		home.findViewById(R.id.interact_index_switch_tv).performClick();
		Activity roles = TestSupport.next(home, 2000);
		ListView list = (ListView) roles.findViewById(R.id.dialog_role_switch_lv);
		assertTrue(TestSupport.visibleTexts(roles).containsAll(List.of("王小明", "王小红")));
		shadowOf(list).performItemClick(1);
		assertTrue(roles.isFinishing());
		assertEquals("S002", ApplicationSampleBase.loginParent.childInfo.getStudentId());
		assertTrue(TestSupport.idleUntil(() -> TestSupport.visibleTexts(home).contains("王小红"), 5000));
	}

	@Test
	public void welcomeAndEmptyScreens() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(List.of("家校互动"), TestSupport.visibleTexts(welcome));
		ActivityController<SelectImageActivity> empty = Robolectric.buildActivity(SelectImageActivity.class).setup();
		assertTrue(TestSupport.visibleTexts(empty.get()).isEmpty());
		assertFalse(empty.get().isFinishing());
		// Taking the empty screen through pause, stop and destroy checks that teardown does not
		// throw with nothing selected.
		empty.pause().stop().destroy();
	}
}
