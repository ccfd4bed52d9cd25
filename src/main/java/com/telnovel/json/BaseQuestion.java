/*
 * Wraps a list of Question objects under the key info, starting from an empty ArrayList so callers
 * can add items without a null check.
 */
package com.telnovel.json;

import java.util.ArrayList;
import java.util.List;

public class BaseQuestion {
	
	private List<Question> info;
	
	public BaseQuestion() {
		setInfo(new ArrayList<Question>());
	}

	public List<Question> getInfo() {
		return info;
	}

	public void setInfo(List<Question> info) {
		this.info = info;
	}

}
