/*
 * Lists three preflight providers; toString returns a short lowercase key in place of the constant
 * name.
 */
package com.galvovex.elecroc.manager.profile.preflight;

//enum for preflight provider
public enum PreflightProvider
{
	PROVIDER_ACC, PROVIDER_PITSTOP, PROVIDER_FZ;
	public String toString()
	{
		switch( this )
		{
			case PROVIDER_ACC:
				return "acc";
			case PROVIDER_PITSTOP:
				return "pitstop";
			case PROVIDER_FZ:
				return "founder";
			default:
				return "";
		}
	}
}
