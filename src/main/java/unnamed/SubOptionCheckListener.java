/*
 * Check-change handler for the boxes of buildTabbedView, which edit the picks of the tab in
 * owner.currentTab. Signed-out users get a LoginPromptDialog and the tick is undone. For signed-in
 * users, while owner.suppressListener is true, the option's AppUtils.optionLetters entry is added
 * to or removed from that tab's string in owner.selectedAnswers. All tab strings are then joined
 * with commas into one answer, stored in the answer view's tag, and sent to saveAnswer with type 4
 * when it differs from owner.lastAnswer.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.telnovel.fragment.ListeningQuestionFragment;
import com.telnovel.tpoxiaozhan.CustomApplication;

import java.util.Iterator;
import java.util.Map;

class SubOptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ListeningQuestionView owner;
    private final CheckBox btn;
    private final View answer;
    SubOptionCheckListener(ListeningQuestionView owner, CheckBox btn, View answer) {
        this.owner = owner;
        this.btn = btn;
        this.answer = answer;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!CustomApplication.getInstance().isSignedIn()) {
                //未登录
            if (!isChecked) {
                // The setChecked(false) below calls this listener again with isChecked false;
                // returning keeps that call from opening another dialog.
                return;
            }
            LoginPromptDialog loginPromptDialog = new LoginPromptDialog(
                    this.owner.fragment.getActivity(),
                    this.owner.fragment.getActivity().getString(2131230781), true);
            loginPromptDialog.show();
            btn.setChecked(false);
        } else {
                //已登录
            if (this.owner.suppressListener) {
                int optionIndex = (int) btn.getTag();
                if (isChecked) {
                    // The tab string's length counts its picks: with a limit of 2 and a
                    // two-character string, a further tick shows a toast and is undone with
                    // listeners suppressed.
                    int maxCount = this.owner.answerCounts[this.owner.currentTab]; //当前tab最大可选个数
                    int selectCount = ((String)this.owner.selectedAnswers.get(this.owner.currentTab)).length(); //已选 个数
                    if (maxCount==selectCount) {
                        Toast.makeText(this.owner.fragment.getActivity(), "该选项最多选择"+
                                maxCount + "个答案", Toast.LENGTH_SHORT).show();
                        this.owner.suppressListener = false;
                        btn.setChecked(false);
                        this.owner.suppressListener = true;
                        return;
                    }

                        String answerTag = (String) this.owner.selectedAnswers.get(this.owner.currentTab);
                        if (TextUtils.isEmpty(answerTag)) {
                            this.owner.selectedAnswers.put(this.owner.currentTab,
                                AppUtils.optionLetters[optionIndex]);
                        } else {
                            this.owner.selectedAnswers.put(this.owner.currentTab,
                                    answerTag+ AppUtils.optionLetters[optionIndex]);
                        }


                } else {
                    //该选项被 取消选中
                        String answerTag = (String) this.owner.selectedAnswers.get(this.owner.currentTab);
                        // A string longer than one character loses every occurrence of the entry;
                        // a one-character string is reset to empty.
                        if (answerTag.length()>1) {
                            String newAnswer = answerTag.replace(AppUtils.optionLetters[optionIndex], "");
                            this.owner.selectedAnswers.put(this.owner.currentTab, newAnswer);
                        } else {
                            this.owner.selectedAnswers.put(this.owner.currentTab, "");
                        }


                }

                //把各 tab 的答案 用逗号 连接
                Iterator iter = this.owner.selectedAnswers.entrySet().iterator();
                // Joins each tab's string plus a comma in the map's iteration order, then drops
                // the last comma; e.g. strings p, empty and qr give p,,qr.
                StringBuffer sb = new StringBuffer();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    entry.getKey();
                    String val = (String)entry.getValue();
                    sb.append(val).append(",");
                }
                if (sb.length()>0) {
                    sb.deleteCharAt(sb.length()-1);
                }
                // Saves only on change, so events that leave every tab string as it was send
                // nothing.
                if (!sb.toString().equals(this.owner.lastAnswer)) {
                    this.owner.lastAnswer = sb.toString();
                    answer.setTag(sb.toString());
                    ((ListeningQuestionFragment)this.owner.fragment).
                            saveAnswer(4,
                                    this.owner.questionIndex,
                                    answer.getTag().toString());
                }

            }
        }

    }
}
