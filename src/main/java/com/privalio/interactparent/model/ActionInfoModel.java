package com.privalio.interactparent.model;

/**
 * 
 * @name:ActionInfoModel
 * @describe:行为记录数据实体
 */
public class ActionInfoModel {
	private String acceptor;
	private String happen;
	private String type;
	private String score;
	private String description;
	private String author;
	private String time;

	public String getAcceptor() {
		return acceptor;
	}

	public void setAcceptor(String acceptor) {
		this.acceptor = acceptor;
	}

	public String getHappen() {
		return happen;
	}

	public void setHappen(String happen) {
		this.happen = happen;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
