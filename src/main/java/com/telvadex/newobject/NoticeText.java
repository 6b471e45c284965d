/*
 * Holds one notice. Only content has a getter, and the home tab shows it in a dialog; id and
 * created_at are only ever set.
 */
package com.telvadex.newobject;

public class NoticeText {

	private int id;
	private String content;
	private String created_at;

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
}
