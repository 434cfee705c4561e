/*
 * Stand-in for mazz.i18n.Msg of the i18nlog library (not on Maven Central): messages looked up in
 * a resource bundle and formatted with MessageFormat. A key the bundle lacks yields "!key!".
 */
package mazz.i18n;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Msg {
	private final BundleBaseName bundleBaseName;

	public Msg(BundleBaseName bundleBaseName) {
		this.bundleBaseName = bundleBaseName;
	}

	/**
	 * The message of key in the bundle, with args put in its {0}, {1}, ... places; "!key!" when
	 * the bundle or the key cannot be found.
	 */
	public String getMsg(String key, Object... args) {
		try {
			String pattern = ResourceBundle.getBundle(bundleBaseName.getName()).getString(key);
			return MessageFormat.format(pattern, args);
		} catch (MissingResourceException e) {
			return "!" + key + "!";
		}
	}

	/**
	 * Base name of a resource bundle, e.g. "config.opMsg" for config/opMsg.properties.
	 */
	public static class BundleBaseName {
		private final String name;

		public BundleBaseName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
