/*
 * Client-side wrapper for a server page that stores ink-saving plans and generates ICC profiles
 * for them. Each static method builds an "act=" query on InkSave.aspx, resolves it to a URL
 * through SystemParam, and turns the text reply into a Java value. The list, get-params and delete
 * replies start with a status line where "0" means success, while the save and import calls post a
 * byte body through AccessURL and check its access result first. Plans travel as zips holding one
 * "content.xml" entry: export streams the server reply into that entry, and import uploads it back
 * in 1 MiB blocks. Checked failures are caught and returned as an empty list, null, -1, false, or
 * true for the check call.
 */
package com.galvovex.elecroc.manager.inksave;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;

public class InkSavePlanManager
{
    private static final String CMYK_ICC_FILE_NAME = "cmyk.icc";
    private static final String RGB_ICC_FILE_NAME = "rgb.icc";
    private static final String DEST_ICC_FILE_NAME = "dest.icc";
    private static final String PARAMS_FILE_NAME = "params.ini";
    /**
     * Used here only for the localized dialog texts; each method resolves its URL through
     * SystemParam.getInstance() instead.
     */
    private static SystemParam param = SystemParam.getInstance();

    /**
     * 从服务器获取 InkSave Plan 列表
     *
     * @return Vector 返回新的 InkSavePlan 列表
     */
    public static Vector<InkSavePlan> getInkSavePlanList()
    {
        // Stays empty when the request fails or the first reply line is not "0", so callers can't
        // tell an error from a server with no plans.
        Vector<InkSavePlan> planList = new Vector<InkSavePlan>();
        String aspFile = "/elecroc/InkSave.aspx?act=listplan";
        try
        {
            URL url = SystemParam.getInstance().getURL(aspFile);
            URLBufferedReader br = new URLBufferedReader(url);
            String line = br.readLine();
            if ("0".equals(line)) // 没有出错
            {
                // Each line after the status line describes one plan as "name|modified-time";
                // lines with a missing or extra "|" field don't give exactly two tokens and are
                // dropped silently.
                while ((line = br.readLine()) != null)
                {
                    StringTokenizer token = new StringTokenizer(line, "|");
                    if (token.countTokens() == 2)
                    {
                        String planName = token.nextToken();
                        String lastModifiedTime = token.nextToken();
                        planList.add(new InkSavePlan(planName, lastModifiedTime));
                    }
                }
            }
            br.close();
        }
        catch (MalformedURLException e1)
        {
            e1.printStackTrace();
        }
        catch (IOException e2)
        {
            e2.printStackTrace();
        }
        return planList;
    }

    /**
     * 向服务器保存指定的参数
     * 
     * @param inkSaveParam
     * @return 0 为成功
     *         -1 为失败
     */
    public static int saveInkSaveParam(InkSaveParam inkSaveParam)
    {
        String aspFile = "/elecroc/InkSave.aspx?act=saveParams&planName=" + Coder.encodeUTF8(inkSaveParam.getName());
        try
        {
            // The request body is the whole parameter set serialized as INI text and encoded as
            // UTF-8 bytes.
            byte[] buf = inkSaveParam.toINI().dumpObject().getBytes("UTF-8");
            URL url = SystemParam.getInstance().getURL(aspFile);
            AccessURL accessURL = new AccessURL();
            String result = accessURL.writeUrl(url.toString(), buf, buf.length);
            // A nonzero access result means the transfer itself failed, and it is reported as -1
            // before the reply is parsed.
            if (accessURL.getAccessResult() != 0)
            {
                return -1;
            }
            // StringTokenizer skips empty lines, so the first non-empty reply line is parsed as
            // the server's result code and returned unchanged.
            StringTokenizer st = new StringTokenizer(result, "\r\n");
            return Integer.parseInt(st.nextToken()); //保存的结果错误代码在前面
        }
        catch (UnsupportedEncodingException e)
        {
            return -1;
        }
        catch (MalformedURLException e)
        {
            return -1;
        }
    }

    /**
     * 向服务器获取 InkSave 指定名称的 Plan 参数
     * 
     * @return InkSaveParam 类型，失败时为 null
     */
    public static InkSaveParam getInkSaveParam(String planName)
    {
        String aspFile = "/elecroc/InkSave.aspx?act=getParams&planName=" + Coder.encodeUTF8(planName);
        // Holds the result and shadows the static param field inside this method; it stays null
        // unless the status line is "0".
        InkSaveParam param = null;
        try
        {
            URL url = SystemParam.getInstance().getURL(aspFile);
            URLBufferedReader br = new URLBufferedReader(url);
            String line = br.readLine();
            if ("0".equals(line)) // 没有出错
            {
                // The same reader, now past the status line, goes to the INI parser, so every
                // remaining reply line is read as the plan's INI content.
                INIFileAccessor ini = new INIFileAccessor(br);
                param = InkSaveParam.createFromINI(planName, ini);
            }
            br.close();
        }
        catch (MalformedURLException e1)
        {
            e1.printStackTrace();
        }
        catch (IOException e2)
        {
            e2.printStackTrace();
        }
        return param;
    }

    /**
     * 从服务器导出指定的 InkSavePlan 到指定的本地文件
     * 
     * @param inkSavePlan InkSavePlan
     * @param destFile 导出的本地文件
     * @return 是否成功
     */
    public static boolean exportInkSavePlan(InkSavePlan inkSavePlan, File destFile)
    {
        ZipOutputStream zos = null;
        try
        {
            // The zip is opened before the server is contacted, so destFile is created or
            // overwritten even when the export then fails.
            zos = new ZipOutputStream(new FileOutputStream(destFile));
            zos.setLevel(Deflater.BEST_COMPRESSION);
            // The whole export goes into one entry named "content.xml", the entry
            // importInkSavePlan looks for.
            zos.putNextEntry(new ZipEntry("content.xml"));

            String aspFile = "/elecroc/InkSave.aspx?act=export&planName=" + Coder.encodeUTF8(inkSavePlan.getName());
            URL url = SystemParam.getInstance().getURL(aspFile);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            int responseCode = conn.getResponseCode();
            // On a non-200 reply an error dialog is shown, and the thrown FileNotFoundException
            // lands in the IOException handler below, so the method returns false.
            if (responseCode != HttpURLConnection.HTTP_OK)
            {
                JOptionPane.showMessageDialog(null,
                        param.getString("message.export.fail", "Export failed."),
                        param.getString("message.info", "Information"),
                        JOptionPane.ERROR_MESSAGE);
                throw new FileNotFoundException(inkSavePlan.getName());
            }
            InputStream is = conn.getInputStream();
            byte[] buf = new byte[1024];
            int n;
            // Copies the reply body into the zip entry in 1 KiB chunks until end of stream.
            while ((n = is.read(buf)) != -1)
            {
                zos.write(buf, 0, n);
            }
            is.close();
            JOptionPane.showMessageDialog(null,
                    param.getString("message.export.succeed", "Export succeed."),
                    param.getString("message.info", "Information"),
                    JOptionPane.INFORMATION_MESSAGE);

        }
        catch (IOException e)
        {
            return false;
        }
        finally
        {
            // Runs on every path; closing the zip stream is what finishes the entry and writes the
            // zip directory.
            IOStreamUtil.close(zos);
        }
        return true;
    }

    /**
     * 将本地指定路径下把 InkSavePlan 导入服务器指定名称
     * 
     * @param planName
     * @return 是否成功
     */
    public static boolean importInkSavePlan(String planName, File planFile, boolean importSrcIcc)
    {
        InputStream zis = null;
        BufferedOutputStream bos = null;
        BufferedReader br = null;
        ZipFile zipFile = null;
        try
        {
            zipFile = new ZipFile(planFile);
            ZipEntry zipEntry = zipFile.getEntry("content.xml");
            // A file without a "content.xml" entry is rejected without any dialog.
            if (zipEntry == null)
            {
                return false;
            }
            zis = zipFile.getInputStream(zipEntry);
            long fileSize = zipEntry.getSize();
            int blockSize = 1024 * 1024;
            // Rounds up to whole 1 MiB blocks: 2,621,440 bytes gives 2 full blocks plus a partial
            // one, so 3. An empty entry gives 0 blocks, so no request is sent and success is
            // reported.
            long blockCount = fileSize / blockSize
                    + (fileSize % blockSize == 0 ? 0 : 1);
            byte[] buf = new byte[blockSize];
            for (int i = 0; i < blockCount; i++)
            {
                // Each block is sent in its own request that carries the total block count and
                // this block's index; importSrcIcc is passed as the text true or false.
                String aspFile = "/elecroc/InkSave.aspx?act=import&planName=" + Coder.encodeUTF8(planName)
                        + "&blockCount=" + blockCount + "&blockIndex=" + i
                        + "&importSrcIcc=" + importSrcIcc;
                URL url = SystemParam.getInstance().getURL(aspFile);
                // Only the last block may be short: for 2,621,440 bytes it is 2,621,440 %
                // 1,048,576 = 524,288 bytes. When the size is an exact multiple the remainder is
                // 0, and the check below restores a full block.
                long blockLen = i == blockCount - 1 ? fileSize % blockSize : blockSize;
                if (blockLen == 0)
                {
                    blockLen = blockSize;
                }
                int off = 0, len = (int) blockLen, n;
                // read may return fewer bytes than asked, so it repeats until this block's bytes
                // fill the buffer from offset 0.
                while (len > 0)
                {
                    n = zis.read(buf, off, len);
                    off += n;
                    len -= n;
                }
                AccessURL accessURL = new AccessURL();
                // Only the first blockLen bytes are sent; the buffer is reused, so each block
                // overwrites the one before it.
                accessURL.writeUrl(url.toString(), buf, (int) blockLen);
                // A failed block returns false at once without a dialog, and the later blocks are
                // not sent.
                if (accessURL.getAccessResult() != 0)
                {
                    return false;
                }
            }
            showImportInfo(true);
            return true;
        }
        catch (IOException e)
        {
            showImportInfo(false);
            return false;
        }
        finally
        {
            IOStreamUtil.close(zis);
            IOStreamUtil.close(bos);
            IOStreamUtil.close(br);
            // ZipFile is closed separately because its close can throw, and that failure is only
            // logged here.
            if (zipFile != null)
            {
                try
                {
                    zipFile.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the import result as a modal message with resource-bundle texts, using an information
     * icon for success and an error icon for failure.
     */
    public static void showImportInfo(boolean bRet)
    {
        if (bRet)
        {
            JOptionPane.showMessageDialog(null, param.getResourceString("profile.msg.importOK"),
                    param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
        }
        else
        {
            JOptionPane.showMessageDialog(null, param.getResourceString("profile.msg.importFail"),
                    param.getResourceString("message.info"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * 删除指定的 InkSavePlan
     * 
     * @param plan 要删除的 InkSavePlan
     * @return 删除是否成功
     */
    public static boolean deleteInkSavePlan(InkSavePlan plan)
    {
        String aspFile = "/elecroc/InkSave.aspx?act=delete&planName=" + Coder.encodeUTF8(plan.getName());
        URLBufferedReader br = null;
        try
        {
            URL url = SystemParam.getInstance().getURL(aspFile);
            br = new URLBufferedReader(url);
            String line = br.readLine();
            // Only a first reply line of exactly "0" counts as success; an empty reply (null line)
            // or any other code returns false.
            if (!"0".equals(line)) // 删除出错
            {
                return false;
            }
            return true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            IOStreamUtil.close(br);
        }
    }

    /**
     * The first non-empty reply line goes to GenICCProcessStatus; an access error or I/O failure
     * gives null, which the progress thread treats as a failed generation.
     */
    public static GenICCProcessStatus getInkSaveICCGenProgressStatus(String planName)
    {
        String aspFile = "/elecroc/InkSave.aspx?act=getStatus&planName=" + Coder.encodeUTF8(planName);
        try
        {
            URL url = SystemParam.getInstance().getURL(aspFile);
            AccessURL accessURL = new AccessURL();
            String result = accessURL.readUrl(url.toString());
            if (accessURL.getAccessResult() != 0)
            {
                return null;
            }
            StringTokenizer st = new StringTokenizer(result, "\r\n");
            return new GenICCProcessStatus(st.nextToken());
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public static void cancelICCGenProcess(String planName, boolean force)
    {
        // force is sent as the text true or false, and the reply is ignored, so callers get no
        // sign of failure. The progress thread sends true when the user clicks Cancel and false
        // after a failed status.
        String aspFile = "/elecroc/InkSave.aspx?act=cancel&planName=" + Coder.encodeUTF8(planName) + "&force=" + force;
        try
        {
            URL url = SystemParam.getInstance().getURL(aspFile);
            AccessURL accessURL = new AccessURL();
            accessURL.readUrl(url.toString());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Tells the server that generation is complete; the reply is ignored and errors only print a
     * stack trace.
     */
    public static void finishICCGenProcess(String planName)
    {
        String aspFile = "/elecroc/InkSave.aspx?act=finish&planName=" + Coder.encodeUTF8(planName);
        try
        {
            URL url = SystemParam.getInstance().getURL(aspFile);
            AccessURL accessURL = new AccessURL();
            accessURL.readUrl(url.toString());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns true on any access error or I/O failure; otherwise Boolean.parseBoolean makes the
     * first reply line true only if it reads "true" in any letter case.
     */
    public static boolean checkICCGenProcess(String planName)
    {
        String aspFile = "/elecroc/InkSave.aspx?act=check&planName=" + Coder.encodeUTF8(planName);
        try
        {
            URL url = SystemParam.getInstance().getURL(aspFile);
            AccessURL accessURL = new AccessURL();
            String result = accessURL.readUrl(url.toString());
            if (accessURL.getAccessResult() != 0)
            {
                return true;
            }
            StringTokenizer st = new StringTokenizer(result, "\r\n");
            return Boolean.parseBoolean(st.nextToken());
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns the first non-empty reply line as the server's root directory path, or null when the
     * request fails.
     */
    public static String getRootPath()
    {
        String aspFile = "/elecroc/InkSave.aspx?act=getRootDir";
        try
        {
            URL url = SystemParam.getInstance().getURL(aspFile);
            AccessURL accessURL = new AccessURL();
            String result = accessURL.readUrl(url.toString());
            if (accessURL.getAccessResult() != 0)
            {
                return null;
            }
            StringTokenizer st = new StringTokenizer(result, "\r\n");
            return st.nextToken();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
