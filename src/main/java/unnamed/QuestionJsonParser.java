/*
 * Converts JSON text whose "info" array holds question objects into a list of QuestionEntity,
 * copying nine fields from each element in array order.
 */
package unnamed;

import android.util.Log;

import com.telnovel.model.QuestionEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionJsonParser {

	public List<QuestionEntity> parseQuestionList(String jsonContent) {
		List<QuestionEntity> list = new ArrayList<QuestionEntity>();
		JSONArray jsonArr = null;
		// Any JSONException ends parsing and is only logged. Malformed text, a missing "info" key
		// or a missing field in an element all raise one, so the returned list holds only the
		// elements read before the failure, possibly none.
		try {
			JSONObject object = new JSONObject(jsonContent);
			jsonArr = object.getJSONArray("info");
			if (jsonArr != null) {
				for (int i = 0; i < jsonArr.length(); i++) {
					QuestionEntity entity = new QuestionEntity();
					JSONObject jsonState = jsonArr.getJSONObject(i);
					entity.setQuestion(jsonState.getString("question"));
					entity.setQuestionType(jsonState.getString("questionType"));
					entity.setNumber(jsonState.getInt("number"));
					entity.setAnswer(jsonState.getString("answer"));
					entity.setQuestionBankNo(jsonState.getString("questionBankNo"));
					entity.setType(jsonState.getString("type"));
					entity.setFlag(jsonState.getString("flag"));
					entity.setAccuracy(jsonState.getString("accuracy"));
					entity.setCourse(jsonState.getString("course"));
					
					list.add(entity);
				}
			}
		} catch (JSONException e) {
			Log.e("QuestionJSONService", "readJson error ==========>"
					+ e.getMessage());
		}
		return list;
	}

}
