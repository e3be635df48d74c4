/*
 * Lists the languages the program offers, each tied to a Locale and a display name from its own
 * getName override, which toString returns so the constants can be shown directly in lists. A
 * static field holds the chosen language, ENGLISH until setSystemLanguage replaces it.
 */
package com.galvovex.common;

import java.util.Locale;

public enum LanguageEnum{
	
	ENGLISH(Locale.US) {
		@Override
		public String getName() {
			return R.WORD_ENGLISH;
		}
	},
	CHINESE(Locale.SIMPLIFIED_CHINESE) {
		@Override
		public String getName() {
			return R.WORD_SIMPLIFIED_CHINESE;
		}
		
	},
	TRADITIONAL_CHINESE(Locale.TRADITIONAL_CHINESE) {
		@Override
		public String getName() {
			return R.WORD_TRADITIONAL_CHINESE;
		}
	},
	JAPNESE(Locale.JAPAN){
		@Override
		public String getName() {
			return R.WORD_JAPNESE;
		}
	};
	
	private Locale locale;
	
	LanguageEnum(Locale locale){
		this.locale=locale;
	}
	
	
	public abstract String getName();
	
	public String toString(){
		return getName();
	}
	
	public Locale getLocale(){
		return this.locale;
	}
	
	public String getLocaleStr(){
		return this.locale.toString();
	}
	
	/**
	 * 
	 * @param loc  en,en_US etc
	 */
	public static Locale createLocale(String loc) {
		Locale lc = null;
		// Matching is case-insensitive against each constant's locale string, so en_us returns
		// Locale.US.
		if (loc.equalsIgnoreCase(ENGLISH.getLocaleStr())) {
			lc = Locale.US;
		} else if (loc.equalsIgnoreCase(TRADITIONAL_CHINESE.getLocaleStr())) {
			lc = Locale.TRADITIONAL_CHINESE;
		} else if (loc.equalsIgnoreCase(CHINESE.getLocaleStr())) {
			lc = Locale.SIMPLIFIED_CHINESE;
		} else if (loc.equalsIgnoreCase(JAPNESE.getLocaleStr())) {
			lc = Locale.JAPAN;
		} else {
			// Otherwise the text is split at its first underscore: fr_FR gives language fr and
			// country FR, while text with no underscore, or one at index 0, falls back to
			// Locale.ENGLISH.
			int index = loc.indexOf('_');
			if (index > 0) {
				lc = new Locale(loc.substring(0, index), loc.substring(index + 1));
			} else {
				lc = Locale.ENGLISH;
			}
		}
		return lc;
	}
	
	private static LanguageEnum SYS_LANGUAGE = ENGLISH;
	
	public final static LanguageEnum getSystemLanguage() {
		return SYS_LANGUAGE;
	}

	public final synchronized static void setSystemLanguage(LanguageEnum language) {
		SYS_LANGUAGE = language;
	}
	
}
