/*
 * An immutable id/name pair. The adapter shows only the name, so the id is there for the caller to
 * tell which item was chosen.
 */
package com.framework.general.control.popupwindow.siglelist;

/**
 * 单选列表弹窗的一项：编号和名称
 */
public class PopupSigleListModel
{
	private String id;
	private String name;
	
	public PopupSigleListModel(String id, String name)
	{
		this.id = id;
		this.name = name;
	}
	
	public String getId()
	{
		return id;
	}
	
	public String getName()
	{
		return name;
	}
}
