package com.privalio.interactparent.model;

/**
 * 
 * @name:RoleInfoModel
 * @describe:切换角色数据实体
 */
public class RoleInfoModel {
	private String account;
	private String name;
	private String roleId;
	private int type;
	private int unReadCount;

	public void setAccount(String account) {
		this.account = account;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}
}
