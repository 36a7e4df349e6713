package com.privalio.interactparent.model;

import java.io.Serializable;

/**
 * 
 * @name:TeacherInfoModel
 * @describe:教师信息数据实体
 */
public class TeacherInfoModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String account;
	private String name;
	private String department;
	private String phone;
	private String sortLetters;

	public TeacherInfoModel() {
	}

	public TeacherInfoModel(TeacherInfoModel model) {
		this.account = model.account;
		this.name = model.name;
		this.department = model.department;
		this.phone = model.phone;
		this.sortLetters = model.sortLetters;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
