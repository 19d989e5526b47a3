/*
 * Kotlin lambda taking no arguments, with one shared instance for reuse.
 */
package app.core;

public final class DefaultFontLoader extends kotlin.jvm.internal.Lambda {

	/**
	 * Shared instance.
	 */
	public static final DefaultFontLoader instance = new DefaultFontLoader();

	public DefaultFontLoader() {
		super(0);
	}
}
