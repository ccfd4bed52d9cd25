/*
 * Gson type token that captures ArrayList<QuestionBean>, so JSON can be read into that generic
 * list type.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.telnovel.model.QuestionBean;
import com.telnovel.tpoxiaozhan.WritingListActivity;

import java.util.ArrayList;

public class WritingListTypeToken extends TypeToken<ArrayList<QuestionBean>> {
    final WritingListActivity activity;

    public WritingListTypeToken(WritingListActivity activity) {
        this.activity = activity;
    }
}
