package com.telnovel.json;

import java.io.Serializable;

/**
 * The signed-in user, as the login and register replies carry it under "message" and as
 * UserPrefs keeps it in the "user_info" preferences.
 */
public class UserInfoBean implements Serializable {

	private String id;
	private String name;
	private String username;
	private String password;
	private String headPortrait;
	private String examTime;
	private String isShared;

	public String getId() {
		return this.id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return this.name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUsername() {
		return this.username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return this.password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getHeadPortrait() {
		return this.headPortrait;
	}
	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}
	public String getExamTime() {
		return this.examTime;
	}
	public void setExamTime(String examTime) {
		this.examTime = examTime;
	}
	public String getIsShared() {
		return this.isShared;
	}
	public void setIsShared(String isShared) {
		this.isShared = isShared;
	}

}
