/*
 * Singleton that fetches job and PDF page listings from a remote service and turns the text lines
 * it returns into Job and JobFile objects. loadJobs asks URLRequester for the current user's job
 * list and refills the shared jobs vector. getJobs can reload first, then sorts that same vector
 * in place and hands it out. getPDFFilesData queries one job's pages and parses each line as
 * colon-separated key=value fields in a fixed order. The static checkUser sends a login request
 * straight over HTTP and needs no instance.
 */
package com.galvovex.elecroc.importjob;

import com.galvovex.common.util.Coder;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.importjob.common.HostUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;

public class ImportEasiprintData {
    /**
     * Icons for the four combinations of the colour and trapping flags read in getPDFFilesData.
     */
    public static final Icon icon_pdf_black = ResourceLoader.getImageIcon("/images/job/easiprint/black.png");
    public static final Icon icon_pdf_color = ResourceLoader.getImageIcon("/images/job/easiprint/color.png");
    public static final Icon icon_pdf_black_trap = ResourceLoader.getImageIcon("/images/job/easiprint/black_trap.png");
    public static final Icon icon_pdf_color_trap = ResourceLoader.getImageIcon("/images/job/easiprint/color_trap.png");
    /**
     * Created lazily by getInstance; the method is synchronized so concurrent first calls still
     * share one instance.
     */
    private static ImportEasiprintData instance;
    /**
     * Cleared and refilled by loadJobs and sorted in place by getJobs, so every caller of getJobs
     * holds this same Vector object.
     */
    private Vector<Job> jobs = new Vector<Job>();

    private ImportEasiprintData() {
    }

    public static synchronized ImportEasiprintData getInstance() {
        if (instance == null)
            instance = new ImportEasiprintData();
        return instance;
    }

    /**
     * Replaces the vector's contents with one Job per line starting with the job prefix; other
     * lines are ignored, and an empty response leaves jobs empty.
     */
    public void loadJobs() {
        URLRequester ur = new URLRequester("getjoblistinfo.aspx", "/easiservice", 1);
        ur.appendParameter("currentuser", HostUtil.getInstance().getCurrentUser());
        List<String> readList = ur.getData();
        jobs.clear();
        for (String line : readList) {
            if (line.startsWith("Job detail:@")) {
                Job job = new Job(line);
                jobs.addElement(job);
            }
        }
    }

    public static String[] checkUser(String server, String user, String pwd) {
        String flag = "-1";
        String userName = null;
        String aspFile = "http://" + server + ":" + (80) + "/EasiService/Account.aspx?asppage=login&act=&user=" + Coder.encode(user) + "&pwd=" + Coder.encodeBase64(pwd);

        try {
            URL url = new URL(aspFile);
            BufferedReader br;
            String line;

            br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));

            line = br.readLine();
            if (line != null) {
                int index = line.indexOf("@");
                if (index > 0) {
                    flag = line.substring(0, index);
                    userName = line.substring(index + 1);
                }
                if (line.equals("-1"))
                    flag = "-1";
            }

            br.close();
        } catch (MalformedURLException e1) {
            flag = "-2";
        } catch (IOException e2) {
            flag = "-2";
        } catch (Exception e3) {
            flag = "-2";
        }

        String[] ret = new String[2];
        ret[0] = flag;
        ret[1] = userName;

        return ret;
    }

    /**
     * Sorting runs on every call, not only after a reload, and orders jobs by ascending job ID;
     * equal IDs keep their relative order.
     */
    public Vector getJobs(boolean refresh) {
        if (refresh) this.loadJobs();
        Collections.sort(jobs, new Comparator<Job>() {
            public int compare(Job o1, Job o2) {
                if (o1.getJobID() > o2.getJobID()) return 1;
                else if (o1.getJobID() < o2.getJobID()) return -1;
                else return 0;
            }
        });
        return jobs;
    }

    /**
     * Returns an empty vector at once when the job ID is -1. The sort order sent is "name" for
     * setting 1, "id" for setting 0 and an empty string for any other value.
     */
    public Vector getPDFFilesData(JobParamData jpd) {
        Vector<JobFile> data = new Vector<JobFile>();

        String sortType;
        StringTokenizer token;
        String str;
        String loc = null;
        String name = null;
        boolean isTrapped;
        boolean isColor;
        String isColorStr;
        int colorType;
        Icon icon = null;
        String id = null;
        String x, y;
        String x0, y0, x1, y1, jtpID, imgFile;

        JobFile jobFile;

        int jobId = jpd.getJobID();
        if (jobId == -1) return data;
        String encodePath, path1, path2, pdlFileName, pageNumber, spotControl,
                isUsed, pdfFileName, pdfFileSize, separateColor, reserved,
                operID, pdfActualName, nFlag;
        int index;

        sortType = "";
        if (SystemParam.getInstance().getPDFPageSortType() == 1) {
            sortType = "name";
        } else if (SystemParam.getInstance().getPDFPageSortType() == 0) {
            sortType = "id";
        }

        URLRequester ur = new URLRequester("OperPDF.aspx", "/easiservice", 1);
        ur.appendParameter("act", "select");
        ur.appendParameter("jobid", jobId);
        ur.appendParameter("sortorder", sortType);
        // The current time in milliseconds gives every request a different query string.
        ur.appendParameter("time", System.currentTimeMillis());
        List<String> readList = ur.getData();
        for (String line : readList) {
            // Each field's value is the text after its first '='. Because ':' separates the
            // fields, no value can hold a colon, and a line with too few fields throws
            // NoSuchElementException out of this method.
            if (line.startsWith("PDFFile")) {
                token = new StringTokenizer(line, ":");
                str = token.nextToken();
                loc = str.substring(str.indexOf("=") + 1).trim();
                // The display name is the last backslash-separated segment of the location.
                name = parseFileName(loc);

                // transfer picture file path
                str = token.nextToken();
                encodePath = str.substring(str.indexOf("=") + 1).trim();
                // Only the last path segment is run through Coder.encode; the directory prefix is
                // kept as sent.
                index = encodePath.lastIndexOf("/");
                path1 = encodePath.substring(0, index + 1);
                path2 = encodePath.substring(index + 1);
                encodePath = path1 + Coder.encode(path2);
                imgFile = encodePath;
                // loc becomes "location|preview", where preview is the encoded path minus its last
                // 7 characters plus "Pre.jpg"; for example "dir/f_p1Big.jpg" becomes
                // "dir/f_p1Pre.jpg". A path shorter than 7 characters throws.
                loc = loc + "|" + imgFile.substring(0, imgFile.length() - 7) + "Pre.jpg";

                str = token.nextToken();
                str = str.substring(str.indexOf("=") + 1).trim();
                // Trapping counts as on only when the value is exactly "1".
                isTrapped = (str.compareTo("1") == 0);

                str = token.nextToken();
                isColorStr = str.substring(str.indexOf("=") + 1).trim();
                isColor = (isColorStr.compareTo("1") == 0);
                // The colour value is also parsed as an integer, so a non-numeric value throws
                // NumberFormatException. A value of "1" sets isColor, and 2 and 3 are handled
                // below.
                colorType = Integer.parseInt(isColorStr);

                // Picks one of the four icons from the colour and trapping flags.
                if (isColor && isTrapped) {
                    icon = icon_pdf_color_trap;
                } else if (isColor && (isTrapped == false)) {
                    icon = icon_pdf_color;
                } else if ((isColor == false) && isTrapped) {
                    icon = icon_pdf_black_trap;
                } else {
                    icon = icon_pdf_black;
                }

                // For colour types 2 and 3 the icon is replaced, and the combined loc is cut at
                // its last "_p" before ".jpg" is appended. For example
                // "\\host\doc.pdf|dir/f_p1Pre.jpg" becomes "\\host\doc.pdf|dir/f.jpg"; without any
                // "_p", loc is unchanged.
                if (colorType == 2) {
                    icon = icon_pdf_black_trap;
                    int _index = loc.lastIndexOf("_p");
                    if (_index > -1) {
                        loc = loc.substring(0, _index) + ".jpg";
                    }
                } else if (colorType == 3) {
                    icon = icon_pdf_color_trap;
                    int _index = loc.lastIndexOf("_p");
                    if (_index > -1) {
                        loc = loc.substring(0, _index) + ".jpg";
                    }
                }

                str = token.nextToken();
                id = str.substring(str.indexOf("=") + 1);

                str = token.nextToken();
                x0 = str.substring(str.indexOf("=") + 1);
                str = token.nextToken();
                y0 = str.substring(str.indexOf("=") + 1);
                str = token.nextToken();
                x1 = str.substring(str.indexOf("=") + 1);
                str = token.nextToken();
                y1 = str.substring(str.indexOf("=") + 1);
                // Width and height are the coordinate differences x1-x0 and y1-y0, passed as
                // strings to Unit.parseToDisplayData with 0. For example x0=0 and x1=595 pass
                // "595.0".
                x = Unit.parseToDisplayData(0, String.valueOf(Float.parseFloat(x1) - Float.parseFloat(x0)));
                y = Unit.parseToDisplayData(0, String.valueOf(Float.parseFloat(y1) - Float.parseFloat(y0)));

                str = token.nextToken();
                jtpID = str.substring(str.indexOf("=") + 1);
                str = token.nextToken();
                pdlFileName = str.substring(str.indexOf("=") + 1); // pdl file name
                // Since ':' splits the line, '@' in the PDL file name is turned back into ':'.
                pdlFileName = pdlFileName.replaceAll("@", ":");
                str = token.nextToken();
                pageNumber = str.substring(str.indexOf("=") + 1); // page number
                str = token.nextToken();
                spotControl = str.substring(str.indexOf("=") + 1); // spot control
                str = token.nextToken();
                isUsed = str.substring(str.indexOf("=") + 1); // is used
                str = token.nextToken();
                pdfFileName = str.substring(str.indexOf("=") + 1); // pdf file name
                str = token.nextToken();
                pdfFileSize = str.substring(str.indexOf("=") + 1); // pdf file size
                str = token.nextToken();
                separateColor = str.substring(str.indexOf("=") + 1); // separate color
                str = token.nextToken();
                reserved = str.substring(str.indexOf("=") + 1); // reserved
                str = token.nextToken();
                operID = str.substring(str.indexOf("=") + 1); // operation id
                str = token.nextToken();
                pdfActualName = str.substring(str.indexOf("=") + 1); // actual name of pdf file
                str = token.nextToken();
                nFlag = str.substring(str.indexOf("=") + 1);

                jobFile = new JobFile(id, name, loc, icon_pdf_color);
                jobFile.setWidth(x);
                jobFile.setHeight(y);

                jobFile.setJTPID(jtpID);
                jobFile.setPdfFileName(pdfFileName);
                jobFile.setPdlFileName(pdlFileName);
                jobFile.setPageNumber(pageNumber);
                jobFile.setSpotControl(spotControl);
                jobFile.setIsUsed(isUsed);
                jobFile.setPdfFileSize(pdfFileSize);
                jobFile.setX0(x0);
                jobFile.setY0(y0);
                jobFile.setX1(x1);
                jobFile.setY1(y1);
                jobFile.setSeparateColor(separateColor);
                jobFile.setReserved(reserved);
                jobFile.setOperID(operID);
                jobFile.setPDFActualName(pdfActualName);
                jobFile.setNFlag(nFlag);
                // The raw colour string is stored rather than the boolean, so callers can still
                // see the values 2 and 3.
                jobFile.setIsColor(isColorStr);
                jobFile.setLocal(false);

                data.add(jobFile);
            }
        }
        return data;
    }

    /**
     * Returns the last backslash-separated token, so "\\host\dir\a.pdf" gives "a.pdf". A string
     * with no backslash comes back whole, and an empty string or one made only of backslashes
     * gives null.
     */
    public static String parseFileName(String s) {
        StringTokenizer token = new StringTokenizer(s, "\\");
        String str = null;

        while (token.hasMoreTokens()) {
            str = token.nextToken();
        }

        return str;
    }
}
