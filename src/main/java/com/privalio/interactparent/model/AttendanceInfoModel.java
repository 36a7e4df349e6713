package com.privalio.interactparent.model;

/**
 * 
 * @name:AttendanceInfoModel
 * @describe:考勤记录数据实体
 */
public class AttendanceInfoModel {
	private String name;
	private String time;
	private String status;
	private String hint;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}
}
