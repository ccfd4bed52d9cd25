/*
 * Wraps an Answer under the JSON key info; if that key is absent, the empty default stays.
 */
package com.telnovel.json;

public class BaseAnswer {
	
	private Answer info = new Answer();


	public Answer getInfo() {
		return info;
	}

	public void setInfo(Answer info) {
		this.info = info;
	}

}
