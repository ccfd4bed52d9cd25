/*
 * Synchronises the user's new-word book with the server. It uses the same paging scheme as the
 * answer sync, with its cursor stored under the user id plus "_word_time". pullWordRequest looks
 * up each page's words in DictionaryDatabase and saves the words and lookups together. On the page
 * marked "Y" it either starts pushWordRequest or sends 7. pushWordRequest uploads unsynced words
 * in repeated batches until none remain, then sends 7. Network errors, JSON failures and non-OK
 * statuses send 6.
 */
package com.telnovel.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.telnovel.model.WordEntity;
import com.telnovel.tpoxiaozhan.CustomApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DictionaryDatabase;
import unnamed.HttpSender;
import unnamed.JsonHelper;
import unnamed.RequestCallback;
import unnamed.RequestError;
import unnamed.RequestParams;
import unnamed.TpoDatabase;
import com.google.gson.reflect.TypeToken;

public class WordSynchro {
	
	static final String TAG = WordSynchro.class.getName();
	/**
	 * Opened lazily and shared by the pull and push callbacks of the single instance.
	 */
	TpoDatabase slqService;
	private static WordSynchro instance;
	
	public static synchronized WordSynchro getInstance(){
		
		if (instance == null) 
			instance = new WordSynchro();
		
		return instance;
	}
	
	/**
	 * 
	 * 
	 * 拉取生词本列表
	 */
	public synchronized void pullWordRequest(final Handler handler, String lastTimes, final boolean pushFlag){
		
		RequestParams params = new RequestParams();
		
		// A null or empty cursor falls back to the stored value, "0" if none was ever saved.
		if(TextUtils.isEmpty(lastTimes)){
			lastTimes = getUpdateTimes();
		} 
		
		Log.d(TAG,"pullWordRequest userId ==="+CustomApplication.getInstance().getUserInfo().getId());
		params.addStringParam("userId", CustomApplication.getInstance().getUserInfo().getId());
		params.addStringParam("updateTime", lastTimes);
		
		HttpSender.sendWithParams(CustomApplication.getInstance(), "http://api.example/new/word/fetch",params, new RequestCallback(){
			@Override
			public void requestSuccess(String body) {
				try{
					JSONObject msgObj = new JSONObject(body);
					// "message" is read only after the status is OK; a non-OK body sends
					// 6 to the handler.
					if("OK".equalsIgnoreCase(msgObj.getString("status"))){
						JSONObject jsonObject = msgObj.getJSONObject("message");

						JSONArray objArray = jsonObject.getJSONArray("content");
						String isFinish = jsonObject.getString("isFinished");
						// An empty content array skips saving and leaves the cursor as it was.
						if(!objArray.isNull(0)){
							List<WordEntity> wordList = JsonHelper.fromJsonType(objArray.toString(),
									new TypeToken<ArrayList<WordEntity>>(){}.getType());
							
							// A new DictionaryDatabase is opened for each page, and its lookup map
							// for that page's words is stored alongside them.
							HashMap<String, String> dictionaryHashMap=new DictionaryDatabase(CustomApplication.getInstance())
									.lookupWords(wordList);

							if(slqService == null){
								slqService = new TpoDatabase(CustomApplication.getInstance());
							}
							
						//保存对应的单词列表信息
							slqService.saveWords(wordList, dictionaryHashMap);
							
							// The last word's update time becomes the cursor for the next request
							// and for the stored value.
							String lastTimes = wordList.get(wordList.size() - 1)
									.getUpdateTime();

							// A "Y" in any case stops the paging here.
							if(!"Y".equalsIgnoreCase(isFinish)){
								pullWordRequest(handler, lastTimes, pushFlag);
							}
							setUpdateTimes(lastTimes);
						}
						
						// When the page is not final, neither branch runs, so the handler hears
						// nothing until the last page arrives.
						if(pushFlag && "Y".equalsIgnoreCase(isFinish)){
							pushWordRequest(handler);
						}else if("Y".equalsIgnoreCase(isFinish)){
							handler.sendEmptyMessage(7);
						}
					}else{
						handler.sendEmptyMessage(6);
					}
				}catch (JSONException e) {
					Log.i(TAG, e.getMessage());
					handler.sendEmptyMessage(6);
				}
			}

			@Override
			public void requestError(RequestError error) {
				
				Log.i(TAG,"pullWordRequest requestError===============");
				// A failed request ends the whole pull with 6, and pages already saved stay saved.
				handler.sendEmptyMessage(6);
			}
	 	});
		
	}
	
	
	/**
	 * 
	 * 上传生词本数据
	 */
	public synchronized void pushWordRequest(final Handler handler){
		
		if(slqService == null){
			slqService = new TpoDatabase(CustomApplication.getInstance());
		}
		
		try{
			// Any exception from reading or serialising is caught below and reported as 6.
			final List<WordEntity> list = slqService.getUnsyncedWords();
			
			// No pending words means the upload loop is done, and the handler gets 7.
			if(list!=null&&list.size()>0){
				
				String jsonStr =JsonHelper.toJson(list);
				RequestParams params = new RequestParams();
				Log.d(TAG,"pushWordRequest userId ==="+CustomApplication.getInstance().getUserInfo().getId());
				params.addStringParam("userId", CustomApplication.getInstance().getUserInfo().getId());
				// All pending words go in one "newWords" parameter as a JSON array.
				params.addStringParam("newWords", jsonStr);
				
				HttpSender.sendWithParams(CustomApplication.getInstance(), "http://api.example/new/word/update", params, new RequestCallback(){
					@Override
					public void requestSuccess(String body) {
						try{
							JSONObject msgObj = new JSONObject(body);
							if("OK".equalsIgnoreCase(msgObj.getString("status"))){
								
								if(slqService == null){
									slqService = new TpoDatabase(CustomApplication.getInstance());
								}
								
								// Only the words in this uploaded batch are marked synced, and the
								// next call re-queries for the rest.
								slqService.markWordsSynced(list);
								pushWordRequest(handler);
								
							}else{
								handler.sendEmptyMessage(6);
							}
						}catch (JSONException e) {
							Log.i(TAG, e.getMessage());
							handler.sendEmptyMessage(6);
						}
					}

					@Override
					public void requestError(RequestError error) {
						
						handler.sendEmptyMessage(6);
						Log.i(TAG,"pushWordRequest requestError===============");
					}
					
				});
			}else{
				handler.sendEmptyMessage(7);
			}
		}catch(Exception e){
			handler.sendEmptyMessage(6);
			Log.e(TAG,String.valueOf(e.getMessage()));
		}
	}
	
	
	/**
	 * For user "42" the key is "42_word_time"; AnswerSynchro.clearAnswerTable also resets this key
	 * to "0".
	 */
	public String getUpdateTimes(){
		
		SharedPreferences sp = CustomApplication.getInstance().getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		String updateTimes = sp.getString(
				CustomApplication.getInstance().getUserInfo().getId()+"_word_time", "0");
		
		return updateTimes;
	}
	
	
	public void setUpdateTimes(String lastTimes){
		
		SharedPreferences sp = CustomApplication.getInstance().getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(CustomApplication.getInstance().getUserInfo().getId()+"_word_time",lastTimes);
		// commit writes synchronously, so the cursor is stored before the next page's callback
		// runs.
		editor.commit();
	}
}
