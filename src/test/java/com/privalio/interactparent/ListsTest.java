package com.privalio.interactparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.framework.general.control.listview.refreshable.ListViewRefreshableControl.IXListViewListener;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.privalio.interactparent.activity.WebViewActivity;
import com.privalio.interactparent.constant.PublicConfig;
import com.privalio.interactparent.model.ActionInfoModel;
import com.privalio.interactparent.model.AttendanceInfoModel;
import com.privalio.interactparent.model.HomeworkInfoModel;
import com.privalio.interactparent.model.ScoreInfoModel;
import com.privalio.interactparent.model.UnReadMessageModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import schoolapi.SchoolApiServer;

/**
 * Each test starts from a home screen that auto-logged in against a fresh local SchoolApiServer.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	private SchoolApiServer server;
	private Activity home;
	private DbUtils db;

	@Before
	public void setUp() throws Exception {
		// Launching logs in with the remembered account, so the server has to be running before
		// launch().
		server = TestSupport.startServer();
		db = DbUtils.create(RuntimeEnvironment.getApplication());
		// Unread counts are seeded before launch so the home screen shows them: homework 3, score
		// 2. The homework and score tests each check that clearing one count leaves the other as
		// it was.
		UnReadMessageModel unread = new UnReadMessageModel();
		unread.setParentId("13800000001");
		unread.setStudentId("S001");
		unread.setHomeworkCount(3);
		unread.setScoreCount(2);
		db.saveBindingId(unread);
		TestSupport.remember("13800000001", "123456");
		home = TestSupport.launch();
	}

	@After
	public void tearDown() {
		// Page_Size is static and shared by every test in the JVM. Tests that shrink it to 2 rely
		// on this reset, and the homework test needs 10 to page through its 12 records.
		PublicConfig.Page_Size = 10;
		server.stop();
	}

	@Test
	public void actionListPages() {
		PublicConfig.Page_Size = 2;
		Activity screen = open(R.id.interact_action_view_layout);
		checkPaging(screen, R.id.action_view_list, 2, 3);
		ActionInfoModel first = (ActionInfoModel) rows(screen, R.id.action_view_list).getItem(0);
		assertTrue(TestSupport.visibleTexts(screen).contains(first.getDescription()));
	}

	@Test
	public void attendanceListShowsTheCurrentChild() {
		Activity screen = open(R.id.interact_attendance_view_layout);
		assertEquals(Set.of("王小明"), attendance(screen));
		assertTrue(TestSupport.visibleTexts(screen).contains("迟到"));
		// Pulling the list down loads it again and closes the header once the answer comes.
		ListView list = (ListView) screen.findViewById(R.id.attendance_view_list);
		TextView state = (TextView) screen.findViewById(R.id.refresh_header_state_text);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// The pointer goes down at y 10 and moves and lifts at y 410, a 400-pixel pull. It has
			// to be long enough for the header to show its refreshing state right after release.
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 10 : 410, 0));
		}
		assertEquals("正在刷新…", state.getText().toString());
		assertTrue(TestSupport.idleUntil(() -> "下拉刷新".equals(state.getText().toString()), 5000));
		assertEquals(Set.of("王小明"), attendance(screen));
		// Relaunching as the second account shows the list is loaded for the current child and not
		// kept from the first login.
		TestSupport.remember("13800000002", "abc123");
		home = TestSupport.launch();
		assertEquals(Set.of("陈可"), attendance(open(R.id.interact_attendance_view_layout)));
	}

	@Test
	public void homeworkListPagesClearsUnreadOpensDetailAndCopies() throws Exception {
		Activity screen = open(R.id.interact_homework_view_layout);
		checkPaging(screen, R.id.homework_view_list, 10, 12);
		checkUnreadCleared(R.id.interact_homework_view_layout, R.string.homework_view);
		assertEquals(0, unread().getHomeworkCount());
		assertEquals(2, unread().getScoreCount());

		ListView list = (ListView) screen.findViewById(R.id.homework_view_list);
		HomeworkInfoModel second = (HomeworkInfoModel) rows(screen, R.id.homework_view_list).getItem(1);
		// The list carries one header view, so list position 2 is wrapped-adapter item 1, the
		// record held in second.
		list.performItemClick(null, 2, 2);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(PublicConfig.Wap_Url + "/homeWork?ActId=" + second.getRecordId(), detail.getStringExtra("LoadUrl"));
		assertEquals("作业详情", detail.getStringExtra("ShowTitle"));
		// Building the detail activity from the started intent checks that its extras are enough
		// to open it.
		assertNotNull(TestSupport.build(detail));

		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2));
		ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(second.getContent(), clipboard.getText().toString());
		assertEquals("内容已经复制到粘贴板", TestSupport.toast());
	}

	@Test
	public void scoreListPagesAndClearsUnread() throws Exception {
		PublicConfig.Page_Size = 2;
		Activity screen = open(R.id.interact_score_view_layout);
		checkPaging(screen, R.id.score_view_list, 2, 3);
		checkUnreadCleared(R.id.interact_score_view_layout, R.string.score_view);
		assertEquals(0, unread().getScoreCount());
		assertEquals(3, unread().getHomeworkCount());
		ScoreInfoModel first = (ScoreInfoModel) rows(screen, R.id.score_view_list).getItem(0);
		assertTrue(TestSupport.visibleTexts(screen).contains(first.getTitle()));
	}

	private Activity open(int interactRow) {
		home.findViewById(interactRow).performClick();
		return TestSupport.next(home, 5000);
	}

	/** First page with load-more on, load more appends the rest and turns it off, refresh replaces. */
	private static void checkPaging(Activity screen, int listId, int pageSize, int total) {
		assertTrue(TestSupport.idleUntil(() -> rows(screen, listId).getCount() == pageSize, 5000));
		assertEquals(View.VISIBLE, loadMore(screen, listId).getVisibility());
		loadMore(screen, listId).performClick();
		assertTrue(TestSupport.idleUntil(() -> rows(screen, listId).getCount() == total, 5000));
		assertEquals(View.GONE, loadMore(screen, listId).getVisibility());
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < total; i++) {
			// The JSON form of a row stands in for its identity. A second page that repeated rows
			// from the first would leave fewer than total distinct strings.
			ids.add(JSON.toJSONString(rows(screen, listId).getItem(i)));
		}
		assertEquals(total, ids.size());
		((IXListViewListener) screen).onRefresh();
		assertTrue(TestSupport.idleUntil(() -> rows(screen, listId).getCount() == pageSize, 5000));
	}

	/** The home screen's label no longer shows a count, and "Message_PUnread" went out. */
	private void checkUnreadCleared(int label, int name) {
		String plain = home.getString(name);
		assertTrue(TestSupport.idleUntil(() -> plain.equals(((TextView) home.findViewById(label)).getText().toString()), 5000));
		boolean sent = false;
		// This covers every broadcast sent during the test. It proves one went out at some point,
		// not that it went out after this screen opened.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			sent |= "Message_PUnread".equals(intent.getAction());
		}
		assertTrue(sent);
	}

	/** The children's names the attendance list shows once loaded. */
	private static Set<String> attendance(Activity screen) {
		// This waits for at least one row. A child with no attendance times out and fails here
		// instead of returning an empty set.
		assertTrue(TestSupport.idleUntil(() -> rows(screen, R.id.attendance_view_list).getCount() > 0, 5000));
		Set<String> names = new HashSet<String>();
		Adapter rows = rows(screen, R.id.attendance_view_list);
		for (int i = 0; i < rows.getCount(); i++) {
			names.add(((AttendanceInfoModel) rows.getItem(i)).getName());
		}
		return names;
	}

	private UnReadMessageModel unread() throws Exception {
		return db.findFirst(Selector.from(UnReadMessageModel.class).where("studentId", "=", "S001"));
	}

	private static Adapter rows(Activity screen, int listId) {
		// The ListView wraps the rows in a HeaderViewListAdapter for its refresh header and
		// footer. Counts and items come from the inner adapter, so they exclude those views.
		return ((HeaderViewListAdapter) ((ListView) screen.findViewById(listId)).getAdapter()).getWrappedAdapter();
	}

	private static View loadMore(Activity screen, int listId) {
		ListView list = (ListView) screen.findViewById(listId);
		// The outer adapter's last position is the footer. Its content child is the view whose
		// visibility shows whether load-more is on.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		return footer.findViewById(com.framework.general.R.id.refresh_footer_content);
	}
}
