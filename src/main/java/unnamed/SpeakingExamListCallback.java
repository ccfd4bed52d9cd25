/*
 * Handles the speaking exam list response. The whole message.content array is deserialized into
 * ExamBeans with Gson, FundSpeakingFragment's exam list is cleared and refilled with them, and the
 * cached copy under exam_list_speaking is replaced. JSON errors are logged and leave the list
 * unchanged.
 */
package unnamed;

import android.util.Log;

import com.telnovel.fragment.FundSpeakingFragment;
import com.telnovel.model.ExamBean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeakingExamListCallback implements RequestCallback {
	final FundSpeakingFragment fragment;
	public SpeakingExamListCallback(FundSpeakingFragment fragment){
		this.fragment =fragment;
	}
	@Override
	public void requestSuccess(String json) {
		Log.i(FundSpeakingFragment.getLogTag(),"json=======2=========>"+json);
		JSONObject object;
		try {
			object = new JSONObject(json);
			JSONArray array = object.getJSONObject("message").getJSONArray("content");
			// Only the first element is checked; an empty array, or one whose first entry is null,
			// keeps the current list.
			if (!array.isNull(0)) {
				// The TypeToken subclass carries the generic List<ExamBean> type that Gson needs
				// at runtime.
				List<ExamBean> examBeans = (List<ExamBean>) JsonHelper.fromJsonType(array.toString(), (new ExamListTypeToken(this)).getType());
				FundSpeakingFragment.getExamList(fragment).clear();
				FundSpeakingFragment.getAdapter(fragment).notifyDataSetChanged();
				FundSpeakingFragment.getExamList(fragment).addAll(examBeans);
				FundSpeakingFragment.getAdapter(fragment).notifyDataSetChanged();
				FundSpeakingFragment.getDataCache(fragment).remove("exam_list_speaking");
				FundSpeakingFragment.getDataCache(fragment).putObject("exam_list_speaking", (Serializable) examBeans);
			}
		} catch (JSONException e) {
			Log.i(FundSpeakingFragment.getLogTag(),"FundSpeakingFragment http post ==>"+e.getMessage());
		}
	}

	@Override
	public void requestError(RequestError requestError) {
	}
}
