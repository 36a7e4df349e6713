package com.privalio.interactparent.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @name:ParentInfoModel
 * @describe:家长信息数据实体
 */
public class ParentInfoModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String parentId;
	private String account;
	private String name;
	private String relation;
	private String phone;
	private String genId;
	private String enable;
	private List<StudentInfoModel> children = new ArrayList<StudentInfoModel>();

	public ParentInfoModel() {
	}

	public ParentInfoModel(ParentInfoModel model) {
		this.parentId = model.parentId;
		this.account = model.account;
		this.name = model.name;
		this.relation = model.relation;
		this.phone = model.phone;
		this.genId = model.genId;
		this.enable = model.enable;
		this.children = model.children;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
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

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getGenId() {
		return genId;
	}

	public void setGenId(String genId) {
		this.genId = genId;
	}

	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public List<StudentInfoModel> getChildren() {
		return children;
	}

	public void setChildren(List<StudentInfoModel> children) {
		this.children = children;
	}
}
