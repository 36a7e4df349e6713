/*
 * Lets a parent send feedback: a feedback type, some text and up to three photos are sent to the
 * server in one multipart POST. The photo grid is backed by photoList. Its index 0 is always an
 * "add" entry with an empty image path, and the entries after it are chosen photos. Photos are
 * added through the gallery picker or the camera in onItemClick, and their results come back in
 * onActivityResult. Submitting runs the HTTP request on a worker thread, and myHandler turns the
 * thread's message codes into dialog and toast changes on the UI thread.
 */
package com.privalio.interactparent.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.framework.general.base.ActivityBase;
import com.framework.general.config.PublicParam;
import com.framework.general.control.dialog.confirm.DialogConfirmControl;
import com.framework.general.control.dialog.loading.DialogLoadingControl;
import com.framework.general.control.gridview.noscroll.GridViewNoScrollControl;
import com.framework.general.control.toast.withimage.ToastWithImageControl;
import com.framework.general.plugin.xutils.XutilsBitmapHelper;
import com.framework.general.tool.MD5CoderTool;
import com.privalio.interactparent.R;
import com.privalio.interactparent.adapter.PhotoAdapter;
import com.privalio.interactparent.base.ApplicationSampleBase;
import com.privalio.interactparent.constant.PublicConfig;
import com.privalio.interactparent.custom.ActivityNavigationBar;
import com.privalio.interactparent.model.PhotoInfoModel;
import com.privalio.interactparent.model.PhotoListModel;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 添加反馈信息
 */
public class FeedbackAddActivity extends ActivityBase implements View.OnClickListener,AdapterView.OnItemClickListener {
	
	private ActivityNavigationBar navigationBar;
	
	//反馈信息参数定义
	private RadioGroup rgType;
	private RadioButton rbSelectedObject ;
	private EditText etContent;
	private GridViewNoScrollControl photoView;
	private List<PhotoInfoModel> photoList;
	private PhotoAdapter photoAdapter;
	private Button btnSubmit;

	private SelectPhotoPopup menuWindow;
	/**
	 * Holds the last gallery selection; its photos are copied into photoList in onActivityResult.
	 */
	private PhotoListModel selectPhotoList;
	private XutilsBitmapHelper bitmapHelper;
	/**
	 * Path of the file given to the camera; it is set before the camera starts and read back when
	 * request 8000 returns.
	 */
	private String photoPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// navigationBar, photoView and the other views are used straight after this call, so
		// findViewControll must already have assigned them.
		super.onCreate(savedInstanceState, R.layout.activity_feedback_add);
		//进入页面时不弹出软键盘
		this.getWindow().setSoftInputMode(
			    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		this.navigationBar.setCenterText(this.getString(R.string.feedback_add));
		this.navigationBar.showRightButton(true);
		this.navigationBar.setRightButtonText(this.getString(R.string.record_view));
		
		//初始化参数信息
		bitmapHelper=new XutilsBitmapHelper(this);		
		photoList=new ArrayList<PhotoInfoModel>();
		photoAdapter=new PhotoAdapter(this,bitmapHelper);
		this.photoView.setAdapter(photoAdapter);
		
		//显示添加图片按钮
		PhotoInfoModel photoModel=new PhotoInfoModel();
		photoModel.setImagePath("");
		photoList.add(photoModel);
		photoAdapter.setDataList(photoList);
	}

	/**
	 * 实例化对象
	 */
	@Override
	protected void findViewControll() {
		this.navigationBar = new ActivityNavigationBar(this);
		this.rgType=(RadioGroup)findViewById(R.id.feedback_add_type_rg);
		this.etContent=(EditText)findViewById(R.id.feedback_add_content_et);
		this.photoView=(GridViewNoScrollControl) findViewById(R.id.feedback_add_picture_gv);
		this.btnSubmit=(Button)findViewById(R.id.feedback_add_submit_btn);
	}

	/**
	 * 绑定事件信息
	 */
	@Override
	protected void bindViewListener() {
		this.navigationBar.setRightButtonListener(this);
		this.btnSubmit.setOnClickListener(this);
		this.photoView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_add_submit_btn:
			// Kept final so the worker thread below can read it.
			final String content=etContent.getText().toString().trim();
			// getCheckedRadioButtonId returns -1 when no type is checked, so the <=0 test rejects
			// a missing type as well as blank text.
			if(content.length()==0||this.rgType.getCheckedRadioButtonId()<=0)
			{
				ToastWithImageControl.getInstance().showToast(this, "请填写完整信息~");
				return;
			}
			// The label of the checked button becomes the "type" value sent to the server.
			rbSelectedObject=(RadioButton)findViewById(this.rgType.getCheckedRadioButtonId());
			// The upload runs off the main thread, and every UI change is posted to myHandler as a
			// message code: Progress_Show shows the loading dialog, Progress_Hidden hides it, 3002
			// shows the server result, Request_Failure reports an HTTP failure.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = myHandler.obtainMessage();
					msg.what = PublicParam.Progress_Show;
					myHandler.sendMessage(msg);
				
					//获取提交的图片资源
					List<File> modelList=new ArrayList<File>();
					for(PhotoInfoModel photo:photoList)
					{
						// Skips the placeholder at index 0, so with two photos chosen modelList
						// holds exactly those two files.
						if(photo.getImagePath().length()>0)
						{
							modelList.add(new File(photo.getImagePath()));
						}
					}
					
					//设置静态参数
					HttpClient httpclient = new DefaultHttpClient();
					httpclient.getParams().setParameter(
							CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
					HttpPost httppost = new HttpPost(PublicConfig.Service_Url+ "/MobileGenParents/FeedbackAdd");
					MultipartEntity mpEntity = new MultipartEntity();
					
					//设置动态数据参数
					for (int i = 0; i < modelList.size(); i++) {
						// Files are sent as parts file0, file1, … in grid order.
						mpEntity.addPart("file" + i, new FileBody(modelList.get(i)));
				    }  
					
					HttpResponse response;
					try {
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("schoolId", ApplicationSampleBase.loginParent.childInfo.getSchoolId());
						params.put("parentId", ApplicationSampleBase.loginParent.parentInfo.getParentId());
						// type and content are URL-encoded as UTF-8 before going into the JSON, so
						// the server receives percent-encoded text inside "data".
						params.put("type", URLEncoder.encode(rbSelectedObject.getText().toString(), "UTF-8"));
						params.put("content", URLEncoder.encode(content, "UTF-8"));
						// The token below is computed over this exact JSON string, so the same
						// string must be sent as the "data" part.
						String data = JSON.toJSONString(params);
						
						mpEntity.addPart("sessionId", new StringBody(PublicConfig.Account_Current));
						mpEntity.addPart("token", new StringBody(MD5CoderTool.getToken(PublicConfig.Channel_Type,PublicConfig.Account_Current,data)));
						mpEntity.addPart("type", new StringBody(PublicConfig.Channel_Type));
						mpEntity.addPart("data", new StringBody(data));
						
						// 执行请求方法
						httppost.setEntity(mpEntity);
						response = httpclient.execute(httppost);
						
						// Progress_Hidden is sent as soon as execute returns, so the dialog closes
						// whatever the status code is; if execute throws, the catch closes it instead.
						msg = myHandler.obtainMessage();
						msg.what = PublicParam.Progress_Hidden;
						myHandler.sendMessage(msg);
						
						// Any status other than 200 is reported as a generic failure without
						// reading the body.
						if (response.getStatusLine().getStatusCode() == 200) {
							String mResult = EntityUtils.toString(response.getEntity());
							JSONObject jsonObject = new JSONObject(mResult);
							
							msg = myHandler.obtainMessage();
							msg.what = 3002;
							// A "code" of "0" means success; otherwise the server's "msg" text is
							// shown.
							if ("0".equals(jsonObject.getString("code")))
							{ 
								msg.obj = "反馈信息提交成功，我们会尽快处理";
							} else {
								msg.obj = jsonObject.get("msg");
							}	
							myHandler.sendMessage(msg);
						} else {
							msg = myHandler.obtainMessage();
							msg.what = PublicParam.Request_Failure;
							msg.obj = "数据提交失败";
							myHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Request_Failure goes out with no obj, which the handler accepts because
						// it shows fixed text for that code.
						myHandler.sendEmptyMessage(PublicParam.Progress_Hidden);
						myHandler.sendEmptyMessage(PublicParam.Request_Failure);
					} finally {
						// Runs on every path, so the client's connections are released after
						// success, failure or an exception.
						httpclient.getConnectionManager().shutdown();
					}
				}
			}).start();
			break;
		// The right navigation button opens the feedback history page in WebViewActivity, passing
		// the parent id as ActId together with the school id.
		case R.id.navigation_fun_btn:
			Intent intent = new Intent(FeedbackAddActivity.this,WebViewActivity.class);
			intent.putExtra("LoadUrl", String.format(
					"%s/suggestion?ActId=%s&SchoolId=%s",
					PublicConfig.Wap_Url,
					ApplicationSampleBase.loginParent.parentInfo.getParentId(),
					ApplicationSampleBase.loginParent.childInfo.getSchoolId()));
			intent.putExtra("ShowTitle", this.getString(R.string.feedback_record));
			startActivity(intent);
			break;
		default:
			break;
		}
	
	}
	/**
	 * Created as a field while the activity is built, so it is bound to the main thread's looper
	 * and handleMessage may touch views.
	 */
	private Handler myHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PublicParam.Progress_Show:
				DialogLoadingControl.getInstance(FeedbackAddActivity.this).show();
				break;
			case PublicParam.Progress_Hidden:
				DialogLoadingControl.getInstance(FeedbackAddActivity.this).dismiss();
				DialogLoadingControl.clear();
				break;
			case 3002:
				// Clears the text box for either outcome that arrives as 3002: a success message
				// or the server's error text.
				etContent.setText("");
				ToastWithImageControl.getInstance().showToast(FeedbackAddActivity.this, msg.obj.toString());
				break;
			case PublicParam.Request_Failure:
				ToastWithImageControl.getInstance().showToast(FeedbackAddActivity.this, "网络请求失败");
				break;
			default:
				break;
			}
		}
	};
	
	 @Override
	 protected void onActivityResult(int requestCode,int resultCode,Intent data)
	 {
		 // 9000/9009 is the gallery picker's request and result pair; its chosen photos are
		 // appended after the existing entries.
		 if(requestCode==9000&&resultCode==9009)
		 {
			 selectPhotoList=(PhotoListModel)data.getExtras().get("SelectedPhoto");
			 for(PhotoInfoModel photo:selectPhotoList.getPhotoList())
			 {
				 photoList.add(photo);
			 }
		 }
		 else if(requestCode == 8000 && resultCode== RESULT_OK)
		 {
			 PhotoInfoModel photoModel=new PhotoInfoModel();
			 photoModel.setImagePath(this.photoPath);
			 photoList.add(photoModel);
		}
		// Refreshes the grid after any result, including a cancelled one.
		photoAdapter.notifyDataSetChanged();
	 }
	
	//获取图片选择
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		//位置0为添加图片按钮，其余为已选图片（点击删除）
		if (position > 0) {
			// position is captured when the dialog opens; removing it later assumes the list has
			// not changed in between.
			final DialogConfirmControl confirmDialog = new DialogConfirmControl(
					this, "提示", "确定要删除该项吗?", "确认", "取消");
			confirmDialog.show();
			confirmDialog.setClicklistener(new DialogConfirmControl.ClickListenerInterface() {
				@Override
				public void doConfirm() {
					confirmDialog.dismiss();
					photoList.remove(position);
					photoAdapter.notifyDataSetChanged();
				}
				@Override
				public void doCancel() {
					confirmDialog.dismiss();
				}
			});
		} else {
			// With the placeholder counted, the size reaches 4 once three photos are chosen, so
			// the add cell does nothing more.
			if (photoList.size() > 3) {return;}
			final int currentSize=photoList.size();
			menuWindow = new SelectPhotoPopup(FeedbackAddActivity.this,new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.popup_switch_photo_btn:
						Intent intent = new Intent(FeedbackAddActivity.this,SelectPhotoActivity.class);
						// Caps the picker at the remaining room: with only the placeholder (size
						// 1), 4-1 = 3 photos may be picked.
						intent.putExtra("MaxSelect", 4-currentSize);
						startActivityForResult(intent, 9000);
						break;
					case R.id.popup_switch_carma_btn:
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// 文件名
							photoPath=PublicConfig.Path_Photo+getFileName(".jpg");
							File mPhotoFile = new File(photoPath);
							// The camera starts only when the file does not exist yet; if a file
							// with that name is already there, nothing is launched and no message
							// is shown.
							if (!mPhotoFile.exists()) {
								try {
									mPhotoFile.createNewFile();
									// 从文件中创建uri
									Uri uri = Uri.fromFile(mPhotoFile);
									intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
									startActivityForResult(intent, 8000);
								} catch (IOException e) {
									e.printStackTrace();
									ToastWithImageControl.getInstance().showToast(FeedbackAddActivity.this, "照片文件创建失败");
								}
							}
						} else {
							ToastWithImageControl.getInstance().showToast(FeedbackAddActivity.this, "请确认手机已经插入SD卡");
						}
						break;
					default:break;
					}
					// The popup closes after any button, whether or not an activity was started.
					menuWindow.dismiss();
				}
			});
			//显示窗口
			//设置layout在PopupWindow中显示的位置
			menuWindow.showAtLocation((View) this.findViewById(R.id.feedback_add_layout),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	
	//获取当前的时间文件名
	private String getFileName(String extendName) {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		return dateFormat.format(date) + extendName;
	}
}
