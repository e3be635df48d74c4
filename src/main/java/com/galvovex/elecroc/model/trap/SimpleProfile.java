package com.galvovex.elecroc.model.trap;

import java.util.ArrayList;

/**
 * ICC配置文件的简单数据模型，包括配置名和配置可匹配的专色名
 */
public class SimpleProfile {

    /**
     * Defaults to an empty name so the no-argument instance never returns null here.
     */
    private String        fileName   = "";

    private ArrayList<String> spotColors = new ArrayList<String>();

    /**
     * 构造方法
     */
    public SimpleProfile() {}

    /**
     * 构造方法
     *
     * @param fileName   文件名
     * @param spotColors 可匹配专色列表
     */
    public SimpleProfile(String fileName, ArrayList<String> spotColors) {
        this.fileName = fileName;
        // Keeps the caller's list itself, so later changes by either side are shared; null is
        // accepted as given.
        this.spotColors = spotColors;
    }

    /**
     * 获取文件名
     *
     * @return 文件名
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * 设置文件名
     *
     * @param fileName 文件名
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 获取可匹配专色列表
     *
     * @return 可匹配专色列表
     */
    public ArrayList<String> getSpotColors() {
        // Returns the live list; changes to it alter this profile.
        return spotColors;
    }

    /**
     * 设置可匹配专色列表
     *
     * @param spotColors 可匹配专色列表
     */
    public void setSpotColors(ArrayList<String> spotColors) {
        this.spotColors = spotColors;
    }

}
