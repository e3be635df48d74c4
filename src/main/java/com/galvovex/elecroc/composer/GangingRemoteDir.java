/*
 * Wraps a RemoteDir and exposes it through the NodeDir interface. Each listing method asks the
 * RemoteDir for its entries and wraps every one in a new GangingRemoteFile or GangingRemoteDir.
 * The wrapped entry's origin path is this directory's origin path plus '/' plus the entry name, so
 * the path callers see stays parallel to the remote one. mkdir is passed straight to the remote
 * directory.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.remotefs.RemoteDir;
import com.galvovex.elecroc.common.remotefs.RemoteFile;
import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.NodeFile;

import java.io.IOException;

public class GangingRemoteDir extends GangingRemoteFile implements NodeDir {

    /**
     * The RemoteDir is built from parent and name. The superclass constructor normalises the
     * origin path.
     */
    public GangingRemoteDir(final String originPath, RemoteDir dir, String name) {
        super(originPath, new RemoteDir(dir, name));
    }

    public GangingRemoteDir(final String originPath, String path) {
        super(originPath, new RemoteDir(path));
    }

    /**
     * Used by the listing methods to wrap directories the remote layer has already resolved.
     */
    protected GangingRemoteDir(final String originPath, RemoteDir remoteDir) {
        super(originPath, remoteDir);
    }

    @ImplementsInterface
    public NodeFile[] list(String pattern) throws IOException {
        // The cast holds because every constructor of this class hands the superclass a RemoteDir.
        RemoteDir remoteDir = (RemoteDir) remoteFile;
        RemoteFile[] files = remoteDir.list(pattern);
        NodeFile[] nodeFiles = new NodeFile[files.length];
        for (int i = 0; i < nodeFiles.length; i++) {
            String name = files[i].getName();
            // Directory entries are wrapped as GangingRemoteDir so callers can keep listing them.
            // The cast requires the remote layer to return RemoteDir objects for directories.
            if (files[i].isDir()) {
                // The origin path never ends in '/', so "/jobs/a" with entry "x" gives "/jobs/a/x"
                // without a doubled slash.
                nodeFiles[i] = new GangingRemoteDir(originPath + "/" + name, (RemoteDir) files[i]);
            } else {
                nodeFiles[i] = new GangingRemoteFile(originPath + "/" + name, files[i]);
            }
        }
        return nodeFiles;
    }

    @ImplementsInterface
    public NodeDir[] listDirs() throws IOException {
        RemoteDir remoteDir = (RemoteDir) remoteFile;
        RemoteDir[] dirs = remoteDir.listDirs();
        NodeDir[] nodeDirs = new NodeDir[dirs.length];
        for (int i = 0; i < nodeDirs.length; i++) {
            String name = dirs[i].getName();
            nodeDirs[i] = new GangingRemoteDir(originPath + "/" + name, dirs[i]);
        }
        return nodeDirs;
    }

    @ImplementsInterface
    public NodeFile[] listFiles() throws IOException {
        RemoteDir remoteDir = (RemoteDir) remoteFile;
        RemoteFile[] files = remoteDir.listFiles();
        NodeFile[] nodeFiles = new NodeFile[files.length];
        for (int i = 0; i < nodeFiles.length; i++) {
            String name = files[i].getName();
            // Entries are wrapped as plain files without an isDir check, so directory methods are
            // not available on them.
            nodeFiles[i] = new GangingRemoteFile(originPath + "/" + name, files[i]);
        }
        return nodeFiles;
    }

    @ImplementsInterface
    public NodeFile[] listFiles(String pattern) throws IOException {
        RemoteDir remoteDir = (RemoteDir) remoteFile;
        RemoteFile[] files = remoteDir.listFiles(pattern);
        NodeFile[] nodeFiles = new NodeFile[files.length];
        for (int i = 0; i < nodeFiles.length; i++) {
            String name = files[i].getName();
            nodeFiles[i] = new GangingRemoteFile(originPath + "/" + name, files[i]);
        }
        return nodeFiles;
    }

    @ImplementsInterface
    public void mkdir() throws IOException {
        RemoteDir remoteDir = (RemoteDir) remoteFile;
        remoteDir.mkdir();
    }

}
