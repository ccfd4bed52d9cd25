/*
 * Gson reads the generic type from this subclass's superclass at runtime, so an instance describes
 * a list of QuestionBean for parsing; the activity passed in is only stored.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.telnovel.model.QuestionBean;
import com.telnovel.tpoxiaozhan.MachineQuestionActivity;

import java.util.ArrayList;

/**
 * Fixes the type argument of TypeToken to ArrayList<QuestionBean>.
 */
public class QuestionListTypeToken extends TypeToken<ArrayList<QuestionBean>> {
    final MachineQuestionActivity activity;

    public QuestionListTypeToken(MachineQuestionActivity activity) {
        this.activity = activity;
    }
}
