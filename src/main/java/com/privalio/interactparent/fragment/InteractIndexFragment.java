package com.privalio.interactparent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.privalio.interactparent.R;
import com.privalio.interactparent.activity.ActionListActivity;
import com.privalio.interactparent.activity.AttendanceListActivity;
import com.privalio.interactparent.activity.ChatRecordActivity;
import com.privalio.interactparent.activity.FeedbackAddActivity;
import com.privalio.interactparent.activity.HomeworkListActivity;
import com.privalio.interactparent.activity.ScoreListActivity;
import com.privalio.interactparent.activity.SwitchRoleActivity;
import com.privalio.interactparent.base.ApplicationSampleBase;
import com.privalio.interactparent.base.FragmentSampleBase;
import com.privalio.interactparent.model.UnReadMessageModel;

/**
 * 
 * @name:InteractIndexFragment
 * @describe:“互动”界面
 * @func 显示当前学生及未读计数；点击切换学生、作业、考勤、成绩、聊天、行为、意见反馈转跳到相应界面
 *
 */
public class InteractIndexFragment extends FragmentSampleBase implements
		View.OnClickListener {

	private TextView tvUser, tvSwitch, tvHomework, tvAttendance, tvScore,
			tvChat, tvAction, tvFeedback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.fragment_interact_index);

		this.refreshData();
		return view;
	}

	/**
	 * 显示当前学生姓名，以及本地记录的聊天、作业、成绩未读计数
	 */
	public void refreshData() {
		tvUser.setText(ApplicationSampleBase.loginParent.childInfo.getName());

		UnReadMessageModel model = null;
		try {
			model = DbUtils.create(getActivity()).findFirst(Selector.from(UnReadMessageModel.class).where("parentId", "=", ApplicationSampleBase.loginParent.parentInfo.getAccount()).and("studentId", "=", ApplicationSampleBase.loginParent.childInfo.getStudentId()));
		} catch (DbException e) {
			e.printStackTrace();
		}
		showCount(tvChat, R.string.chat_record, model == null ? 0 : model.getChatCount());
		showCount(tvHomework, R.string.homework_view, model == null ? 0 : model.getHomeworkCount());
		showCount(tvScore, R.string.score_view, model == null ? 0 : model.getScoreCount());
	}

	// 计数大于0时在名称后显示计数，如“家庭作业（3）”
	private void showCount(TextView view, int labelId, int count) {
		view.setText(count > 0 ? getString(R.string.app_count, getString(labelId), count) : getString(labelId));
	}

	/**
	 * 获取界面元素
	 */
	@Override
	protected void findViewControll(View cacheView) {
		tvUser = (TextView) cacheView.findViewById(R.id.interact_index_user_tv);
		tvSwitch = (TextView) cacheView.findViewById(R.id.interact_index_switch_tv);
		tvHomework = (TextView) cacheView.findViewById(R.id.interact_homework_view_layout);
		tvAttendance = (TextView) cacheView.findViewById(R.id.interact_attendance_view_layout);
		tvScore = (TextView) cacheView.findViewById(R.id.interact_score_view_layout);
		tvChat = (TextView) cacheView.findViewById(R.id.interact_chat_view_layout);
		tvAction = (TextView) cacheView.findViewById(R.id.interact_action_view_layout);
		tvFeedback = (TextView) cacheView.findViewById(R.id.interact_feedback_add_layout);
	}

	@Override
	protected void bindViewListener() {
		tvSwitch.setOnClickListener(this);
		tvHomework.setOnClickListener(this);
		tvAttendance.setOnClickListener(this);
		tvScore.setOnClickListener(this);
		tvChat.setOnClickListener(this);
		tvAction.setOnClickListener(this);
		tvFeedback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Class<?> target = null;
		switch (v.getId()) {
		case R.id.interact_index_switch_tv:
			target = SwitchRoleActivity.class;
			break;
		case R.id.interact_homework_view_layout:
			target = HomeworkListActivity.class;
			break;
		case R.id.interact_attendance_view_layout:
			target = AttendanceListActivity.class;
			break;
		case R.id.interact_score_view_layout:
			target = ScoreListActivity.class;
			break;
		case R.id.interact_chat_view_layout:
			target = ChatRecordActivity.class;
			break;
		case R.id.interact_action_view_layout:
			target = ActionListActivity.class;
			break;
		case R.id.interact_feedback_add_layout:
			target = FeedbackAddActivity.class;
			break;
		}
		if (target != null) {
			startActivity(new Intent(getActivity(), target));
		}
	}
}
