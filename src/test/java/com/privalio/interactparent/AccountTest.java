/*
 * Robolectric tests of the account screens reached from the home screen's "more" tab: password
 * change, phone change, forgotten password and the update check. Each test starts the local school
 * API server, stores a remembered login and launches the app, which then lands on the home screen.
 * A test opens a screen by tapping a row, and submit fills that screen's fields in order, taps the
 * navigation button and waits for the expected toast. The update test edits the server's update
 * data between checks to steer which answer the app gets, and tearDown stops the server after
 * every test.
 */
package com.privalio.interactparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.framework.general.control.dialog.confirm.DialogConfirmControl;
import com.framework.general.control.dialog.progress.DialogProgressControl;
import com.framework.general.tool.PreferencesTool;
import com.privalio.interactparent.activity.ForgetPwdActivity;
import com.privalio.interactparent.activity.LoginActivity;
import com.privalio.interactparent.base.ApplicationSampleBase;
import com.privalio.interactparent.constant.PublicConfig;
import com.privalio.interactparent.model.CurrentParentModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import schoolapi.SchoolApiServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * The account the server knows, used both for the remembered login and as the existing account
	 * in the forgotten-password test.
	 */
	private static final String ACCOUNT = "13800000001";
	/**
	 * Each id array lists a screen's text fields in the order submit fills them, here old, new and
	 * repeated value; FORGET has one field, so submit then takes one value.
	 */
	private static final int[] PWD = {R.id.more_password_old_et, R.id.more_password_new_et, R.id.more_password_again_et};
	private static final int[] PHONE = {R.id.more_phone_old_et, R.id.more_phone_new_et, R.id.more_phone_again_et};
	private static final int[] FORGET = {R.id.forget_password_account_et};
	/**
	 * A new server is started for each test and stopped in tearDown, so changes a test makes to
	 * its data do not carry over.
	 */
	private SchoolApiServer server;
	private Activity home;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		// Credentials are remembered before launch so the launch logs in by itself and reaches
		// home; the end of the password test shows the login screen appearing when they no longer
		// match.
		TestSupport.remember(ACCOUNT, "123456");
		home = TestSupport.launch();
		// Idling the main looper after the tab click lets the tab switch finish, so the "more"
		// rows exist when open() looks them up.
		home.findViewById(R.id.home_radio_more).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void changePasswordChecksFieldsAndOldPasswordAndIsNeededAtNextLogin() {
		Activity screen = open(R.id.more_index_pwd_tv);
		// An empty field is refused first, before any check of the values.
		submit(screen, PWD, "请输入完整信息", "", "654321", "654321");
		submit(screen, PWD, "新密码输入不一致", "123456", "654321", "654320");
		// No latest dialog means the mismatch was refused on the device, without the loading
		// dialog a server request would show.
		assertNull(ShadowDialog.getLatestDialog());
		// A wrong old password passes the local checks and is refused by the server.
		submit(screen, PWD, "原密码错误", "111111", "654321", "654321");
		submit(screen, PWD, "密码修改成功~", "123456", "654321", "654321");
		assertTrue(screen.isFinishing());
		// The new password replaces the remembered one in preferences, which is what lets the next
		// launch log in.
		assertEquals("654321", PreferencesTool.getInstance().getStringPreference(home, PublicConfig.Pre_ParentInfo, PublicConfig.User_Password, ""));
		assertTrue(TestSupport.visibleTexts(TestSupport.launch()).contains("王小明"));
		// Clearing the logged-in parent and remembering the old password again makes launch fall
		// back to the login screen, so the server no longer accepts the old password.
		ApplicationSampleBase.loginParent = new CurrentParentModel();
		TestSupport.remember(ACCOUNT, "123456");
		assertTrue(TestSupport.launch() instanceof LoginActivity);
	}

	@Test
	public void changePhoneChecksFieldsAndOldNumber() {
		Activity screen = open(R.id.more_index_phone_tv);
		submit(screen, PHONE, "请输入完整信息", "13800000001", "", "13900000009");
		submit(screen, PHONE, "新手机号输入不一致", "13800000001", "13900000009", "13900000008");
		assertNull(ShadowDialog.getLatestDialog());
		submit(screen, PHONE, "原手机号不正确", "13800000009", "13900000009", "13900000009");
		// A refusal from the server leaves the screen open for another try, unlike success.
		assertFalse(screen.isFinishing());
		submit(screen, PHONE, "手机号修改成功，审核通过后次月生效~", "13800000001", "13900000009", "13900000009");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void forgetPasswordNeedsAKnownAccount() {
		// The forgotten-password screen is built directly, with no home screen or login behind it.
		Activity screen = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		submit(screen, FORGET, "请输入登陆账号", "");
		assertNull(ShadowDialog.getLatestDialog());
		submit(screen, FORGET, "账号不存在", "13899999999");
		assertFalse(screen.isFinishing());
		submit(screen, FORGET, "密码将稍后发送至你的手机~", ACCOUNT);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void updateCheckSaysLatestOrOffersAndInstallsTheNewVersion() {
		// The update data is changed in place on the running server; with version 1 the check ends
		// in the up-to-date toast and opens no dialog.
		server.data.getJSONObject("update").put("version", 1);
		home.findViewById(R.id.more_index_version_tv).performClick();
		assertTrue(TestSupport.idleUntil(() -> "当前已是最新版本".equals(TestSupport.toast()), 5000));
		assertNull(ShadowDialog.getLatestDialog());

		// With version 2 the check offers the update in a confirm dialog whose text shows the
		// version as 2.0.
		server.data.getJSONObject("update").put("version", 2);
		home.findViewById(R.id.more_index_version_tv).performClick();
		assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogConfirmControl, 5000));
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本：家校互动 2.0，是否立即更新？", text(offer, com.framework.general.R.id.dialog_confirm_content_tv));
		offer.findViewById(com.framework.general.R.id.dialog_confirm_submit_tv).performClick();
		// Confirming starts the download; the wait ends once the app starts the install activity.
		assertTrue(TestSupport.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 5000));
		// The progress dialog reads downloaded over total bytes, and the served file is 4096
		// bytes, as its length below confirms.
		assertEquals("4096/4096", text(DialogProgressControl.getInstance(home), com.framework.general.R.id.dialog_progress_persent));
		Intent install = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("interactparent.apk", apk.getName());
		assertEquals(4096, apk.length());
	}

	/**
	 * Taps a "more" row and returns the activity that home started, waiting up to 5000 ms for it.
	 */
	private Activity open(int moreRow) {
		home.findViewById(moreRow).performClick();
		return TestSupport.next(home, 5000);
	}

	/** Fills the fields, taps done and waits for the toast. */
	private static void submit(Activity screen, int[] ids, String expected, String... values) {
		// values must give one entry per id, in the same order; fewer values throw
		// ArrayIndexOutOfBoundsException and extra ones are ignored.
		for (int i = 0; i < ids.length; i++) {
			((TextView) screen.findViewById(ids[i])).setText(values[i]);
		}
		screen.findViewById(R.id.navigation_fun_btn).performClick();
		// One idle pass runs the click's main-thread work; idleUntil then keeps the looper running
		// for up to 5 s until a reply toast appears, and the expected text is the failure message.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(expected, TestSupport.idleUntil(() -> expected.equals(TestSupport.toast()), 5000));
	}

	/**
	 * Reads a text view from a dialog's own window, where the activity's findViewById cannot
	 * reach.
	 */
	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
