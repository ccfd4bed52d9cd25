/*
 * Wraps an Option under the JSON key info; the constructor starts it as an empty Option.
 */
package com.telnovel.json;

public class BaseOption{
	
	private Option info;
	
	public BaseOption() {
		setInfo(new Option());
	}

	public Option getInfo() {
		return info;
	}

	public void setInfo(Option info) {
		this.info = info;
	}

}
