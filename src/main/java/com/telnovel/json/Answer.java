/*
 * Holds one parsed answer set as plain lists. Reading and speaking are flat string lists, while
 * listening and writing are lists of string lists. Gson fills each field from the JSON key of the
 * same name, and callers read the values back through the getters.
 */
package com.telnovel.json;

import java.util.List;

public class Answer {
	
	private List<String> reading;
	private List<List<String>> listening;
	private List<String> speaking;
	private List<List<String>> writing;
	
	public List<String> getReading() {
		return this.reading;
	}
	public void setReading(List<String> reading) {
		this.reading = reading;
	}
	public List<List<String>> getListening() {
		return this.listening;
	}
	public void setListening(List<List<String>> listening) {
		this.listening = listening;
	}
	public List<String> getSpeaking() {
		return this.speaking;
	}
	public void setSpeaking(List<String> speaking) {
		this.speaking = speaking;
	}
	public List<List<String>> getWriting() {
		return this.writing;
	}
	public void setWriting(List<List<String>> writing) {
		this.writing = writing;
	}

}
