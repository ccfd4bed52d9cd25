package com.telnovel.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.telnovel.model.WritingAudioEntity;
import com.telnovel.tpoxiaozhan.CustomApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.CloudClient;
import unnamed.CloudClientFactory;
import unnamed.HttpSender;
import unnamed.JsonHelper;
import unnamed.RequestCallback;
import unnamed.RequestError;
import unnamed.RequestParams;
import unnamed.TpoDatabase;
import unnamed.TpoUtils;
import com.google.gson.reflect.TypeToken;
import unnamed.UploadCallback;
import unnamed.UploadError;
import unnamed.UploadTask;

/**
 * 口语录音同步工具类。录音文件先上传到云存储，再把记录（地址为云存储地址）同步到服务器。
 * 结果通过 setDialogHandler 设置的 Handler 发送：12 失败，13 成功。
 */
public class AudioSynchro {

	static final String TAG = AudioSynchro.class.getName();
	private static AudioSynchro instance;
	TpoDatabase database;
	Handler dialogHandler = new Handler();
	/**
	 * Recordings whose upload failed in this sync run; the rest of the run skips them, as in
	 * WritingSynchro. Each run starts with it empty.
	 */
	List<String> syncWrongLst = new ArrayList<String>();

	public static synchronized AudioSynchro getInstance() {
		if (instance == null) {
			instance = new AudioSynchro();
		}
		return instance;
	}

	/**
	 * @param handler 接收同步结果的Handler
	 */
	public void setDialogHandler(Handler handler) {
		this.dialogHandler = handler;
	}

	/**
	 * 从服务器拉取口语录音记录
	 * 
	 * @param updatetime 同步起始时间，为空时使用本地保存的时间
	 * @param isPush 拉取完成后是否继续上传（只在wifi下上传）
	 */
	public synchronized void pullAudioRequest(String updatetime, final boolean isPush) {
		final Handler handler = dialogHandler;
		if (TextUtils.isEmpty(updatetime)) {
			updatetime = getUpdateTimes();
		}
		RequestParams params = new RequestParams();
		params.addStringParam("userId", CustomApplication.getInstance()
				.getUserInfo().getId());
		params.addStringParam("updateTime", updatetime);
		params.addStringParam("type", "speaking");
		HttpSender.sendWithParams(CustomApplication.getInstance(),
				"http://tiku.example/audios/fetch", params,
				new RequestCallback() {
					@Override
					public void requestSuccess(String response) {
						try {
							JSONObject json = new JSONObject(response);
							if ("OK".equalsIgnoreCase(json.getString("status"))) {
								json = json.getJSONObject("message");
								JSONArray jsonarr = json.getJSONArray("content");
								String isFinished = json.getString("isFinished");
								if (!jsonarr.isNull(0)) {
									List<WritingAudioEntity> entities = JsonHelper
											.fromJsonType(jsonarr.toString(),
													new TypeToken<ArrayList<WritingAudioEntity>>() {
													}.getType());
									if (database == null) {
										database = new TpoDatabase(
												CustomApplication.getInstance());
									}
									// 新增的录音保存到数据库，已删除的录音连同文件一起删除
									database.syncWritingAudios(entities);
									String updateTime = entities
											.get(entities.size() - 1)
											.getUpdateTime();
									setUpdateTimes(updateTime);
									if (!"Y".equals(isFinished)) {
										pullAudioRequest(updateTime, isPush);
									}
								}
								if (isPush && "Y".equals(isFinished)) {
									uploadSpeakingFile(true);
								} else if ("Y".equals(isFinished)) {
									handler.sendEmptyMessage(13);
								}
							} else {
								handler.sendEmptyMessage(12);
							}
						} catch (JSONException e) {
							Log.i(TAG, "pullAudioRequest " + e.getMessage());
							handler.sendEmptyMessage(12);
						}
					}

					@Override
					public void requestError(RequestError error) {
						Log.i(TAG, "pullAudioRequest requestError===============");
						handler.sendEmptyMessage(12);
					}
				});
	}

	/**
	 * 上传本地新增的录音：文件先传到云存储，成功后把记录同步到服务器；再同步删除的录音。
	 * 
	 * @param wifiOnly 为true时，不在wifi下则不上传
	 */
	public synchronized void uploadSpeakingFile(boolean wifiOnly) {
		syncWrongLst.clear();
		uploadNextSpeakingFile(wifiOnly);
	}

	private synchronized void uploadNextSpeakingFile(boolean wifiOnly) {
		final Handler handler = dialogHandler;
		if (wifiOnly && !TpoUtils.isWifiConnected(CustomApplication.getInstance())) {
			// 非wifi下不上传录音，留到下次
			handler.sendEmptyMessage(13);
			return;
		}
		if (database == null) {
			database = new TpoDatabase(CustomApplication.getInstance());
		}
		try {
			List<WritingAudioEntity> added = database.getAddedWritingAudios("speaking");
			for (WritingAudioEntity entity : added) {
				if (!syncWrongLst.contains(entity.getAudioId())) {
					uploadRecording(entity, wifiOnly, handler);
					return;
				}
			}
			List<WritingAudioEntity> deleted = database.getDeletedWritingAudios("speaking");
			for (WritingAudioEntity entity : deleted) {
				if (!syncWrongLst.contains(entity.getAudioId())) {
					pushAudioRecord(entity, wifiOnly, handler);
					return;
				}
			}
			handler.sendEmptyMessage(13);
		} catch (Exception e) {
			Log.i(TAG, "uploadSpeakingFile " + e.getMessage());
			handler.sendEmptyMessage(12);
		}
	}

	/**
	 * Sends one recording's file to the cloud storage under "audio/<userId>/<file name>", then
	 * pushes its record with the storage address.
	 */
	private void uploadRecording(final WritingAudioEntity entity, final boolean wifiOnly,
			final Handler handler) {
		String practicePhone = entity.getPracticePhone();
		String fileName = practicePhone.substring(practicePhone.lastIndexOf("/") + 1);
		File file = findRecording(fileName);
		if (file == null) {
			Log.i(TAG, "recording not found: " + fileName);
			failed(entity, handler);
			return;
		}
		CloudClient client = CloudClientFactory.getInstance();
		final UploadTask task = client.createUploadTask(client.getBucket("tpooo"),
				"audio/" + CustomApplication.getInstance().getUserInfo().getId() + "/" + fileName);
		try {
			task.setUploadFile(file.getAbsolutePath(), "raw/binary");
		} catch (FileNotFoundException e) {
			failed(entity, handler);
			return;
		}
		task.startUpload(new UploadCallback() {
			@Override
			public void onSuccess(String key) {
				entity.setPracticePhone(task.getUrl());
				pushAudioRecord(entity, wifiOnly, handler);
			}

			@Override
			public void onProgress(String key, int progress, int total) {
			}

			@Override
			public void onFailure(String key, UploadError error) {
				Log.i(TAG, "upload " + key + " failed: " + error);
				failed(entity, handler);
			}
		});
	}

	/**
	 * Pushes one record. An added one is then marked synced; a deleted one, now known to the
	 * server, is removed locally. Then the next recording is handled.
	 */
	private void pushAudioRecord(final WritingAudioEntity entity, final boolean wifiOnly,
			final Handler handler) {
		RequestParams params = new RequestParams();
		params.addStringParam("userId", CustomApplication.getInstance()
				.getUserInfo().getId());
		params.addStringParam("audio", JsonHelper.toJson(entity));
		params.addStringParam("type", "speaking");
		HttpSender.sendWithParams(CustomApplication.getInstance(),
				"http://tiku.example/audios/update", params,
				new RequestCallback() {
					@Override
					public void requestSuccess(String response) {
						try {
							JSONObject json = new JSONObject(response);
							if ("OK".equalsIgnoreCase(json.getString("status"))) {
								if ("delete".equalsIgnoreCase(entity.getStatus())) {
									database.deleteAudioAnswer(entity.getAudioId());
								} else {
									database.updateWritingAudioStatus(entity, 1);
								}
								uploadNextSpeakingFile(wifiOnly);
							} else {
								failed(entity, handler);
							}
						} catch (JSONException e) {
							Log.i(TAG, "pushAudioRecord " + e.getMessage());
							failed(entity, handler);
						}
					}

					@Override
					public void requestError(RequestError error) {
						Log.i(TAG, "pushAudioRecord requestError===============");
						failed(entity, handler);
					}
				});
	}

	private void failed(WritingAudioEntity entity, Handler handler) {
		syncWrongLst.add(entity.getAudioId());
		handler.sendEmptyMessage(12);
	}

	/** The recording under "StudyTpoFiles/<userId>/speaking/", where the app keeps a user's takes. */
	private File findRecording(String fileName) {
		File file = new File(AppUtils.getExternalStoragePath() + "/" + "StudyTpoFiles" + "/"
				+ CustomApplication.getInstance().getUserInfo().getId() + "/speaking/" + fileName);
		return file.isFile() ? file : null;
	}

	public String getUpdateTimes() {
		SharedPreferences sp = CustomApplication.getInstance()
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		return sp.getString(CustomApplication.getInstance()
				.getUserInfo().getId() + "_speaking_time", "0");
	}

	public void setUpdateTimes(String updatetimes) {
		SharedPreferences sp = CustomApplication.getInstance()
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(CustomApplication.getInstance().getUserInfo().getId()
				+ "_speaking_time", updatetimes);
		editor.commit();
	}

}
