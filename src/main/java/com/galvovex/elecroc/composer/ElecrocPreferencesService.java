/*
 * Supplies the preference roots, default unit and default language for the shared preferences
 * framework, tied to one job and one user. The constructor picks one node family from the product
 * type. The three root methods each ask ECPreferences for a server-side node in that family:
 * global, per job or per user. Default unit and language come from system-wide settings, and their
 * display texts put that value in parentheses right after a fixed label.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.common.LanguageEnum;
import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.common.prefs.ECPreferences;
import com.galvovex.elecroc.common.prefs.PrefNodeEnum;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ProductService;

import java.util.prefs.Preferences;

public class ElecrocPreferencesService extends PreferencesService
{
    /**
     * Chosen once in the constructor: GANGING for a ganging product, IMPOS_TPL_EDITOR for every
     * other product type.
     */
    private PrefNodeEnum prefNode;
    private int jobID;
    private String userName;
    
    public ElecrocPreferencesService(ProductService productService, int jobID, String userName)
    {
        prefNode = productService.getType() == ProductService.TYPE.GANGING ? PrefNodeEnum.GANGING : PrefNodeEnum.IMPOS_TPL_EDITOR;
        this.jobID = jobID;
        this.userName = userName;
    }
    
    @Override
    public Preferences globalRootNode()
    {
        return ECPreferences.serverNode(null, -1, prefNode);
    }
    
    @Override
    public Preferences jobRootNode()
    {
        return ECPreferences.serverNodeForJob(jobID, prefNode);
    }
    
    @Override
    public Preferences userRootNode()
    {
        return ECPreferences.serverNodeForUser(userName, prefNode);
    }
    
    @Override
    public UnitEnum getDefaultSystemUnit()
    {
        return UnitEnum.getSystemUnit();
    }
    
    @Override
    public String getDefaultSystemUnitDisplayText()
    {
        // The label is followed directly by the unit's string form in parentheses, with no space
        // between them.
        return R.GANGING_SYSTEM_SETTINGS + "(" + getDefaultSystemUnit() + ")";
    }
    
    @Override
    public LanguageEnum getDefaultLanguage()
    {
        return LanguageEnum.getSystemLanguage();
    }
    
    @Override
    public String getDefaultLanguageDisplayText()
    {
        return R.GANGING_SYSTEM_SETTINGS + "(" + getDefaultLanguage() + ")";
    }
}
