/*
 * Holds the choice lists parsed from JSON, with field names matching the JSON keys for Gson.
 * Reading and listening are lists of string lists, while speaking and writing are flat string
 * lists. The shapes differ from Answer, where reading is flat and writing is nested, so the two
 * classes cannot take the same JSON.
 */
package com.telnovel.json;

import java.util.List;

public class Option {
	
	private List<List<String>> reading;
	private List<List<String>> listening;
	private List<String> speaking;
	private List<String> writing;
	
	public List<List<String>> getReading() {
		return this.reading;
	}
	public void setReading(List<List<String>> reading) {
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
	public List<String> getWriting() {
		return this.writing;
	}
	public void setWriting(List<String> writing) {
		this.writing = writing;
	}

}
