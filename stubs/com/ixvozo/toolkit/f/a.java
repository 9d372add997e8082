/*
 * Stand-in for the toolkit's com.ixvozo.toolkit.f.a, called once after the second set of modules
 * is registered; its service cannot be had and its purpose the callers do not show. This one does
 * nothing.
 */
package com.ixvozo.toolkit.f;

import android.content.Context;

public final class a {

	private a() {}

	public static void a(Context context) {}
}
