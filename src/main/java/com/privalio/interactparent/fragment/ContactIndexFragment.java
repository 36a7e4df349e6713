/*
 * Builds the contacts tab: a two-page pager of teachers and parents, with the parents listed by
 * student. Each page is a ListView with a letter side bar for jumping to an initial. The first
 * onCreateView sets up the pager and empty adapters. The handler then waits until the fragment is
 * visible and posts a contact-list request for the logged-in child's school and student. The
 * response returns to handleOtherMessage under the same view ID. It is split into student and
 * teacher lists, and each item is tagged with the upper-case first letter of its name's pinyin, or
 * '#'. Each list is then sorted and given to its adapter. Tapping another student opens
 * SwitchParentActivity, and tapping a teacher other than the logged-in account opens a one-to-one
 * chat.
 */
package com.privalio.interactparent.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.framework.general.control.listview.letter.CharacterParser;
import com.framework.general.control.listview.letter.ListViewLetterBarControl;
import com.framework.general.control.viewpager.tabindicator.ViewPagerTabIndicatorControl;
import com.framework.general.plugin.fastjson.FastJSONHelper;
import com.privalio.interactparent.R;
import com.privalio.interactparent.activity.ChatSingleActivity;
import com.privalio.interactparent.activity.SwitchParentActivity;
import com.privalio.interactparent.adapter.ContactStudentAdapter;
import com.privalio.interactparent.adapter.ContactTeacherAdapter;
import com.privalio.interactparent.base.ApplicationSampleBase;
import com.privalio.interactparent.base.FragmentSampleBase;
import com.privalio.interactparent.custom.FragmentNavigationBar;
import com.privalio.interactparent.model.StudentInfoModel;
import com.privalio.interactparent.model.TeacherInfoModel;
import com.privalio.interactparent.tools.GenerateUniqueTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 通讯录首页
 */
public class ContactIndexFragment extends FragmentSampleBase implements
		AdapterView.OnItemClickListener {

	/**
	 * 数据教师集合
	 */
	private List<TeacherInfoModel> dataTeacherList;

	/**
	 * 列表教师展示区
	 */
	private ListView dataTeacherView;

	/**
	 * 列表数据源-教师
	 */
	private ContactTeacherAdapter dataTeacherAdapter;

	/**
	 * 字母导航栏-教师
	 */
	private ListViewLetterBarControl dataTeacherBar;

	/**
	 * 教师字母提示框
	 */
	private TextView letterTeacherDialog;

	/**
	 * 数据学生集合
	 */
	private List<StudentInfoModel> dataStudentList;

	private FragmentNavigationBar navigationBar;

	/**
	 * 切换内容，分页显示
	 */
	private ViewPagerTabIndicatorControl viewPagerIndicatorView;

	private CharacterParser characterParser;

	private PinyinComparator pinyinComparator;

	/**
	 * 第一页内容
	 */
	private View firstPage;

	/**
	 * 第二页内容
	 */
	private View secondPage;

	/**
	 * 列表学生展示区
	 */
	private ListView dataStudentView;

	/**
	 * 列表数据源-学生
	 */
	private ContactStudentAdapter dataStudentAdapter;

	/**
	 * 字母导航栏-学生
	 */
	private ListViewLetterBarControl dataStudentBar;

	/**
	 * 学生字母提示框
	 */
	private TextView letterStudentDialog;

	/**
	 * 是否第一次被访问
	 */
	private boolean isFirst = true;

	private Activity context;
	
	public HandlerExtension mHandler = new HandlerExtension(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.fragment_contact_index);

		// navigationBar is non-null here only because super.onCreateView has already run
		// findViewControll.
		navigationBar.setCenterText(getString(R.string.tabbar_contact));
		navigationBar.showLeftButton(false);
		navigationBar.showRightButton(false);
		
		// Runs once per fragment instance. On later view creations the pager is not set up again,
		// and the adapters stay on the list views kept by the null checks in findViewControll.
		if (isFirst) {
			Map<String, View> map = new HashMap<String, View>();
			map.put("教师", firstPage);
			map.put("家长", secondPage);

			viewPagerIndicatorView.setupLayout(map);

			// These empty lists are replaced wholesale when each response arrives.
			this.dataTeacherList = new ArrayList<TeacherInfoModel>();
			this.dataTeacherAdapter = new ContactTeacherAdapter(context);
			this.dataTeacherView.setAdapter(dataTeacherAdapter);

			this.dataStudentList = new ArrayList<StudentInfoModel>();
			this.dataStudentAdapter = new ContactStudentAdapter(context);
			this.dataStudentView.setAdapter(dataStudentAdapter);

			isFirst = false;
		}
		
		lazyLoadData();
		
		return view;
	}
	
	protected void lazyLoadData() {
		// handleMessage ignores the what value; any message starts the visibility check and the
		// load.
		mHandler.sendEmptyMessage(1);
	}

	@Override
	protected void findViewControll(View cacheView) {

		navigationBar = new FragmentNavigationBar(cacheView);

		this.context = this.getActivity();

		// 切换选项卡视图
		viewPagerIndicatorView = (ViewPagerTabIndicatorControl) cacheView
				.findViewById(R.id.contact_index_indicator_view);

		// 初始化汉语转拼音工具类
		characterParser = CharacterParser.getInstance();

		// 排序器
		pinyinComparator = new PinyinComparator();

		// Both pages are inflated with no parent, because the pager, not a layout parent, hosts
		// them.
		firstPage = LayoutInflater.from(context).inflate(
				R.layout.viewpager_contact_teacher, null);
		secondPage = LayoutInflater.from(context).inflate(
				R.layout.viewpager_contact_student, null);

		// 教师页面控件定义
		this.dataTeacherBar = (ListViewLetterBarControl) firstPage
				.findViewById(R.id.contact_teacher_letter_sb);

		this.letterTeacherDialog = (TextView) firstPage
				.findViewById(R.id.contact_teacher_letter_tv);

		// Looked up only when unset, so a repeated findViewControll keeps the list view that
		// already holds its adapter; the same rule applies to the student list below.
		if (this.dataTeacherView == null)
			this.dataTeacherView = (ListView) firstPage
					.findViewById(R.id.contact_teacher_list_lv);

		// 学生页面控件定义
		this.dataStudentBar = (ListViewLetterBarControl) secondPage
				.findViewById(R.id.contact_student_letter_sb);

		this.letterStudentDialog = (TextView) secondPage
				.findViewById(R.id.contact_student_letter_tv);

		if (this.dataStudentView == null)
			this.dataStudentView = (ListView) secondPage
					.findViewById(R.id.contact_student_list_lv);
	}

	@Override
	protected void bindViewListener() {
		// 教师导航键绑定点击事件
		dataTeacherBar.setTextView(letterTeacherDialog);
		dataTeacherBar
				.setOnTouchingLetterChangedListener(new ListViewLetterBarControl.OnTouchingLetterChangedListener() {
					public void onTouchingLetterChanged(String s) {
						// Only the touched letter's first character is used. A result of -1 means
						// no item falls under that letter, and the list keeps its position.
						int position = dataTeacherAdapter.getPositionForSection(s
								.charAt(0));

						if (position != -1) {
							dataTeacherView.setSelection(position);
						}
					}
				});

		// 学生导航键绑定点击事件
		dataStudentBar.setTextView(letterStudentDialog);
		dataStudentBar
				.setOnTouchingLetterChangedListener(new ListViewLetterBarControl.OnTouchingLetterChangedListener() {
					public void onTouchingLetterChanged(String s) {
						int position = dataStudentAdapter.getPositionForSection(s
								.charAt(0));

						if (position != -1) {
							dataStudentView.setSelection(position);
						}
					}
				});


        // Both lists share one handler, which tells them apart by the parent's view ID.
        dataTeacherView.setOnItemClickListener(this);
		dataStudentView.setOnItemClickListener(this);
	}

	private void loadInitData() {
		HashMap<String, Object> param = new HashMap<String, Object>();

		// Both IDs come from the logged-in child, so ApplicationSampleBase.loginParent.childInfo
		// must be non-null before the handler fires.
		param.put("schoolId",
				ApplicationSampleBase.loginParent.childInfo.getSchoolId());

		param.put("studentId",
				ApplicationSampleBase.loginParent.childInfo.getStudentId());

		// The pager's view ID doubles as the request code that handleOtherMessage switches on to
		// recognize this response.
		this.httpRequestPost("/MobileGenParents/ContactList", param,
				R.id.contact_index_indicator_view);
	}

	@Override
	protected void handleOtherMessage(int what, String result) {
		switch (what) {
		case R.id.contact_index_indicator_view:
			// The response must carry "students" and "teachers" entries, each a JSON array string
			// that is deserialized into its model list.
			JSONObject object = JSONObject.parseObject(result);

			// 家长列表
			this.dataStudentList = FastJSONHelper.getInstance()
					.deserializeList(object.getString("students"),
							StudentInfoModel.class);

			for (StudentInfoModel item : dataStudentList) {
				String pinyin = characterParser.getSpelling(item.getName());
				// The tag is the first letter of the pinyin spelling; a spelling starting with
				// "wang", for example, gives "W".
				String sortString = pinyin.substring(0, 1).toUpperCase(
						Locale.CHINA);

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					item.setSortLetters(sortString.toUpperCase(Locale.CHINA));
				} else {
					// Names whose spelling does not start with A–Z are grouped under '#', which
					// compareLetters sorts after every letter.
					item.setSortLetters("#");
				}
			}

			// 排序
			Collections.sort(dataStudentList, new Comparator<StudentInfoModel>() {
				public int compare(StudentInfoModel o1, StudentInfoModel o2) {
					return pinyinComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
				}
			});
			this.dataStudentAdapter.setDataList(dataStudentList);

			// 老师列表
			this.dataTeacherList = FastJSONHelper.getInstance()
					.deserializeList(object.getString("teachers"),
							TeacherInfoModel.class);

			for (TeacherInfoModel item : dataTeacherList) {
				String pinyin = characterParser.getSpelling(item.getName());
				String sortString = pinyin.substring(0, 1).toUpperCase(
						Locale.CHINA);

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					item.setSortLetters(sortString.toUpperCase(Locale.CHINA));
				} else {
					item.setSortLetters("#");
				}
			}

			// 排序
			Collections.sort(dataTeacherList, pinyinComparator);
			this.dataTeacherAdapter.setDataList(dataTeacherList);

			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		switch (parent.getId()) {
		case R.id.contact_student_list_lv:
			// position indexes the fragment's list directly, which matches the adapter's order
			// because both were set from the same sorted list.
			StudentInfoModel studentModel = dataStudentList.get(position);

			// Tapping your own child leaves the intent null, so nothing opens.
			if (!studentModel
					.getStudentId()
					.equals(ApplicationSampleBase.loginParent.childInfo
							.getStudentId())) {
				intent = new Intent(context, SwitchParentActivity.class);
				intent.putExtra("OperatorType", 0);
				intent.putExtra("StudentInfo", studentModel);
			}

			break;
		case R.id.contact_teacher_list_lv:
			// A new model is built from the list item before its account is replaced below.
			TeacherInfoModel model = new TeacherInfoModel(
					dataTeacherList.get(position));

			// The comparison uses the raw account, before it is replaced.
			if (!model.getAccount().equals(
					ApplicationSampleBase.loginParent.parentInfo.getAccount())) {
				intent = new Intent(context, ChatSingleActivity.class);
				intent.putExtra("Role", "T");
				// The account passed to the chat is replaced with the result of
				// GenerateUniqueTools.EncryptDesCoderId, called with role "t", the teacher's name
				// and the raw account.
				model.setAccount(GenerateUniqueTools.EncryptDesCoderId("t",
						model.getName(), model.getAccount()));
				intent.putExtra("TeacherInfo", model);
			}

			break;
		}

		if (intent != null)
			startActivity(intent);
	}

	/**
	 * Orders sort letters with '@' first, '#' last and everything else by string order. Tracing
	 * compareLetters: ("#","A") returns 1 and ("A","#") returns -1, so '#' lands after Z.
	 */
	public class PinyinComparator implements Comparator<TeacherInfoModel> {

		public int compare(TeacherInfoModel o1, TeacherInfoModel o2) {
			return compareLetters(o1.getSortLetters(), o2.getSortLetters());
		}

		public int compareLetters(String o1, String o2) {
			if (o1.equals(o2)) {
				return 0;
			} else if (o1.equals("@") || o2.equals("#")) {
				return -1;
			} else if (o1.equals("#") || o2.equals("@")) {
				return 1;
			} else {
				return o1.compareTo(o2);
			}
		}

	}
	
	/**
	 * 自定义Handler，防止内存泄露
	 */
	private static class HandlerExtension extends Handler {
		private final WeakReference<ContactIndexFragment> mFragment;

		public HandlerExtension(ContactIndexFragment fragment) {
			mFragment = new WeakReference<ContactIndexFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			ContactIndexFragment theFragment = mFragment.get();
			if (theFragment == null) {
				return;
			}
			// Loads only once the fragment is visible; otherwise one delayed message is posted,
			// and this repeats every second until the fragment is visible or collected.
			if (theFragment.isVisible()) {
				theFragment.loadInitData();
			} else {
				// 页面准备是没准备好，1秒后重试
				sendEmptyMessageDelayed(1,1000);
			}
		}
	}
}
