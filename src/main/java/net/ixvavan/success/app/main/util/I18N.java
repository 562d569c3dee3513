/*
 * Looks up localized strings across ResourceBundles held in one static map. The part of an id
 * before its first dot picks the bundle and the rest is the key; a stored value may hold several
 * variants, and the params methods run the result through MessageFormat. getBundles must load a
 * bundle before ids naming it resolve; until then get returns the default.
 */
package net.ixvavan.success.app.main.util;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class I18N {
	private static Map<String, ResourceBundle> bundles = new HashMap<String, ResourceBundle>();

	public static void getBundles(String path, List<String> i18Ns) {
		for (String i18nId : i18Ns) {
			if (!bundles.containsKey(i18nId)) {
				// The base name is path plus id; an id already in the map is not loaded again.
				bundles.put(i18nId, ResourceBundle.getBundle(path + i18nId));
			}
		}
	}

	private static boolean isVowel(char a) {
		return get("phrase.vowels").indexOf(a) >= 0;
	}

	public static String getInsertSubject(String text, String subject) {
		// Reads the first character of subject, so subject must be non-empty; the article comes
		// from phrase.an or phrase.a and fills the text's first placeholder.
		return getWithParams(text, isVowel(subject.charAt(0)) ? (get("phrase.an") + " " + subject) : (get("phrase.a") + " " + subject));
	}

	public static String get(String id) {
		return get(id, null);
	}

	public static String get(String id, String defaultString) {
		String result = defaultString;

		if (id != null) {
			// Example: "ui.ok.caps" uses bundle "ui" and tries key "ok.caps", then "ok"; an id
			// without a dot, or one naming no loaded bundle, returns defaultString.
			int firstDelim = id.indexOf(".");
			if (firstDelim >= 0) {
				String i18Id = id.substring(0, firstDelim);
				String s = id.substring(firstDelim + 1);

				ResourceBundle bundle = bundles.get(i18Id);
				if (bundle != null) {
					// Falls back to ever shorter keys until one is found
					String value = null;
					while ((value = get(bundle, s)) == null) {
						int lastDelim = s.lastIndexOf('.');
						if (lastDelim == -1) {
							break;
						} else {
							s = s.substring(0, lastDelim);
						}
					}

					if (value != null) {
						result = value;
					}
				}
			}
		}

		return result;
	}

	private static String get(ResourceBundle bundle, String s) {
		String result = null;
		try {
			String value = bundle.getString(s);
			if (value == null) {
				result = null;
			} else {
				// A value may hold several variants separated by '|'; one is picked at random
				List<String> values = Arrays.asList(value.split("\\|"));
				result = RandomUtil.instance.getRandom(values);
			}
		} catch (MissingResourceException e) {
		}

		return result;
	}

	public static String getWithParamsUsingDefault(String id, String defaultString, Object... params) {
		String str = get(id, defaultString);
		// Each apostrophe is doubled so MessageFormat prints it literally instead of treating it
		// as a quote; a failed lookup stays null.
		return str != null ? MessageFormat.format(str.replace("'", "''"), params) : null;
	}

	public static String getWithParams(String id, Object... params) {
		String str = get(id);
		return str != null ? MessageFormat.format(str.replace("'", "''"), params) : null;
	}
}
