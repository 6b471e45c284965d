// Stand-in for the push SDK, which no package registry serves: it only takes the app's start-up
// call. Pushed messages reach the app as a broadcast (see the README).
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Does nothing here, unlike the real push SDK, whose initialize starts its push service.
	 */
	public void initialize(Context context) {
	}
}
