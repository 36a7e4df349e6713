/*
 * Turns img sources in HTML into drawables for a TextView. Html.fromHtml calls getDrawable for
 * each source, which looks first in the shared in-memory ImageCache, then in a file on external
 * storage, and otherwise returns a placeholder URLDrawable and starts LoadImageAsync. The task
 * downloads the URL to that file, decodes a downsampled bitmap, stores it in ImageCache and hands
 * it to the placeholder, then asks the TextView to draw again. Every drawable gets the same bounds
 * from getDefaultBitmapBounds.
 */
package com.framework.general.control.textview.withimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.framework.general.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class HtmlImageGetter implements Html.ImageGetter {

	// location where downloaded html images are cached.
	private final String IMAGE_CACHE_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/htmlimage";
	private Context context;
	private TextView textView;

	public HtmlImageGetter(Context context, TextView tv) {
		super();
		this.context = context;
		textView = tv;
	}

	@Override
	public Drawable getDrawable(String source) {
		// A hit needs the key and a live soft reference; ImageCache.get removes a cleared entry
		// and returns null, so the lookup falls through to the file.
		if (ImageCache.getInstance(context).mSoftCache.containsKey(source)) {
			Bitmap bt = ImageCache.getInstance(context).get(source);
			if (bt != null) {
				BitmapDrawable draw = new BitmapDrawable(bt);
				draw.setBounds(getDefaultBitmapBounds(context));
				return draw;
			}
		}

		// The cache file is named after the URL's hash and its last path segment, so different URLs
		// that end in the same name keep separate files.
		String filename = Integer.toHexString(source.hashCode()) + source.substring(source.lastIndexOf("/") + 1);
		File file = new File(IMAGE_CACHE_PATH + filename);
		// A file found on disk is decoded at inSampleSize 2, half its width and height, and is not
		// added to the memory cache.
		if (file.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// here we can modify the inSampleSize to resize the image.
			options.inSampleSize = 2;
			Bitmap bitmap = BitmapFactory.decodeFile(IMAGE_CACHE_PATH
					+ filename, options);
			BitmapDrawable draw = new BitmapDrawable(bitmap);
			// set the rect of drawable.
			draw.setBounds(getDefaultBitmapBounds(context));
			return draw;
		} else {
			// The placeholder is returned at once; the span keeps this same object, so changing
			// its inner drawable later changes what the text shows.
			URLDrawable draw = new URLDrawable(context);
			LoadImageAsync loadBitmap = new LoadImageAsync(draw);
			// The order matters: doInBackground reads the URL from params[0] and the file name
			// from params[1].
			loadBitmap.execute(source, filename);
			return draw;
		}
	}

	public class LoadImageAsync extends AsyncTask<String, Void, Drawable> {

		URLDrawable mUrlDrawable;

		public LoadImageAsync(URLDrawable drawable) {
			mUrlDrawable = drawable;
		}

		@Override
		protected Drawable doInBackground(String... params) {
			String url = params[0];
			String fileName = params[1];
			Drawable mDraw = null;
			try {
				InputStream is = new URL(url).openStream();
				try {
					// The network stream is closed in the finally block even when saving throws.
					saveBitmap2File(is, IMAGE_CACHE_PATH, fileName);
				} finally {
					is.close();
				}
				File file = new File(IMAGE_CACHE_PATH + fileName);
				if (file.exists()) {
					// Target size passed to decodeSampledBitmapFromFile, which picks the sample
					// size from it.
					int width = 480;
					int height = 800;
					Bitmap bitmap = decodeSampledBitmapFromFile(
							IMAGE_CACHE_PATH + fileName, width, height);
					// Only the first bitmap for a URL is stored; an existing key, even one whose
					// reference was cleared, is left as it is.
					if (!ImageCache.getInstance(context).mSoftCache
							.containsKey(url)) {
						ImageCache.getInstance(context).put(url, bitmap);
					}
					mDraw = new BitmapDrawable(bitmap);
					mDraw.setBounds(getDefaultBitmapBounds(context));
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// A file cut short by the failure is removed, so the next call downloads again.
				new File(IMAGE_CACHE_PATH + fileName).delete();
			}
			// Null when the URL is malformed, reading fails, or no file exists after saving, for
			// example when saveBitmap2File returned early.
			return mDraw;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// On null the placeholder keeps showing its initial drawable.
			if (result != null) {
				mUrlDrawable.drawable = result;
				// The bounds are unchanged, so the TextView is asked to draw again as well.
				textView.requestLayout();
				textView.invalidate();
			}
		}
	}

	/**
	 * Returns without writing when an argument is null or empty or external storage is not
	 * mounted; the file is path and filename joined as given, with no separator added.
	 */
	public void saveBitmap2File(InputStream is, String path, String filename)
			throws IOException {
		if (is == null || path == null || path.equals("") || filename == null
				|| filename.equals(""))
			return;
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return;
		}
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(path + filename);
		if (!file.exists())
			file.createNewFile();
		OutputStream os = new FileOutputStream(file);
		byte[] bytes = new byte[1024];
		int length;
		try {
			// Copies in 1024-byte chunks until read returns -1; the output stream is closed in the
			// finally block.
			for (;;) {
				length = is.read(bytes);
				if (length == -1) {
					break;
				}
				os.write(bytes, 0, length);
			}

			os.flush();
		} finally {
			os.close();
		}

	}

	/**
	 * Size depends only on screen width, whatever the image's shape: a width of 1080 gives Rect(0,
	 * 0, 540, 810).
	 */
	public Rect getDefaultBitmapBounds(Context ctx) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = ctx.getResources().getDisplayMetrics();
		int x = dm.widthPixels;
		return new Rect(0, 0, x / 2, x * 3 / 4);
	}

	public Bitmap decodeSampledBitmapFromFile(String pathName, int reqWidth,
			int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Two passes: this one reads only outWidth and outHeight, the second decodes pixels using
		// the computed sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, options);
	}

	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Images within both limits keep 1. A 1000x3000 image against 480x800 is taller than wide,
		// so round(1000 / 480) gives 2; 2000x1000 is wider, so round(1000 / 800) gives 1.
		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}

	/**
	 * Placeholder whose inner drawable starts as the ic_launcher resource and is replaced by
	 * LoadImageAsync once the image arrives.
	 */
	public class URLDrawable extends BitmapDrawable {
		// the drawable that is shown; a placeholder until the image is loaded
		protected Drawable drawable;

		public URLDrawable(Context cxt) {
			setBounds(getDefaultBitmapBounds(cxt));
			drawable = cxt.getResources().getDrawable(R.drawable.ic_launcher);
			drawable.setBounds(getDefaultBitmapBounds(cxt));
		}

		@Override
		public void draw(Canvas canvas) {
			// override the draw to facilitate refresh function later
			super.draw(canvas);
			// Drawing is delegated to the current inner drawable.
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}
}
