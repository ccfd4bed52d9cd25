/*
 * Handles the response for the current writing exam. When the status equals "OK", ignoring case,
 * it deserializes the first element of message.content into an ExamBean and stores it on
 * FundWritingFragment. It then replaces the cached copy under exam_bean_writing and refreshes the
 * title.
 */
package unnamed;

import android.util.Log;

import com.telnovel.fragment.FundWritingFragment;
import com.telnovel.model.ExamBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WritingExamCallback implements RequestCallback {
	final FundWritingFragment fragment;
	public WritingExamCallback(FundWritingFragment fragment){
		this.fragment =fragment;
	}

	@Override
	public void requestSuccess(String json) {
		Log.i(FundWritingFragment.getLogTag(),"json========1========>"+json);
		JSONObject object;
		try {
			object = new JSONObject(json);
			// Any other status leaves the fragment untouched; a missing status key throws
			// JSONException, which is only logged.
			if("OK".equalsIgnoreCase(object.getString("status"))){
				JSONArray array = object.getJSONObject("message").getJSONArray("content");

				// An empty content array also counts as null here, so nothing changes.
				if (!array.isNull(0)) {
					Object exam = array.get(0);
					FundWritingFragment.setCurrentExam(fragment, JsonHelper.fromJson(exam.toString(), ExamBean.class));
					FundWritingFragment.getDataCache(fragment).remove("exam_bean_writing");
					FundWritingFragment.getDataCache(fragment).putObject("exam_bean_writing", FundWritingFragment.getCurrentExam(fragment));
					FundWritingFragment.refreshTitle(fragment);
				}
			}
		} catch (JSONException e) {
			Log.i(FundWritingFragment.getLogTag(),"HomeActivity http post ==>"+e.getMessage());
		}
	}

	@Override
	public void requestError(RequestError requestError) {
	}

}
