/*
 * Robolectric tests of the shared controls and helpers under com.framework.general, each run on a
 * plain Activity host. Callbacks append short strings to got, and handler turns messages from the
 * HTTP helper into "what obj" strings in the same list, so a test can assert an exact order. find
 * searches every shown window's root view, because dialogs and popups have windows of their own
 * apart from the host. The local school API server is started for every test and answers the
 * update, service and download requests of the HTTP tests.
 */
package com.privalio.interactparent;

import static org.junit.Assert.*;
import static android.view.View.MeasureSpec.*;
import static org.robolectric.Shadows.shadowOf;
import static android.content.Context.AUDIO_SERVICE;

import android.app.Activity;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.*;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.*;
import android.widget.*;

import com.framework.general.R;
import com.framework.general.activity.MediaPlayActivity;
import com.framework.general.activity.MediaRecordActivity;
import com.framework.general.control.dialog.confirm.DialogConfirmControl;
import com.framework.general.control.dialog.loading.DialogLoadingControl;
import com.framework.general.control.dialog.progress.DialogProgressControl;
import com.framework.general.control.edittext.withvalid.validator.*;
import com.framework.general.control.gridview.noscroll.GridViewNoScrollControl;
import com.framework.general.control.listview.refreshable.ListViewRefreshableControl;
import com.framework.general.control.media.VolumeAdjustView;
import com.framework.general.control.popupwindow.siglelist.PopupSigleListControl;
import com.framework.general.control.popupwindow.siglelist.PopupSigleListModel;
import com.framework.general.control.progress.circle.ProgressShadeControl;
import com.framework.general.control.textview.withimage.ImageCache;
import com.framework.general.control.textview.withimage.TextViewWithImageControl;
import com.framework.general.control.toast.withimage.ToastWithImageControl;
import com.framework.general.control.viewpager.tabindicator.ViewPagerTabIndicatorControl;
import com.framework.general.control.webview.WebViewWithProgressControl;
import com.framework.general.plugin.xutils.XutilsBitmapHelper;
import com.framework.general.plugin.xutils.XutilsHttpHelper;
import com.framework.general.plugin.xutils.XutilsLogHelper;
import com.lidroid.xutils.http.RequestParams;
import com.privalio.interactparent.constant.PublicConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.*;

import schoolapi.SchoolApiServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	private SchoolApiServer server;
	private Activity host;
	/**
	 * Shared record of callback events in arrival order; await clears it between steps.
	 */
	private final List<String> got = new ArrayList<String>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// A File object is written as its length, null as nothing and anything else by its
			// string form; for example what 5 with a 4096-byte file becomes "5 4096".
			got.add(msg.what + (msg.obj instanceof File ? " " + ((File) msg.obj).length() : msg.obj == null ? "" : " " + msg.obj));
		}
	};

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A view of any shown window: activity, dialog or popup. */
	private static <T extends View> T find(int id) {
		// The first shown root that contains the id wins; with none, null is returned and the
		// caller's cast or call fails.
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (root.isShown() && root.findViewById(id) != null) {
				return (T) root.findViewById(id);
			}
		}
		return null;
	}

	private static String text(int id) {
		return ((TextView) find(id)).getText().toString();
	}

	private void show(View view) {
		// Idling after setContentView lets layout and posted work finish before the test reads the
		// view.
		host.setContentView(view);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View v, int action, float x, float y) {
		// Event and down times and meta state are all zero; x and y are relative to the view that
		// receives the event.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void videoThatPreparesShowsDurationAndClosesWhenComplete() {
		org.robolectric.android.controller.ActivityController<MediaPlayActivity> screen = Robolectric.buildActivity(MediaPlayActivity.class).setup();
		MediaPlayActivity play = screen.get();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowVideoView video = shadowOf((VideoView) play.findViewById(R.id.vedio_play));
		// 3725000 ms is 1 h, 2 min and 5 s, so the total label reads 01:02:05 and the seek bar's
		// maximum is the duration in milliseconds.
		video.setDuration(3725000);
		video.getOnPreparedListener().onPrepared(new MediaPlayer());
		assertEquals("01:02:05", text(R.id.media_controller_total_tv));
		assertEquals(3725000, ((SeekBar) find(R.id.media_controller_progress_sb)).getMax());
		// Paused before leaving, playing again on return: the pause image shows and one tap pauses.
		ImageButton button = find(R.id.media_controller_play_ibtn);
		button.performClick();
		screen.pause().resume();
		assertEquals(R.drawable.draw_media_control_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
		button.performClick();
		assertFalse(((VideoView) play.findViewById(R.id.vedio_play)).isPlaying());
		// The volume control opens in its own window, found by a root whose first child is the
		// VolumeAdjustView.
		find(R.id.media_controller_volume_ibtn).performClick();
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (root instanceof ViewGroup && ((ViewGroup) root).getChildAt(0) instanceof VolumeAdjustView) {
				touch(((ViewGroup) root).getChildAt(0), MotionEvent.ACTION_DOWN, 10, 80);
			}
		}
		// A touch at (10, 80) on that view sets the music stream volume to 8.
		assertEquals(8, ((AudioManager) play.getSystemService(AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
		// Calling the completion listener finishes the player screen.
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(play.isFinishing());
	}

	@Test
	public void recorderStopsAndReportsTheFile() {
		MediaRecordActivity rec = Robolectric.buildActivity(MediaRecordActivity.class).setup().get();
		// The log is cleared so the single ">>>>" entry after stopping is the one carrying the
		// recorded file's path.
		ShadowLog.clear();
		rec.findViewById(R.id.media_record_start_btn).performClick();
		rec.findViewById(R.id.media_record_stop_btn).performClick();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(">>>>");
		assertEquals(1, logs.size());
		assertTrue(new File(logs.get(0).msg).isFile());
	}

	@Test
	public void dialogsAndToast() {
		// The loading dialog is a shared instance, cleared first so this test builds its own on
		// the host.
		DialogLoadingControl.clear();
		DialogLoadingControl loading = DialogLoadingControl.getInstance(host);
		loading.show();
		loading.setShowMessage("正在登录");
		assertEquals("正在登录", text(R.id.dialog_loading_content));
		loading.dismiss();

		DialogProgressControl progress = DialogProgressControl.getInstance(host);
		// Setting progress also shows the dialog; the label is current/max and the bar gets max
		// 10, progress 3.
		progress.setCurrentPersent(3, 10);
		assertTrue(progress.isShowing());
		assertEquals("3/10", ((TextView) progress.findViewById(R.id.dialog_progress_persent)).getText().toString());
		ProgressBar bar = progress.findViewById(R.id.dialog_progress_bar);
		assertEquals(10, bar.getMax());
		assertEquals(3, bar.getProgress());
		progress.dismiss();

		DialogConfirmControl confirm = new DialogConfirmControl(host, "版本更新", "有新版本", "更新", "以后再说");
		confirm.setClicklistener(new DialogConfirmControl.ClickListenerInterface() {
			public void doConfirm() { got.add("confirm"); }
			public void doCancel() { got.add("cancel"); }
		});
		confirm.show();
		find(R.id.dialog_confirm_submit_tv).performClick();
		find(R.id.dialog_confirm_cancel_tv).performClick();
		// Confirm and cancel each reach their listener once, in click order.
		assertEquals(Arrays.asList("confirm", "cancel"), got);

		ToastWithImageControl.getInstance().showToast(host, "密码修改成功");
		View toast = ShadowToast.getLatestToast().getView();
		assertEquals("密码修改成功", ((TextView) toast.findViewById(R.id.toast_withimage_context)).getText().toString());
		// Once the first screen is gone, another screen gets a dialog on its own window.
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		// Once the host finishes, getInstance for the other screen returns a dialog built on that
		// screen's context.
		host.finish();
		assertSame(other, ((android.content.ContextWrapper) DialogProgressControl.getInstance(other).getContext()).getBaseContext());
	}

	@Test
	public void refreshableListCallsBackOnPullAndLoadMore() {
		ListViewRefreshableControl list = new ListViewRefreshableControl(host, null);
		list.setAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		list.setXListViewListener(new ListViewRefreshableControl.IXListViewListener() {
			public void onRefresh() { got.add("refresh"); }
			public void onLoadMore() { got.add("more"); }
		});
		show(list);
		ListAdapter adapter = list.getAdapter();
		// Two items plus the header and footer views the list adds give 4; position 0, the header,
		// cannot be clicked.
		assertEquals(4, adapter.getCount());
		assertFalse(adapter.isEnabled(0));
		View footer = find(R.id.refresh_footer_content);
		// The load-more footer stays hidden until pull loading is enabled.
		assertEquals(View.GONE, footer.getVisibility());
		list.setPullLoadEnable(true);
		assertEquals(View.VISIBLE, footer.getVisibility());
		list.setRefreshTime("10:30");
		assertEquals("上次更新：10:30", text(R.id.refresh_header_lastupdate_text));

		list.setOnItemClickListener((parent, view, position, id) -> got.add("click"));
		// A 400 px downward drag from y=10 pulls the header far enough to refresh on release; the
		// item click listener is there to show that the drag is not taken as a click.
		touch(list, MotionEvent.ACTION_DOWN, 10, 10);
		touch(list, MotionEvent.ACTION_MOVE, 10, 410);
		touch(list, MotionEvent.ACTION_UP, 10, 410);
		// A second of looper time lets the header's delayed and animated work after release run.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		footer.performClick();
		// Only refresh and then load more are recorded: no click.
		assertEquals(Arrays.asList("refresh", "more"), got);
	}

	@Test
	public void tabsGridAndPopupList() {
		ViewPagerTabIndicatorControl tabs = new ViewPagerTabIndicatorControl(host, null);
		Map<String, View> pages = new LinkedHashMap<String, View>();
		pages.put("作业", new TextView(host));
		pages.put("成绩", new TextView(host));
		// One tab is made per page in map order; LinkedHashMap keeps that order.
		tabs.setupLayout(pages);
		show(tabs);
		ViewGroup tabHost = tabs.findViewById(R.id.tab_host);
		assertEquals(2, tabHost.getChildCount());
		tabHost.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) tabs.findViewById(R.id.view_pager)).getCurrentItem());

		GridViewNoScrollControl grid = new GridViewNoScrollControl(host, null);
		grid.setNumColumns(2);
		grid.setAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, Collections.nCopies(10, "格")));
		// A row is measured at 100 px, half the grid's 200 px width with 2 columns, to know one
		// row's height.
		View row = grid.getAdapter().getView(0, null, grid);
		row.measure(makeMeasureSpec(100, EXACTLY), 0);
		grid.measure(makeMeasureSpec(200, EXACTLY), makeMeasureSpec(50, AT_MOST));
		// Ten items in two columns make 5 rows, and the grid measures to the full height of all of
		// them despite the 50 px AT_MOST limit.
		assertEquals(5 * row.getMeasuredHeight(), grid.getMeasuredHeight());

		PopupSigleListControl popup = PopupSigleListControl.getInstance(host);
		ArrayList<PopupSigleListModel> relations = new ArrayList<PopupSigleListModel>(Arrays.asList(new PopupSigleListModel("1", "父亲"), new PopupSigleListModel("2", "母亲")));
		popup.setDataSource(relations);
		popup.setOnListItemSelectedListener(new PopupSigleListControl.OnListItemSelectedListener() {
			public void onSelected(String id, String name) { got.add(id + name); }
		});
		// The popup is shown next to the tab host of the host activity; selecting a row reports
		// the id followed by the name.
		popup.showPopupWindowAsDropDown(tabHost, 200, 300);
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = find(R.id.popupwindow_siglelist_list);
		TextView row2 = (TextView) rows.getAdapter().getView(1, null, rows);
		assertEquals("母亲", row2.getText().toString());
		rows.performItemClick(row2, 1, 1);
		assertEquals(Arrays.asList("2母亲"), got);
		popup.dismiss();
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		// After dismissal, getInstance for another screen builds its content on that screen's
		// context.
		PopupSigleListControl second = PopupSigleListControl.getInstance(other);
		second.setDataSource(relations);
		second.showPopupWindowAsDropDown(other.getWindow().getDecorView(), 200, 300);
		assertSame(other, second.getContentView().getContext());
		second.dismiss();
	}

	@Test
	public void progressRingTextImagesAndWebProgress() throws IOException {
		ProgressShadeControl ring = new ProgressShadeControl(host);
		ring.setSeekBarChangeListener(new ProgressShadeControl.OnSeekChangeListener() {
			public void onProgressChange(ProgressShadeControl view, int newProgress) { got.add("" + newProgress); }
		});
		// The ring is laid out and drawn at 200×200 so its centre is (100, 100).
		ring.layout(0, 0, 200, 200);
		ring.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		new FrameLayout(host).addView(ring);
		// A touch at the middle of the right edge is a quarter turn, so progress 25 of 100 is
		// reported.
		touch(ring, MotionEvent.ACTION_DOWN, 200, 100);
		assertEquals(Arrays.asList("25"), got);
		// A drag that keeps the value still lets a later direct call turn progress into an angle.
		ring.setProgressAngle(91);
		ring.setCurrentProgress(75);
		// 75 of 100 maps to 270 degrees.
		assertEquals(270, ring.getProgressAngle());
		// A value that the angle cannot hold exactly is kept, and reported once.
		ring.setMaxProgress(200);
		got.clear();
		// With max 200, progress 3 is 5.4 degrees, which the angle cannot hold exactly, so 3 is
		// kept and reported once.
		ring.setCurrentProgress(3);
		assertEquals(3, ring.getCurrentProgress());
		assertEquals(Arrays.asList("3"), got);

		Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		// A URL already in the image cache is shown from the cached bitmap, without a download.
		ImageCache.getInstance(host).put("http://school.example/img/notice.png", picture);
		TextViewWithImageControl text = new TextViewWithImageControl(host);
		text.setTextWithImage("放假通知<img src=\"http://school.example/img/notice.png\"/>");
		Spanned span = (Spanned) text.getText();
		ImageSpan[] images = span.getSpans(0, span.length(), ImageSpan.class);
		assertEquals(picture, ((BitmapDrawable) images[0].getDrawable()).getBitmap());
		// Downloaded images: one cut off midway is fetched again; two with the same file name stay apart.
		List<String> asked = new ArrayList<String>();
		HttpServer imageServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		imageServer.createContext("/", ex -> {
			asked.add(ex.getRequestURI().getPath());
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// The served PNG is 10 px wide per request so far, so the third request returns a 30
			// px image.
			Bitmap.createBitmap(asked.size() * 10, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
			ex.sendResponseHeaders(200, 0);
			// The first answer is cut to 10 bytes and the connection is dropped by the exception,
			// so that download fails and must be asked for again.
			ex.getResponseBody().write(png.toByteArray(), 0, asked.size() == 1 ? 10 : png.size());
			ex.getResponseBody().flush();
			if (asked.size() == 1) throw new IOException("connection lost");
			ex.close();
		});
		imageServer.start();
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// Async tasks run inline, so each download is done before setTextWithImage returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		String base = "http://127.0.0.1:" + imageServer.getAddress().getPort();
		for (String path : new String[] { "/a/notice.png", "/a/notice.png", "/b/notice.png" }) {
			text.setTextWithImage("<img src=\"" + base + path + "\"/>");
		}
		imageServer.stop(0);
		// The cut-off /a image is requested twice; /b, despite having the same file name, is
		// fetched on its own.
		assertEquals(Arrays.asList("/a/notice.png", "/a/notice.png", "/b/notice.png"), asked);
		// /b is cached under its own URL with the 30 px third answer, not with /a's image.
		assertEquals(30, ImageCache.getInstance(host).get(base + "/b/notice.png").getWidth());

		WebViewWithProgressControl web = new WebViewWithProgressControl(host, null);
		// The progress bar is the web control's first child; progress 40 sets it and 100 hides it.
		ProgressBar progress = (ProgressBar) web.getChildAt(0);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(40, progress.getProgress());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, progress.getVisibility());
	}

	/**
	 * The accepted and the refused text also serve as the assertion messages.
	 */
	private static void check(Validator v, String good, String bad) {
		EditText et = new EditText(RuntimeEnvironment.getApplication());
		et.setText(good);
		assertTrue(good, v.isValid(et));
		et.setText(bad);
		assertFalse(bad, v.isValid(et));
	}

	@Test
	public void validatorsAcceptAndRefuse() {
		// A single space counts as filled; only an empty field is refused.
		check(new EmptyValidator("必填"), " ", "");
		check(new NumericValidator("数字"), "13800000001", "138a");
		check(new RegexpValidator("六位", "\\d{6}"), "123456", "1234567");
		// A space inside a name is refused, while the full-name validator below accepts spaces and
		// hyphens but not digits.
		check(new PersonNameValidator("名"), "王建国", "王 建国");
		check(new PersonFullNameValidator("全名"), "Mary Ann-Lee", "Mary2");
		check(new DomainValidator("域名"), "school.example.com", "school example");
		check(new WebUrlValidator("网址"), "http://school.example.com/wap", "not a url");
		assertTrue(new DummyValidator().isValid(new EditText(RuntimeEnvironment.getApplication())));
	}

	private List<String> await(int count) {
		// Waits up to 5 s for at least count entries, then returns a copy and clears the list for
		// the next step.
		assertTrue(got.toString(), TestSupport.idleUntil(() -> got.size() >= count, 5000));
		List<String> result = new ArrayList<String>(got);
		got.clear();
		return result;
	}

	@Test
	public void httpGetPostAndFailureReachTheHandler() {
		assertNotNull(XutilsLogHelper.getSingleInstence(host));
		XutilsHttpHelper http = new XutilsHttpHelper(host, handler);
		// With the last argument true, the helper sends 3000 and 3001 before the result message,
		// which carries the request code 7 and the body.
		http.sendGetRequest(PublicConfig.Update_Url, 7, true);
		List<String> get = await(3);
		assertEquals(Arrays.asList("3000", "3001"), get.subList(0, 2));
		assertTrue(get.get(2).startsWith("7 <update><version>2</version>"));

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("data", "{\"account\":\"13800000001\"}");
		// With false, only the result message arrives, here code 8 with the JSON reply.
		http.sendPostRequest(PublicConfig.Service_Url + "/MobileGenAccount/ForgetPassword", params, 8, false);
		String reply = await(1).get(0);
		assertTrue(reply, reply.startsWith("8 {") && reply.contains("\"code\":\"0\""));
		http.sendPostRequest(PublicConfig.Service_Url + "/MobileGenAccount/Nothing", new RequestParams(), 9, true);
		// An unknown service path still sends 3000 and 3001, followed by 4000 with the failure
		// text instead of a result.
		assertEquals(Arrays.asList("3000", "3001", "4000 数据获取失败"), await(3));
	}

	@Test
	public void downloadReportsProgressThenTheFile() {
		String dir = host.getCacheDir().getPath() + "/";
		new XutilsHttpHelper(host, handler).startDownloadFile(server.baseUrl() + "/version/interactparent.apk", dir, 5, true);
		assertTrue(TestSupport.idleUntil(() -> got.contains("5 4096"), 5000));
		// The last progress message reads 4096/4096, then 3001, then the result with code 5 and
		// the file's length.
		assertEquals(Arrays.asList("3002 4096/4096", "3001", "5 4096"), got.subList(got.size() - 3, got.size()));
		assertEquals("3000", got.get(0));
		assertEquals(4096, new File(dir, "interactparent.apk").length());
	}

	@Test
	public void bitmapHelperShowsALocalImage() throws Exception {
		File file = new File(host.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ImageView image = new ImageView(host);
		// The local PNG is loaded asynchronously, so the test waits for a drawable and checks its
		// 40 px width.
		new XutilsBitmapHelper(host).displayFromLocal(image, file.getPath());
		assertTrue(TestSupport.idleUntil(() -> image.getDrawable() != null, 5000));
		assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}
}
