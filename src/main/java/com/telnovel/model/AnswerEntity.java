package com.telnovel.model;

/**
 * One row of the answer table; also the element of the answer sync replies (Gson, field names as
 * the JSON keys).
 */
public class AnswerEntity {
    private int number;
    private String questionBankNo;
    private String type;
    private String course;
    private String flag;
    private String tpoAnswer;
    private String updateTime;
    private int status;
    private int rightNum;
    private int wrongNum;
    private int practiceFlag;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getQuestionBankNo() {
        return questionBankNo;
    }

    public void setQuestionBankNo(String questionBankNo) {
        this.questionBankNo = questionBankNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getTpoAnswer() {
        return tpoAnswer;
    }

    public void setTpoAnswer(String tpoAnswer) {
        this.tpoAnswer = tpoAnswer;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public int getWrongNum() {
        return wrongNum;
    }

    public void setWrongNum(int wrongNum) {
        this.wrongNum = wrongNum;
    }

    public int getPracticeFlag() {
        return practiceFlag;
    }

    public void setPracticeFlag(int practiceFlag) {
        this.practiceFlag = practiceFlag;
    }
}
