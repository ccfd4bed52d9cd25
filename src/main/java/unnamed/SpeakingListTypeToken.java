/*
 * Gson type token that captures ArrayList<QuestionBean>, so JSON can be read into that generic
 * list type despite erasure.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.telnovel.model.QuestionBean;
import com.telnovel.tpoxiaozhan.SpeakingListActivity;

import java.util.ArrayList;

public class SpeakingListTypeToken extends TypeToken<ArrayList<QuestionBean>> {
    final SpeakingListActivity activity;

    public SpeakingListTypeToken(SpeakingListActivity activity) {
        this.activity = activity;
    }
}
