/*
 * Handles the writing exam list response. The whole message.content array is deserialized into
 * ExamBeans with Gson, FundWritingFragment's exam list is cleared and refilled with them, and the
 * cached copy under exam_list_writing is replaced. JSON errors are logged and leave the list
 * unchanged.
 */
package unnamed;

import android.util.Log;

import com.telnovel.fragment.FundWritingFragment;
import com.telnovel.model.ExamBean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WritingExamListCallback implements RequestCallback {
	final FundWritingFragment fragment;
	public WritingExamListCallback(FundWritingFragment fragment){
		this.fragment =fragment;
	}
	@Override
	public void requestSuccess(String json) {
		Log.i(FundWritingFragment.getLogTag(),"json=======2=========>"+json);
		JSONObject object;
		try {
			object = new JSONObject(json);
			JSONArray array = object.getJSONObject("message").getJSONArray("content");
			// Only the first element is checked; an empty array, or one whose first entry is null,
			// keeps the current list.
			if (!array.isNull(0)) {
				// The TypeToken subclass carries the generic List<ExamBean> type that Gson needs
				// at runtime.
				List<ExamBean> examBeans = (List<ExamBean>) JsonHelper.fromJsonType(array.toString(), (new WritingExamListTypeToken(this)).getType());
				FundWritingFragment.getExamList(fragment).clear();
				FundWritingFragment.getAdapter(fragment).notifyDataSetChanged();
				FundWritingFragment.getExamList(fragment).addAll(examBeans);
				FundWritingFragment.getAdapter(fragment).notifyDataSetChanged();
				FundWritingFragment.getDataCache(fragment).remove("exam_list_writing");
				FundWritingFragment.getDataCache(fragment).putObject("exam_list_writing", (Serializable) examBeans);
			}
		} catch (JSONException e) {
			Log.i(FundWritingFragment.getLogTag(),"FundSpeakingFragment http post ==>"+e.getMessage());
		}
	}

	@Override
	public void requestError(RequestError requestError) {
	}
}
