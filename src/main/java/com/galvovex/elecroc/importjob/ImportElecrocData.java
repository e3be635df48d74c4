/*
 * Singleton client for the server stored by setServer, reached over HTTP on HostUtil's port, for
 * login, job listing and per-job PDF page details. The server name is a static field read by both
 * the static and the instance methods, so setServer has to run before any request; until then URLs
 * carry an empty host. loadJobs reads an INI-style job list into BaseJob objects and keeps only
 * those that PolicyImportJob.validate accepts. getPDFData reads the job's resource IDs and calls
 * getPDFPageInfo once per ID, which costs one further request each.
 */
package com.galvovex.elecroc.importjob;

import com.galvovex.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.importjob.common.AspUtil;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.policy.PolicyImportJob;
import com.galvovex.elecroc.model.policy.PolicyMsg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;

/**
 * 导入ELECROC数据
 */
public class ImportElecrocData {
    /**
     * The icon given to every JobFile that getPDFPageInfo builds.
     */
    public static final Icon icon_pdf_color = ResourceLoader.getImageIcon("/images/job/easiprint/color.png");
    private static ImportElecrocData instance;
    private static String server = "";

    /**
     * Holds BaseJob objects; loadJobs appends to it without clearing, and getJobs(true) clears it
     * first.
     */
    private Vector jobs = new Vector();

    private ImportElecrocData() {
    }

    public static synchronized ImportElecrocData getInstance() {
        if (instance == null)
            instance = new ImportElecrocData();
        return instance;
    }

    public void setServer(String server) {
        ImportElecrocData.server = server;
    }

    public static String[] checkElecrocUser(String user, String pwd) {
        String flag = "-1";
        String userName = null;
        String userID = "-1";

        // http://server:port/elecroc/login.aspx?act=login&user=user&pwd=pwd
        String aspx = "http://" + server + ":" + HostUtil.getInstance().getHttpPort() +
                "/elecroc/login.aspx" +
                "?act=login&" +
                "user=" + Coder.encode(user) + "&pwd=" + Coder.encodeBase64(pwd);
        BufferedReader br = null;
        try {
            URL url = new URL(aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));

            String line = br.readLine();
            if (line != null) {
                StringTokenizer token = new StringTokenizer(line, "@");
                if (token.countTokens() == 3) {
                    flag = token.nextToken();
                    userName = token.nextToken();
                    if (token.hasMoreTokens())
                        userID = token.nextToken();
                }
                if (line.equals("-1"))
                    flag = "-1";
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            flag = "-2";
        }

        String[] ret = new String[3];
        ret[0] = flag;
        ret[1] = userName;
        ret[2] = userID;

        return ret;
    }

    public void loadJobs() {
        StringBuffer aspFile = new StringBuffer();
        aspFile.append("http://" + server + ":" + HostUtil.getInstance().getHttpPort());
        aspFile.append("/elecroc/job.aspx");
        aspFile.append("?act=").append("listjob");
        try {
            URL url = new URL(aspFile.toString());
            INIFileAccessor iniFile = new INIFileAccessor(url, "UTF-8", true);
            // The job count comes from key Number in section [Job] and defaults to 0; jobs are
            // then read from sections Job0 through Job(count-1).
            int count = Integer.parseInt(iniFile.get("Job", "Number", "0"));
            for (int i = 0; i < count; i++) {
                LinkedHashMap<String, String> map = iniFile.getSection("Job" + i);
                BaseJob job = new BaseJob(map);
                this.jobs.add(job);
            }
            String currentUser = HostUtil.getInstance().getCurrentUser();
            // Stepping i back after a removal keeps the loop on the element that has shifted into
            // the freed slot.
            for (int i = 0; i < this.jobs.size(); i++) {
                BaseJob bj = (BaseJob) this.jobs.get(i);
                PolicyMsg pm = PolicyImportJob.validate(bj.getJobID(), 2, 1, currentUser, server);
                if (!pm.isValidate()) {
                    this.jobs.remove(bj);
                    i--;
                }
            }
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Without refresh, the cached vector is returned unchanged, the same object each time.
     */
    public Vector getJobs(boolean refresh) {
        if (refresh) {
            this.jobs.removeAllElements();
            this.loadJobs();
        }
        return this.jobs;
    }

    /**
     * The first response line must be "0", or an empty vector is returned. Each later line's first
     * '|' token is a resource ID, and empty lines are skipped. A page already in the result by
     * equals is not added again, and a null from getPDFPageInfo can be added once.
     */
    public static Vector getPDFData(int jobID) {
        Vector<JobFile> data = new Vector<JobFile>();
        String aspx = "http://" + server + ":" + HostUtil.getInstance().getHttpPort() +
                "/elecroc/pdf.aspx?act=load&jobID=" + jobID;
        BufferedReader br = null;
        try {
            URL url = new URL(aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));

            String line = br.readLine();
            if (!line.equals("0")) return data;
            while ((line = br.readLine()) != null) {
                StringTokenizer token = new StringTokenizer(line, "|");
                if (token.countTokens() > 0) {
                    String resID = token.nextToken();
                    JobFile jobFile = getPDFPageInfo(resID, jobID);
                    if (!data.contains(jobFile)) {
                        data.add(jobFile);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * A first line of "0" means success and starts a JobFile filled from the recognised key
     * prefixes; any other first line returns null. Unknown keys are ignored, an empty
     * SeparateColor becomes "ALL", and any SpotInPage line sets reserved to "1" whatever its
     * value. Any exception prints a trace and returns null.
     */
    private static JobFile getPDFPageInfo(String resID, int jobID) {
        BufferedReader br = null;
        try {
            String aspx = "http://" + server + ":" + HostUtil.getInstance().getHttpPort() +
                    "/elecroc/resourceinfo.aspx?act=viewpage" +
                    "&jobID=" + jobID +
                    "&resID=" + Coder.encodeUTF8(resID);
            URL url = new URL(aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
            String line = br.readLine();
            JobFile data = null;
            if (line.equals("0")) {
                data = new JobFile();
                data.setIcon(icon_pdf_color);
                while ((line = br.readLine()) != null) {
                    if (line.startsWith("PDLFile=")) {
                        data.setPdlFileName(line.substring("PDLFile=".length()));
                    } else if (line.startsWith("PDFFile=")) {
                        String filePath = line.substring("PDFFile=".length());
                        data.setPdfFileName(filePath);
                        data.setPDFActualName(filePath);

                        String fileName = parseFileName(filePath);
                        data.setName(fileName);

                        String local = parseFileLocal(filePath);
                        data.setLoc(local);
                    } else if (line.startsWith("PageNumber=")) {
                        // page number is ignored
                    } else if (line.startsWith("PDFFileSize=")) {
                        data.setPdfFileSize(line.substring("PDFFileSize=".length()));
                    } else if (line.startsWith("X0=")) {
                        data.setX0(line.substring("X0=".length()));
                    } else if (line.startsWith("Y0=")) {
                        data.setY0(line.substring("Y0=".length()));
                    } else if (line.startsWith("X1=")) {
                        data.setX1(line.substring("X1=".length()));
                    } else if (line.startsWith("Y1=")) {
                        data.setY1(line.substring("Y1=".length()));
                    } else if (line.startsWith("SeparateColor=")) {
                        String sepColor = line.substring("SeparateColor=".length());
                        if (sepColor.length() == 0) sepColor = "ALL";
                        data.setSeparateColor(sepColor);
                    } else if (line.startsWith("SpotControl=")) {
                        data.setSpotControl(line.substring("SpotControl=".length()));
                    } else if (line.startsWith("SpotInPage=")) {
                        data.setReserved("1");
                    }
                }
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Keeps the last backslash-separated token, giving null for an empty string or one made only
     * of backslashes.
     */
    private static String parseFileName(String s) {
        StringTokenizer token = new StringTokenizer(s, "\\");
        String str = null;

        while (token.hasMoreTokens()) {
            str = token.nextToken();
        }

        return str;
    }

    /**
     * Expects a UNC path: it drops the first two characters and then the text up to the first
     * backslash, so "\\host\share\temp\report.pdf" leaves "share\temp\report.pdf" before
     * AspUtil.transfer. It then drops the last four characters, taken as the ".pdf" extension,
     * appends "_Pre.jpg" and returns "original|preview". With no later backslash, indexOf gives -1
     * and the whole rest is kept.
     */
    private static String parseFileLocal(String s) {
        String str = s;
        // e.g. \\host\share\temp\report.pdf

        str = str.substring(2);									// share\temp\report.pdf
        int index = str.indexOf("\\");
        str = str.substring(index + 1);						// temp\report.pdf
        str = AspUtil.transfer(str);
        str = str.substring(0, str.length() - 4);		// remove pdf file extension name
        str = str + "_Pre.jpg";

        return s + "|" + str;
    }
}
