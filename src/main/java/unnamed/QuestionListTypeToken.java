package unnamed;

import com.telnovel.model.QuestionBean;
import com.telnovel.tpoxiaozhan.MachineQuestionActivity;

import java.util.ArrayList;

/**
 * Fixes the type argument of qf to ArrayList<QuestionBean>.
 */
public class QuestionListTypeToken extends qf<ArrayList<QuestionBean>> {
    final MachineQuestionActivity activity;

    public QuestionListTypeToken(MachineQuestionActivity activity) {
        this.activity = activity;
    }
}
