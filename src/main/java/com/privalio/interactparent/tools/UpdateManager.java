package com.privalio.interactparent.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.framework.general.config.PublicParam;
import com.framework.general.control.dialog.confirm.DialogConfirmControl;
import com.framework.general.control.dialog.progress.DialogProgressControl;
import com.framework.general.control.toast.withimage.ToastWithImageControl;
import com.framework.general.plugin.xutils.XutilsHttpHelper;
import com.privalio.interactparent.constant.PublicConfig;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.StringReader;
import java.util.HashMap;

/**
 * 
 * @name:UpdateManager
 * @describe:版本更新
 * @func 读取服务器版本文件，有新版本时提示下载，下载完成后交给系统安装
 *
 */
public class UpdateManager {
	private static final int Version_Loaded = 1;//版本文件读取完成
	private static final int Download_Finish = 2;//安装包下载完成

	private Context mContext;
	private XutilsHttpHelper http;
	private boolean showLatestToast;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Version_Loaded:
				compareVersion(msg.obj.toString());
				break;
			// 下载进度，内容为"current/total"
			case PublicParam.Progress_Loading:
				String[] progress = msg.obj.toString().split("/");
				DialogProgressControl.getInstance(mContext).setCurrentPersent(
						Integer.parseInt(progress[0]), Integer.parseInt(progress[1]));
				break;
			case PublicParam.Progress_Hidden:
				DialogProgressControl.getInstance(mContext).dismiss();
				break;
			case Download_Finish:
				installApk((File) msg.obj);
				break;
			case PublicParam.Request_Failure:
				ToastWithImageControl.getInstance().showToast(mContext, String.valueOf(msg.obj));
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		this.mContext = context;
		this.http = new XutilsHttpHelper(context, mHandler);
	}

	/**
	 * 检查更新
	 * @param showLatestToast 没有新版本时是否提示“已是最新版本”
	 */
	public void checkUpdate(boolean showLatestToast) {
		this.showLatestToast = showLatestToast;
		http.sendGetRequest(PublicConfig.Update_Url, Version_Loaded, false);
	}

	/**
	 * 解析版本文件（update下的version、name、url），与当前安装的versionCode比较
	 */
	private void compareVersion(String xml) {
		HashMap<String, String> info = new HashMap<String, String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && !"update".equals(parser.getName())) {
					info.put(parser.getName(), parser.nextText().trim());
				}
			}
			int currentCode = mContext.getPackageManager().getPackageInfo(PublicConfig.Package_Name, 0).versionCode;
			if (Integer.parseInt(info.get("version")) > currentCode) {
				showNoticeDialog(info.get("name"), info.get("url"));
			} else if (showLatestToast) {
				ToastWithImageControl.getInstance().showToast(mContext, "当前已是最新版本");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 提示有新版本，确认后下载
	private void showNoticeDialog(String name, final String url) {
		final DialogConfirmControl confirmDialog = new DialogConfirmControl(mContext,
				"软件更新", "发现新版本：" + name + "，是否立即更新？", "立即更新", "以后再说");
		confirmDialog.show();
		confirmDialog.setClicklistener(new DialogConfirmControl.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				confirmDialog.dismiss();
				http.startDownloadFile(url, PublicConfig.Path_Root + "/", Download_Finish, true);
			}

			@Override
			public void doCancel() {
				confirmDialog.dismiss();
			}
		});
	}

	// 交给系统安装
	private void installApk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
