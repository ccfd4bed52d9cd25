/*
 * Check-change handler for the boxes of buildSingleChoiceView. While owner.suppressListener is
 * true, it keeps the answer view's tag as the joined AppUtils.optionLetters entries of the ticked
 * boxes and refuses ticks past owner.maxSelect. It then sends the tag to the fragment's saveAnswer
 * with type 2.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.telnovel.fragment.ListeningQuestionFragment;

class MultiChoiceListener implements CompoundButton.OnCheckedChangeListener {
    final ListeningQuestionView owner;
    private final int totalOptionCount;
    /**
     * Group whose first totalOptionCount children are CheckBoxes, counted again on each change.
     */
    private final RadioGroup radioGroup;
    private final CheckBox btn;
    private final View answer;
    MultiChoiceListener(ListeningQuestionView owner, int totalOptionCount, RadioGroup radioGroup, CheckBox btn, View answer) {
        this.owner = owner;
        this.totalOptionCount = totalOptionCount;
        this.radioGroup = radioGroup;
        this.btn = btn;
        this.answer = answer;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //suppressListener 作用--》被动勾选 不触发 监听器
        if (this.owner.suppressListener) {
            // Android calls this after the box has its new state, so the count already includes
            // this change.
            int checkedCount = 0;
            for (int i = 0; i < totalOptionCount; i++) {
                //统计 父容器 radioGroup 下 选中的选项个数
                if (((CheckBox) radioGroup.getChildAt(i)).isChecked()) {
                    checkedCount++;
                }
            }
            //获取选项 的 位置值 索引
            int optionIndex = (int) btn.getTag();
            if (isChecked) {
                if (answer.getTag() != null) {
                    String answerTags = (String) answer.getTag();
                    // The limit is checked on the tag's length: with maxSelect 2 and a
                    // two-character tag, a third tick shows a toast and is undone.
                    if (answerTags.length() == this.owner.maxSelect) {
                        Toast.makeText(this.owner.fragment.getActivity(),
                                "该题目最多选择" + this.owner.maxSelect + "个答案", Toast.LENGTH_SHORT).show();
                        // Suppressing around the forced untick stops the re-entered call from
                        // removing an entry, and returning skips the save.
                        this.owner.suppressListener = false;
                        buttonView.setChecked(false);
                        this.owner.suppressListener = true;
                        return;
                    }
                    //如果答案中不包含 当前选项组 该选项
                    if (!answerTags.contains(AppUtils.optionLetters[optionIndex])) {
                        // Appends only when the entry is absent, so a repeated event doesn't
                        // duplicate it.
                        String newAnswer = answerTags + AppUtils.optionLetters[optionIndex];
                        answer.setTag(newAnswer);
                    }
                } else { //答案的tag 为null
                    answer.setTag(AppUtils.optionLetters[optionIndex]);
                }
            } else {
                //该选项被 取消选中
                if (answer.getTag() != null) {
                    String answerTags = (String) answer.getTag();
                    // replace removes every occurrence of the entry.
                    String newAnswer = answerTags.replace(AppUtils.optionLetters[optionIndex], "");
                    answer.setTag(newAnswer);
                } else {
                    //该情况 不可能出现
                    answer.setTag(AppUtils.optionLetters[optionIndex]);
                    Log.e("RadioGroupView", "CheckBox is not checked and answer.getTag == null");
                }
            }
                            // The question index is passed only when the ticked count equals
                            // maxSelect. For example, with maxSelect 2 the first tick saves with
                            // -1, the second with questionIndex, and unticking one saves with -1
                            // again.
                            if (checkedCount == this.owner.maxSelect) {
                                //已选满 保存答案 并传入题号
                                ((ListeningQuestionFragment)this.owner.fragment).
                                        saveAnswer(2,
                                                this.owner.questionIndex,
                                                answer.getTag().toString());
                            } else {
                                //未达到可选个数 题号传 -1
                                ((ListeningQuestionFragment)this.owner.fragment).
                                        saveAnswer(2,
                                                -1,
                                                answer.getTag().toString());
                            }

        }
    }
}
