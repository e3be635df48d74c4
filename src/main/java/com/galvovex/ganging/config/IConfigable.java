/*
 * Contract for one settings page: its view, loading, saving and resetting against Preferences, a
 * title, an icon and validation.
 */
package com.galvovex.ganging.config;

import java.awt.Component;
import java.util.prefs.Preferences;

import javax.swing.Icon;

public interface IConfigable {
	Component getView();

	void setConfigData(Preferences pref);

	void saveConfig(Preferences pref);

	void reset();

	String getName();

	Icon getIcon();

	boolean doValidate();
}
