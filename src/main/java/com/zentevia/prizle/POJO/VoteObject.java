/*
 * Plain holder for one work's title, description, work, preview and id text, all null until their
 * setters run.
 */
package com.zentevia.prizle.POJO;

/**
 * One work to vote on.
 */
public class VoteObject {

	String title;
	String description;
	String work;
	String workPreview;
	/**
	 * Kept as the text given; nothing here checks or parses it.
	 */
	String workId;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getWork() {
		return work;
	}
	public void setWork(String work) {
		this.work = work;
	}
	public String getWorkPreview() {
		return workPreview;
	}
	public void setWorkPreview(String workPreview) {
		this.workPreview = workPreview;
	}
	public String getWorkId() {
		return workId;
	}
	public void setWorkId(String workId) {
		this.workId = workId;
	}
}
