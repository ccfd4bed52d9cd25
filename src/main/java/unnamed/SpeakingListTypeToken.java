package unnamed;

import com.telnovel.model.QuestionBean;
import com.telnovel.tpoxiaozhan.SpeakingListActivity;

import java.util.ArrayList;

/**
 * The subclass keeps the ArrayList<QuestionBean> type argument available when reading a question
 * list.
 */
public class SpeakingListTypeToken extends TypeReference<ArrayList<QuestionBean>> {
    final SpeakingListActivity activity;

    public SpeakingListTypeToken(SpeakingListActivity activity) {
        this.activity = activity;
    }
}
