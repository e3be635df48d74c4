/*
 * Opens the resource manager dialog and provides the path encoding used for resource entries. The
 * action is enabled at construction only when the licence service validates the ResourceManage
 * type. encodeFileName turns a backslash or slash separated path into URL-encoded segments joined
 * by '/'. decodeFileNames reverses this, joining segments with backslashes; ImportResourceAction
 * uses it to decode zip entry names.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.resource.ResourceManagerDialog;
import com.galvovex.ganging.service.LicenceService;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;

/**
 * 资源管理对话框的显示动作
 * 
 */
public class ResourceManagerAction extends AbstractAction {

    private static final long serialVersionUID = 8849375104995453567L;
    
    private GangingContext gangingContext;

    /**
     * Initialize the action
     * 
     * @param gangingContext 上下文
     */
    public ResourceManagerAction(GangingContext gangingContext) {
        this.gangingContext = gangingContext;
        
        this.putValue(NAME, R.COMMAND_EXPLORER);
        this.putValue(SHORT_DESCRIPTION, this.getValue(NAME));
        this.putValue(SMALL_ICON, ResourceLoader
                .getImageIcon("/images/ganging/resource_manager.png"));
        
        // Permission is checked once here; this class never re-evaluates the enabled state later.
        setEnabled(this.checkPermission());
    }

    @Override
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        
        Window owner = UIUtil.windowForEvent(e);
        
        ResourceManagerDialog dialog = null;
        // ResourceManagerDialog has separate Dialog and Frame constructors; any owner that is not
        // a Dialog is cast to Frame.
        if (owner instanceof Dialog) {
            dialog = new ResourceManagerDialog((Dialog) owner, gangingContext);
        } else {
            dialog = new ResourceManagerDialog((Frame) owner, gangingContext);
        }
        
        dialog.showMe();
    }
    
    /**
     * 检查是否有权限使用
     * @return true-有权限，false-无权限
     */
    private boolean checkPermission() {
        LicenceService licenceService = gangingContext.getServiceFactory().getLicenceService();
        return licenceService.validate(LicenceService.TYPE.ResourceManage);
    }

    /**
     * 资源文件名编码
     * @param fileName 原资源文件路径
     * @return 编码后资源文件路径
     */
    public static final String encodeFileName(String fileName) {
        StringBuilder buf = new StringBuilder();
        // Both separators become '/' before tokenising, and StringTokenizer drops empty segments,
        // so a leading or doubled separator disappears, e.g. \a\\b.png becomes a/b.png.
        fileName = fileName.replace('\\', '/');
        StringTokenizer st = new StringTokenizer(fileName, "/");
        try {
            while (st.hasMoreTokens()) {
                // Each segment is encoded alone so '/' survives as the separator; URLEncoder turns
                // spaces into '+', e.g. img\logo 1.png becomes img/logo+1.png.
                buf.append(URLEncoder.encode(st.nextToken(), "UTF-8"));
                if (st.hasMoreTokens()) {
                    buf.append('/');
                }
            }
        } catch (UnsupportedEncodingException e) {
            // 此刻不应发生。
        }
        return buf.toString();
    }
    
    /**
     * 资源文件名解码
     * @param fileName 编码后的资源文件路径
     * @return 原资源文件路径
     */
    public static final String decodeFileNames(String fileName) {
        StringBuilder buf = new StringBuilder();
        // Splits on '/' only and joins with backslashes, so img/logo+1.png decodes back to
        // img\logo 1.png.
        StringTokenizer st = new StringTokenizer(fileName, "/");
        try {
            while (st.hasMoreTokens()) {
                // A malformed escape such as a lone '%' makes URLDecoder throw
                // IllegalArgumentException, which this method does not catch.
                buf.append(URLDecoder.decode(st.nextToken(), "UTF-8"));
                if (st.hasMoreTokens()) {
                    buf.append('\\');
                }
            }
        } catch (UnsupportedEncodingException e) {
            // 此刻不应发生。
        }
        return buf.toString();
    }

}
