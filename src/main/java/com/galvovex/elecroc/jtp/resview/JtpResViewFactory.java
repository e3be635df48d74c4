/*
 * Builds one JtpResourceView per JTP type by reflection and keeps it in a lazily created
 * singleton. The view's class name, and an optional properties file, come from JtpConfigInfo's
 * table. That properties file is loaded for the current locale before the view is constructed.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class JtpResViewFactory
{
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static JtpResViewFactory factory = null;
    
    // cache resource view by JTP type
    private Map<Integer, JtpResourceView> resViewCache = new HashMap<Integer, JtpResourceView>();
    
    private JtpResViewFactory()
    {
        // empty
    }
            
    public static JtpResViewFactory getInstance()
    {
        if (factory == null)
        {
            factory = new JtpResViewFactory();
        }
        
        return factory;
    }
    
    public JtpResourceView createJtpResView(ResourceViewContext context)
    {
        int jtpType = context.getJtpNode().getJtpType();
        // A cached view is returned as it is, so the context passed on later calls reaches only
        // the constructor of the first view for that type.
        JtpResourceView resView = resViewCache.get(jtpType);
                
        if (resView == null)
        {
            try
            {
                SystemParam param = SystemParam.getInstance();                
                JtpConfigInfo classInfo = JtpConfigInfo.getJtpConfigTable().get(jtpType);
                
                if (classInfo == null)
                    throw new IllegalArgumentException("Unknown processor!");
                   
                if (classInfo.getProperties() != null)
                {
                    // The path is relative: "../resource/processors/", then the locale, then the
                    // configured file name.
                    String prop = "../resource/processors/" + param.getLocale() + "/" + classInfo.getProperties();
                    param.loadProperties(prop);                    
                }
                
                // The class needs a public constructor taking a ResourceViewContext. Any failure,
                // including an unknown type, is printed and null is returned, with nothing cached,
                // so the next call tries again.
                Class cl = Class.forName(classInfo.getResViewClassName());
                
                Constructor<JtpResourceView> con = cl.getConstructor(ResourceViewContext.class);
                
                resView = con.newInstance(context);
                resViewCache.put(jtpType, resView);
            }
            catch (Exception e)
            {
                e.printStackTrace(); 
            }
        }
        
        return resView;
    }
}
