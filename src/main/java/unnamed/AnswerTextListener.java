/*
 * Check-change handler for the option boxes of buildAnswerSummaryView. Signed-out users get a
 * LoginPromptDialog and the tick is undone. For signed-in users, while owner.suppressListener is
 * true, the option's AppUtils.optionLetters entry is added to or removed from the answer view's
 * tag. The tag is then shown in tv_choose_count and sent to the fragment's saveAnswer with type 3.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telnovel.fragment.ListeningQuestionFragment;
import com.telnovel.tpoxiaozhan.CustomApplication;

class AnswerTextListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Shared with the other listeners for suppressListener, fragment and questionIndex.
     */
    final ListeningQuestionView owner;
    private final CheckBox btn;
    private final View answer;
    private final TextView tv_choose_count;
    /**
     * Number of options; the answer counts as complete only when the tag has this many characters.
     */
    private final int totalOptionCount;
    AnswerTextListener(ListeningQuestionView owner, CheckBox btn, View answer, TextView tv_choose_count, int totalOptionCount) {
        this.owner = owner;
        this.btn = btn;
        this.answer = answer;
        this.tv_choose_count = tv_choose_count;
        this.totalOptionCount = totalOptionCount;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!CustomApplication.getInstance().isSignedIn()) {
                //未登录
            if (!isChecked) {
                // The setChecked(false) below calls this listener again with isChecked false;
                // returning here keeps that second call from opening another dialog.
                return;
            }
            LoginPromptDialog loginPromptDialog = new LoginPromptDialog(
                    this.owner.fragment.getActivity(),
                    this.owner.fragment.getActivity().getString(2131230781), true);
            loginPromptDialog.show();
            btn.setChecked(false);
        } else {
            //已经登录
            if (this.owner.suppressListener) {
                int optionIndex = (int) btn.getTag();
                if (isChecked) {
                    if (answer.getTag() != null) {
                        String answerTags = (String) answer.getTag();
                        // Appends only when the entry is absent, so the tag never holds it twice.
                        if (!answerTags.contains(AppUtils.optionLetters[optionIndex])) {
                            String newAnswer = answerTags + AppUtils.optionLetters[optionIndex];
                            answer.setTag(newAnswer);
                        }
                    } else { //答案的tag 为null
                        answer.setTag(AppUtils.optionLetters[optionIndex]);
                    }
                } else {
                    //该选项被 取消选中
                    //如果上次答案字符串中 含有 被取消选中的选项
                    String answerTags = (String) answer.getTag();
                    if (answerTags.contains(AppUtils.optionLetters[optionIndex])) {
                        // replace drops every occurrence of the entry from the tag.
                        String newAnswer = answerTags.replace(AppUtils.optionLetters[optionIndex], "");
                        answer.setTag(newAnswer);
                    }
                }

                //4.1 显示在 答案文本 中 点选的 选项
                char[] newTags = ((String) answer.getTag()).toCharArray();
                // Puts a comma between the tag's characters, e.g. a tag pqr is shown as [p,q,r].
                StringBuffer sb = new StringBuffer();
                for (int j = 0; j < newTags.length; j++) {
                    if (j == newTags.length - 1) {
                        //防止 最后一个加上逗号','
                        sb.append(newTags[j]);
                    } else {
                        sb.append(newTags[j]).append(",");
                    }
                }
                tv_choose_count.setText("您的答案 [" + sb + "]");

                // With 4 options, a 4-character tag saves with the real question index and
                // anything shorter saves with -1. Removing the commas hands saveAnswer the tag's
                // characters unchanged.
                if (this.totalOptionCount == newTags.length) {
                    //全部选项已选 保存答案 并传入题号
                    ((ListeningQuestionFragment)this.owner.fragment).
                            saveAnswer(3,
                                    this.owner.questionIndex,
                                    sb.toString().replaceAll(",", ""));
                } else {
                    ((ListeningQuestionFragment)this.owner.fragment).
                            saveAnswer(3,
                                    -1,
                                    sb.toString().replaceAll(",", ""));
                }

            }
        }


    }
}
