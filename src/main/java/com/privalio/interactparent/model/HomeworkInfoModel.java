package com.privalio.interactparent.model;

/**
 * 
 * @name:HomeworkInfoModel
 * @describe:家庭作业数据实体
 */
public class HomeworkInfoModel {
	private String recordId;
	private String className;
	private String subject;
	private String content;
	private String time;

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
