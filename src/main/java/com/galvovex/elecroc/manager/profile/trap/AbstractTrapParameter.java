package com.galvovex.elecroc.manager.profile.trap;

import com.galvovex.elecroc.manager.profile.trap.acc.ACCTrapParameter;
import com.galvovex.elecroc.manager.profile.trap.founder.FounderInkParameter;

import java.io.File;

/**
 * <p>Title: AbstractTrapParameter</p>
 * <p>Description: the parent class holding static functional methods </p>
 */
public abstract class AbstractTrapParameter  implements ITrapParameter{
	protected File paramFile; //the properties file
	/**
	 * @return File the trap parameter file
	 */
	public File getParamFile()
	{
		return paramFile;
	}
	/**
	 * static method to get a new instance of the class
	 * @param type int
	 * @return AbstractTrapParameter
	 */
	public static AbstractTrapParameter getInstance(int type) {
		// Only type 1 picks ACC; every other value, including unknown ones, falls back to the
		// Founder ink parameter.
		if( type==1 )
			return new ACCTrapParameter();
		else
			return new FounderInkParameter();
	}

	/**
	 * static method to get a new instance of the class
	 * @param type int
	 * @param file File
	 * @return AbstractTrapParameter
	 */
	public static AbstractTrapParameter getInstance(int type, File file) {
		if (type == 1)
			return new ACCTrapParameter(file);
		else
			return new FounderInkParameter( file);
	}


}
