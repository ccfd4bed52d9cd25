package com.telnovel.model;

import java.io.Serializable;

/**
 * One exam-recall set of the fund list (Gson, from selectOpp's message.content). ext2 names its
 * group; within a group the sets sort by oppRange.
 */
public class FundBean implements Serializable, Comparable<FundBean> {
    private static final long serialVersionUID = 1L;

    private String id;
    private String ext2;
    private String bankNo;
    private String oppRange;
    private String speakingType;

    public String getId() {
        return id;
    }

    public String getExt2() {
        return ext2;
    }

    public String getBankNo() {
        return bankNo;
    }

    public String getOppRange() {
        return oppRange;
    }

    public String getSpeakingType() {
        return speakingType;
    }

    @Override
    public int compareTo(FundBean another) {
        return String.valueOf(oppRange).compareTo(String.valueOf(another.oppRange));
    }
}
