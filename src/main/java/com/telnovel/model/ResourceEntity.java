/*
 * Bean pairing a resource file name with a section title; both fields start null and the setters
 * store values as given.
 */
package com.telnovel.model;

// 描述真经资源信息的bean
public class ResourceEntity {
    private String filename; // 资源的文件名
    private String sectionTitle; 

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

}
