/*
 * Robolectric tests of the feedback form: adding pictures from a gallery picker or the camera,
 * removing them, sending feedback to the local school API server, and the refusal and failure
 * paths. The nested Media provider is registered under the "media" authority and answers the
 * picker's image queries from the paths addImage inserts. setUp opens the feedback screen from
 * home, and the helpers tap the add cell, open the picker, tap grid cells and finish the picker.
 * done passes the picker's result back to the feedback screen by hand, because Robolectric does
 * not deliver activity results between activities by itself.
 */
package com.privalio.interactparent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.framework.general.control.dialog.loading.DialogLoadingControl;
import com.privalio.interactparent.activity.FeedbackAddActivity;
import com.privalio.interactparent.activity.SelectPhotoActivity;
import com.privalio.interactparent.model.PhotoInfoModel;
import com.privalio.interactparent.constant.PublicConfig;
import com.privalio.interactparent.model.PhotoListModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import schoolapi.SchoolApiServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	/**
	 * Image files live in a folder that JUnit creates and deletes for each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private SchoolApiServer server;
	private FeedbackAddActivity feedback;

	/** The media store: inserted image rows, no thumbnails. */
	public static class Media extends ContentProvider {
		/**
		 * Insertion order sets both the row order and each row's _id, which is its index plus one.
		 */
		final List<String> paths = new ArrayList<String>();
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {"_id", "_data", "bucket_display_name"});
			// Only URIs whose path ends in "/media" get rows; every other query, such as one for
			// thumbnails, gets an empty cursor with the same columns, and every row reports the
			// bucket "Camera".
			for (int i = 0; uri.getPath().endsWith("/media") && i < paths.size(); i++) c.addRow(new Object[] {i + 1, paths.get(i), "Camera"});
			return c;
		}
		/**
		 * The returned URI ends in the new row count, so the first insert yields .../1.
		 */
		public Uri insert(Uri uri, ContentValues v) { paths.add(v.getAsString("_data")); return Uri.withAppendedPath(uri, "" + paths.size()); }
		public String getType(Uri uri) { return null; }
		public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		// The loading dialog instance is shared, so it is cleared before each test to avoid
		// reusing one from an earlier test.
		DialogLoadingControl.clear();
		// The provider is registered before launch so the picker queries it from the start.
		Robolectric.setupContentProvider(Media.class, "media");
		TestSupport.remember("13800000001", "123456");
		Activity home = TestSupport.launch();
		home.findViewById(R.id.interact_feedback_add_layout).performClick();
		feedback = TestSupport.next(home, 2000);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Each image file holds its own name as bytes and its path is inserted into the provider; the
	 * path is returned for comparison with the picker's result.
	 */
	private String addImage(String name) throws Exception {
		File f = folder.newFile(name);
		Files.write(f.toPath(), name.getBytes());
		ContentValues v = new ContentValues();
		v.put("_data", f.getPath());
		RuntimeEnvironment.getApplication().getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, v);
		return f.getPath();
	}

	/**
	 * Returns the latest popup the application has seen, which is an earlier, dismissed one if
	 * this tap opened none; callers check isShowing for that case.
	 */
	private PopupWindow tapAdd() {
		((GridView) feedback.findViewById(R.id.feedback_add_picture_gv)).performItemClick(null, 0, 0);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private SelectPhotoActivity openPicker() {
		tapAdd().getContentView().findViewById(R.id.popup_switch_photo_btn).performClick();
		final SelectPhotoActivity picker = TestSupport.next(feedback, 2000);
		// The picker loads its grid asynchronously; cells returns -1 until an adapter exists, so
		// waiting for 0 or more waits for the load, even with no images.
		assertTrue(TestSupport.idleUntil(() -> cells(picker) >= 0, 5000));
		return picker;
	}

	private static int cells(SelectPhotoActivity picker) {
		GridView grid = picker.findViewById(R.id.photo_select_list_gv);
		return grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
	}

	private void tap(SelectPhotoActivity picker, int... cells) {
		GridView grid = picker.findViewById(R.id.photo_select_list_gv);
		// getChildAt needs the cell to be laid out, so only cells already on screen can be tapped
		// this way.
		for (int cell : cells) grid.performItemClick(grid.getChildAt(cell), cell, cell);
	}

	/** Taps Done and hands the result back to the feedback screen. */
	private PhotoListModel done(SelectPhotoActivity picker) {
		// Done sets the picker's result code and intent; receiveResult then feeds them to the
		// feedback screen's result handling.
		picker.findViewById(R.id.navigation_fun_btn).performClick();
		shadowOf(feedback).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return (PhotoListModel) shadowOf(picker).getResultIntent().getSerializableExtra("SelectedPhoto");
	}

	private int pictures() {
		// The grid holds one extra cell beyond the pictures, so 1 is subtracted.
		return ((GridView) feedback.findViewById(R.id.feedback_add_picture_gv)).getAdapter().getCount() - 1;
	}

	private void submit(int type, String content) {
		// A type of 0 leaves the feedback type unselected; otherwise it is the id of the type
		// button to tap.
		if (type != 0) feedback.findViewById(type).performClick();
		((EditText) feedback.findViewById(R.id.feedback_add_content_et)).setText(content);
		// Toasts are reset so toast() reflects only this submit.
		ShadowToast.reset();
		feedback.findViewById(R.id.feedback_add_submit_btn).performClick();
	}

	@Test
	public void sendsFeedbackWithPictureAndOpensRecords() throws Exception {
		addImage("a.jpg");
		SelectPhotoActivity picker = openPicker();
		tap(picker, 0);
		done(picker);
		assertEquals(1, pictures());

		// The content is sent trimmed and URL-encoded inside the "data" field, along with the
		// type, the parent id and the school id.
		submit(R.id.right_button, " 作业太多 ");
		assertTrue(TestSupport.idleUntil(() -> "反馈信息提交成功，我们会尽快处理".equals(TestSupport.toast()), 5000));
		JSONObject data = JSON.parseObject(server.feedbacks.get(0).getJSONObject("fields").getString("data"));
		assertEquals("问题", URLDecoder.decode(data.getString("type"), "UTF-8"));
		assertEquals("作业太多", URLDecoder.decode(data.getString("content"), "UTF-8"));
		assertEquals("P001", data.getString("parentId"));
		assertEquals("SC01", data.getString("schoolId"));
		JSONArray files = server.feedbacks.get(0).getJSONArray("files");
		// The one chosen picture is uploaded as a file part named "file0".
		assertEquals("file0", files.getJSONObject(0).getString("part"));
		assertEquals(1, files.size());
		// A successful send empties the content box.
		assertEquals("", ((EditText) feedback.findViewById(R.id.feedback_add_content_et)).getText().toString());

		feedback.findViewById(R.id.navigation_fun_btn).performClick();
		Intent records = shadowOf(feedback).getNextStartedActivity();
		// The navigation button opens the records page with the same parent and school ids as URL
		// parameters.
		assertTrue(records.getStringExtra("LoadUrl").endsWith("/wap/index.html#/suggestion?ActId=P001&SchoolId=SC01"));
		assertEquals("反馈记录", records.getStringExtra("ShowTitle"));
	}

	@Test
	public void refusesIncompleteFeedbackAndReportsFailure() {
		// Without a chosen type the form is refused even with content.
		submit(0, "内容");
		assertEquals("请填写完整信息~", TestSupport.toast());
		// Content that is only spaces is refused as well, since the trimmed content is empty.
		submit(R.id.left_button, "   ");
		assertEquals("请填写完整信息~", TestSupport.toast());
		// With the server stopped the request fails, and the toast reports a network failure.
		server.stop();
		submit(0, "内容");
		assertTrue(TestSupport.idleUntil(() -> "网络请求失败".equals(TestSupport.toast()), 5000));
		Dialog loading = ShadowDialog.getLatestDialog();
		assertFalse(loading.isShowing());
		// The closed dialog is dropped, so the next screen builds its own.
		assertNotSame(loading, DialogLoadingControl.getInstance(feedback));
		// Neither the refused forms nor the failed request reached the server's feedback list.
		assertTrue(server.feedbacks.isEmpty());
	}

	@Test
	public void cameraNeedsStorageAndItsPictureJoins() {
		// With storage reported removed, the camera choice only shows a toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		tapAdd().getContentView().findViewById(R.id.popup_switch_carma_btn).performClick();
		assertEquals("请确认手机已经插入SD卡", TestSupport.toast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tapAdd().getContentView().findViewById(R.id.popup_switch_carma_btn).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(feedback).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// A file for the photo is created under PublicConfig.Path_Photo before the camera returns,
		// and RESULT_OK adds it as a picture.
		assertEquals(1, new File(PublicConfig.Path_Photo).list().length);
		shadowOf(feedback).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		assertEquals(1, pictures());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickerShowsGalleryKeepsToMaxSelectAndReturnsChoice() throws Exception {
		SelectPhotoActivity picker = openPicker();
		// With no images the picker shows 0 cells, and Done returns an empty choice.
		assertEquals(0, cells(picker));
		done(picker);
		String a = addImage("a.jpg"), b = addImage("b.jpg"), c = addImage("c.jpg"), d = addImage("d.jpg");
		picker = openPicker();
		// MaxSelect is 3 because nothing has been chosen yet.
		assertEquals(3, picker.getIntent().getIntExtra("MaxSelect", 0));
		assertEquals(4, cells(picker));
		// Tapping all four cells selects a, b and c; the fourth tap is refused with the limit
		// toast.
		tap(picker, 0, 1, 2, 3);
		assertEquals("最多选择3张图片！", ShadowToast.getTextOfLatestToast());
		// Tapping b deselects it and tapping d then fits under the limit, so the choice is a, c, d
		// in tap order.
		tap(picker, 1, 3);
		assertEquals(List.of(a, c, d), done(picker).getPhotoList().stream().map(PhotoInfoModel::getImagePath).toList());
		// 9009 is the result code the picker sets on Done.
		assertEquals(9009, shadowOf(picker).getResultCode());
		assertEquals(3, pictures());
		// With three pictures the add popup no longer opens, so the latest popup is the earlier
		// dismissed one.
		assertFalse(tapAdd().isShowing());

		((GridView) feedback.findViewById(R.id.feedback_add_picture_gv)).performItemClick(null, 2, 2);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定要删除该项吗?", ((TextView) confirm.findViewById(R.id.dialog_confirm_content_tv)).getText().toString());
		confirm.findViewById(R.id.dialog_confirm_submit_tv).performClick();
		assertEquals(2, pictures());
		// After the delete two pictures remain, so the picker now allows 3 − 2 = 1 more.
		assertEquals(1, openPicker().getIntent().getIntExtra("MaxSelect", 0));
	}
}
