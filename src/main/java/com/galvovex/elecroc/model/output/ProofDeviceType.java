/*
 * Proof printer device kinds, with a lookup from text.
 */
package com.galvovex.elecroc.model.output;

public enum ProofDeviceType implements IDeviceType
{
	HP,
	HP2,
	HP3,
	
	Epson,
    Epson2,   

    Canon,
    Canon2,

    
    Winprint,//通用的win的打印机
    
	None;
	
	/**
	 * Compares the text with each constant's name ignoring case, so "epson2" gives Epson2; any
	 * unmatched text gives None.
	 */
	public static ProofDeviceType parse(String str)
	{
		if(str.equalsIgnoreCase(HP.toString()))
		{
			return HP;
		}
		
		if(str.equalsIgnoreCase(HP2.toString()))
		{
			return HP2;
		}
		
		if(str.equalsIgnoreCase(HP3.toString()))
		{
			return HP3;
		}
		
		
		if(str.equalsIgnoreCase(Epson.toString()))
		{
			return Epson;
		}
		
		if(str.equalsIgnoreCase(Epson2.toString()))
		{
			return Epson2;
		}
		
		if(str.equalsIgnoreCase(Canon.toString()))
		{
			return Canon;
		}
		
		if(str.equalsIgnoreCase(Canon2.toString()))
		{
			return Canon2;
		}
		
		
		if(str.equalsIgnoreCase(Winprint.toString()))
		{
			return Winprint;
		}
		
		

		return None;
	}
}
