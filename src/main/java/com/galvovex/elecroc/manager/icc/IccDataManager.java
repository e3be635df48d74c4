/*
 * Manages ICC profiles held on a server through HTTP requests to a filesysutil.aspx endpoint: it
 * lists profiles by type, deletes them, imports local profiles or .iccz archives, and exports one
 * profile or a zipped selection. On import, judgeMode classifies each file by bytes in its header,
 * and getPath and getType map that mode to a server folder and a type name. If a profile of that
 * name is already listed under that type, the user is asked before it is replaced, and the upload
 * goes through IccUploadManager. Export asks for a destination in a save dialog (preExport) that
 * remembers the last folder, then downloads over HTTP, staging zipped exports in a temporary
 * directory. Results are shown in Swing message dialogs.
 */
package com.galvovex.elecroc.manager.icc;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.http.DownloadUploadUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.UploadSmallFileStrategy;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.PreferencesUtil.DirectoryChooserOp;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class IccDataManager
{
    /**
     * Shared SystemParam instance that supplies the localized message and title strings used by
     * the dialogs here.
     */
    private static SystemParam param = SystemParam.getInstance();

    /**
     * Asks the server for the profiles stored under icc/<type> and wraps each name and time pair
     * in an IccFile tagged with that type. If the request fails the list is empty or partial,
     * because getProfileVal returns whatever it had gathered.
     */
    public static Vector<IccFile> getIccFileList(String type, boolean isOutIcc)
    {
        Vector<IccFile> data = new Vector<IccFile>();
        Vector info = getProfileVal("icc/" + type, isOutIcc);
        addInfoData(data, info, type);

        return data;
    }

    /**
     * Expects v[0] as the name and v[1] as the date; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static IccFile getIccFile(String[] v, String type)
    {
        IccFile icc = null;
        String name = v[0];
        String date = v[1];
        icc = new IccFile(name, type, date);
        return icc;
    }

    /**
     * Each element of v must be a String[] with at least two entries, name then time, in the shape
     * getProfileVal produces; anything else throws ClassCastException or
     * ArrayIndexOutOfBoundsException. New entries are appended, so existing entries in data are
     * kept.
     */
    public static void addInfoData(Vector<IccFile> data, Vector v, String type)
    {
        IccFile icc = null;
        if (v.size() != 0)
        {
            for (int i = 0; i < v.size(); i++)
            {
                String info[] = (String[]) v.get(i);
                String name = info[0];
                String date = info[1];
                icc = new IccFile(name, type, date);
                data.add(icc);
            }
        }
    }

    /**
     * Sends one request to the file-system endpoint with type=del and discards any result, so the
     * caller gets no success signal. Name and dst go into the query exactly as given.
     */
    public static void delIccFile(String name, String dst)
    {
        StringBuffer aspFile = new StringBuffer();
        aspFile.append("/elecroc/filesysutil.aspx");
        aspFile.append("?act=").append("profile");
        aspFile.append("&dst=").append(dst);
        aspFile.append("&type=").append("del");
        aspFile.append("&file=").append(name);
        HttpUtil.getHttpRequest(aspFile.toString());
    }

    /**
     * Maps each file to its judgeMode result, so each file's header is opened and read once.
     */
    private static HashMap<File, Integer> getFileProperties(File[] files)
    {
        final HashMap<File, Integer> map = new HashMap<File, Integer>(files.length);
        int modeId;
        for (File f : files)
        {
            modeId = judgeMode(f);
            map.put(f, modeId);
        }
        return map;
    }

    /**
     * Folders are stored per DirectoryChooserOp under this class and the key ColorSolution, so
     * import and export each remember their own last folder.
     */
    private static String getLastOpenedDir(DirectoryChooserOp op)
    {
        return PreferencesUtil.getDefaultDirPath(IccDataManager.class, "ColorSolution", op);
    }

    private static void saveCurrentDir(DirectoryChooserOp op, File f)
    {
        PreferencesUtil.saveCurrentDir(IccDataManager.class, "ColorSolution", op, f);
    }

    /**
     * ICC import.
     * 
     * @param frame
     *            MainFrame
     * @return boolean
     */
    public static boolean importIccFile(JFrame frame)
    {
        boolean ret = false;
        String aspx = "/elecroc/filesysutil.aspx?act=import";
        // This one strategy object is handed to IccUploadManager and later re-pointed by
        // updateUploadURL in uploadFiles for each profile, so both must refer to the same
        // instance.
        UploadSmallFileStrategy uploadStrategy = new UploadSmallFileStrategy(aspx);
        String[] suffix = new String[] { ".icc", ".icm", ".iccz" };
        String approveStr = param.getString("icc.importFile", "Import ICC File");
        String desc = param.getString("icc.founderIccFile",
                "Founder Elcecroc ICC File(\".icc, .icm\")");
        String lastOpenedDir = getLastOpenedDir(DirectoryChooserOp.IMPORT);
        File[] files = DownloadUploadUtil.chooseFileImport(frame, suffix, lastOpenedDir, approveStr,
                desc, false);
        IccUploadManager iccUpload = new IccUploadManager(frame, null, uploadStrategy);
        iccUpload.setOverWritePrompt(param.getString("icc.exists.confirm",
                "The file already exists, do you want to override it?"));
        // From here on only what checkFile returns is used; a null or empty array ends the import
        // without showing the success or failure dialog.
        files = iccUpload.checkFile(files, suffix);
        if (files == null || files.length == 0)
            return false;

        //Put it here, to update the folder displayed in GUI
        if (files.length > 0 && files[0].exists())
        {
            saveCurrentDir(DirectoryChooserOp.IMPORT, files[0]);
        }

        // Only files[0] is processed. The suffix test is case-sensitive, so a file named X.ICCZ
        // takes the single-profile path.
        if (files[0].getName().endsWith(".iccz"))
        {
            ret = unzip(files, iccUpload, uploadStrategy, frame);
        }
        else
        {
            ret = uploadFiles(files[0], iccUpload, uploadStrategy, frame);
        }
        showImportInfo(ret);
        return ret;
    }

    /**
     * Picks the message and icon from bRet alone; the dialog has a null parent component.
     */
    public static void showImportInfo(boolean bRet)
    {
        if (bRet)
        {
            JOptionPane.showMessageDialog(null, param.getResourceString("message.import.succeed"),
                    param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
        }
        else
        {
            JOptionPane.showMessageDialog(null, param.getResourceString("message.import.fail"),
                    param.getResourceString("message.info"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * @param f
     *            Icc file.
     * @param ium
     * @param ufs
     * @param frame
     * @return Upload successful.
     */
    private static boolean uploadFiles(File f, IccUploadManager ium, UploadSmallFileStrategy ufs,
            JFrame frame)
    {
        boolean ret = false;
        int mode = 0;
        String name = null;
        // The header mode drives both the upload folder and the type used for the duplicate check,
        // so getPath and getType must agree for every mode.
        mode = judgeMode(f);
        name = f.getName();
        String path = getPath(mode);
        String type = getType(mode);
        // The upload URL is set before the mode is checked; for mode -1 getPath yields an empty
        // string, but no upload follows.
        ufs.updateUploadURL(Coder.encodeUTF8(path), name);
        String msg;
        if (mode == -1)
        {
            msg = param.getString("icc.file1", "File\" ") + name
                    + param.getString("icc.file2", " \"has some error and importing fail");
            DialogUtil.showWarningDlg(frame, msg);
            ret = false;
        }
        else if (existing(name, getIccFileList(type, false)))
        {
            // Reached only when a profile of the same name is already listed for this type; %1 in
            // the message is replaced by the type, for example RGB.
            String existStr = param.getString("icc.file3", " \"already exists as %1 profile, override it?");
            existStr = existStr.replaceFirst("%1", type);
            msg = param.getString("icc.file1", "File\" ") + name + existStr;
            int val = JOptionPane.showConfirmDialog(null, msg,
                    param.getString("message.info", "Information"), JOptionPane.YES_NO_OPTION);
            // Answering No or closing the dialog leaves ret false, so the import is reported as
            // failed.
            if (val == JOptionPane.YES_OPTION)
                ret = ium.uploadFile(f);
        }
        else
        {
            ret = ium.uploadFile(f);
        }
        return ret;
    }

    /**
     * Unpacks the chosen .iccz archive into a temporary directory and uploads each profile.
     */
    private static boolean unzip(File[] fs, IccUploadManager ium, UploadSmallFileStrategy ufs,
            JFrame frame)
    {
        // Ends up holding only the result of the last upload: an earlier failure, or an extraction
        // exception, is overwritten by a later success. If nothing was extracted it stays false.
        boolean ret = false;
        ZipInputStream zipIs = null;
        BufferedInputStream bufIs = null;
        BufferedOutputStream bufOs = null;
        // 512 KiB copy buffer, reused for every entry.
        byte buf[] = new byte[524288];
        // Resolved against the process working directory; the whole directory is removed once
        // uploading ends.
        String temDir = "../temp/outputIccs/";

        int len = 0;
        try
        {
            bufIs = new BufferedInputStream(new FileInputStream(fs[0].getAbsolutePath()));
            zipIs = new ZipInputStream(new FileInputStream(fs[0].getAbsolutePath()));
            ZipEntry e = null;

            File dir = new File(temDir);
            if (!dir.exists())
            {
                dir.mkdirs();
            }
            // Store unzipped files (save under the temDir)
            while ((e = zipIs.getNextEntry()) != null)
            {
                String temfile = temDir;
                // Drops everything up to and including the first '/', so profiles/a.icc becomes
                // a.icc; a name with no slash is kept whole because indexOf returns -1, and -1 + 1
                // is 0.
                String name = (e.getName()).substring(e.getName().indexOf('/') + 1);
                temfile += name;
                // A directory entry such as profiles/ strips to an empty name, so temfile is the
                // temp directory itself. That fails the check because the base has a trailing
                // separator. Such entries, and any that resolve outside the directory, are
                // skipped.
                if (!isInsideDir(dir, new File(temfile)))
                {
                    zipIs.closeEntry();
                    continue;
                }
                // Each entry gets its own file; a later entry with the same stripped name
                // overwrites the earlier one.
                bufOs = new BufferedOutputStream(new FileOutputStream(temfile));
                while ((len = zipIs.read(buf)) > 0)
                {
                    bufOs.write(buf, 0, len);
                }
                IOStreamUtil.close(bufOs);
                zipIs.closeEntry();
            }
        }
        catch (Exception e)
        {
            // An exception stops extraction, but files already written are still uploaded below.
            e.printStackTrace();
            ret = false;
        }
        finally
        {
            IOStreamUtil.close(new Closeable[] { zipIs, bufIs });
        }
        File dirf = new File(temDir);
        // Every file present in the directory is uploaded, including any that were there before
        // this call.
        File[] files = dirf.listFiles(); //get upzipped files
        for (int i = 0; i < files.length; i++)
        {
            File f = files[i];
            ret = uploadFiles(f, ium, ufs, frame);
        }

        //after upload files -> delete files under the temp DIR
        FileUtil.removeDir(temDir);
        return ret;
    }

    private static boolean isInsideDir(File dir, File f) throws IOException
    {
        // Canonical paths resolve .. segments and links. The appended separator stops a sibling
        // such as outputIccs2 from passing as inside outputIccs. Any IOException goes to unzip's
        // catch.
        String base = dir.getCanonicalPath() + File.separator;
        return f.getCanonicalPath().startsWith(base);
    }

    private static boolean existing(String n, Vector<IccFile> list)
    {
        // Exact, case-sensitive name match; a null n never matches.
        for (IccFile f : list)
        {
            String name = f.getName();
            if (n != null && n.equals(name))
                return true;
        }
        return false;
    }

    /**
     *
     * @param name
     *            The only icc file to export
     * @param path
     *            The path on the server
     * @param owner
     *            The component which calls to save the export dialog animatedly
     */
    public static void exportIcc(String name, String path, Component owner)
    {
        // A null result means the user cancelled or declined to overwrite, and nothing is
        // downloaded.
        String saveName = preExport(name, owner, false);
        if (saveName == null) {
            return;
        }
        try
        {
            // Name and path are UTF-8 encoded because they travel as query parameters.
            String exportIccAspx = "/elecroc/filesysutil.aspx?act=export&iccName="
                    + Coder.encodeUTF8(name) + "&path=" + Coder.encodeUTF8(path);
            if (DownloadUploadUtil.downloadByHttp(exportIccAspx, saveName))
            {
                JOptionPane.showMessageDialog(null,
                        param.getString("message.export.succeed", "Export succeed"),
                        param.getString("message.info", "Information"), JOptionPane.INFORMATION_MESSAGE);
            }
            else
            {
                JOptionPane.showMessageDialog(null,
                        param.getString("message.export.fail", "Export failed"),
                        param.getString("message.info", "Information"), JOptionPane.ERROR_MESSAGE);
            }
        }
        catch (Exception exp)
        {
            // Exceptions are only printed; no dialog is shown on this path.
            exp.printStackTrace();
        }
    }

    /**
     * @param iccNames
     *            The selected icc files in table(Profile manager table).
     * @param path
     *            The path which is defined by GUI.
     * @param fileDlgOwner
     *            The component which calls to save the export dialog animatedly
     */
    public static void zipIccs(String[] iccNames, String path, Component fileDlgOwner)
    {
        // Stays false once any name in iccNames has failed to download.
        boolean ret = false;
        // Suggested file name; preExport adds .iccz unless the chosen name ends in .icc or .icm.
        String iccFileName = "outputIccs";
        String destFileName = preExport(iccFileName, fileDlgOwner, true);
        if (destFileName == null) {
            return;
        }
        String exportIccAspx = "/elecroc/filesysutil.aspx?act=export&iccName=";
        // Each profile is downloaded here first and then copied into the archive. The directory is
        // removed only if the loop finishes without an exception.
        String temdir = "../temp/Icc/";
        File dir = new File(temdir);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        try
        {
            BufferedInputStream bufIs = null;
            BufferedOutputStream bufOs = null;
            ZipOutputStream zipOs = null;
            byte[] buf = new byte[16384];
            // The archive is written straight to the chosen path, so a failed download still
            // leaves an archive that lacks that entry.
            bufOs = new BufferedOutputStream(new FileOutputStream(destFileName));
            zipOs = new ZipOutputStream(bufOs);
            // Example: for names a, b, c where b fails, ret goes true, false, false and the
            // failure dialog is shown. With an empty array ret stays false, so an empty archive is
            // reported as a failed export.
            for(int m = 0 ; m< iccNames.length ;m ++)
            {
               String name = iccNames[m];
               String iccAspx = exportIccAspx + Coder.encodeUTF8(iccNames[m]) + "&path=" + Coder.encodeUTF8(path);
               //Download
               if (DownloadUploadUtil.downloadByHttp(iccAspx, temdir + name))
               {
                   FileInputStream fis = new FileInputStream(temdir + name);
                   bufIs = new BufferedInputStream(fis);
                   ZipEntry e = null;
                   // Entries use the plain profile names; a repeated name makes putNextEntry throw
                   // ZipException, which ends the export with no dialog.
                   e = new ZipEntry(name);
                   zipOs.putNextEntry(e);

                   int len = 0;
                   while ((len = bufIs.read(buf)) > 0)
                   {
                       zipOs.write(buf, 0, len);
                   }
                   zipOs.closeEntry();
                   IOStreamUtil.close(fis);
                   ret = (m == 0 || ret);
               }
               else
               {
                   ret = false;
               }
               IOStreamUtil.close(bufIs);
            }
            // zipOs is closed before bufOs, so the zip's trailing directory is written through the
            // still-open buffer.
            IOStreamUtil.close(new Closeable[] { zipOs, bufOs });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Leaves without a dialog and without removing the temp directory.
            return;
        }
        FileUtil.removeDir(dir);
        if (ret)
        {
            JOptionPane.showMessageDialog(null, param.getString("message.export.succeed",
                    "Export succeed."), param.getString("message.info", "Information"),
                    JOptionPane.INFORMATION_MESSAGE);
        }
        else
        {
            JOptionPane.showMessageDialog(null, param.getString("message.export.fail",
                    "Export failed."), param.getString("message.info", "Information"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * PreExport and choose which path
     * @param name - The name of the exported icc file
     */
    private static String preExport(String name, Component owner, boolean zip)
    {
        // The chooser opens in the last export folder, with name prefilled as the file name.
        JFileChooser fileSel = new JFileChooser();
        String lastOpenedDir = getLastOpenedDir(DirectoryChooserOp.EXPORT);
        fileSel.setCurrentDirectory(new File(lastOpenedDir));
        File desFile = new File(fileSel.getCurrentDirectory().getAbsolutePath() + File.separator + name);
        fileSel.setSelectedFile(desFile);
        int select = fileSel.showSaveDialog(owner);
        if (select != JFileChooser.APPROVE_OPTION)
        {
            return null;
        }
        desFile = fileSel.getSelectedFile();
        // The folder is remembered even if the user then declines to overwrite.
        saveCurrentDir(DirectoryChooserOp.EXPORT, desFile);
        String filePathName = desFile.getAbsolutePath();
        // The check is case-insensitive: out becomes out.iccz when zipping and out.icc otherwise,
        // while x.ICM is kept as is. A zip target that already ends in .icc gets no .iccz added.
        if (!filePathName.toLowerCase().endsWith(".icc") && !filePathName.toLowerCase().endsWith(".icm"))
        {
            if (zip) {
                desFile = new File(filePathName + ".iccz");
            } else {
                desFile = new File(filePathName + ".icc");
            }
        }

        if (desFile.exists())// avoid to overwrite the icc file. just prompt.
        {
            int val = JOptionPane.showConfirmDialog(
                    null,
                    param.getString("icc.exists.confirm",
                            "The file already exists, do you want to override it?"),
                    param.getString("message.info", "Information"), JOptionPane.YES_NO_OPTION);
            // Any answer other than Yes, including closing the dialog, keeps the existing file.
            if (val != JOptionPane.YES_OPTION)
                return null;
        }
        // Absolute path including any added suffix; callers treat null as cancelled.
        return desFile.getAbsolutePath();
    }

    /**
     * Returns a raw Vector of String[] {name, time} pairs, the shape addInfoData expects.
     */
    public static Vector getProfileVal(String subDir, boolean isOutIcc)
    {
        Vector v = new Vector();
        String dst = subDir;
        StringBuffer aspFile = new StringBuffer();
        aspFile.append("/elecroc/filesysutil.aspx");
        aspFile.append("?act=").append("profile");
        aspFile.append("&dst=").append(dst);
        aspFile.append("&type=").append("list");
        // The boolean is written into the query as true or false.
        aspFile.append("&outIcc=").append(isOutIcc);
        try
        {
            URL url = SystemParam.getInstance().getURL(aspFile.toString());

            BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
            // The first line is read and discarded, and only later lines are parsed; an empty
            // response gives an empty list.
            String read = br.readLine();
            if (read != null)
            {
                while ((read = br.readLine()) != null)
                {
                    StringTokenizer token = new StringTokenizer(read, "|");
                    // A line must split into exactly two |-separated tokens, name then time.
                    // StringTokenizer skips empty tokens, so a||b also counts as two.
                    if (token.countTokens() == 2)
                    {
                        String fileName = token.nextToken();
                        String lastModifiedTime = token.nextToken();
                        DateFormat formatter;
                        try
                        {
                            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // SimpleDateFormat parses leniently by default, so out-of-range fields
                            // roll over instead of failing; the result is reformatted in the same
                            // pattern.
                            lastModifiedTime = formatter.format(formatter.parse(lastModifiedTime));
                        }
                        catch (ParseException exp)
                        {
                            // Fallback for month-first times. It reformats with this same pattern,
                            // so such times stay month-first rather than being converted. If
                            // neither pattern parses, the time becomes empty.
                            formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                            try
                            {
                                lastModifiedTime = formatter.format(formatter
                                        .parse(lastModifiedTime));
                            }
                            catch (ParseException exp2)
                            {
                                lastModifiedTime = "";
                            }
                        }
                        // The suffix test has no dot and is case-sensitive, so a name ending in
                        // ICC is dropped.
                        if (fileName.endsWith("icc") || fileName.endsWith("icm")) {
                            v.addElement(new String[] { fileName, lastModifiedTime });
                        }
                    }
                }
            }
            // After an IOException, the entries gathered so far are returned.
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
        return v;
    }

    public static String[] checkExists(String[] files)
    {
        return null;
    }

    /**
     * Reads the first 24 bytes and turns them into a mode that getPath and getType use as a key,
     * or -1 when no test matches.
     */
    public static int judgeMode(File f) {
        RandomAccessFile acfile = null;
        int mode = -1;
        // Zero-filled, so a file that cannot be opened or read leaves zeros that match none of the
        // tests below, giving -1.
        byte[] con = new byte[24];
        try {
            acfile = new RandomAccessFile(f, "r");
            acfile.read(con, 0, 24);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Bytes 16 to 19 select base mode 0, 1 or 2; the last branch tests only bytes 17 to 19 and
        // gives base 3.
        if (con[16] == 67 && con[17] == 77 && con[18] == 89 && con[19] == 75) {
            mode = 0;
        } else if (con[16] == 82 && con[17] == 71 && con[18] == 66 && con[19] == 32) {
            mode = 1;
        } else if (con[16] == 71 && con[17] == 82 && con[18] == 65 && con[19] == 89) {
            mode = 2;
        } else if (con[17] == 67 && con[18] == 76 && con[19] == 82) {
            mode = 3;// cmykLink
        }
        // Bytes 12 to 15 then adjust the base: the branch marked Device Link adds 3, and the one
        // marked prtr and mntr adds 6. Example: base 1 with the Device Link bytes gives 4, which
        // maps to icc\rgblink\ and RGBLink; base 3 with the prtr bytes gives 9, DeviceN.
        if (mode > -1) {
            if (con[12] == 108 && con[13] == 105 && con[14] == 110 && con[15] == 107) {
                // Device Link
                mode += 3;
            } else if (con[12] == 112 && con[13] == 114 && con[14] == 116 && con[15] == 114
                    || con[12] == 109 && con[13] == 110 && con[14] == 116 && con[15] == 114) {
                // prtr and mntr
                mode += 6;
            } else if (con[12] != 115 && con[13] != 99 && con[14] != 110 && con[15] != 114) {
                // scnr
                mode = -1;
            }
        }
        // Reached on every path, because both exceptions are caught above.
        if (acfile != null) {
            try {
                acfile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mode;
    }

    /**
     * Server folder for a mode, using backslash separators. Modes 0 and 6, 1 and 7, and 2 and 8
     * share a folder; -1 and any mode outside 0 to 9 give an empty string.
     */
    public static String getPath(int mode) {
        String path = "";
        switch (mode) {
            case 0:
            case 6:
                path = "icc\\CMYK\\";
                break;
            case 1:
            case 7:
                path = "icc\\RGB\\";
                break;
            case 2:
            case 8:
                path = "icc\\Gray\\";
                break;
            case 3:
                path = "icc\\cmyklink\\";
                break;
            case 4:
                path = "icc\\rgblink\\";
                break;
            case 5:
                path = "icc\\graylink\\";
                break;
            case 9:
                path = "icc\\DeviceN\\";
                break;
            default:
                break;
        }
        return path;
    }

    /**
     * uploadFiles uses this name to fetch the existing list for the duplicate check, so it must
     * stay case for case in step with getPath; unknown modes give an empty string.
     */
    public static String getType(int mode) {
        String type = "";
        switch (mode) {
            case 0:
            case 6:
                type = "CMYK";
                break;
            case 1:
            case 7:
                type = "RGB";
                break;
            case 2:
            case 8:
                type = "Gray";
                break;
            case 3:
                type = "CMYKLink";
                break;
            case 4:
                type = "RGBLink";
                break;
            case 5:
                type = "GrayLink";
                break;
            case 9:
                type = "DeviceN";
                break;
            default:
                break;
        }
        return type;
    }
}
