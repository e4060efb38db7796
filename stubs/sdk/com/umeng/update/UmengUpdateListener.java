/*
 * Stand-in for the Umeng update SDK, which no registry serves, written from this app's callers.
 * Statuses as the app reads them: 0 = an update exists, 1 = no update, 2 = no wifi, 3 = time out.
 */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
