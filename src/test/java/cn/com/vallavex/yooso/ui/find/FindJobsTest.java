package cn.com.vallavex.yooso.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.com.vallavex.yooso.AppTest;
import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.model.DiscoveryEntity;
import cn.com.vallavex.yooso.model.UserInfo;
import cn.com.vallavex.yooso.ui.MainActivity;
import cn.com.vallavex.yooso.ui.index.DetailImageListActivity;
import cn.com.vallavex.yooso.ui.login.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19-J22: the discoveries list, praise, delete and comments, on the find tab and its detail screen. */
public class FindJobsTest extends AppTest {
	MainActivity main;

	/** Opens the app on the find tab and waits for its first page. */
	FindFragment openFind() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.layout_tab_find).performClick();
		await(() -> TabFindFragment.fragmentManager.findFragmentById(R.id.layout_find_container) != null);
		FindFragment f = (FindFragment) TabFindFragment.fragmentManager.findFragmentById(R.id.layout_find_container);
		await(() -> !f.dataList.isEmpty() && row(f, 0) != null);
		return f;
	}

	/** The laid-out row of this list position. */
	static View row(FindFragment f, int position) {
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		return f.lv_find.getChildAt(position - f.lv_find.getFirstVisiblePosition());
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Creates a discovery of u on the stand-in (with one image part when withImage) and returns its id. */
	static int discover(UserInfo u, String name, boolean withImage) {
		try {
			String b = "----t11";
			StringBuilder s = new StringBuilder();
			String[] fields = {"userId", "" + u.getUserId(), "accessToken", u.getAccessToken(), "name", name, "content", "内容" + name};
			for (int i = 0; i < fields.length; i += 2) {
				s.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"").append(fields[i]).append("\"\r\n\r\n").append(fields[i + 1]).append("\r\n");
			}
			if (withImage) {
				s.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"imgList\"; filename=\"a.png\"\r\nContent-Type: image/png\r\n\r\npng\r\n");
			}
			s.append("--").append(b).append("--\r\n");
			HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "createDiscovery.action").openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
			try (OutputStream out = c.getOutputStream()) {
				out.write(s.toString().getBytes(StandardCharsets.UTF_8));
			}
			c.getInputStream().close();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		for (Map<String, Object> d : server.discoveries()) {
			if (name.equals(d.get("name"))) {
				return ((Number) d.get("id")).intValue();
			}
		}
		throw new AssertionError("not created: " + name);
	}

	/** A finger drag of dy pixels over v. */
	static void drag(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
	}

	/** Hands the result of the activity the find tab started last back, as the system does. */
	void finishDetail(FindDetailActivity detail, Intent started) {
		assertTrue(detail.isFinishing());
		shadowOf(main).receiveResult(started, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
	}

	/** J19: pages of the list, a row and its comment area open the detail, thumbnails the image viewer. */
	@Test
	public void discoveriesListPagesAndOpens() {
		UserInfo u = login();
		for (int i = 0; i < 11; i++) {
			discover(u, "J19-" + i, i == 10);
		}
		FindFragment f = openFind();
		assertEquals(10, f.dataList.size());
		assertTrue(texts(row(f, 0)).contains("J19-10"));
		assertTrue(texts(row(f, 0)).contains("内容J19-10"));

		f.lv_find.setSelection(9);
		row(f, 9);
		drag(f.refresh_view, -400);
		await(() -> f.dataList.size() > 10);
		assertEquals("J19-0", f.dataList.get(10).getName());

		f.lv_find.setSelection(0);
		View first = row(f, 0);
		f.lv_find.performItemClick(first, 0, 0);
		FindDetailActivity detail = next(main, FindDetailActivity.class);
		assertFalse(detail.isClickComment);
		assertTrue(texts(detail.headerView).contains("J19-10"));

		first.findViewById(R.id.ll_comment_area).performClick();
		assertTrue(next(main, FindDetailActivity.class).isClickComment);

		first.findViewById(R.id.flow_layout).performClick();
		Intent viewer = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailImageListActivity.class.getName(), viewer.getComponent().getClassName());
		List<String> images = (List<String>) server.discoveries().get(0).get("images");
		assertEquals(images.get(0), viewer.getStringExtra(DetailImageListActivity.KEY_IMG_URLS));
	}
}
