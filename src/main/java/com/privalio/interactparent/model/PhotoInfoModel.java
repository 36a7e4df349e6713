package com.privalio.interactparent.model;

import java.io.Serializable;

/**
 * 
 * @name:PhotoInfoModel
 * @describe:图片信息数据实体
 */
public class PhotoInfoModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int imageID;
	private String imagePath;
	private String imageAbsolute;
	private String imageAlbum;
	private boolean choose;

	public int getImageID() {
		return imageID;
	}

	public void setImageID(int imageID) {
		this.imageID = imageID;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageAbsolute(String imageAbsolute) {
		this.imageAbsolute = imageAbsolute;
	}

	public void setImageAlbum(String imageAlbum) {
		this.imageAlbum = imageAlbum;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}
