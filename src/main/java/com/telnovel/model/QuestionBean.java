package com.telnovel.model;

/**
 * One question of an exam-recall set, as the .detailList files hold it (Gson).
 */
public class QuestionBean {
    private String id;
    private String question;
    private String queNo;

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getQueNo() {
        return queNo;
    }
}
