/*
 * Fills the classmate contact list, grouped by each StudentInfoModel's sort letters, and shows a
 * letter header only on the first row of each group. getPositionForSection lets a caller jump to a
 * letter's first row. The message and phone icons both open SwitchParentActivity with the student
 * model and an operator type, 1 for message and 2 for phone.
 */
package com.privalio.interactparent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privalio.interactparent.R;
import com.privalio.interactparent.activity.SwitchParentActivity;
import com.privalio.interactparent.model.StudentInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录-同学(家长)列表适配器(按首字母分组)
 */
public class ContactStudentAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<StudentInfoModel> dataList;

	public ContactStudentAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.dataList = new ArrayList<StudentInfoModel>();
	}

	/**
	 * 设置数据源并刷新
	 */
	public void setDataList(List<StudentInfoModel> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	/**
	 * 首字母为section的第一行位置，没有则返回-1
	 */
	public int getPositionForSection(char section) {
		// This is a linear scan on the first character of each row's sort letters. With rows A, A,
		// B, a call for 'B' returns 2. A group is only contiguous if the list is sorted by letter,
		// and each sort-letter string must be non-empty.
		for (int i = 0; i < dataList.size(); i++) {
			if (dataList.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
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
			convertView = inflater.inflate(R.layout.adapter_contact_student_item, parent, false);
			holder = new ViewHolder();
			holder.letterTv = (TextView) convertView.findViewById(R.id.item_cstudent_letter_tv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.item_cstudent_name_tv);
			holder.messageIv = (ImageView) convertView.findViewById(R.id.item_cstudent_message_iv);
			holder.phoneIv = (ImageView) convertView.findViewById(R.id.item_cstudent_phone_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final StudentInfoModel model = dataList.get(position);
		// 首字母与上一行不同时显示字母分组
		String letter = model.getSortLetters();
		// The whole sort-letter string is compared with the previous row. Rows A, A, B get headers
		// at 0 and 2. The GONE branch matters because a recycled row may still have a visible
		// header.
		if (position == 0 || !letter.equals(dataList.get(position - 1).getSortLetters())) {
			holder.letterTv.setVisibility(View.VISIBLE);
			holder.letterTv.setText(letter);
		} else {
			holder.letterTv.setVisibility(View.GONE);
		}
		holder.nameTv.setText(model.getName());
		// 发短信：先选择家长
		holder.messageIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openParentSelect(model, 1);
			}
		});
		// 打电话：先选择家长
		holder.phoneIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openParentSelect(model, 2);
			}
		});
		return convertView;
	}

	/**
	 * 打开家长选择(1短信 2电话)
	 */
	private void openParentSelect(StudentInfoModel model, int operatorType) {
		Intent intent = new Intent(context, SwitchParentActivity.class);
		// The receiving activity reads this value: 1 for message, 2 for phone.
		intent.putExtra("OperatorType", operatorType);
		// Passing the model as an extra requires StudentInfoModel to be Serializable or
		// Parcelable, so it is copied into the intent.
		intent.putExtra("StudentInfo", model);
		context.startActivity(intent);
	}

	static class ViewHolder {
		TextView letterTv;
		TextView nameTv;
		ImageView messageIv;
		ImageView phoneIv;
	}
}
