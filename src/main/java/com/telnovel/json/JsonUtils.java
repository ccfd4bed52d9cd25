/*
 * Turns JSON strings into the wrapper types through one lazily created shared instance. Each parse
 * method builds a fresh Gson and maps the whole string onto its wrapper class. On any exception it
 * prints the stack trace and returns null instead of throwing.
 */
package com.telnovel.json;

import com.google.gson.Gson;

public class JsonUtils {

	private static JsonUtils instance = null;

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized JsonUtils getInstance() {
		if (instance == null) {
			instance = new JsonUtils();
		}
		return instance;
	}

	public BaseArticle getArticle(String json) {
		// Stays null on failure; Gson also returns null for a null or empty input string, so
		// callers must check the result.
		BaseArticle baseArticle = null;
		Gson mapper = new Gson();
		try {
			baseArticle = mapper.fromJson(json, BaseArticle.class);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return baseArticle;
	}

	public BaseTranslation getTranslation(String json) {
		BaseTranslation baseTranslation = null;
		Gson mapper = new Gson();
		try {
			baseTranslation = mapper.fromJson(json, BaseTranslation.class);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return baseTranslation;
	}
	
	public BaseAnswer getAnswer(String json) {
		BaseAnswer baseAnswer = null;
		Gson mapper = new Gson();
		try {
			baseAnswer = mapper.fromJson(json, BaseAnswer.class);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return baseAnswer;
	}
	
	public BaseOption getOption(String json) {
		BaseOption baseOption = null;
		Gson mapper = new Gson();
		try {
			baseOption = mapper.fromJson(json, BaseOption.class);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return baseOption;
	}
}
