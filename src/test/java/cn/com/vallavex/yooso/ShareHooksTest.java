/*
 * Checks the hooks the app offers to the share SDKs: the Weibo share callback activity is declared
 * and finishes at once, and MyAdapter prints its two lifecycle lines.
 */
package cn.com.vallavex.yooso;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import cn.com.vallavex.yooso.adapter.MyAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The share SDKs' hooks run when their stand-ins call them. */
public class ShareHooksTest extends AppTest {
	@Test
	public void weiboCallbackScreenOpensAndCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WBShareActivity.class);
		// resolveActivity returns null for an activity the manifest does not declare, so this
		// checks the declaration.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		// The activity is already finishing after setup(), which means it closes itself during its
		// start-up callbacks.
		assertTrue(Robolectric.buildActivity(WBShareActivity.class, intent).setup().get().isFinishing());
	}

	/** The test plays ShareSDK's authorize page, which calls the adapter when it is created and destroyed. */
	@Test
	public void authorizeAdapterRunsItsHooks() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// System.out is swapped for a capturing stream and restored in finally, so a failing hook
		// cannot leave later tests writing into the buffer.
		System.setOut(new PrintStream(out, true));
		try {
			MyAdapter adapter = new MyAdapter();
			adapter.onCreate();
			adapter.onDestroy();
		} finally {
			System.setOut(old);
		}
		// Carriage returns are dropped so that the expected text holds whichever line separator
		// println uses.
		assertEquals("> ShareSDKUIShell created!\n> ShareSDKUIShell will be destroyed.\n", out.toString().replace("\r", ""));
	}
}
