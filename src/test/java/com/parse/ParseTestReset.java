package com.parse;

/** Lets the next test's Application initialize Parse again in the same JVM. */
public final class ParseTestReset {
	public static void reset() {
		Parse.eventuallyQueue = null;
		ParseCorePlugins.getInstance().reset();
		ParsePlugins.reset();
	}
}
