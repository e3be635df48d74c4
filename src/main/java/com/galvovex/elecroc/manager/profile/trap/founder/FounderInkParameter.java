/*
 * Holds the ink rows of one ink profile together with its file. The rows are loaded through
 * ProfileDataManager, either from a default file or from an existing profile. getInkData hands
 * them to the editor pane, and saveDocument writes them back and uploads the file.
 */
package com.galvovex.elecroc.manager.profile.trap.founder;

import com.galvovex.elecroc.manager.profile.ProfileDataManager;
import com.galvovex.elecroc.manager.profile.trap.AbstractTrapParameter;

import java.io.File;
import java.util.Vector;

public class FounderInkParameter extends AbstractTrapParameter {

	private String profileName;
	private Vector<Object[]> inkData;

	public Vector<Object[]> getInkData() {
		// Returns the live vector, not a copy, so changes made through it are what saveDocument
		// writes.
		return inkData;
	}

	/**
	 * create default ink data
	 */
	public FounderInkParameter() {
		paramFile = new File("../temp/default.ink");
		profileName = "";
		inkData = ProfileDataManager.getInkData(new File("../conf/founderInk.ink"));
	}

	/**
	 * Opens a existing ink file
	 * 
	 * @param profileFile
	 */
	public FounderInkParameter(File profileFile) {
		super();
		this.paramFile = profileFile;
		// Strips the extension, so press.ink gives press; a name that doesn't end that way is kept
		// whole.
		profileName = profileFile.getName().replaceAll("(.+).ink", "$1");
		inkData = ProfileDataManager.getInkData(profileFile.getName());
	}

	@Override
	public String getProfileName() {
		return profileName;
	}

	public void saveDocument(String name) {
		// Saves into ../temp with the ink suffix from ProfileDataManager and makes that file the
		// new paramFile before uploading it.
		File destFile = new File("../temp/" + name + ProfileDataManager.TRAP_INK_POST);
		ProfileDataManager.saveInkData(destFile, inkData);
		paramFile = destFile;
		ProfileDataManager.doUpload(destFile, ProfileDataManager.typeToString(4), "founder",
				true);
	}
}
