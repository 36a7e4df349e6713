/*
 * Lets the user pick up to a caller-given number of images from the device's media store and hands
 * the picks back to the caller. An AsyncTask reads thumbnail paths into ThumbnailsTool and the
 * full image list into photoList off the UI thread, then builds the grid adapter when it finishes.
 * Grid taps toggle each photo's chosen flag, while hasSelect and selectPhotoList track the picks.
 * The navigation bar's done button returns selectPhotoList in the result intent.
 */
package com.privalio.interactparent.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.framework.general.tool.ThumbnailsTool;
import com.privalio.interactparent.R;
import com.privalio.interactparent.adapter.SelectPhotoAdapter;
import com.privalio.interactparent.base.ActivitySampleBase;
import com.privalio.interactparent.custom.ActivityNavigationBar;
import com.privalio.interactparent.model.PhotoInfoModel;
import com.privalio.interactparent.model.PhotoListModel;

import java.util.ArrayList;
import java.util.List;

/** 
 * <p>Title: 图片选择</p>  
 *  
 */

public class SelectPhotoActivity extends ActivitySampleBase implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ActivityNavigationBar navigationBar;
	private GridView photoView;
	private SelectPhotoAdapter photoAdapter;
	private List<PhotoInfoModel> photoList;
	private PhotoListModel selectPhotoList;

	private ContentResolver cr;
	/**
	 * Raised and lowered together with each addition to and removal from selectPhotoList.
	 */
	private int hasSelect = 0;
	private int maxSelect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_photo_select);

		navigationBar.setCenterText(getString(R.string.select_photo));
		navigationBar.showRightButton(true);
		navigationBar.setRightButtonText(getString(R.string.navigation_done));

		selectPhotoList = new PhotoListModel();

		// Caller's limit on picks; it is a single photo when the extra is absent.
		maxSelect = getIntent().getIntExtra("MaxSelect", 1);

		cr = getContentResolver();
		// The grid has no adapter until the task finishes, so no cell can be tapped before
		// photoList is filled.
		new ImageAsyncTask().execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PhotoInfoModel clickItem = photoList.get(position);
		// A chosen photo can always be deselected; an unchosen one is selected only while below
		// the limit. For example, with maxSelect 3 and three picks, tapping a fourth shows the
		// toast, while tapping one of the three drops hasSelect to 2.
		if (clickItem.isChoose() && hasSelect >= 1) {
			clickItem.setChoose(false);
			hasSelect--;
			selectPhotoList.getPhotoList().remove(clickItem);

		} else if (hasSelect < maxSelect) {
			clickItem.setChoose(true);
			hasSelect++;
			selectPhotoList.getPhotoList().add(clickItem);

		} else {
			Toast.makeText(this, "最多选择" + maxSelect + "张图片！",
					Toast.LENGTH_SHORT).show();
		}
		// Redraws only the tapped cell so it shows the updated chosen flag.
		photoAdapter.refreshView(position);
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.navigation_fun_btn:

			Intent intent = new Intent(SelectPhotoActivity.this,
					FeedbackAddActivity.class);
			// The picked list goes back as an extra through setResult to the activity that started
			// this one; the class set on the intent is not used to start anything here.
			intent.putExtra("SelectedPhoto", selectPhotoList);
			setResult(9009, intent);
			finish();

			break;
		}
	}

	/**
	 * 图片加载
	 * 
	 */

	private class ImageAsyncTask extends AsyncTask<Void, Void, Object> {

		@Override
		protected Object doInBackground(Void... params) {
			// The thumbnail map is rebuilt from scratch on each run so it matches the current
			// media store.
			ThumbnailsTool.getInstance().clear();

			// 获得图片的缩略图
			String[] projectionThum = { MediaStore.Images.Thumbnails._ID,
					MediaStore.Images.Thumbnails.IMAGE_ID,
					MediaStore.Images.Thumbnails.DATA };
			Cursor cursorThum = cr.query(
					MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
					projectionThum, null, null, null);

			if (cursorThum != null && cursorThum.moveToFirst()) {
				int image_idColumn = cursorThum
						.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
				int dataColumn = cursorThum
						.getColumnIndex(MediaStore.Images.Thumbnails.DATA);

				do {
					int image_id = cursorThum.getInt(image_idColumn);
					String image_path = cursorThum.getString(dataColumn);

					Log.d(">>>>", "Thumbnails:" + image_id + "  path:"
							+ image_path);

					// Maps each original image id to its thumbnail file path.
					ThumbnailsTool.getInstance().put(image_id, image_path);
				} while (cursorThum.moveToNext());

			}
			if (cursorThum != null)
				cursorThum.close();

			String[] projectionOrigin = { MediaStore.Images.Media._ID,
					MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
			// Originals are listed with the most recently modified first, which becomes the grid
			// order.
			Cursor cursorOrigin = cr.query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projectionOrigin, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");

			// photoList is written here on the worker thread and read in onPostExecute on the UI
			// thread after the task completes.
			photoList = new ArrayList<PhotoInfoModel>();
			if (cursorOrigin != null && cursorOrigin.moveToFirst()) {

				do {
					int _id = cursorOrigin.getInt(cursorOrigin
							.getColumnIndex(MediaStore.Images.Media._ID));
					String path = cursorOrigin.getString(cursorOrigin
							.getColumnIndex(MediaStore.Images.Media.DATA));

					// 获得图片文件夹名称（原图）
					String album = cursorOrigin
							.getString(cursorOrigin
									.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
					PhotoInfoModel photoInfo = new PhotoInfoModel();
					photoInfo.setImageID(_id);
					photoInfo.setImageAbsolute(path);
					// Both path fields get the same file path from the media store.
					photoInfo.setImagePath(path);
					photoInfo.setImageAlbum(album);
					Log.d(">>>>", "Origin:" + _id + "  path:" + path);

					photoList.add(photoInfo);

				} while (cursorOrigin.moveToNext());

			}
			if (cursorOrigin != null)
				cursorOrigin.close();
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			// Each grid cell is a third of the screen width, for example 360 pixels on a display
			// 1080 pixels wide.
			photoAdapter = new SelectPhotoAdapter(SelectPhotoActivity.this,
					photoList, photoView, dm.widthPixels / 3);

			photoView.setAdapter(photoAdapter);
		}
	}

	@Override
	protected void findViewControll() {
		navigationBar = new ActivityNavigationBar(this);
		photoView = (GridView) findViewById(R.id.photo_select_list_gv);
	}

	@Override
	protected void bindViewListener() {
		photoView.setOnItemClickListener(this);
		navigationBar.setRightButtonListener(this);
	}

}
