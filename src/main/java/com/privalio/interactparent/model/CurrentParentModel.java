package com.privalio.interactparent.model;

/**
 * 
 * @name:CurrentParentModel
 * @describe:应用中记录当前家长
 * @func 当前登录家长数据实体类及当前子女数据实体
 */
public class CurrentParentModel {
	public ParentInfoModel parentInfo;
	public StudentInfoModel childInfo;

	/**
	 * Both parts are created up front, so a fresh model never has null parentInfo or childInfo.
	 */
	public CurrentParentModel() {
		this.parentInfo = new ParentInfoModel();
		this.childInfo = new StudentInfoModel();
	}
}
