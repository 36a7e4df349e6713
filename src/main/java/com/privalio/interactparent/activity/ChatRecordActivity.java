package com.privalio.interactparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.framework.general.control.listview.refreshable.ListViewRefreshableControl;
import com.framework.general.control.toast.withimage.ToastWithImageControl;
import com.framework.general.tool.DateTimeTool;
import com.privalio.interactparent.R;
import com.privalio.interactparent.adapter.ChatRecordAdapter;
import com.privalio.interactparent.base.ActivitySampleBase;
import com.privalio.interactparent.base.ApplicationSampleBase;
import com.privalio.interactparent.custom.ActivityNavigationBar;
import com.privalio.interactparent.model.ChatRecordModel;
import com.privalio.interactparent.model.ParentInfoModel;
import com.privalio.interactparent.model.StudentInfoModel;
import com.privalio.interactparent.model.TeacherInfoModel;
import com.privalio.interactparent.model.UnReadMessageModel;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * 聊天记录界面
 */
public class ChatRecordActivity extends ActivitySampleBase
        implements ListViewRefreshableControl.IXListViewListener,
        AdapterView.OnItemClickListener,
        View.OnClickListener {

    /**
     * 页头导航栏
     */
    private ActivityNavigationBar navigationBar;

    /**
     * 数据视图对象
     */
    private ListViewRefreshableControl dataView;

    /**
     * 数据集合
     */
    private List<ChatRecordModel> dataList;

    /**
     * 数据适配器
     */
    private ChatRecordAdapter dataAdapter;


    /**
     * 初始化事件
     *
     * @param savedInstanceState Bundle数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //1-初始化布局
        super.onCreate(savedInstanceState, R.layout.activity_chat_record);

        //2-初始化导航栏
        navigationBar.setCenterText(getString(R.string.chat_record));
        navigationBar.showRightButton(true);
        navigationBar.setRightButtonText(getString(R.string.clear_record));

        //3-初始化视图列表
        dataList = new ArrayList<>();
        dataAdapter = new ChatRecordAdapter(this);
        dataView.setAdapter(dataAdapter);
        dataView.setPullLoadEnable(false);
        dataView.setRefreshTime(DateTimeTool.getCurrentTime());
        dataView.setPullLoadEnable(false);

        //4-加载初始化数据
        loadInitData();
    }

    /**
     * 加载初始化数据
     */
    private void loadInitData() {
        //1-获取历史Conversation集合
        List<EMConversation> historyList = loadConversationList();

        //2-构造ChatRecordModel集合
        dataList = new ArrayList<>();
        for (EMConversation hisModel : historyList) {
            ChatRecordModel recordModel = new ChatRecordModel(hisModel.getLastMessage(), hisModel.getUnreadMsgCount());
            if(recordModel.getAcceptorName().equals(ApplicationSampleBase.loginParent.childInfo.getName()))
            {
                dataList.add(recordModel);
            }
        }

        //3-绑定视图列表
        dataAdapter.setDataList(dataList);

        //4-提示视图列表数据为空
        if (dataList.size() == 0){
            ToastWithImageControl.getInstance().showToast(ChatRecordActivity.this, getString(R.string.data_empty));
        }

        dataView.stopRefresh();
    }

    /**
     * 获取消息的历史记录
     */
    protected List<EMConversation> loadConversationList() {
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        List<Pair<Long, EMConversation>> nsortList = new ArrayList<Pair<Long, EMConversation>>();
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    nsortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                    conversation.getUnreadMsgCount();
                }
            }
        }
        try {
            sortConversationByLastChatTime(nsortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<EMConversation> sortList = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : nsortList) {
            sortList.add(sortItem.second);
        }
        return sortList;
    }
    /**
     * 根据最后一条消息的时间排序（最新的在前）
     *
     * @param usingList
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> usingList) {
        Collections.sort(usingList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }
    /**
     * 处理自定义消息
     *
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
        dataView = (ListViewRefreshableControl) findViewById(R.id.chat_record_list);
    }

    /**
     * 绑定控件事件
     */
    @Override
    protected void bindViewListener() {
        navigationBar.setRightButtonListener(this);
        dataView.setXListViewListener(this);
        dataView.setOnItemClickListener(this);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        dataView.setRefreshTime(DateTimeTool.getCurrentTime());

        loadInitData();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        loadInitData();
    }

    /**
     * 列表项点击事件监听器（显示聊天界面）
     *
     * @param adapterView 视图适配器
     * @param view        当前视图
     * @param index       索引
     * @param id          项Id值
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        //1-根据索引获取点击项对应的实体数据
        ChatRecordModel chatRecord = dataList.get(index - 1);

        //2-跳转到聊天界面
        Intent intent = new Intent(ChatRecordActivity.this, ChatSingleActivity.class);
        String userRole = chatRecord.getAccount().substring(0, 1);
        intent.putExtra("Role",userRole.toUpperCase(Locale.CHINA));

        if ("t".equals(userRole)) {
            TeacherInfoModel tmodel = new TeacherInfoModel();
            tmodel.setAccount(chatRecord.getAccount());
            tmodel.setName(chatRecord.getObjectName());
            intent.putExtra("TeacherInfo", tmodel);
        }
        else if ("p".equals(userRole)) {
            ParentInfoModel pmodel = new ParentInfoModel();
            pmodel.setAccount(chatRecord.getAccount());
            pmodel.setName(chatRecord.getObjectName());
            intent.putExtra("ParentInfo", pmodel);
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 重写OnResume事件
     */
    @Override
    protected void onResume() {
        super.onResume();

        //1-刷新列表当前页
        loadInitData();
    }

    /**
     * 按钮事件监听器
     *
     * @param view 当前视图
     */
    @Override
    public void onClick(View view) {
        //1-将当前用户未读消息统计清零
        if(EMChatManager.getInstance().getUnreadMsgsCount()>0)
        {
            DbUtils db = DbUtils.create(this);
            try {
                for (StudentInfoModel child : ApplicationSampleBase.loginParent.parentInfo.getChildren()) {
                    UnReadMessageModel model = db.findFirst(Selector.from(UnReadMessageModel.class).where("parentId", "=", ApplicationSampleBase.loginParent.parentInfo.getAccount()).and("studentId", "=", child.getStudentId()));
                    if (model != null) {
                        model.setChatCount(0);
                        db.update(model);
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            /********发送广播，更新消息未读统计数量 Start********/
            Intent intentPrivaLio = new Intent();
            intentPrivaLio.setAction("Message_PUnread");
            intentPrivaLio.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendBroadcast(intentPrivaLio);
            /********发送广播，更新消息未读统计数量 End********/
            EMChatManager.getInstance().markAllConversationsAsRead();
        }

        //2-删除用户的全部历史会话记录
        EMChatManager.getInstance().deleteAllConversation();

        //3-刷新列表视图
        onRefresh();
    }
}
