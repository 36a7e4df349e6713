package com.privalio.interactparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.framework.general.control.toast.withimage.ToastWithImageControl;
import com.privalio.interactparent.R;
import com.privalio.interactparent.adapter.ChatSingleAdapter;
import com.privalio.interactparent.base.ActivitySampleBase;
import com.privalio.interactparent.base.ApplicationSampleBase;
import com.privalio.interactparent.constant.PublicConfig;
import com.privalio.interactparent.custom.ActivityNavigationBar;
import com.privalio.interactparent.model.ChatRecordModel;
import com.privalio.interactparent.model.ParentInfoModel;
import com.privalio.interactparent.model.TeacherInfoModel;
import com.privalio.interactparent.model.UnReadMessageModel;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天（单人）
 */
public class ChatSingleActivity extends ActivitySampleBase implements View.OnClickListener{

    /**
     * 页头导航栏
     */
    private ActivityNavigationBar navigationBar;

    /**
     * 聊天对象信息
     */
    private String chatObjectRole="";
    private TeacherInfoModel chatObjectTeacher;
    private ParentInfoModel chatObjectParent;
    public String chatObjectName;
    public String chatObjectAccount;

    /**
     * 数据视图对象
     */
    private ListView dataView;

    /**
     * 数据集合
     */
    private List<ChatRecordModel> dataList;

    /**
     * 数据适配器
     */
    private ChatSingleAdapter dataAdapter;


    /**
     * 发送内容
     */
    private EditText etContent;

    /**
     * 提交按钮
     */
    private Button btnSubmit;

    public ListView getDataView() {
        return dataView;
    }

    public List<ChatRecordModel> getDataList() {
        return dataList;
    }

    public ChatSingleAdapter getDataAdapter() {
        return dataAdapter;
    }

    /**
     * 初始化事件
     * @param savedInstanceState 上一次数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //1-初始化布局
        super.onCreate(savedInstanceState, R.layout.activity_chat_single);

        //让首屏不要自动弹出软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //2-获取页面传递的数据对象
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            //2.1 聊天对象信息
            chatObjectRole = mBundle.getString("Role");

            if ("T".equals(chatObjectRole)){
                chatObjectTeacher = (TeacherInfoModel) mBundle.getSerializable("TeacherInfo");
                chatObjectName = chatObjectTeacher.getName();
                chatObjectAccount = chatObjectTeacher.getAccount();
            }
            else
            {
                chatObjectParent = (ParentInfoModel) mBundle.getSerializable("ParentInfo");
                chatObjectName = chatObjectParent.getName();
                chatObjectAccount = chatObjectParent.getAccount();
            }

            //2.2 初始化导航栏
            navigationBar.setCenterText(chatObjectName);

            //2.3 初始化视图列表
            dataList = new ArrayList<>();
            dataAdapter = new ChatSingleAdapter(this);
            dataView.setAdapter(dataAdapter);

            //2.3 加载初始化数据
            loadInitData();
        }
    }

    /**
     * 加载初始化数据
     */
    private void loadInitData() {
        //1-加载本地历史消息记录
        EMConversation conversation = EMChatManager.getInstance().getConversation(chatObjectAccount);

        //获取此会话的所有消息
        List<EMMessage> messageList = conversation.getAllMessages();
        dataList = new ArrayList<ChatRecordModel>();
        for(EMMessage chatModel:messageList)
            dataList.add(new ChatRecordModel(chatModel,0));

        //绑定数据项
        dataAdapter.setDataList(dataList);

        //如果有未读消息，更新状态未已读
        if(conversation.getUnreadMsgCount()>0)
        {
            //清除本地统计数据
            DbUtils db = DbUtils.create(this);
            try {
                //-1查询db实体中是否已存在提醒消息实体
                UnReadMessageModel unReadMessageModel = db.findFirst(Selector.from(UnReadMessageModel.class)
                        .where("parentId", "=", ApplicationSampleBase.loginParent.parentInfo.getAccount())
                        .and("studentId", "=", ApplicationSampleBase.loginParent.childInfo.getStudentId()));
                if(unReadMessageModel==null)
                {
                    //不存在，创建并保存新实体
                    unReadMessageModel = new UnReadMessageModel();
                    unReadMessageModel.setParentId(ApplicationSampleBase.loginParent.parentInfo.getAccount());
                    unReadMessageModel.setStudentId(ApplicationSampleBase.loginParent.childInfo.getStudentId());
                    db.saveBindingId(unReadMessageModel);
                }
                if(unReadMessageModel.getChatCount()>0)
                {
                    int newCount = unReadMessageModel.getChatCount()-conversation.getUnreadMsgCount();
                    if(newCount<=0)
                        newCount=0;
                    unReadMessageModel.setChatCount(newCount);
                    db.update(unReadMessageModel);

                    /********发送广播，更新消息未读统计数量 Start********/
                    Intent intentPrivaLio = new Intent();
                    intentPrivaLio.setAction("Message_PUnread");
                    intentPrivaLio.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendBroadcast(intentPrivaLio);
                    /********发送广播，更新消息未读统计数量 End********/
                }

            } catch (DbException e) {
                e.printStackTrace();
            }
            conversation.markAllMessagesAsRead();
        }
    }

    /**
     * 处理自定义消息
     * @param type   消息类型
     * @param result 返回结果
     */
    @Override
    protected void handleOtherMessage(int type, String result) {
    }

    /**
     * 初始化控件
     */
    @Override
    protected void findViewControll() {
        navigationBar = new ActivityNavigationBar(this);
        dataView = (ListView) findViewById(R.id.chat_single_record_lv);
        etContent = (EditText) findViewById(R.id.chat_single_content_et);
        btnSubmit = (Button) findViewById(R.id.chat_single_submit_btn);
    }

    /**
     * 绑定控件事件
     */
    @Override
    protected void bindViewListener() {
        btnSubmit.setOnClickListener(this);
    }

    /**
     * 按钮事件监听器
     * @param view 当前视图
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_single_submit_btn:
                //1-获取已经填写的内容
                String chatMessage = etContent.getText().toString().trim();
                if (chatMessage.length() == 0) {
                    ToastWithImageControl.getInstance().showToast(this, "请输入聊天内容");
                    break;
                }

                EMConversation conversation = EMChatManager.getInstance().getConversation(chatObjectAccount);
                //2 创建一条文本消息
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                // 如果是群聊，设置chattype,默认是单聊
                message.setChatType(EMMessage.ChatType.Chat);
                // 设置消息body
                TextMessageBody txtBody = new TextMessageBody(String.format("%s>%s^%s",ApplicationSampleBase.loginParent.childInfo.getName(),chatObjectName,chatMessage));
                message.addBody(txtBody);
                // 设置要发给谁,用户username或者群聊groupid
                message.setReceipt(chatObjectAccount);
                //把消息加入到此会话对象中
                conversation.addMessage(message);
                dataList.add(new ChatRecordModel(message,0));
                dataAdapter.notifyDataSetChanged();

                etContent.setText("");

                //发送消息
                EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.d(">>>>", "发送文字聊天成功");
                    }
                    @Override
                    public void onProgress(int progress, String status) {
                    }
                    @Override
                    public void onError(int code, String error) {
                        Log.d(">>>>", "发送文字聊天失败");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastWithImageControl.getInstance().showToast(ChatSingleActivity.this, "消息发送失败");
                            }
                        });
                    }
                });
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PublicConfig.CurrentActivity = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        PublicConfig.CurrentActivity = ChatSingleActivity.this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublicConfig.CurrentActivity = null;
    }
}
