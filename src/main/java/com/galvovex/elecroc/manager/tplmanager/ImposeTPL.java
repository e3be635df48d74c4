/*
 * Holds one template's metadata, read from and written to an INI section under the keys Name,
 * Path, UserID, Comment, PicPath, SignInfo, ID and PageNumber, so a save followed by a load
 * restores the same values. getInputStream asks the server for the template content by its path
 * and name. getValue and setValue expose name, page count, sign info and comment as columns 0 to
 * 3.
 */
package com.galvovex.elecroc.manager.tplmanager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.widget.sort.Indexable;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.LinkedHashMap;

/**
 * TPL的实体类
 */
public class ImposeTPL implements Indexable, Serializable {
    private String name;

    private String path;

    private String userID;

    private String comment;

    private String picPath;

    private String signInfo;

    private int page;

    private int id;

    public ImposeTPL() {
        super();
    }

    public ImposeTPL(LinkedHashMap<String, String> table) {
        this();
        load(table);
    }

    /**
     * Missing string keys leave those fields null, but ID and PageNumber must be present and
     * numeric: Integer.parseInt throws NumberFormatException on null or on text such as "12a". The
     * string fields are already overwritten by then, and because ID is parsed first, a bad ID
     * leaves page unchanged.
     */
    public void load(LinkedHashMap<String, String> table) {
        name = table.get("Name");
        path = table.get("Path");
        userID = table.get("UserID");
        comment = table.get("Comment");
        picPath = table.get("PicPath");
        signInfo = table.get("SignInfo");
        id = Integer.parseInt(table.get("ID"));
        page = Integer.parseInt(table.get("PageNumber"));
    }

    /**
     * Uses the same keys that load reads. The two ints are written as decimal strings, e.g. page 4
     * becomes "4".
     */
    public void save(INIFileAccessor iniFile, String section) {
        iniFile.add(section, "Name", name);
        iniFile.add(section, "Path", path);
        iniFile.add(section, "UserID", userID);
        iniFile.add(section, "Comment", comment);
        iniFile.add(section, "PicPath", picPath);
        iniFile.add(section, "SignInfo", signInfo);
        iniFile.add(section, "ID", String.valueOf(id));
        iniFile.add(section, "PageNumber", String.valueOf(page));
    }

    /**
     * 返回播入TPL的输入流
     * 
     * @return
     * @throws IOException
     */
    public InputStream getInputStream() throws IOException {
        // Directory and file name are joined with a backslash, e.g. path "A\B" and name "t.tpl"
        // give "A\B\t.tpl". That result goes through Coder.encodeUTF8 before it is placed in the
        // query.
        String filePath = Coder.encodeUTF8(path + "\\" + name);
        StringBuffer buf = new StringBuffer();
        buf.append("/elecroc/job.aspx");
        buf.append("?act=").append("previewtpl");
        buf.append("&tplfilepath=").append(filePath);

        URL url = SystemParam.getInstance().getURL(buf.toString());
        InputStream stream = url.openStream();

        // The reply starts with a status character. An empty reply makes read return -1, which
        // also takes the failure branch.
        int first = stream.read();
        // 0 代表成功
        if (first == '0') {
            // 把换行括掉
            stream.read();
            // The caller receives the stream positioned after the status byte and the byte
            // following it, and is responsible for closing it.
            return stream;
        } else {
            stream.close();
            // Any status other than '0' closes the connection and raises an IOException that has
            // no message.
            throw new IOException();
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galvovex.elecroc.common.widget.sort.Indexable#getName()
     */
    public String getName() {
        return name;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galvovex.elecroc.common.widget.sort.Indexable#setName(java.lang.String)
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置路径
     * 
     * @param path
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 返回路径
     * 
     * @return
     */
    public String getPath() {
        return path;
    }

    /**
     * 返回用户ID
     * 
     * @return
     */
    public String getUser() {
        return userID;
    }

    /**
     * 设置ID
     * 
     * @param id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 返回ID
     * 
     * @return
     */
    public int getId() {
        return id;
    }

    /**
     * 设置备注
     * 
     * @param comment
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * 获得备注
     * 
     * @return
     */
    public String getComment() {
        return comment;
    }

    /**
     * 设置预览图片路径
     * 
     * @param picPath
     */
    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    /**
     * 获得预览图片路径
     * 
     * @return
     */
    public String getPicPath() {
        return picPath;
    }

    /**
     * 设置page数目
     * 
     * @param page
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * 获得页数
     * 
     * @return
     */
    public int getPage() {
        return page;
    }

    /**
     * 设置符号标记
     * 
     * @param signInfo
     */
    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }

    /**
     * 获得符号标记
     * 
     * @return
     */
    public String getSignInfo() {
        return signInfo;
    }

    /*
     * 获得相应的列的值
     */
    public Object getValue(int col) {
        // The page is boxed as an Integer so every column can be returned as an Object. Any column
        // outside 0 to 3 yields null.
        Object obj = null;
        switch (col) {
        case 0:
            obj = getName();
            break;
        case 1:
            obj = new Integer(getPage());
            break;
        case 2:
            obj = getSignInfo();
            break;
        case 3:
            obj = getComment();
            break;
        }
        return obj;
    }

    /*
     * 设置相应列的值
     */
    public void setValue(Object obj, int col) {
        // Null values are ignored, so no column can be cleared to null through this method.
        // Columns outside 0 to 3 also change nothing.
        if (obj == null) {
            return;
        }
        switch (col) {
        case 0:
            name = obj.toString();
            break;
        case 1:
            // Accepts any object whose toString is a decimal number, e.g. the String "8" or
            // Integer 8. Any other text throws NumberFormatException.
            page = Integer.parseInt(obj.toString());
            break;
        case 2:
            signInfo = obj.toString();
            break;
        case 3:
            comment = obj.toString();
            break;
        }
    }
}
