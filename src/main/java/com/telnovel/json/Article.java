/*
 * Carries the text of one exam set parsed from JSON. Gson fills each private field straight from
 * the JSON key with the same name, because no naming annotation or policy is set here. Content
 * comes in three shapes: numbered listening and reading parts are string lists, numbered speaking
 * and writing sub-parts are single strings, and each listening part has one title string. Any key
 * missing from the JSON leaves its field null, so callers must check before use.
 */
package com.telnovel.json;

import java.util.List;

public class Article {
	
	/**
	 * Six listening parts, each a list of strings. The field name must equal the JSON key, so
	 * renaming a field silently stops Gson from filling it.
	 */
	private List<String> listening_1;
	private List<String> listening_2;
	private List<String> listening_3;
	private List<String> listening_4;
	private List<String> listening_5;
	private List<String> listening_6;
	/**
	 * Three reading parts, also lists; an empty JSON array gives an empty list, while a missing
	 * key gives null.
	 */
	private List<String> reading_1;
	private List<String> reading_2;
	private List<String> reading_3;
	/**
	 * Speaking sub-parts are single strings, named by suffix such as 3_1 and 3_2. A JSON array
	 * under one of these keys makes Gson throw, and JsonUtils then returns null for the whole
	 * article.
	 */
	private String speaking_3_1;
	private String speaking_3_2;
	private String speaking_4_1;
	private String speaking_4_2;
	private String speaking_5;
	private String speaking_6;
	/**
	 * Writing sub-parts use the same single-string shape as speaking.
	 */
	private String writing_1_1;
	private String writing_1_2;
	/**
	 * One title per listening part; title n pairs with listening_n only through the matching
	 * suffix, and nothing in the class ties them together.
	 */
	private String listening_title_1;
	private String listening_title_2;
	private String listening_title_3;
	private String listening_title_4;
	private String listening_title_5;
	private String listening_title_6;
	
	/**
	 * Getters and setters pass the stored reference through without copying, so a list changed by
	 * a caller changes this object too.
	 */
	public List<String> getReading_1() {
		return this.reading_1;
	}
	public void setReading_1(List<String> reading_1) {
		this.reading_1 = reading_1;
	}
	public List<String> getReading_2() {
		return this.reading_2;
	}
	public void setReading_2(List<String> reading_2) {
		this.reading_2 = reading_2;
	}
	public List<String> getReading_3() {
		return this.reading_3;
	}
	public void setReading_3(List<String> reading_3) {
		this.reading_3 = reading_3;
	}
	public String getSpeaking_3_1() {
		return this.speaking_3_1;
	}
	public void setSpeaking_3_1(String speaking_3_1) {
		this.speaking_3_1 = speaking_3_1;
	}
	public String getSpeaking_3_2() {
		return this.speaking_3_2;
	}
	public void setSpeaking_3_2(String speaking_3_2) {
		this.speaking_3_2 = speaking_3_2;
	}
	public String getSpeaking_4_1() {
		return this.speaking_4_1;
	}
	public void setSpeaking_4_1(String speaking_4_1) {
		this.speaking_4_1 = speaking_4_1;
	}
	public String getSpeaking_4_2() {
		return this.speaking_4_2;
	}
	public void setSpeaking_4_2(String speaking_4_2) {
		this.speaking_4_2 = speaking_4_2;
	}
	public String getSpeaking_5() {
		return this.speaking_5;
	}
	public void setSpeaking_5(String speaking_5) {
		this.speaking_5 = speaking_5;
	}
	public String getSpeaking_6() {
		return this.speaking_6;
	}
	public void setSpeaking_6(String speaking_6) {
		this.speaking_6 = speaking_6;
	}
	public String getWriting_1_1() {
		return this.writing_1_1;
	}
	public void setWriting_1_1(String writing_1_1) {
		this.writing_1_1 = writing_1_1;
	}
	public String getWriting_1_2() {
		return this.writing_1_2;
	}
	public void setWriting_1_2(String writing_1_2){
		this.writing_1_2 = writing_1_2;
	}
	public List<String> getListening_1() {
		return this.listening_1;
	}
	public void setListening_1(List<String> listening_1) {
		this.listening_1 = listening_1;
	}
	public List<String> getListening_2() {
		return this.listening_2;
	}
	public void setListening_2(List<String> listening_2) {
		this.listening_2 = listening_2;
	}
	public List<String> getListening_3() {
		return this.listening_3;
	}
	public void setListening_3(List<String> listening_3) {
		this.listening_3 = listening_3;
	}
	public List<String> getListening_4() {
		return this.listening_4;
	}
	public void setListening_4(List<String> listening_4) {
		this.listening_4 = listening_4;
	}
	public List<String> getListening_5() {
		return this.listening_5;
	}
	public void setListening_5(List<String> listening_5) {
		this.listening_5 = listening_5;
	}
	public List<String> getListening_6() {
		return this.listening_6;
	}
	public void setListening_6(List<String> listening_6) {
		this.listening_6 = listening_6;
	}
	public String getListening_title_1() {
		return this.listening_title_1;
	}
	public void setListening_title_1(String listening_title_1) {
		this.listening_title_1 = listening_title_1;
	}
	
	public String getListening_title_2() {
		return this.listening_title_2;
	}
	public void setListening_title_2(String listening_title_2) {
		this.listening_title_2 = listening_title_2;
	}
	public String getListening_title_3() {
		return this.listening_title_3;
	}
	public void setListening_title_3(String listening_title_3) {
		this.listening_title_3 = listening_title_3;
	}
	public String getListening_title_4() {
		return this.listening_title_4;
	}
	public void setListening_title_4(String listening_title_4) {
		this.listening_title_4 = listening_title_4;
	}
	public String getListening_title_5() {
		return this.listening_title_5;
	}
	public void setListening_title_5(String listening_title_5) {
		this.listening_title_5 = listening_title_5;
	}
	public String getListening_title_6() {
		return this.listening_title_6;
	}
	public void setListening_title_6(String listening_title_6) {
		this.listening_title_6 = listening_title_6;
	}

}
