package com.privalio.interactparent.model;

/**
 * 
 * @name:ScoreInfoModel
 * @describe:成绩记录数据实体
 */
public class ScoreInfoModel {
	private String name;
	private String title;
	private String content;
	private String time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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
