package com.galvovex.elecroc.importjob.common;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;

public class HostUtil {

    private static HostUtil util = null;

    private String hostName = "localhost";

    private String hostAddress = "127.0.0.1";

    private int httpPort = 80;

    private String currentUser = null;

    /**
     * Starts as an empty string, not null.
     */
    private String pwd = "";

    private URL importURL = null;

    private String importAddress = "127.0.0.1";

    private HostUtil() {
    }

    public static synchronized HostUtil getInstance() {
        if(util == null)
            util = new HostUtil();
        return util;
    }


    public URL getURL(String file) throws MalformedURLException {
        return new URL(AspUtil.PROTOCOL, hostAddress, httpPort,file);

    }

    public URL getURL() throws MalformedURLException{
        return new URL("http://" + hostAddress + ":" + httpPort);
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * @return Returns the pwd.
     */
    public String getPwd() {
        return pwd;
    }
    /**
     * @param pwd The pwd to set.
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }


    public String getHostAddress(){
         return hostAddress;
    }
    public void setHostAddress(String hostAddress){
         this.hostAddress = hostAddress;
    }

    public URL getURLByHost(String file,String host) throws MalformedURLException{
        // Always uses port 80, whatever httpPort holds.
        return new URL(AspUtil.PROTOCOL, host, 80,file);
    }

    public URL getImportURL(String file)  throws MalformedURLException{
        // Needs setImportURL to have been called first; an import URL without an explicit port
        // gives -1 here, which URL treats as the protocol's default port.
        return new URL(AspUtil.PROTOCOL, importURL.getHost(), importURL.getPort(),file);
    }

    public void setImportURL(URL url) {
        importURL = url;
    }

    /**
     * @return Returns the importAddress.
     */
    public String getImportAddress() {
        return importAddress;
    }
    /**
     * @param importAddress The importAddress to set.
     */
    public void setImportAddress(String importAddress) {
        this.importAddress = importAddress;
    }

    /**
     * Resolves hostName through InetAddress and cuts the result at its first dot, so host1.lan
     * becomes host1. The cut is skipped when the OS name ends in 2003 or the dot is the first
     * character. If resolving throws, hostName is returned unchanged.
     */
    public String getActualHostName() {
        String actualHostName = hostName;

        String os = System.getProperty("os.name").toLowerCase();

        try {
            InetAddress inetAddress = InetAddress.getByName(hostName);
            actualHostName = inetAddress.getHostName();
            boolean is2003 = os.endsWith("2003");
            if (actualHostName != null &&
                actualHostName.length() > 0 &&
                actualHostName.indexOf(".") > 0 &&
                      !is2003) {
                int index = actualHostName.indexOf(".");
                actualHostName = actualHostName.substring(0, index);
            }
            return actualHostName;
        }
        catch (Exception e) {
            e.printStackTrace();
            return actualHostName;

        }
    }

}
