package com.ixvozo.toolkit.recurringTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * A task that is due when its interval has passed since its last run. The last run time is kept
 * in SharedPreferences under the task's name, so the schedule survives restarts; a task that has
 * never run is due.
 */
public class RecurringTask {

	private static final String PREFS = "recurringTasks";

	private final String name;
	private final long interval;

	/**
	 * The callers' further arguments (two flags, the caller's own command code, a flag) say nothing
	 * readable about the schedule; they are accepted and not used.
	 */
	public RecurringTask(Context context, String name, long interval, boolean flag1, boolean flag2, int command, boolean flag3) {
		this.name = name;
		this.interval = interval;
	}

	/**
	 * @param bundle the request that asks for the check; not read
	 * @return true when the interval has passed since the last run
	 */
	public boolean shouldRun(Context context, Bundle bundle) {
		long last = context.getSharedPreferences(PREFS, 0).getLong(name, 0);
		return System.currentTimeMillis() - last >= interval;
	}

	/**
	 * Records now as the last run; the task is due again one interval from now.
	 */
	public void reschedule(Context context) {
		context.getSharedPreferences(PREFS, 0).edit().putLong(name, System.currentTimeMillis()).commit();
	}

	/**
	 * Forgets the last run.
	 */
	public void cancel(Context context) {
		SharedPreferences.Editor ed = context.getSharedPreferences(PREFS, 0).edit();
		ed.remove(name).commit();
	}
}
