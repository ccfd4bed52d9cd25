package com.telnovel.model;

import java.io.Serializable;

/**
 * One exam-recall class (Gson, from claList's message.content), kept in the file cache.
 */
public class ExamBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String oppName;
    private String ext1;

    public String getId() {
        return id;
    }

    public String getOppName() {
        return oppName;
    }

    public String getExt1() {
        return ext1;
    }
}
