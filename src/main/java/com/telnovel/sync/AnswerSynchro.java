/*
 * Synchronises the signed-in user's answers between the local TpoDatabase and the server. A
 * per-user update time stored in the "user_info" preferences serves as the paging cursor.
 * pullAnswerRequest saves each returned page and requests the next one from the last item's update
 * time until the server marks a page "Y". It then either starts pushAnswerRequest or sends 9 to
 * the handler. pushAnswerRequest uploads unsynced answers, marks them synced on an OK reply, and
 * repeats until none remain, then sends 9. Network errors, JSON failures and non-OK statuses send
 * 8.
 */
package com.telnovel.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.telnovel.model.AnswerEntity;
import com.telnovel.tpoxiaozhan.CustomApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpSender;
import unnamed.JsonHelper;
import unnamed.RequestCallback;
import unnamed.RequestError;
import unnamed.RequestParams;
import unnamed.TpoDatabase;
import com.google.gson.reflect.TypeToken;

public class AnswerSynchro {

	static final String TAG = AnswerSynchro.class.getName();
	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static AnswerSynchro instance;
	/**
	 * Opened lazily by whichever method first needs it, then reused by both the pull and push
	 * callbacks.
	 */
	TpoDatabase slqService;
	
	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public static synchronized AnswerSynchro getInstance(){
		
		if (instance == null) 
			instance = new AnswerSynchro();
		
		return instance;
	}
	
	/**
	 * 
	 * 拉取答案数据
	 * 
	 */	
	public synchronized void pullAnswerRequest(final Handler handler, String lastTimes, final boolean pushFlag){
		
		RequestParams params = new RequestParams();
		
		// A null or empty cursor falls back to the stored one, which is "0" for a user who has
		// never synced.
		if(TextUtils.isEmpty(lastTimes)){
			lastTimes = getUpdateTimes();
		} 
		
		params.addStringParam("userId", CustomApplication.getInstance().getUserInfo().getId());
		params.addStringParam("updateTime", lastTimes);
		
		HttpSender.sendWithParams(CustomApplication.getInstance(), "http://api.example/answer/fetch",params,new RequestCallback(){

			@Override
			public void requestSuccess(String body) {
				try{
					JSONObject msgObj = new JSONObject(body);
					// "message" is read before the status check, so a non-OK body without it
					// throws here and still ends in 8 through the catch.
					JSONObject jsonObject = msgObj.getJSONObject("message");
					
					if("ok".equalsIgnoreCase(msgObj.getString("status"))){
						
						JSONArray objArray = jsonObject.getJSONArray("content");
						// getString throws when "isFinished" is missing, which sends 8.
						String isFinish = jsonObject.getString("isFinished");
						// org.json's isNull returns true for an index past the end, so an empty
						// page saves nothing and leaves the cursor unchanged.
						if(!objArray.isNull(0)){
							List<AnswerEntity> answerList = JsonHelper.fromJsonType(objArray.toString(), 
									new TypeToken<ArrayList<AnswerEntity>>(){}.getType());
							
							if(slqService == null){
								slqService = new TpoDatabase(CustomApplication.getInstance());
							}
							
							//保存对应的答案列表
							slqService.saveAnswers(answerList);
							
							// The next cursor is the last element's update time, e.g. a page whose
							// last answer has updateTime "T3" makes the next request send
							// updateTime=T3.
							String lastTimes = answerList.get(answerList.size()-1).getUpdateTime();
							
							if(!"Y".equalsIgnoreCase(isFinish)){
								// The next page receives lastTimes directly, so it does not depend
								// on the preference write that follows.
								pullAnswerRequest(handler, lastTimes, pushFlag);
							}

							setUpdateTimes(lastTimes);
						}
						
						// The handler or the push is reached only on the page marked "Y"; earlier
						// pages send nothing.
						if(pushFlag){
							if("Y".equalsIgnoreCase(isFinish)){
								pushAnswerRequest(handler);
							}
						}else{
							if("Y".equalsIgnoreCase(isFinish)){
								handler.sendEmptyMessage(9);
							}
						}
					}else{
						// Any status other than ok, in any letter case, is reported as 8 without
						// touching the database.
						handler.sendEmptyMessage(8);
					}

				}catch (JSONException e) {
					Log.i(TAG, e.getMessage());
					handler.sendEmptyMessage(8);
				}
			}

			@Override
			public void requestError(RequestError error) {
				Log.i(TAG,"pullWordRequest requestError===============");
				handler.sendEmptyMessage(8);
			}
			
		});
	}
	
	
	
	
	
	/**
	 * 
	 * 提交答案数据
	 * 
	 */
	public synchronized void pushAnswerRequest(final Handler handler){
		
		if(slqService == null){
			slqService = new TpoDatabase(CustomApplication.getInstance());
		}
		
		try{
			// Any exception from the database read or from serialisation is caught below and
			// reported as 8.
			final List<AnswerEntity> list = slqService.getUnsyncedAnswers();
			
			// An empty or null unsynced list ends the push loop with 9, including on the first
			// call.
			if(list!=null&&list.size()>0){
				
				// The whole batch is sent as one JSON string in the "answers" parameter.
				String jsonStr =JsonHelper.toJson(list);
				RequestParams params = new RequestParams();
				params.addStringParam("userId", CustomApplication.getInstance().getUserInfo().getId());
				params.addStringParam("answers",jsonStr);
				
				HttpSender.sendWithParams(CustomApplication.getInstance(), "http://api.example/answer/update", params, new RequestCallback(){
					@Override
					public void requestSuccess(String body) {
						try{
							JSONObject msgObj = new JSONObject(body);
							if("OK".equalsIgnoreCase(msgObj.getString("status"))){
								
								if(slqService == null){
									slqService = new TpoDatabase(CustomApplication.getInstance());
								}
								
								// Exactly the captured list that was uploaded is marked synced.
								slqService.markAnswersSynced(list);
								// Re-queries and uploads the next batch; the recursion stops when
								// getUnsyncedAnswers returns nothing.
								pushAnswerRequest(handler);
							}else{
								handler.sendEmptyMessage(8);
							}
						}catch (JSONException e) {
							Log.i(TAG, e.getMessage());
							handler.sendEmptyMessage(8);
						}
					}

					@Override
					public void requestError(RequestError error) {
						
						Log.i(TAG,"pushWordRequest requestError===============");
						handler.sendEmptyMessage(8);
					}
					
				});
			}else{
				handler.sendEmptyMessage(9);
			}
		}catch(Exception e){
			Log.i(TAG, String.valueOf(e.getMessage()));
			handler.sendEmptyMessage(8);
		}
	}
	
	
	/**
	 * Resets local answer progress and sets the answer, word and writing cursors to "0" for the
	 * current user, so the next pulls start from the beginning.
	 */
	public void clearAnswerTable(){
		if(slqService == null){
			slqService = new TpoDatabase(CustomApplication.getInstance());
		}
		
		slqService.resetAnswerProgress();
		
		SharedPreferences sp = CustomApplication.getInstance().getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(CustomApplication.getInstance().getUserInfo().getId() +
					"_answer_time","0");
		editor.putString(CustomApplication.getInstance().getUserInfo().getId() +
				"_word_time","0");
		editor.putString(CustomApplication.getInstance().getUserInfo().getId() +
				"_writing_time", "0");
		// commit writes synchronously, so the zeroed cursors are stored before this method
		// returns.
		editor.commit();
		
	}
	
	
	/**
	 * The key is the user id plus "_answer_time", e.g. user "42" reads "42_answer_time",
	 * defaulting to "0".
	 */
	public String getUpdateTimes(){
		
		SharedPreferences sp = CustomApplication.getInstance().getSharedPreferences(
				"user_info",Context.MODE_PRIVATE);
		String updateTimes = sp.getString(CustomApplication.getInstance().getUserInfo().getId() +
						"_answer_time",
						"0");
		
		return updateTimes;
	}
	
	/**
	 * Writes under the same per-user key that getUpdateTimes reads.
	 */
	public void setUpdateTimes(String lastTimes){
		
		SharedPreferences sp = CustomApplication.getInstance().getSharedPreferences(
				"user_info",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(CustomApplication.getInstance().getUserInfo().getId()+"_answer_time",
				lastTimes);
		editor.commit();
	}
}
