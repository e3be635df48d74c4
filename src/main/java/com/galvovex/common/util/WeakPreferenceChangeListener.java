/*
 * Forwards preference changes to a weakly held listener, so registering with a Preferences node
 * does not keep that listener alive.
 */
package com.galvovex.common.util;

import java.lang.ref.WeakReference;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

public class WeakPreferenceChangeListener implements PreferenceChangeListener {

	private WeakReference<PreferenceChangeListener> listenerRef;

	public WeakPreferenceChangeListener(PreferenceChangeListener listener) {
		listenerRef = new WeakReference<PreferenceChangeListener>(listener);
	}

	/**
	 * @see java.util.prefs.PreferenceChangeListener#preferenceChange(java.util.prefs.PreferenceChangeEvent)
	 */
	public void preferenceChange(PreferenceChangeEvent evt) {
		PreferenceChangeListener listener = listenerRef.get();
		if (listener != null) {
			listener.preferenceChange(evt);
		} else {
			// Once the listener has been collected, the next event makes this wrapper remove
			// itself from the node that fired it.
			Preferences node = evt.getNode();
			node.removePreferenceChangeListener(this);
		}
	}

}
