package com.telnovel.model;

/**
 * Practice statistics of one question category: counts and the wrong rate in percent. Lists of
 * them sort by rate, highest first.
 */
public class CategoryBean implements Comparable<CategoryBean> {
    private String title;
    private int count;
    private int wrongCount;
    private int rightCount;
    private int rate;
    private String lectureName;

    public CategoryBean() {
    }

    public CategoryBean(int count, String title, int rate) {
        this.count = count;
        this.title = title;
        this.rate = rate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    @Override
    public int compareTo(CategoryBean another) {
        return another.rate - rate;
    }
}
