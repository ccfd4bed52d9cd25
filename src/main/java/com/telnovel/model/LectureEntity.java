/*
 * Mutable holder for one lecture's practice data: its name, first question number, repeat counts,
 * question total, title, course, tpo name, rate, right-answer count and question list. Each setter
 * stores the given value or list reference as is, so a list passed in stays shared with the caller
 * and later changes to it show through the getters.
 */
package com.telnovel.model;

import java.util.List;

public class LectureEntity {
    private String lectureName; // lecture名称
    private int startQuestion; // 开始的题号
    private List<Integer> repeatNumber; // 刷题的次数

    /**
     * Stored separately from mQuestionLst; nothing keeps it equal to that list's size.
     */
    private int questionCount;
    private String title;
    private String course;
    private String tpoName;
    /**
     * Backs getRate and setRate despite its capitalised name; no range is enforced, so any int is
     * kept.
     */
    private int Rate;
    private int rightCount;
    /**
     * Holds QuestionEntity elements; stays null until setmQuestionLst is called.
     */
    private List<QuestionEntity> mQuestionLst;

    public List<QuestionEntity> getmQuestionLst() {
        return mQuestionLst;
    }

    public void setmQuestionLst(List<QuestionEntity> mQuestionLst) {
        this.mQuestionLst = mQuestionLst;
    }

    public List<Integer> getRepeatNumber() {
        return repeatNumber;
    }

    public String getTpoName() {
        return tpoName;
    }

    public void setTpoName(String tpoName) {
        this.tpoName = tpoName;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public int getStartQuestion() {
        return startQuestion;
    }

    public void setStartQuestion(int startQuestion) {
        this.startQuestion = startQuestion;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public void setRepeatNumber(List<Integer> repeatNumber) {
        this.repeatNumber = repeatNumber;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public int getRate() {
        return Rate;
    }

    public void setRate(int rate) {
        this.Rate = rate;
    }

}
