/*
 * Handles the response for the current speaking exam. It reads message.content, deserializes the
 * first element into an ExamBean and stores it on FundSpeakingFragment. It then replaces the
 * cached copy under exam_bean_speaking and refreshes the title. Malformed or incomplete JSON only
 * logs its message.
 */
package unnamed;

import android.util.Log;

import com.telnovel.fragment.FundSpeakingFragment;
import com.telnovel.model.ExamBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeakingExamCallback implements RequestCallback {
	final FundSpeakingFragment fragment;
	public SpeakingExamCallback(FundSpeakingFragment fragment){
		this.fragment =fragment;
	}

	@Override
	public void requestSuccess(String json) {
		Log.i(FundSpeakingFragment.getLogTag(),"json========1========>"+json);
		JSONObject object;
		try {
			object = new JSONObject(json);
			JSONArray array = object.getJSONObject("message").getJSONArray("content");

			// isNull(0) is also true for an empty array, so an empty content list changes nothing.
			if (!array.isNull(0)) {
				Object exam = array.get(0);
				FundSpeakingFragment.setCurrentExam(fragment, JsonHelper.fromJson(exam.toString(), ExamBean.class));
				FundSpeakingFragment.getDataCache(fragment).remove("exam_bean_speaking");
				FundSpeakingFragment.getDataCache(fragment).putObject("exam_bean_speaking", FundSpeakingFragment.getCurrentExam(fragment));
				FundSpeakingFragment.refreshTitle(fragment);
			}
		} catch (JSONException e) {
			Log.i(FundSpeakingFragment.getLogTag(),"HomeActivity http post ==>"+e.getMessage());
		}
	}

	@Override
	public void requestError(RequestError requestError) {
	}

}
