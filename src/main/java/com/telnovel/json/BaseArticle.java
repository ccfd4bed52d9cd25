/*
 * Wraps an Article under the JSON key info; if that key is absent, the empty default stays.
 */
package com.telnovel.json;

public class BaseArticle {
	
	private Article info = new Article();

	public Article getInfo() {
		return info;
	}

	public void setInfo(Article info) {
		this.info = info;
	}
	
	

}
