/*
 * Builds the locale tag used to pick ad names from the device locale. Chinese is split by country
 * into zh_TW or zh_CN, and other languages keep their listed spelling, or become "en" when not in
 * the list.
 */
package com.cloud.cleanjunksdk.ad;

import android.content.Context;

import app.install.JunkCleaner;

public final class LocaleUtils {

	// current supported buzz languages
	private static String[] SUPPORTED_LANGUAGES = new String[] {
		"ar", "de", "el", "es", "fr", "hu", "in", "it", "iw", "ja", "ko",
		"nb", "nl", "pl", "pt", "ru", "sk", "en", "th", "tr", "uk", "vi",
	};

	/**
	 * 'Normalize' buzz language string.
	 */
	private static String normalizeLanguage(String lg) {
		for (String item : SUPPORTED_LANGUAGES) {
			// The match ignores case and returns the list's own spelling, so "DE" becomes "de".
			if (item.equalsIgnoreCase(lg)) return item;
		}
		return "en"; // unknown
	}

	/**
	 * Returns locale key string used to query buzz data.
	 */
	public static String getLocaleTag() {
		String lg = LanguageCountry.DEFAULT_LANGUAGE;
		String region = LanguageCountry.DEFAULT_COUNTRY;
		// lg and region start as the defaults, so these checks always pass and the device locale
		// is read whenever an app context exists.
		if (lg.equalsIgnoreCase(LanguageCountry.DEFAULT_LANGUAGE)) {
			Context ctx = JunkCleaner.getAppContext();
			if (ctx != null) {
				lg = ctx.getResources().getConfiguration().locale.getLanguage();
			}
		}
		if (region.equalsIgnoreCase(LanguageCountry.DEFAULT_COUNTRY)) {
			Context ctx = JunkCleaner.getAppContext();
			if (ctx != null) {
				region = ctx.getResources().getConfiguration().locale.getCountry();
			}
		}
		LanguageCountry locale = new LanguageCountry(lg, region);
		lg = locale.getLanguage();
		// Chinese with any other country, such as HK, stays plain "zh" and is not normalized.
		if ("zh".equals(lg)) {
			if (locale.getCountry().equals("TW")) {
				lg += "_TW";
			} else if (locale.getCountry().equals("CN")) {
				lg += "_CN";
			}
		} else {
			lg = normalizeLanguage(lg);
		}

		return lg; // zh_TW, zh_CN, en, de, etc
	}

}
