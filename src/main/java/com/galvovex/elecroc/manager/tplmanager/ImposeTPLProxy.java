/*
 * Static helpers that manage templates on the server and launch the local editor. Adding, removing
 * and renaming a directory send a query to template.aspx and treat a first reply line of "0" as
 * success. Updating and deleting post an INI body built by ImposeTPL.save, and listing parses an
 * INI reply back into ImposeTPL objects. Creating or editing writes a six-line ticket file under
 * ../Joint and starts joint.exe with that file's path. getSystemTPL also caches the server's
 * directory list in a static array, which getSystemTPLDir returns and which is null until a
 * listing has been parsed.
 */
package com.galvovex.elecroc.manager.tplmanager;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * TPL代理类：无实例化类，提供一些开放访问方法
 */
public final class ImposeTPLProxy {
    /**
     * 系统参数类对象
     */
    private static final SystemParam param = SystemParam.getInstance();

    /**
     * Joint的相对路径
     */
    public static final String JOINT_PATH = "../Joint";

    /**
     * 传递给Joint的临时文件名
     */
    public static final String TEMP_FILE_NAME = "tpl.txt";

    /**
     * 登记新模板操作命令
     */
    public static final String REGISTER_CMD = "/elecroc/template.aspx?act=registtpl";

    /**
     * 条码根路径
     */
    public static final String MARK_PATH = "marks";

    /**
     * 服务器资源根路径
     */
    public static final String ELECROC_PATH = "elecroc";

    /**
     * 工作文件根路径
     */
    public static final String UPLOAD_PATH = "Upload";

    /**
     * 系统TPL容器目录
     */
    private static String[] systemTPLDir;

    /**
     * 私有构造器
     */
    private ImposeTPLProxy() {
    }

    /**
     * 添加一个模板目录
     * 
     * @param path 目录路径
     * @return 是否成功添加
     */
    public static boolean addTPLDir(String path) {
        // Success requires the first line of the UTF-8 reply to be exactly "0". Any other line, an
        // empty reply or an exception gives false.
        boolean bRet = false;
        StringBuilder str = new StringBuilder();
        str.append("/elecroc/template.aspx?act=addTPLDir");
        str.append("&path=" + Coder.encodeUTF8(path));

        BufferedReader br = null;
        try {
            URL url = param.getURL(str.toString());
            br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
            String ret = br.readLine();
            if (ret != null && ret.equals("0")) {
                bRet = true;
            }
        } catch (MalformedURLException e) {
            System.out.println("添加模板目录时异常!");
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println("添加模板目录时异常!");
            e.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }

        return bRet;
    }

    /**
     * 移除一个模板目录
     * 
     * @param path 目录路径
     * @return 是否成功删除
     */
    public static boolean removeTPLDir(String path) {
        // Same request and reply handling as addTPLDir, but with the removeTPLDir action.
        boolean bRet = false;
        StringBuilder str = new StringBuilder();
        str.append("/elecroc/template.aspx?act=removeTPLDir");
        str.append("&path=" + Coder.encodeUTF8(path));

        BufferedReader br = null;
        try {
            URL url = param.getURL(str.toString());
            br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
            String ret = br.readLine();
            if (ret != null && ret.equals("0")) {
                bRet = true;
            }
        } catch (MalformedURLException e) {
            System.out.println("删除模板目录时异常!");
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println("删除模板目录时异常!");
            e.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }

        return bRet;
    }

    /**
     * 重命名一个模板目录
     * 
     * @param path 原目录名
     * @param newPath 新目录名
     * @return 是否成功重命名
     */
    public static boolean renameTPLDir(String path, String newPath) {
        // Both the old and the new path go into the query. Success again means a first reply line
        // of "0".
        boolean bRet = false;
        StringBuilder str = new StringBuilder();
        str.append("/elecroc/template.aspx?act=renameTPLDir");
        str.append("&path=" + Coder.encodeUTF8(path));
        str.append("&newPath=" + Coder.encodeUTF8(newPath));

        BufferedReader br = null;
        try {
            URL url = param.getURL(str.toString());
            br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
            String ret = br.readLine();
            if (ret != null && ret.equals("0")) {
                bRet = true;
            }
        } catch (MalformedURLException e) {
            System.out.println("添加模板目录时异常!");
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println("添加模板目录时异常!");
            e.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }

        return bRet;
    }

    /**
     * 创建一份新的TPL文件.
     * 
     * @return 是否创建成功
     */
    public static boolean createNewTPL() {
        // The ticket names the current user's upload folder on the server and an empty file name.
        // Runtime.exec returns as soon as the process starts, so true means the editor was
        // launched, not that a template was saved. createTicketFile handles its own write
        // failures, so false means an exception reached this method, such as exec failing to start
        // the program.
        boolean bRet = true;
        try {
            File file = createTicketFile(getUploadPath(), "");
            Runtime.getRuntime().exec("../joint/joint.exe " + file);
        } catch (Exception exp) {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 在指定目录下创建一份新的TPL文件.
     * 
     * @param path 目录路径
     * @return 是否创建成功
     */
    public static boolean createNewTPL(String path) {
        // Same as createNewTPL(), except that the ticket names the given directory as the editing
        // path.
        boolean bRet = true;
        try {
            File file = createTicketFile(path, "");
            Runtime.getRuntime().exec("../joint/joint.exe " + file);
        } catch (Exception exp) {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 编辑一个已存在的TPL.
     * 
     * @param tpl
     * @return
     */
    public static boolean editTPL(ImposeTPL tpl) {
        // The ticket carries the template's own path and file name, so the editor is given an
        // existing file. The exception message is printed before returning false.
        boolean bRet = true;
        try {
            File file = createTicketFile(tpl.getPath(), tpl.getName());
            Runtime.getRuntime().exec("../joint/joint.exe " + file);
        } catch (Exception exp) {
            System.err.println(exp.getMessage());
            bRet = false;
        }
        return bRet;
    }

    /**
     * 根据模板TPL对象更新WEB服务器上的对应数据.
     * 
     * @param tpl 模板TPL对象
     * @return 是否更新成功
     */
    public static boolean updateTPL(ImposeTPL tpl) {
        // Sends a one-template list: [Template] Number=1 plus a section Template0 holding the
        // fields from ImposeTPL.save. This is the same layout deleteTPL posts and getSystemTPL
        // reads.
        INIFileAccessor iniFile = new INIFileAccessor();
        iniFile.add("Template", "Number", String.valueOf(1));
        tpl.save(iniFile, "Template" + 0);

        AccessURL accessURL = new AccessURL();
        byte[] data = AccessURL.getBytes(iniFile.dumpObject());

        String ret = accessURL.writeUrl(getTPLManagerURL("updatetpl"), data, data.length);
        // Success requires a zero access result and a reply that does not start with "-1".
        return accessURL.getAccessResult() == 0 && !ret.startsWith("-1");
    }

    /**
     * 删除一个指定的TPL.
     * 
     * @param tpl
     */
    public static boolean deleteTPL(ImposeTPL tpl) {
        return deleteTPL(new ImposeTPL[] {
            tpl
        });
    }

    /**
     * 删除若干个TPL.
     * 
     * @param tpls
     */
    public static boolean deleteTPL(ImposeTPL[] tpls) {
        INIFileAccessor iniFile = new INIFileAccessor();
        // Sections are numbered from 0, e.g. three templates give Number=3 with sections
        // Template0, Template1 and Template2. An empty array still posts Number=0.
        iniFile.add("Template", "Number", String.valueOf(tpls.length));
        for (int i = 0; i < tpls.length; i++) {
            tpls[i].save(iniFile, "Template" + i);
        }

        AccessURL accessURL = new AccessURL();
        byte[] data = AccessURL.getBytes(iniFile.dumpObject());

        String ret = accessURL.writeUrl(getTPLManagerURL("removetpl"), data, data.length);
        return accessURL.getAccessResult() == 0 && !ret.startsWith("-1");
    }

    /**
     * 获得系统模板TPL列表.
     * 
     * @return 系统模板TPL列表
     */
    public static Vector getSystemTPL() {
        // If the read does not report success, the list comes back empty and the cached
        // directories are left unchanged.
        Vector signList = new Vector();

        AccessURL accessURL = new AccessURL();
        String ret = accessURL.readUrl(getTPLManagerURL("listtpl"));
        if (accessURL.getAccessResult() == 0) {
            INIFileAccessor iniFile = new INIFileAccessor();
            try {
                iniFile.reload(new StringReader(ret));
                // A missing Number key counts as zero templates. Each ImposeTPL constructor parses
                // ID and PageNumber, so a non-numeric value there ends parsing through the catch
                // below.
                int count = Integer.parseInt(iniFile.get("Template", "Number", "0"));
                for (int i = 0; i < count; i++) {
                    ImposeTPL tpl = new ImposeTPL(iniFile.getSection("Template" + i));
                    signList.addElement(tpl);
                }

                // Only the values of the Directory section are kept, in entry order, and its keys
                // are ignored. An exception before this point leaves systemTPLDir unchanged, while
                // templates already added stay in the returned list.
                LinkedHashMap<String, String> table = iniFile.getSection("Directory");
                Collection values = table.values();
                Object[] src = values.toArray();
                systemTPLDir = new String[src.length];
                System.arraycopy(src, 0, systemTPLDir, 0, systemTPLDir.length);
            } catch (Exception ie) {
                ie.printStackTrace();
            }
        }
        return signList;
    }

    /**
     * 获得模板容器目录
     * 
     * @return 模板容器目录
     */
    public static String[] getSystemTPLDir() {
        // Returns the cached array itself, not a copy. It stays null until getSystemTPL has parsed
        // a Directory section.
        return systemTPLDir;
    }

    /**
     * 创建ticket文件
     * 
     * @param editPath 编辑路径
     * @param filename 文件名称
     * @return File
     */
    private static File createTicketFile(String editPath, String filename) {
        // Always the same relative file, resolved against the working directory, so each call
        // overwrites the previous ticket.
        File file = new File(getTicketPath());
        BufferedWriter bw = null;
        try {
            // No charset is given, so the platform default encoding is used.
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
            StringBuffer buf = new StringBuffer();
            // The ticket is six newline-terminated lines: user name, editing directory,
            // registration URL, file name (empty for a new template), marks UNC path and user ID.
            // Each value is identified only by its position, so the order must stay fixed.
            buf.append(param.getCurrentUser()).append("\n");
            buf.append(editPath).append("\n");
            buf.append(getAccessURL(REGISTER_CMD)).append("\n");
            buf.append(filename).append("\n");
            buf.append(getMarksPath()).append("\n");
            buf.append(param.getCurrentUserID()).append("\n");
            bw.write(buf.toString());
        } catch (IOException ioe) {
            System.out.println("createTicketFile failed！");
            ioe.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException ex) {
                    System.out.println("stream can not be closed!");
                    ex.printStackTrace();
                }
            }
        }
        // The file is returned even if writing failed, because the IOException is only printed.
        return file;
    }

    /**
     * 获得模板管理URL
     * 
     * @param action URL命令
     * @return 完整的URL
     */
    private static String getTPLManagerURL(String action) {
        StringBuffer buf = new StringBuffer();
        buf.append("http://").append(param.getHostName());
        buf.append("/elecroc/template.aspx");
        buf.append("?act=").append(action);
        return buf.toString();
    }

    /**
     * 获得传递给Joint的ticket文件路径
     * 
     * @return ticket文件路径
     */
    private static String getTicketPath() {
        StringBuffer buf = new StringBuffer();
        // Produces ../Joint, the platform separator and tpl.txt, e.g. ../Joint\tpl.txt on Windows.
        buf.append(JOINT_PATH).append(File.separator).append(TEMP_FILE_NAME);
        return buf.toString();
    }

    /**
     * 获得条码目录
     * 
     * @return 条码目录
     */
    private static String getMarksPath() {
        StringBuffer buf = new StringBuffer();
        // Produces a UNC path with a trailing backslash, e.g. \\srv\elecroc\marks\ for host srv.
        buf.append("\\\\").append(param.getHostName());
        buf.append("\\").append(ELECROC_PATH);
        buf.append("\\").append(MARK_PATH).append("\\");
        return buf.toString();
    }

    /**
     * 获得服务器访问URL
     * 
     * @param asp asp命令
     * @return 完整的服务器访问URL
     */
    private static String getAccessURL(String asp) {
        StringBuffer buf = new StringBuffer();
        buf.append("http://").append(param.getHostName());
        buf.append(asp);
        return buf.toString();
    }

    /**
     * 获得工作上传的工作路径
     * 
     * @return 工作上传的工作路径
     */
    private static String getUploadPath() {
        StringBuffer buf = new StringBuffer();
        // Gives the current user's UNC upload folder, e.g. \\srv\Upload\<user>\ with a trailing
        // backslash.
        buf.append("\\\\").append(param.getHostName()).append("\\");
        buf.append(UPLOAD_PATH).append("\\");
        buf.append(param.getCurrentUser()).append("\\");
        return buf.toString();
    }

    /**
     * @return 始终返回null
     */
    public static String getUpLoadPath() {
        return null;
    }

}
