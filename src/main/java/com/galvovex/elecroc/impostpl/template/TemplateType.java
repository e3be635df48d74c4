/*
 * Two kinds of template, each kept under its own root path.
 */
package com.galvovex.elecroc.impostpl.template;

/**
 * 模板类型：拼大版模板或折页（拼版）模板，各自有文件后缀和所在根路径.
 */
public enum TemplateType {

    /**
     * Both kinds share the .tpl extension, so only the root path tells them apart.
     */
    GANGING(".tpl", "template/"),

    IMPOSE(".tpl", "imposetpl/");

    private String extension;

    private String rootPath;

    private TemplateType(String extension, String rootPath) {
        this.extension = extension;
        this.rootPath = rootPath;
    }

    /**
     * 文件后缀，带前导的点，如".tpl"
     */
    public String getExtension() {
        return extension;
    }

    /**
     * 模板所在根路径，相对于文件系统服务，如"template/"
     */
    public String getRootPath() {
        return rootPath;
    }
}
