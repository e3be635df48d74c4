/*
 * Lazily creates and caches one ServiceFactory and one GangingFrame per key, built from job ID,
 * JTP type and node ID, so repeated requests for the same node reuse the same window. Keys join
 * the values with '|', and type 69 leaves out the node ID, so every type-69 node of a job shares
 * one frame and factory. Frames of other types remove themselves and their factory from both
 * caches when their window closes. Type-69 frames stay cached until removeGangingFrame is called.
 * Cache access goes through synchronized methods of the single instance, except the lookup used by
 * isStart.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.ganging.framework.GangingFrame;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * 该工厂创建Composer内的模块生成页面
 */
public class GangingFactory {

    /**
     * Single instance, created on first call to the synchronized getInstance.
     */
    private static GangingFactory factory;

    private Map<String, GangingFrame> gangingFrameCache = new HashMap<String, GangingFrame>();

    /**
     * Uses the same keys as gangingFrameCache, so removing a key clears the frame and its factory
     * together.
     */
    private Map<String, ServiceFactory> serviceFactoryCache = new HashMap<String, ServiceFactory>();

    private GangingFactory() {
    }

    public static synchronized GangingFactory getInstance() {
        if (factory == null) {
            factory = new GangingFactory();
        }
        return factory;
    }

    /**
     * Returns the cached factory or builds and stores one. For example, job 5, type 3, node 7 uses
     * key "5|3|7".
     */
    public synchronized ServiceFactory getServiceFactory(final JtpNodeInfo nodeInfo) {
        String key = getKey(nodeInfo);
        ServiceFactory factory = serviceFactoryCache.get(key);
        if (factory == null) {
            factory = createServiceFactory(nodeInfo);
            serviceFactoryCache.put(key, factory);
        }
        return factory;
    }

    private ServiceFactory createServiceFactory(final JtpNodeInfo nodeInfo) {
        int jobID = nodeInfo.getJobID();
        int jtpType = nodeInfo.getJtpType();
        int nodeID = nodeInfo.getNodeID();
        int nodeIDInJob = nodeInfo.getNodeIDInJob();
        return createServiceFactory(jobID, jtpType, nodeID, nodeIDInJob);
    }

    private ServiceFactory createServiceFactory(int jobID, int jtpType, int nodeID, int nodeIDInJob) {
        // The user is read when the factory is created, so a cached factory keeps the user who was
        // current at that moment.
        String userName = SystemParam.getInstance().getCurrentUser();
        return new ElecrocGangingServiceFactory(jobID, jtpType, nodeID, nodeIDInJob, userName);
    }

    /**
     * 创建一个gangingFrame，
     *
     * @see #removeGangingFrame(int, int, int)
     */
    public synchronized GangingFrame createGangingFrame(final JtpNodeInfo nodeInfo) {
        String key = getKey(nodeInfo);
        GangingFrame frame = gangingFrameCache.get(key);
        if (frame == null) {
            // getServiceFactory is also synchronized on this instance; the lock is reentrant, so
            // the nested call does not block.
            frame = new GangingFrame(getServiceFactory(nodeInfo));
            String title = getTitle(nodeInfo);
            frame.setTitle(title);

            // 类型69的页面关闭后仍保留在缓存中
            if (nodeInfo.getJtpType() != 69) {
                // The listener captures the key, so closing the window clears exactly the cache
                // entries this frame was stored under.
                frame.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosed(WindowEvent e) {
                        removeGangingFrame(key);
                    }
                });
            }
            // Stored only after the title and listener are set up, so cached frames are fully
            // configured.
            gangingFrameCache.put(key, frame);
        }
        return frame;
    }

    /**
     * True only when a frame is cached for the key and is visible. For type 69 the node ID has no
     * effect on the key.
     */
    public static final boolean isStart(int jobID, int jtpType, int nodeID) {
        GangingFrame gangingFrame = GangingFactory.getInstance().getGangingFrame(jobID, jtpType, nodeID);
        return gangingFrame != null && gangingFrame.isVisible();
    }

    /**
     * @see #createGangingFrame(com.galvovex.elecroc.model.jtp.node.JtpNodeInfo)
     */
    public void removeGangingFrame(int jobID, int jtpType, int nodeID) {
        String key = getKey(jobID, jtpType, nodeID);
        removeGangingFrame(key);
    }

    private synchronized void removeGangingFrame(String key) {
        GangingFrame frame = gangingFrameCache.get(key);
        if (frame != null) {
            // Removing the entry before disposing means a later createGangingFrame builds a fresh
            // frame instead of returning the disposed one.
            gangingFrameCache.remove(key);
            frame.dispose();
            frame = null;

        }
        // The factory is removed even when no frame was cached, so the next request creates a new
        // factory with the then-current user.
        ServiceFactory factory = serviceFactoryCache.get(key);
        if (factory != null) {
            serviceFactoryCache.remove(key);
            factory = null;
        }
    }

    private GangingFrame getGangingFrame(int jobID, int jtpType, int nodeID) {
        return gangingFrameCache.get(getKey(jobID, jtpType, nodeID));
    }

    private static String getTitle(JtpNodeInfo nodeInfo) {
        int jtpType = nodeInfo.getJtpType();
        String nodeName = nodeInfo.getNodeName();

        // For display type D, job name J and node name N the title is "D - J - N"; for type 69 it
        // stops at "D - J".
        String title = JTPInfo.getDisplayType(jtpType) + " - " + SystemParam.getInstance().getCurrentJobName();

        if (jtpType != 69) {
            title += " - " + nodeName;
        }
        return title;
    }

    private static String getKey(JtpNodeInfo nodeInfo) {
        int jobID = nodeInfo.getJobID();
        int jtpType = nodeInfo.getJtpType();
        int nodeID = nodeInfo.getNodeID();
        return getKey(jobID, jtpType, nodeID);
    }

    // 类型69在同一作业内共用一个key，不区分节点
    private static String getKey(int jobID, int jtpType, int nodeID) {
        // Job 5, type 3, node 7 gives "5|3|7"; job 5, type 69 gives "5|69" whatever the node ID.
        String key = jobID + "|" + jtpType;
        if (jtpType != 69) {
            key += "|" + nodeID;
        }
        return key;
    }


}
