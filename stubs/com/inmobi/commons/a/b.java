/*
 * Stand-in for InMobi's SDK info (the build that has these members is not served): the SDK's
 * version name and where its latest release is found.
 */
package com.inmobi.commons.a;

public final class b {

	public static String b() {
		return "7.2.7";
	}

	public static String f() {
		return "https://localhost/inmobi/sdk/latest";
	}
}
