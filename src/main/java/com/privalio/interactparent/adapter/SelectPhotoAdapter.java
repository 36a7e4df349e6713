/*
 * Shows album images in square grid cells of cellSize pixels and marks the chosen ones. For each
 * cell, getView uses the thumbnail path from ThumbnailsTool if there is one, else the original
 * path, and decodes it downsampled to about the cell's size. The holder remembers the decoded
 * path, so redrawing a cell only to toggle its mark skips decoding. refreshView redraws one
 * visible cell without notifying the whole grid.
 */
package com.privalio.interactparent.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.framework.general.tool.ThumbnailsTool;
import com.privalio.interactparent.R;
import com.privalio.interactparent.model.PhotoInfoModel;

import java.util.List;

/**
 * 相册图片选择适配器：正方形格子，选中显示勾选标记
 */
public class SelectPhotoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The caller's list is used directly with no setter, so choice flags changed on it show on the
	 * next redraw.
	 */
	private List<PhotoInfoModel> dataList;
	private GridView gridView;
	private int cellSize;

	public SelectPhotoAdapter(Context context, List<PhotoInfoModel> dataList,
			GridView gridView, int cellSize) {
		this.inflater = LayoutInflater.from(context);
		this.dataList = dataList;
		this.gridView = gridView;
		this.cellSize = cellSize;
	}

	/**
	 * 只重绘指定位置的格子(不在可见范围内则不处理)
	 */
	public void refreshView(int position) {
		// getChildAt counts only visible children, so the first visible position is subtracted. If
		// the first visible position is 12, position 15 is child 3. An off-screen position yields
		// null and is skipped.
		View view = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
		if (view != null) {
			getView(position, view, gridView);
		}
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_select_photo_item, parent, false);
			// Setting the same width and height makes every cell a cellSize square, whatever the
			// layout declares.
			convertView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
			holder = new ViewHolder();
			holder.imageIv = (ImageView) convertView.findViewById(R.id.imageView);
			holder.selectIv = (ImageView) convertView.findViewById(R.id.selectImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PhotoInfoModel model = dataList.get(position);
		// 优先使用缩略图，没有则使用原图
		String path = ThumbnailsTool.getInstance().get(model.getImageID());
		if (path == null) {
			path = model.getImagePath();
		}
		// 同一图片不重复解码(如只刷新勾选状态)
		if (!path.equals(holder.path)) {
			holder.path = path;
			holder.imageIv.setImageBitmap(decodeSmall(path));
		}
		holder.selectIv.setVisibility(model.isChoose() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * 按格子大小缩小采样解码
	 */
	private Bitmap decodeSmall(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
		// allocated.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// The sample size doubles while both halved sides stay at or above cellSize. For 1000x800
		// with cellSize 200, 1 becomes 2 (500, 400), then 4 (250, 200), then the loop stops at
		// 125. The result decodes at 250x200, and both sides stay at least the cell size.
		while (options.outWidth / (sampleSize * 2) >= cellSize
				&& options.outHeight / (sampleSize * 2) >= cellSize) {
			sampleSize *= 2;
		}
		// Clearing the flag is needed, or the second decode would again return no bitmap.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	static class ViewHolder {
		ImageView imageIv;
		ImageView selectIv;
		String path;
	}
}
