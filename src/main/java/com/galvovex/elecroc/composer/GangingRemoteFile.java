/*
 * Adapts a RemoteFile to the NodeFile interface while keeping two paths apart: the origin path
 * given by the caller, returned by getPath, and the remote file's own path, returned by
 * getRealPath. Each constructor normalises the origin path by turning backslashes into '/' and
 * removing one trailing '/'. getParent derives the parent's origin path from that normalised form.
 * exists, delete, moveTo, the stream openers and the other file operations are delegated to the
 * wrapped RemoteFile.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.remotefs.RemoteDir;
import com.galvovex.elecroc.common.remotefs.RemoteFile;
import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.NodeFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 当调用传递进来的NodeFile的某些方法如exists、openInputSteam的时候，创建的镜像
 *
 */
public class GangingRemoteFile implements NodeFile {

    /**
     * Protected so GangingRemoteDir can cast it to RemoteDir for its listing methods.
     */
    protected RemoteFile remoteFile;

    /**
     * For example, "C:\jobs\a\" is stored as "C:/jobs/a". Only one trailing slash is removed, so
     * "a//" becomes "a/".
     */
    protected String originPath;


    public GangingRemoteFile(final String originPath, RemoteDir dir, String name) {
        String path = originPath.replace('\\', '/');
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        this.originPath = path;
        remoteFile = new RemoteFile(dir, name);
    }

    public GangingRemoteFile(final String originPath, String path) {
        String p = originPath.replace('\\', '/');
        if (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        this.originPath = p;
        remoteFile = new RemoteFile(path);
    }

    protected GangingRemoteFile(final String originPath, RemoteFile remoteFile) {
        String path = originPath.replace('\\', '/');
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        this.originPath = path;
        this.remoteFile = remoteFile;
    }

    @ImplementsInterface
    public void delete() throws IOException {
        remoteFile.delete();
    }

    @ImplementsInterface
    public boolean exists() throws IOException {
        return remoteFile.exists();
    }

    @ImplementsInterface
    public String getName() {
        return remoteFile.getName();
    }

    @ImplementsInterface
    public NodeDir getParent() {
        String parentPath = originPath;
        // 47 is the char code of '/', the only separator left after the constructors normalise the
        // path.
        int index = parentPath.lastIndexOf(47);

        // A path with no '/', such as "a", has no parent and returns null. "/a" gives a parent
        // whose origin path is "".
        if (index != -1) {
            parentPath = parentPath.substring(0, index);
            return new GangingRemoteDir(parentPath, remoteFile.getParent());
        }
        return null;
    }

    @ImplementsInterface
    public String getPath() {
        return originPath;
    }

    @ImplementsInterface
    public boolean isDir() {
        return remoteFile.isDir();
    }

    @ImplementsInterface
    public void moveTo(NodeFile dest) throws IOException {
        // dest must be a GangingRemoteFile or a subclass, or the cast throws. The move happens
        // between the two wrapped remote files.
        remoteFile.moveTo(((GangingRemoteFile) dest).remoteFile);
    }

    @ImplementsInterface
    public InputStream openInputStream() throws IOException {
        return remoteFile.openInputStream();
    }

    @ImplementsInterface
    public OutputStream openOutputStream() throws IOException {
        return remoteFile.openOutputStream();
    }

    /**
     * Unlike getPath, this returns the remote file's own path, not the caller's origin path.
     */
    public String getRealPath() {
        return remoteFile.getPath();
    }

    public RemoteFile getRemoteFile() {
        return remoteFile;
    }
}
