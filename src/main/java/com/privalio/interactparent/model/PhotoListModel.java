package com.privalio.interactparent.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @name:PhotoListModel
 * @describe:已选图片集合
 */
public class PhotoListModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<PhotoInfoModel> photoList = new ArrayList<PhotoInfoModel>();

	public List<PhotoInfoModel> getPhotoList() {
		return photoList;
	}
}
