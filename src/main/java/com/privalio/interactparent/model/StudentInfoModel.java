package com.privalio.interactparent.model;

import java.io.Serializable;

/**
 * 
 * @name:StudentInfoModel
 * @describe:学生信息数据实体
 */
public class StudentInfoModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String studentId;
	private String name;
	private String schoolId;
	private String account;
	private int unReadCount;
	private String sortLetters;

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
