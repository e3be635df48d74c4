package com.galvovex.swing.bookviewer;

/**
 * One document: where its pages are (a directory or file name) and the name shown for it.
 */
public class Docu {

    private String name;            // 文档路径
    private String displayName;     // 文档名称

    /**
     * Stored as given; neither value is checked, so either may be null.
     */
    public Docu(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
