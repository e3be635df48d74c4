/*
 * Lists the trap engines offered in the manager's provider combo box, giving each a localized
 * display name, a numeric profile type (4 for FOUNDER) and that type's string form.
 */
package com.galvovex.elecroc.manager.profile.trap;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.manager.profile.ProfileDataManager;

enum TrapProvider {
	FOUNDER;
	
	private SystemParam param=SystemParam.getInstance();
	
	@Override
	public String toString()
	{
		switch(this)
		{
		case FOUNDER:
			return param.getString("profile.provider.founder", "Founder");
		default:
			return super.toString();
		}
	}
	public int getTypeID()
	{
		switch(this)
		{
		case FOUNDER:
			return 4;
		default:
			return -1;
		}
	}
	
	public String getTypeString()
	{
		return ProfileDataManager.typeToString(getTypeID());
	}	
}
