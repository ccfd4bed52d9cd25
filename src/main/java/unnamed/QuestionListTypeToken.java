package unnamed;

import com.telnovel.model.QuestionBean;
import com.telnovel.tpoxiaozhan.MachineQuestionActivity;

import java.util.ArrayList;

/**
 * Fixes the type argument of TypeReference to ArrayList<QuestionBean>.
 */
public class QuestionListTypeToken extends TypeReference<ArrayList<QuestionBean>> {
    final MachineQuestionActivity activity;

    public QuestionListTypeToken(MachineQuestionActivity activity) {
        this.activity = activity;
    }
}
