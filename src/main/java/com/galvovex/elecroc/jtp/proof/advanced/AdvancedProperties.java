package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.model.output.ProofDeviceType;

/**
 * Advanced properties for proof device.
 * 
 */
public abstract class AdvancedProperties {
	
 
	

	/**
	 * Loads advanced properties.
	 */
	public abstract void loadAdvancedProperties(INIFileAccessor iniFile);
	
	/**
	 * Gets the advance properties depends their type.
	 * 
	 * @param deviceType type of proof as an object.
	 * @return properties instance of advanced parameters otherwise null.
	 */
	public static AdvancedProperties getInstance(ProofDeviceType deviceType)
	{
		AdvancedProperties wrapper = null;
		// Winprint has no case here although AdvancedParam.getInstance handles it, so it returns
		// null properties.
		switch (deviceType) {
		 
		
		case HP:
			wrapper = new HpProperties();
			break;
		case HP2:
			wrapper = new Hp2Properties();
			break;	
		case HP3:
			wrapper = new Hp3Properties();
			break;	
			
		case Epson:
			wrapper = new EpsonProperties();
			break;
		case Epson2:
			wrapper = new Epson2Properties();
			break;	
			
		case Canon:
			wrapper = new CannonProperties();
			break;
		case Canon2:
			wrapper = new Cannon2Properties();
			break;		
		default:
			break;
		}
		// Null for unsupported or unlisted types; callers must check before loading.
		return wrapper;
	}

	

}
