/*
 * Defines one test that decides whether a FileNode belongs in a listing.
 */
package com.galvovex.elecroc.framework.workplace.resmanage;

/**
 * 作业文件列表的过滤条件；toString()为"*.*"时服务器直接列出全部文件
 */
public interface FileNodeFilter {

	boolean accept(FileNode file);
}
