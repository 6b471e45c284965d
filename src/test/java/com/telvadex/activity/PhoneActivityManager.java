/*
 * Robolectric shadow of ActivityManager that changes only getRunningServices.
 */
package com.telvadex.activity;

import android.app.ActivityManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/** Answers getRunningServices with an ArrayList, as a phone's ActivityManager does. */
@Implements(ActivityManager.class)
public class PhoneActivityManager extends ShadowActivityManager {
	@Implementation
	@Override
	protected List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
		// The shadow's list is copied into a new ArrayList, so callers get a mutable ArrayList.
		return new ArrayList<ActivityManager.RunningServiceInfo>(super.getRunningServices(maxNum));
	}
}
