package com.privalio.interactparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatServer;
import com.framework.general.tool.PreferencesTool;
import com.privalio.interactparent.activity.LoginActivity;
import com.privalio.interactparent.base.ApplicationSampleBase;
import com.privalio.interactparent.constant.PublicConfig;
import com.privalio.interactparent.fragment.ContactIndexFragment;
import com.privalio.interactparent.model.ParentInfoModel;
import com.privalio.interactparent.model.StudentInfoModel;
import com.privalio.interactparent.model.TeacherInfoModel;
import com.privalio.interactparent.tools.GenerateUniqueTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import schoolapi.SchoolApiServer;

/**
 * Each test starts on the home screen, auto-logged in as the first parent against a fresh server.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	private SchoolApiServer server;
	private Activity home;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		TestSupport.remember("13800000001", "123456");
		home = TestSupport.launch();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Tab content loads asynchronously, so the test waits up to 5 s for the expected text.
	 */
	private void tab(int id, final String shown) {
		home.findViewById(id).performClick();
		assertTrue(TestSupport.idleUntil(() -> TestSupport.visibleTexts(home).contains(shown), 5000));
	}

	private Intent started() {
		return shadowOf(home).getNextStartedActivity();
	}

	private ListView contacts(int listId) {
		tab(R.id.home_radio_contact, "教师");
		final ListView list = (ListView) home.findViewById(listId);
		assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getCount() > 0, 5000));
		return list;
	}

	/**
	 * Returns -1 when the name is absent. Callers pass the result on unchecked.
	 */
	private static int index(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((StudentInfoModel) list.getAdapter().getItem(i)).getName())) return i;
		}
		return -1;
	}

	/**
	 * This builds a fresh row view for the position, so it works for rows off screen. Clicking its
	 * children exercises listeners set in getView.
	 */
	private static View row(ListView list, int position, int childId) {
		return list.getAdapter().getView(position, null, list).findViewById(childId);
	}

	@Test
	public void cardTabOpensSpendingAndTopUpPagesAndBackGoesBackInPage() {
		tab(R.id.home_radio_card, "消费记录");
		home.findViewById(R.id.card_index_in_layout).performClick();
		Intent in = started();
		// Card pages carry the current child's student id as myAc.
		assertEquals(PublicConfig.Wap_Url + "/chongzhi?myAc=S001", in.getStringExtra("LoadUrl"));
		assertEquals("充值记录", in.getStringExtra("ShowTitle"));
		home.findViewById(R.id.card_index_out_layout).performClick();
		Activity page = TestSupport.next(home, 2000);
		assertTrue(TestSupport.visibleTexts(page).contains("消费记录"));
		WebView web = (WebView) page.findViewById(R.id.web_view_show_wv);
		assertEquals(PublicConfig.Wap_Url + "/xiaofei?myAc=S001", shadowOf(web).getLastLoadedUrl());
		// With history, Back steps the WebView back once and keeps the page. Without history, Back
		// closes it.
		shadowOf(web).setCanGoBack(true);
		back(page);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.isFinishing());
		shadowOf(web).setCanGoBack(false);
		back(page);
		assertTrue(page.isFinishing());
	}

	private static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void contactsOpenChatParentPickerSmsAndCall() {
		ListView teachers = contacts(R.id.contact_teacher_list_lv);
		assertEquals(3, teachers.getAdapter().getCount());
		assertEquals("Emily 黄", ((TeacherInfoModel) teachers.getAdapter().getItem(0)).getName());
		shadowOf(teachers).performItemClick(0);
		Intent chat = started();
		assertTrue(chat.getComponent().getClassName().endsWith("ChatSingleActivity"));
		assertEquals("T", chat.getStringExtra("Role"));
		// The chat target is the teacher's id built with the "t" prefix, the name and the phone.
		assertEquals(GenerateUniqueTools.EncryptDesCoderId("t", "Emily 黄", "13900000013"),
				((TeacherInfoModel) chat.getSerializableExtra("TeacherInfo")).getAccount());
		row(teachers, 0, R.id.item_cteacher_message_iv).performClick();
		assertEquals("smsto:13900000013", started().getDataString());
		row(teachers, 0, R.id.item_cteacher_phone_iv).performClick();
		assertEquals(Intent.ACTION_CALL, started().getAction());

		ListView students = (ListView) home.findViewById(R.id.contact_student_list_lv);
		shadowOf(students).performItemClick(index(students, "王小明"));
		// Clicking the logged-in parent's own child starts nothing.
		assertNull(started());
	}

	@Test
	public void contactsGroupByPinyinLetterAndBarJumps() {
		ListView students = contacts(R.id.contact_student_list_lv);
		StringBuilder letters = new StringBuilder();
		StringBuilder headers = new StringBuilder();
		for (int i = 0; i < students.getAdapter().getCount(); i++) {
			letters.append(((StudentInfoModel) students.getAdapter().getItem(i)).getSortLetters());
			if (row(students, i, R.id.item_cstudent_letter_tv).getVisibility() == View.VISIBLE) {
				headers.append(((TextView) row(students, i, R.id.item_cstudent_letter_tv)).getText());
			}
		}
		// These are the sort letters of the seven students in list order. A letter header shows
		// only where the letter differs from the row above, so "CLLSWZZ" gives "CLSWZ".
		assertEquals("CLLSWZZ", letters.toString());
		// Two "#" letters compare equal, so students without a letter sort together.
		assertEquals(0, new ContactIndexFragment().new PinyinComparator().compareLetters("#", "#"));
		assertEquals("CLSWZ", headers.toString());

		View bar = home.findViewById(R.id.contact_student_letter_sb);
		touch(bar, 25);
		// Slot 25 shows "Z" and selects the first Z row, position 5. Slot 0 has no rows, so the
		// selection stays at 5.
		assertEquals(5, students.getSelectedItemPosition());
		assertEquals("Z", ((TextView) home.findViewById(R.id.contact_student_letter_tv)).getText().toString());
		touch(bar, 0);
		assertEquals(5, students.getSelectedItemPosition());
	}

	private static void touch(View bar, int letter) {
		// The bar is split into 27 equal slots, and letter + 0.5 aims at a slot's centre. For
		// example, with a height of 270 and letter 25, y is 255.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * (letter + 0.5f) / 27, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 0, 0));
	}

	@Test
	public void parentPickerBranches() {
		ListView students = contacts(R.id.contact_student_list_lv);
		int zhang = index(students, "张伟");
		shadowOf(students).performItemClick(zhang);
		Intent intent = started();
		assertEquals(0, intent.getIntExtra("OperatorType", -1));
		assertEquals("S004", ((StudentInfoModel) intent.getSerializableExtra("StudentInfo")).getStudentId());
		Activity picker = pick(intent, 0);
		Intent chat = shadowOf(picker).getNextStartedActivity();
		assertTrue(chat.getComponent().getClassName().endsWith("ChatSingleActivity"));
		assertEquals("S", chat.getStringExtra("Role"));
		// The parent's chat id uses the "p" prefix, an empty name and the chosen parent's phone.
		assertEquals(GenerateUniqueTools.EncryptDesCoderId("p", "", "13800000003"),
				((ParentInfoModel) chat.getSerializableExtra("ParentInfo")).getAccount());
		assertTrue(picker.isFinishing());

		shadowOf(students).performItemClick(zhang);
		picker = pick(started(), 1);
		// The second parent has no chat account, so a toast shows instead of a started screen.
		assertNull(shadowOf(picker).getNextStartedActivity());
		assertEquals("当前学生未开通", TestSupport.toast());

		row(students, zhang, R.id.item_cstudent_message_iv).performClick();
		// The same picker serves chat, SMS and call. Position 0 texts the first parent, and
		// position 1 calls the second.
		assertEquals("smsto:13800000003", shadowOf(pick(started(), 0)).getNextStartedActivity().getDataString());
		row(students, zhang, R.id.item_cstudent_phone_iv).performClick();
		Intent call = shadowOf(pick(started(), 1)).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000004", call.getDataString());
	}

	private static Activity pick(Intent intent, int position) {
		Activity picker = TestSupport.build(intent);
		final ListView list = (ListView) picker.findViewById(R.id.dialog_parent_switch_lv);
		// This student is expected to have exactly two parents.
		assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getCount() == 2, 5000));
		assertTrue(TestSupport.visibleTexts(picker).containsAll(List.of("张强(父亲)", "林芳(母亲)")));
		shadowOf(list).performItemClick(position);
		return picker;
	}

	@Test
	public void moreTabShowsChildKeepsSwitchesAndOpensScreens() {
		tab(R.id.home_radio_more, "检查更新 (1.0)");
		assertTrue(TestSupport.visibleTexts(home).containsAll(List.of("王小明", "父亲")));
		home.findViewById(R.id.more_index_remeber_cb).performClick();
		home.findViewById(R.id.more_index_dialog_cb).performClick();
		// Both boxes start checked, and one click each stores false. The opposite default is
		// passed so the read proves a stored value, not the default.
		assertFalse(pref(PublicConfig.Auto_Login, true));
		assertFalse(pref(PublicConfig.Message_Dialog, true));
		home.findViewById(R.id.more_index_remeber_cb).performClick();
		assertTrue(pref(PublicConfig.Auto_Login, false));
		home.findViewById(R.id.more_index_pwd_tv).performClick();
		assertTrue(started().getComponent().getClassName().endsWith("ChangePwdActivity"));
		home.findViewById(R.id.more_index_phone_tv).performClick();
		assertTrue(started().getComponent().getClassName().endsWith("ChangePhoneActivity"));
		tab(R.id.home_radio_interact, "家庭作业");
	}

	private boolean pref(String key, boolean def) {
		return PreferencesTool.getInstance().getBooleanPreference(home, PublicConfig.Pre_ParentInfo, key, def);
	}

	@Test
	public void logoutClearsLoginAndClosesEveryScreen() {
		// Read before logout, because the message below is addressed to the account that was
		// logged in.
		String des = PublicConfig.Account_Des;
		home.findViewById(R.id.interact_index_switch_tv).performClick();
		Activity other = TestSupport.next(home, 2000);
		tab(R.id.home_radio_more, "检查更新 (1.0)");
		home.findViewById(R.id.more_index_exit_btn).performClick();
		assertTrue(home.isFinishing());
		assertTrue(other.isFinishing());
		for (String key : List.of(PublicConfig.User_Account, PublicConfig.User_Password)) {
			// The default "x" makes an empty result prove the value was overwritten, not missing.
			assertEquals("", PreferencesTool.getInstance().getStringPreference(home, PublicConfig.Pre_ParentInfo, key, "x"));
		}
		assertNull(ApplicationSampleBase.loginParent.parentInfo.getAccount());
		// A chat message to the logged-out account must raise no notification once the main looper
		// is idle.
		EMChatServer.deliver(GenerateUniqueTools.EncryptDesCoderId("t", "杨敏", "13900000011"), des, "杨敏>王小明^早上好");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
		assertTrue(TestSupport.launch() instanceof LoginActivity);
	}
}
