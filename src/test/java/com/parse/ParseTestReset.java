package com.parse;

import java.net.MalformedURLException;
import java.net.URL;

/** Lets the next test's Application initialize Parse again in the same JVM. */
public final class ParseTestReset {
	/**
	 * Lives in com.parse to reach package-level members. It clears Parse's plugins and queue so a
	 * new Application can initialize again.
	 */
	public static void reset() {
		Parse.eventuallyQueue = null;
		ParseCorePlugins.getInstance().reset();
		ParsePlugins.reset();
		ParseRequest.setDefaultInitialRetryDelay(ParseRequest.DEFAULT_INITIAL_RETRY_DELAY);
	}

	/** Points Parse at a port where no server listens, with short retries; the next initialize restores it. */
	public static void serverDown() throws MalformedURLException {
		ParseRequest.setDefaultInitialRetryDelay(1);
		// Nothing listens on port 1, so connections fail at once. The 1 ms retry delay keeps the
		// retries short.
		ParseRESTCommand.server = new URL("http://localhost:1/parse/");
	}
}
