/*
 * Keeps writing audio records in step between the local TpoDatabase and a server, and reports each
 * outcome to a caller's Handler as empty message 10 or 11. pullWritingRequest fetches pages newer
 * than a saved time, saves them and asks for the next page until isFinished is Y, then calls
 * pushWritingRequest if isPush is set. The push uploads one local record per request and calls
 * itself again after each success. Both paths share the lazily created database handle and
 * syncWrongLst.
 */
package com.telnovel.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.telnovel.model.WritingAudioEntity;
import com.telnovel.tpoxiaozhan.CustomApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonHelper;
import unnamed.HttpSender;
import unnamed.RequestCallback;
import unnamed.RequestError;
import unnamed.RequestParams;
import unnamed.TpoDatabase;
import com.google.gson.reflect.TypeToken;

/**
 * 写作语音同步工具类
 * 
 */
public class WritingSynchro {

	static final String TAG = WritingSynchro.class.getName();
	private static WritingSynchro instance;
	TpoDatabase database;
	/**
	 * Records whose upload hit a network error or an unparsable reply; the list lives as long as
	 * the singleton, and later pushes drop these records (by equals) from the list they read.
	 */
	List<WritingAudioEntity> syncWrongLst = new ArrayList<WritingAudioEntity>();

	public static synchronized WritingSynchro getInstance() {
		if (instance == null) {
			instance = new WritingSynchro();
		}
		return instance;
	}

	/**
	 * 从服务器拉取写作语音数据
	 * 
	 * @param dialogHandler 接收同步结果的Handler
	 * @param updatetime 同步起始时间，为空时使用本地保存的时间
	 * @param isPush 拉取完成后是否继续上传
	 */
	public synchronized void pullWritingRequest(final Handler dialogHandler,
			String updatetime, final boolean isPush) {
		// An empty or null time falls back to the saved per-user time, which is "0" when nothing
		// has been saved, so a first pull sends "0".
		if (TextUtils.isEmpty(updatetime)) {
			// 从本地保存的记录中获取最后一次同步时间
			updatetime = getUpdateTimes();
		}
		RequestParams params = new RequestParams();
		params.addStringParam("userId", CustomApplication.getInstance()
				.getUserInfo().getId());
		params.addStringParam("updateTime", updatetime);
		params.addStringParam("type", "writing");
		HttpSender.sendWithParams(CustomApplication.getInstance(),
				"http://tiku.example/audios/fetch", params,
				new RequestCallback() {
					@Override
					public void requestSuccess(String response) {
						JSONObject json;
						try {
							json = new JSONObject(response);
							// A missing status, message, content or isFinished key throws
							// JSONException, so it is reported as 10 by the catch below.
							if ("OK".equalsIgnoreCase(json.getString("status"))) {
								json = json.getJSONObject("message");
								JSONArray jsonarr = json.getJSONArray("content");
								final String isFinished = json
										.getString("isFinished");
								// isNull(0) is true for an empty array and for a null first
								// element; then nothing is saved and the stored time is kept.
								if (!jsonarr.isNull(0)) {
									List<WritingAudioEntity> entities = JsonHelper
											.fromJsonType(jsonarr.toString(),
													new TypeToken<ArrayList<WritingAudioEntity>>() {
													}.getType());
									if (database == null) {
										database = new TpoDatabase(
												CustomApplication.getInstance());
									}
									// 把数据保存到数据库
									database.saveWritingAudios(entities);
									// 当数据未同步完时自动同步下一页
									String updateTime = entities
											.get(entities.size() - 1)
											.getUpdateTime();
									// The last entity's update time is where the next page starts,
									// e.g. a page ending at 1500 makes the next request send 1500.
									// The request is asynchronous, so that time is saved below
									// before the next reply arrives.
									if (!"Y".equals(isFinished)) {
										pullWritingRequest(dialogHandler,
												updateTime, isPush);
									}
									// 把每次的同步时间保存
									setUpdateTimes(updateTime);
								}
								// Only the page marked Y triggers the push or message 11, so a
								// pull over several pages reports to the handler once, at the end.
								if (isPush && "Y".equals(isFinished)) {
									// 需要在同步下行之后，再同步上行数据
									pushWritingRequest(dialogHandler);
								} else if ("Y".equals(isFinished)) {
									// 表示同步下行操作完成
									dialogHandler
											.sendEmptyMessage(11);
								}
							} else {
								dialogHandler.sendEmptyMessage(10);
							}
						} catch (JSONException e) {
							// A malformed response reports 10. A status other than OK also
							// reports 10.
							Log.i(TAG, e.getMessage());
							dialogHandler
									.sendEmptyMessage(10);
						}
					}

					@Override
					public void requestError(RequestError error) {
						Log.i(TAG, "pullWritingRequest requestError===============");
						dialogHandler.sendEmptyMessage(10);
					}
				});

	}

	/**
	 * 将新增的写作音频笔记同步到服务器
	 */
	public synchronized void pushWritingRequest(final Handler dialogHandler) {
		if (database == null) {
			database = new TpoDatabase(CustomApplication.getInstance());
		}
		try {
			// 查找数据库中的写作语音记录
			final List<WritingAudioEntity> entities = database
					.getWritingAudios("writing");
			if(syncWrongLst.size()>0) {
				entities.removeAll(syncWrongLst);
			}
			
			if (entities != null && entities.size() > 0) {
				// Only the first remaining record is sent; the next one is sent from the success
				// callback, so uploads run one after another.
				final WritingAudioEntity entity = entities.get(0);
				String json = JsonHelper.toJson(entity);
				RequestParams params = new RequestParams();
				params.addStringParam("userId", CustomApplication.getInstance()
						.getUserInfo().getId());
				params.addStringParam("audio", json);
				params.addStringParam("type", "writing");
				HttpSender.sendWithParams(CustomApplication.getInstance(),
						"http://tiku.example/audios/update", params,
						new RequestCallback() {
							@Override
							public void requestSuccess(String response) {
								JSONObject json;
								try {
									json = new JSONObject(response);
									if ("OK".equalsIgnoreCase(json
											.getString("status"))) {
										if (database == null) {
											database = new TpoDatabase(
													CustomApplication
															.getInstance());
										}
										// 把服务器跟新过的同步状态保存到数据库中
										database
												.updateWritingAudioStatus(entity,
														1);
										// Continue with the next entity. A non-OK status ends the
										// chain with 10, without adding the entity to the failure
										// list.
										pushWritingRequest(dialogHandler);
									} else {
										dialogHandler.sendEmptyMessage(10);
									}
								} catch (JSONException e) {
									Log.i(TAG, e.getMessage());
									// An unparsable reply counts as a failed record, just as a
									// network error does.
									syncWrongLst.add(entity);
									dialogHandler
											.sendEmptyMessage(10);
								}
							}

							@Override
							public void requestError(RequestError error) {
								Log.i(TAG,
										"pushWritingRequest requestError===============");
								syncWrongLst.add(entity);
								dialogHandler
										.sendEmptyMessage(10);
							}
						});
			} else {
				// 当数据库中新增的笔记同步完成以后，发送同步完成的通知
				dialogHandler.sendEmptyMessage(11);
			}
		} catch (Exception e) {
			Log.i(TAG, String.valueOf(e.getMessage()));
			dialogHandler.sendEmptyMessage(10);
		}

	}

	/**
	 * The key is the user id followed by _writing_time, e.g. 42_writing_time for user 42, so each
	 * user keeps their own pull position.
	 */
	public String getUpdateTimes() {
		SharedPreferences sp = CustomApplication.getInstance()
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String updateTime = sp.getString(CustomApplication.getInstance()
				.getUserInfo().getId() + "_writing_time", "0");
		return updateTime;
	}

	public void setUpdateTimes(String updatetimes) {
		SharedPreferences sp = CustomApplication.getInstance()
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(CustomApplication.getInstance().getUserInfo().getId()
				+ "_writing_time", updatetimes);
		// commit writes synchronously, so a pull that follows reads the new time.
		editor.commit();
	}

}
