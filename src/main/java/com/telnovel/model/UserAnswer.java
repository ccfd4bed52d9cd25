/*
 * Plain holder for one answer record: a question bank number, an int number, an answer string and
 * a type string. All are set and read through matching accessors with no checks; the string fields
 * start null and number starts at 0.
 */
package com.telnovel.model;

public class UserAnswer {
    private String questionBankNo;
    private int number;
    private String tpoAnswer;
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuestionBankNo() {
        return questionBankNo;
    }

    public void setQuestionBankNo(String questionBankNo) {
        this.questionBankNo = questionBankNo;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getTpoAnswer() {
        return tpoAnswer;
    }

    public void setTpoAnswer(String tpoAnswer) {
        this.tpoAnswer = tpoAnswer;
    }

}
