/*
 * Tests the find tab end to end against the StubServer. The helpers seed data straight on the
 * server: discover posts a hand-built multipart form, and AppTest.post sends comments and praise.
 * openFind then builds MainActivity on the find tab, and the tests drive rows, drags and detail
 * screens, reading back both fragment fields and the server's state. The fields main and started
 * link openDetail to back, which returns a detail's result to MainActivity. Media feeds fixed
 * image paths to the photo picker, and png writes real image files for it.
 */
package cn.com.vallavex.yooso.ui.find;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.com.vallavex.yooso.AppTest;
import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.config.AppConfig;
import cn.com.vallavex.yooso.config.FileTools;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.model.UserInfo;
import cn.com.vallavex.yooso.ui.MainActivity;
import cn.com.vallavex.yooso.ui.image.PhotoWallActivity;
import cn.com.vallavex.yooso.ui.index.DetailImageListActivity;
import cn.com.vallavex.yooso.ui.index.IndexJobsTest;
import cn.com.vallavex.yooso.ui.login.LoginActivity;
import com.m.base.util.Device;
import com.m.uikit.popup.MActionSheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discoveries list, praise, delete, comments and creating one, from the find tab; then the rules they rest on. */
public class FindJobsTest extends AppTest {
	/**
	 * openFind sets this field. openDetail, back and the create test use it to follow the
	 * activities MainActivity starts.
	 */
	MainActivity main;

	/** Opens the app on the find tab and waits for its first page (none when the stand-in has none). */
	FindFragment openFind() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.layout_tab_find).performClick();
		await(() -> TabFindFragment.fragmentManager.findFragmentById(R.id.layout_find_container) != null);
		FindFragment f = (FindFragment) TabFindFragment.fragmentManager.findFragmentById(R.id.layout_find_container);
		// With no discoveries on the server the list stays empty, so a fixed settle replaces the
		// wait for a first row.
		if (server.discoveries().isEmpty()) {
			settle();
		} else {
			// Waiting for a laid-out row, and not just for data, lets later row() calls return a
			// view straight away.
			await(() -> !f.dataList.isEmpty() && row(f, 0) != null);
		}
		return f;
	}

	/** The laid-out row of this list position, scrolled into view. */
	static View row(FindFragment f, int position) {
		// setSelection scrolls the position into the laid-out rows. getChildAt counts only the
		// visible rows, so the first visible position is subtracted; position 9 with first visible
		// 4 is child 5.
		f.lv_find.setSelection(position);
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		return f.lv_find.getChildAt(position - f.lv_find.getFirstVisiblePosition());
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Creates a discovery of u on the stand-in (with one image part when withImage) and returns its id. */
	static int discover(UserInfo u, String name, boolean withImage) {
		try {
			// The boundary must match the one in the Content-Type header below. Each part is
			// introduced by two dashes followed by the boundary.
			String b = "----boundary";
			StringBuilder s = new StringBuilder();
			String[] fields = {"userId", "" + u.getUserId(), "accessToken", u.getAccessToken(), "name", name, "content", "内容" + name};
			for (int i = 0; i < fields.length; i += 2) {
				// Each field becomes one part: its header, a blank line, the value, then CRLF.
				s.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"").append(fields[i]).append("\"\r\n\r\n").append(fields[i + 1]).append("\r\n");
			}
			if (withImage) {
				// The image part's body is just the bytes of the text "png", with a PNG file name
				// and content type.
				s.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"imgList\"; filename=\"a.png\"\r\nContent-Type: image/png\r\n\r\npng\r\n");
			}
			// The closing delimiter has two more dashes after the boundary, which ends the body.
			s.append("--").append(b).append("--\r\n");
			HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "createDiscovery.action").openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
			try (OutputStream out = c.getOutputStream()) {
				out.write(s.toString().getBytes(StandardCharsets.UTF_8));
			}
			// Reading the input stream sends the request and waits for the reply, whose content is
			// ignored.
			c.getInputStream().close();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// The id is looked up by name and the first match wins, so names must be unique on the
		// server.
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
		// The events are DOWN at y 300, then MOVE and UP at 300 + dy, 50 ms apart. A negative dy
		// drags upward; -400 ends at y -100.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
	}

	/**
	 * Holds the request that started the last detail screen, kept for back().
	 */
	Intent started;

	/** Taps row position of the list and returns the detail screen it opens (its request in started). */
	FindDetailActivity openDetail(FindFragment f, int position) {
		f.lv_find.performItemClick(row(f, position), position, position);
		// peekNextStartedActivity leaves the intent for next() to consume.
		started = shadowOf(main).peekNextStartedActivity();
		FindDetailActivity d = next(main, FindDetailActivity.class);
		await(() -> d.refresh_view != null);
		return d;
	}

	/** Hands the finished detail screen's result back to the find tab, as the system does. */
	void back(FindDetailActivity d) {
		// This checks that the detail really finished before its result is delivered.
		assertTrue(d.isFinishing());
		shadowOf(main).receiveResult(started, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
	}

	static int icon(ImageView v) {
		// Reads back which drawable resource the ImageView was set from, so the praise icon's
		// state can be compared by resource id.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/** Pages of the list, a row and its comment area open the detail, thumbnails the image viewer. */
	@Test
	public void discoveriesListPagesAndOpens() {
		UserInfo u = login();
		// Eleven discoveries are one more than a first page of ten. Only the last, discovery-10,
		// gets an image.
		for (int i = 0; i < 11; i++) {
			discover(u, "discovery-" + i, i == 10);
		}
		FindFragment f = openFind();
		assertEquals(10, f.dataList.size());
		// The list shows the newest first, so discovery-10 heads it.
		assertTrue(texts(row(f, 0)).contains("discovery-10"));
		assertTrue(texts(row(f, 0)).contains("内容discovery-10"));

		// Scrolling to the last row before the upward drag puts the list at its end, where the
		// drag loads more.
		row(f, 9);
		drag(f.refresh_view, -400);
		await(() -> f.dataList.size() > 10);
		// The oldest, discovery-0, arrives as item 10, from the second page.
		assertEquals("discovery-0", f.dataList.get(10).getName());

		View first = row(f, 0);
		f.lv_find.performItemClick(first, 0, 0);
		FindDetailActivity detail = next(main, FindDetailActivity.class);
		// A tap on the row body opens the detail with isClickComment false; a tap on the comment
		// area opens it with true.
		assertFalse(detail.isClickComment);
		assertTrue(texts(detail.headerView).contains("discovery-10"));

		first.findViewById(R.id.ll_comment_area).performClick();
		assertTrue(next(main, FindDetailActivity.class).isClickComment);

		first.findViewById(R.id.flow_layout).performClick();
		Intent viewer = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailImageListActivity.class.getName(), viewer.getComponent().getClassName());
		// get(0) is the newest discovery, discovery-10, the only one created with an image. The
		// viewer receives its first URL as a plain string.
		List<String> images = (List<String>) server.discoveries().get(0).get("images");
		assertEquals(images.get(0), viewer.getStringExtra(DetailImageListActivity.KEY_IMG_URLS));
	}

	/** A load-more that fails, of the list or of a discovery's comments, is asked for again by the next one. */
	@Test
	public void failedLoadMoreIsAskedForAgain() {
		UserInfo u = login();
		int id = 0;
		for (int i = 0; i < 11; i++) {
			// At the end id holds the newest discovery's id. That discovery heads the list and
			// receives the comments.
			id = discover(u, "retry-" + i, false);
		}
		// Eleven comments give the detail a full first page of ten and one left over for a second
		// page.
		for (int k = 0; k < 11; k++) {
			post("createDiscoveryComments.action", "userId", "" + u.getUserId(), "accessToken", u.getAccessToken(), "discoveryId", "" + id, "content", "评论" + k);
		}
		FindFragment f = openFind();
		row(f, 9);
		// The first load-more fails. settle lets its reply land before the second drag asks for
		// the same page again.
		server.failNext("searchDiscovery.action");
		drag(f.refresh_view, -400);
		settle();
		drag(f.refresh_view, -400);
		await(() -> f.dataList.size() > 10);
		assertEquals("retry-0", f.dataList.get(10).getName());

		FindDetailActivity d = openDetail(f, 0);
		// The first page of ten comments is awaited before the load-more that fails.
		await(() -> d.dataList.size() == 10);
		server.failNext("getDiscoveryComments.action");
		IndexJobsTest.pullUp(d.refresh_view, d.list_view);
		settle();
		IndexJobsTest.pullUp(d.refresh_view, d.list_view);
		await(() -> d.dataList.size() == 11);
	}

	/** Praise from the list and from the detail shows the stand-in's count; a second praise toasts. */
	@Test
	public void praiseShowsServerCount() {
		UserInfo u = login();
		discover(u, "praise-a", false);
		int b = discover(u, "praise-b", false);
		FindFragment f = openFind();
		// A praise from another device puts praise-b, which is row 0, at 1 before the tap. The 2
		// shown afterwards must therefore come from the server's count.
		post("praiseDiscovery.action", "discoveryId", "" + b, "discoveryName", "praise-b", "deviceId", "other-device");
		row(f, 0).findViewById(R.id.ll_zan_area).performClick();
		awaitToast("点赞成功!");
		assertEquals("2", text(row(f, 0), R.id.tv_zan));
		assertEquals(R.drawable.detail_good_pressed, icon((ImageView) row(f, 0).findViewById(R.id.iv_zan)));
		row(f, 0).findViewById(R.id.ll_zan_area).performClick();
		// The second tap toasts without waiting, so it must be refused without a server round
		// trip.
		assertEquals("已点赞!", ShadowToast.getTextOfLatestToast());

		// Row 1 is praise-a, which has no earlier praise, so its detail shows 1.
		FindDetailActivity d = openDetail(f, 1);
		d.iv_zan.performClick();
		awaitToast("点赞成功!");
		assertEquals("1", d.tv_zan.getText().toString());
		assertEquals(R.drawable.detail_good_pressed, icon(d.iv_zan));
		d.iv_zan.performClick();
		assertEquals("已点赞!", ShadowToast.getTextOfLatestToast());
	}

	/** Only the author sees delete; deleting from the list and from the detail removes it on the stand-in and in the list. */
	@Test
	public void authorDeletesFromListAndDetail() {
		UserInfo other = login();
		discover(other, "delete-other", false);
		// The second login leaves this user saved, so only that user's rows may show delete.
		UserInfo me = login();
		discover(me, "delete-mine2", false);
		discover(me, "delete-mine", false);
		FindFragment f = openFind();
		// Rows are newest first: row 0 is delete-mine, row 1 delete-mine2 and row 2 delete-other.
		assertEquals(View.VISIBLE, row(f, 0).findViewById(R.id.tv_delete).getVisibility());
		assertEquals(View.GONE, row(f, 2).findViewById(R.id.tv_delete).getVisibility());

		row(f, 0).findViewById(R.id.tv_delete).performClick();
		awaitToast("删除成功!");
		await(() -> "delete-mine2".equals(f.dataList.get(0).getName()));
		// The server's list is checked as well, to show that the delete reached the server and not
		// just the adapter.
		assertEquals("delete-mine2", server.discoveries().get(0).get("name"));

		FindDetailActivity d = openDetail(f, 0);
		assertEquals(View.VISIBLE, d.tv_delete.getVisibility());
		d.tv_delete.performClick();
		await(d::isFinishing);
		// The detail reports a delete through RESULT_DELETE, which back() then hands to the list.
		assertEquals(FindDetailActivity.RESULT_DELETE, shadowOf(d).getResultCode());
		back(d);
		await(() -> "delete-other".equals(f.dataList.get(0).getName()));
		assertEquals("delete-other", server.discoveries().get(0).get("name"));
		// The remaining row belongs to the other user, so its detail hides delete.
		assertEquals(View.GONE, openDetail(f, 0).tv_delete.getVisibility());
	}

	/** The detail lists the comments; a post needs login and text, shows after the reload; back hands the count to the list. */
	@Test
	public void commentNeedsLoginAndTextAndUpdatesList() {
		UserInfo u = login();
		int id = discover(u, "comment", false);
		post("createDiscoveryComments.action", "userId", "" + u.getUserId(), "accessToken", u.getAccessToken(), "discoveryId", "" + id, "content", "第一条");
		// Clearing the preferences logs the app out, so posting a comment must first send the user
		// to login.
		MSharePreference.getInstance().clear();
		FindFragment f = openFind();
		assertEquals("1", text(row(f, 0), R.id.tv_comment));
		FindDetailActivity d = openDetail(f, 0);
		await(() -> d.dataList.size() == 1);
		assertEquals("第一条", d.dataList.get(0).getContent());

		d.et_comment.setText("好发现");
		d.iv_submit.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		// Saving the user again logs in without going through LoginActivity.
		MSharePreference.getInstance().saveUserInfo(u);
		// A comment of only whitespace counts as empty and is refused with a toast.
		d.et_comment.setText("  ");
		d.iv_submit.performClick();
		assertEquals("请输入评论!", ShadowToast.getTextOfLatestToast());
		d.et_comment.setText("好发现");
		d.iv_submit.performClick();
		await(() -> d.dataList.size() == 2);
		// The new comment heads the reloaded list, and the server stores it first as well.
		assertEquals("好发现", d.dataList.get(0).getContent());
		assertEquals("好发现", server.discoveryComments(id).get(0));
		assertEquals("2", d.tv_comment.getText().toString());

		((ViewGroup) d.findViewById(R.id.layout_toolbar_base_left)).getChildAt(0).performClick();
		// The click on child 0 of the left toolbar closes the detail; back() returns its result,
		// and the row then shows the new count.
		back(d);
		assertEquals("2", text(row(f, 0), R.id.tv_comment));
	}

	/** A praise the stand-in refuses toasts its message and leaves count and icon; delete works for a user who logged in after the tab was built. */
	@Test
	public void refusedPraiseAndDeleteAfterLateLogin() {
		UserInfo u = login();
		int id = discover(u, "praise-refused", false);
		MSharePreference.getInstance().clear();
		FindFragment f = openFind();
		// The praise from this device's Device.id() is posted after the list has loaded. The app's
		// own tap is then a repeat that the server refuses, and the row still shows 0.
		post("praiseDiscovery.action", "discoveryId", "" + id, "discoveryName", "x", "deviceId", Device.id());
		row(f, 0).findViewById(R.id.ll_zan_area).performClick();
		awaitToast("您已经点过赞了");
		assertEquals("0", text(row(f, 0), R.id.tv_zan));
		assertEquals(R.drawable.detail_good_normal, icon((ImageView) row(f, 0).findViewById(R.id.iv_zan)));
		// The user was logged out when the tab was built, so no delete is shown yet.
		assertEquals(View.GONE, row(f, 0).findViewById(R.id.tv_delete).getVisibility());

		MSharePreference.getInstance().saveUserInfo(u);
		// A downward drag refreshes the list, which picks up the login saved just before.
		drag(f.refresh_view, 400);
		await(() -> row(f, 0).findViewById(R.id.tv_delete).getVisibility() == View.VISIBLE);
		row(f, 0).findViewById(R.id.tv_delete).performClick();
		awaitToast("删除成功!");
		assertTrue(server.discoveries().stream().noneMatch(d -> d.get("id").equals(id)));
	}

	/** At most 9 photos: a pick that would pass it only toasts, and so does the add button at 9; a cancelled pick adds none. */
	@Test
	public void photoLimitAndCancelledPick() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		// A fresh list of ten grey photos is one more than the limit of 9.
		Media.photos = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			Media.photos.add(png(new File(dir, "l" + i + ".png"), Color.GRAY));
		}
		// Registers Media under the "media" authority, so MediaStore queries reach it.
		Robolectric.setupContentProvider(Media.class, "media");
		CreateFindActivity create = Robolectric.buildActivity(CreateFindActivity.class).setup().get();
		// There are three rounds: no picks, left by the cancel side; 10 picks, refused; and 9
		// picks, accepted. flow_layout starts with one child, and only the 9-pick round adds to
		// it, giving 10.
		for (int picks : new int[]{0, 10, 9}) {
			create.iv_add.performClick();
			sheet(create.getString(R.string.Photo_Library));
			Intent wallIntent = shadowOf(create).peekNextStartedActivity();
			PhotoWallActivity wall = next(create, PhotoWallActivity.class);
			GridView grid = wall.findViewById(R.id.gv_photo_wall);
			for (int i = 0; i < picks; i++) {
				grid.performItemClick(null, i, i);
			}
			// A round without picks leaves through the left toolbar button; the other rounds
			// confirm with the right one.
			int side = picks == 0 ? R.id.layout_toolbar_base_left : R.id.layout_toolbar_base_right;
			((ViewGroup) wall.findViewById(side)).getChildAt(0).performClick();
			// The wall's result is handed back by hand, because Robolectric does not deliver it
			// between activities built this way.
			shadowOf(create).receiveResult(wallIntent, shadowOf(wall).getResultCode(), shadowOf(wall).getResultIntent());
			assertEquals(picks == 9 ? 10 : 1, create.flow_layout.getChildCount());
		}
		// This toast is the one left over from the 10-pick round.
		assertEquals("图片数量达到限制!", ShadowToast.getTextOfLatestToast());
		// The reset makes sure the next toast comes from the add button and not from an earlier
		// round.
		ShadowToast.reset();
		create.iv_add.performClick();
		assertEquals("图片数量达到限制!", ShadowToast.getTextOfLatestToast());
	}

	/** Stands in for the device's MediaStore: its image rows are the files in photos; a scan keeps a file's Uri. */
	public static class Media extends ContentProvider {
		/**
		 * The list is static so a test can set the rows before Robolectric builds the provider;
		 * each test replaces it.
		 */
		static List<String> photos = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only the DATA column, holding each file path, is offered, whatever projection is
			// asked for.
			MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
			for (String p : photos) {
				c.addRow(new Object[]{p});
			}
			return c;
		}

		/** The media scan Android runs for a camera intent's file: the file stays as it is. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// arg is the file path, and the returned Uri points at that same file.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Writes a small real PNG of one colour to file. */
	static String png(File file, int color) throws Exception {
		file.getParentFile().mkdirs();
		// A 6 by 4 bitmap is enough for a decodable PNG; PNG is lossless, so the quality of 100
		// has no effect.
		Bitmap b = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}

	/** Taps the button of the open action sheet that shows text. */
	static void sheet(String text) {
		// MActionSheet.dialog is static, so this reads the sheet opened last. Its pop_layout
		// children are cast to TextView to read their labels.
		ViewGroup pop = (ViewGroup) MActionSheet.dialog.findViewById(com.m.R.id.pop_layout);
		for (int i = 0; i < pop.getChildCount(); i++) {
			if (text.equals(((TextView) pop.getChildAt(i)).getText().toString())) {
				pop.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Subject and content are checked, a category is picked, two gallery photos and one camera photo are added, one removed, and publishing uploads the rest. */
	@Test
	public void createDiscoveryWithPhotos() throws Exception {
		// External storage is reported as mounted before the file steps that follow.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		Media.photos = Arrays.asList(png(new File(dir, "p1.png"), Color.RED), png(new File(dir, "p2.png"), Color.GREEN), png(new File(dir, "p3.png"), Color.BLUE));
		Robolectric.setupContentProvider(Media.class, "media");
		login();
		FindFragment f = openFind();
		((ViewGroup) f.getView().findViewById(R.id.layout_toolbar_base_right)).getChildAt(1).performClick();
		// Child 1 of the find tab's right toolbar area opened CreateFindActivity.
		CreateFindActivity create = next(main, CreateFindActivity.class);

		// Submit is tried with nothing filled in and then with only a name, checking the two
		// validations in order.
		create.submit.performClick();
		assertEquals("请输入信息主题或简介!", ShadowToast.getTextOfLatestToast());
		create.et_name.setText("新发现 主题");
		create.submit.performClick();
		assertEquals("请输入详细内容!", ShadowToast.getTextOfLatestToast());
		create.et_content.setText("新发现 正文");

		create.ll_category.performClick();
		ListView categories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_category);
		// performItemClick needs an item view, so one is built from the adapter for position 2,
		// the third category.
		categories.performItemClick(categories.getAdapter().getView(2, null, categories), 2, 2);
		assertEquals("物探工程", create.tv_category.getText().toString());

		create.iv_add.performClick();
		sheet(create.getString(R.string.Photo_Library));
		Intent wallIntent = shadowOf(create).peekNextStartedActivity();
		PhotoWallActivity wall = next(create, PhotoWallActivity.class);
		GridView grid = wall.findViewById(R.id.gv_photo_wall);
		// Photos 0 and 2 are picked, and the result lists their paths in pick order.
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 2, 2);
		((ViewGroup) wall.findViewById(R.id.layout_toolbar_base_right)).getChildAt(0).performClick();
		assertEquals(Arrays.asList(Media.photos.get(0), Media.photos.get(2)), shadowOf(wall).getResultIntent().getStringArrayListExtra("paths"));
		shadowOf(create).receiveResult(wallIntent, shadowOf(wall).getResultCode(), shadowOf(wall).getResultIntent());
		// flow_layout now holds the two photos plus the one child it started with, three in all.
		assertEquals(3, create.flow_layout.getChildCount());

		create.iv_add.performClick();
		sheet(create.getString(R.string.Take_Photo));
		// The camera intent is consumed here, since no activity is built for it.
		Intent camera = shadowOf(create).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertEquals(Uri.fromFile(new File(FileTools.tempname)), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The test plays the camera by writing a black PNG to the requested path before returning
		// RESULT_OK.
		png(new File(FileTools.tempname), Color.BLACK);
		shadowOf(create).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(4, create.flow_layout.getChildCount());
		// Once it has been added, the photo no longer stays at the temporary path.
		assertFalse(new File(FileTools.tempname).exists());

		View removed = create.flow_layout.getChildAt(1);
		// Each thumbnail's tag holds its file name under IMAGE_SD_CACHE_PATH.
		File removedFile = new File(AppConfig.IMAGE_SD_CACHE_PATH + removed.getTag(R.id.tag_img_path));
		assertTrue(removedFile.exists());
		removed.performClick();
		// Removing a photo through the sheet also deletes its cached file.
		sheet("删除");
		assertEquals(3, create.flow_layout.getChildCount());
		assertFalse(removedFile.exists());

		create.submit.performClick();
		await(create::isFinishing);
		// get(0) is the newest discovery, the one just published.
		Map<String, Object> made = server.discoveries().get(0);
		assertEquals("新发现 主题", made.get("name"));
		assertEquals("新发现 正文", made.get("content"));
		List<String> images = (List<String>) made.get("images");
		assertEquals(2, images.size());
		for (String url : images) {
			byte[] data = server.uploadBytes(url);
			// Bytes 1 to 3 of every PNG file are the ASCII letters PNG, so this shows real image
			// files were uploaded.
			assertEquals("PNG", new String(data, 1, 3, StandardCharsets.ISO_8859_1));
		}

		// Scrolling to the top first makes the downward drag a refresh.
		row(f, 0);
		drag(f.refresh_view, 400);
		await(() -> !f.dataList.isEmpty() && "新发现 主题".equals(f.dataList.get(0).getName()));
		// The refreshed row carries the same image URLs the server stored.
		assertEquals(images, f.dataList.get(0).getImages());
		assertEquals(2, ((ViewGroup) row(f, 0).findViewById(R.id.flow_layout)).getChildCount());
	}
}
