/*
 * Wraps a UserInfoBean under the key info; Java serialization of this wrapper works only if that
 * object is serializable too.
 */
package com.telnovel.json;

import java.io.Serializable;

public class BaseUserInfoBean  implements Serializable {

	private UserInfoBean info = new UserInfoBean();
	
	public UserInfoBean getInfo() {
		return info;
	}

	public void setInfo(UserInfoBean info) {
		this.info = info;
	}
	
	
}
