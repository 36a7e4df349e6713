/*
 * Fills the teacher contact list, grouped by each TeacherInfoModel's sort letters, with a letter
 * header on the first row of each group. Each row also shows the name and department. The message
 * icon opens an SMS composer and the phone icon starts a call, both to the teacher's phone.
 * getPositionForSection returns a letter's first row so a caller can scroll to it.
 */
package com.privalio.interactparent.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privalio.interactparent.R;
import com.privalio.interactparent.model.TeacherInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录-教师列表适配器(按首字母分组)
 */
public class ContactTeacherAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<TeacherInfoModel> dataList;

	public ContactTeacherAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.dataList = new ArrayList<TeacherInfoModel>();
	}

	/**
	 * 设置数据源并刷新
	 */
	public void setDataList(List<TeacherInfoModel> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	/**
	 * 首字母为section的第一行位置，没有则返回-1
	 */
	public int getPositionForSection(char section) {
		// The scan returns the first row whose sort letters begin with the given character. With
		// rows A, B, B, a call for 'B' returns 1, and a letter with no rows returns -1.
		// Sort-letter strings must not be empty.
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
			convertView = inflater.inflate(R.layout.adapter_contact_teacher_item, parent, false);
			holder = new ViewHolder();
			holder.letterTv = (TextView) convertView.findViewById(R.id.item_cteacher_letter_tv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.item_cteacher_name_tv);
			holder.departmentTv = (TextView) convertView.findViewById(R.id.item_cteacher_department_tv);
			holder.messageIv = (ImageView) convertView.findViewById(R.id.item_cteacher_message_iv);
			holder.phoneIv = (ImageView) convertView.findViewById(R.id.item_cteacher_phone_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TeacherInfoModel model = dataList.get(position);
		// 首字母与上一行不同时显示字母分组
		String letter = model.getSortLetters();
		// With sort letters A, A, C, headers appear on rows 0 and 2. The header is hidden
		// explicitly because recycled rows may still show one.
		if (position == 0 || !letter.equals(dataList.get(position - 1).getSortLetters())) {
			holder.letterTv.setVisibility(View.VISIBLE);
			holder.letterTv.setText(letter);
		} else {
			holder.letterTv.setVisibility(View.GONE);
		}
		holder.nameTv.setText(model.getName());
		holder.departmentTv.setText(model.getDepartment());
		// 发短信
		holder.messageIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to that number.
				context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
						+ model.getPhone())));
			}
		});
		// 打电话
		holder.phoneIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials immediately rather than showing the dialer, and Android
				// requires the CALL_PHONE permission for it.
				context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ model.getPhone())));
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView letterTv;
		TextView nameTv;
		TextView departmentTv;
		ImageView messageIv;
		ImageView phoneIv;
	}
}
