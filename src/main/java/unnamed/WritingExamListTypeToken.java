/*
 * Gson TypeToken subclass that captures List<ExamBean> for WritingExamListCallback's
 * deserialization and keeps that callback.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.telnovel.model.ExamBean;

import java.util.List;

class WritingExamListTypeToken extends TypeToken<List<ExamBean>>
{
  final WritingExamListCallback callback;

  WritingExamListTypeToken(WritingExamListCallback callback)
  {
	   this.callback = callback;
  }
}
