/*
 * Wraps a Translation under the JSON key info; if that key is absent, the empty default stays.
 */
package com.telnovel.json;

public class BaseTranslation {
	
	private Translation info = new Translation();

	public Translation getInfo() {
		return info;
	}

	public void setInfo(Translation info) {
		this.info = info;
	}

}
