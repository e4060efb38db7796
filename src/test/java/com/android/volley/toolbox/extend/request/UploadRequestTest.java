/*
 * Robolectric tests send UploadRequest through MNetWork.start to the server inherited from
 * AppTest, then check what the listeners got and what the server stored, along with MimeTypeUtil's
 * choice of content type. request() wires Volley's success and error listeners into the replies
 * and errors lists, and each test waits until one of them is non-empty before asserting. file()
 * writes the given bytes into the app cache dir, so each part comes from a real file.
 */
package com.android.volley.toolbox.extend.request;

import android.webkit.MimeTypeMap;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.extend.util.MimeTypeUtil;
import com.m.base.network.MNetWork;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.com.vallavex.yooso.AppTest;
import cn.com.vallavex.yooso.model.UserInfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A multipart upload through MNetWork.start, as the discovery and avatar screens send it. */
public class UploadRequestTest extends AppTest {
	/**
	 * JUnit builds a new instance for each test, so these lists always start empty.
	 */
	private final List<String> replies = new ArrayList<>();
	private final List<VolleyError> errors = new ArrayList<>();

	private static File file(String name, byte[] data) throws IOException {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(data);
		}
		return f;
	}

	private UploadRequest request(String action) {
		return new UploadRequest(Request.Method.POST, server.baseUrl() + action, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				replies.add(s);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				errors.add(e);
			}
		});
	}

	@Test
	public void textAndRepeatedFilePartsReachTheServer() throws IOException {
		UserInfo u = login();
		UploadRequest req = request("createDiscovery.action");
		// A LinkedHashMap keeps the text parts in the order they were put.
		Map<String, String> text = new LinkedHashMap<>();
		text.put("userId", "" + u.getUserId());
		text.put("name", "井口油样");
		text.put("content", "含水率偏高");
		text.put("state", "2");
		text.put("accessToken", u.getAccessToken());
		req.addStringUpload(text);
		// The first file holds 0xff and a CR LF pair, so the body must carry binary bytes
		// unchanged for the byte comparison below to pass.
		byte[] one = {1, 2, 3, (byte) 0xff, 13, 10};
		byte[] two = {9, 8, 7};
		req.addFileUpload("imgList", file("a.png", one));
		// Two parts share the imgList name; the server must keep both, in the order they were
		// added.
		req.addFileUpload("imgList", file("b.png", two));
		MNetWork.getInstance().start(req, -1);
		await(() -> !replies.isEmpty() || !errors.isEmpty());

		assertTrue(errors.isEmpty());
		// The reply itself is the failure message, and it must hold serviceCode 1 and the
		// discovery's name.
		assertTrue(replies.get(0), replies.get(0).contains("\"serviceCode\":1") && replies.get(0).contains("井口油样"));
		Map<String, Object> d = server.discoveries().get(0);
		assertEquals("含水率偏高", d.get("content"));
		List<?> images = (List<?>) d.get("images");
		assertEquals(2, images.size());
		assertArrayEquals(one, server.uploadBytes((String) images.get(0)));
		assertArrayEquals(two, server.uploadBytes((String) images.get(1)));
	}

	/** A file that cannot be read fails the request, and the error listener gets it. */
	@Test
	public void unreadableFileGoesToTheErrorListener() {
		UploadRequest req = request("createSuggestion.action");
		// The file is never created, so reading it fails before any reply.
		req.addFileUpload("imgList", new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png"));
		MNetWork.getInstance().start(req, -1);
		await(() -> !replies.isEmpty() || !errors.isEmpty());
		// There is exactly one error and no reply, so the failure is reported once and only to the
		// error listener.
		assertEquals(1, errors.size());
		assertTrue(replies.isEmpty());
	}

	/** Types by suffix, case-blind; "file/*" when the file, its suffix or its type is missing; "text/plain" when media metadata fails. */
	@Test
	public void mimeTypesAndFallbacks() throws IOException {
		// Robolectric's MimeTypeMap knows no suffixes, so png is mapped first.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
		// The upper-case PNG suffix still maps, which shows the lookup ignores case.
		assertEquals("image/png", MimeTypeUtil.getMimeType(file("Photo.PNG", new byte[1])));
		assertEquals("file/*", MimeTypeUtil.getMimeType(file("noext", new byte[1])));
		assertEquals("file/*", MimeTypeUtil.getMimeType(file("dot.", new byte[1])));
		assertEquals("file/*", MimeTypeUtil.getMimeType(file("x.zzq", new byte[1])));
		assertEquals("file/*", MimeTypeUtil.getMimeType(new File("/nowhere/a.png")));
		assertEquals("file/*", MimeTypeUtil.getMimeType(RuntimeEnvironment.getApplication().getCacheDir()));
		// A null path gives text/plain.
		assertEquals("text/plain", MimeTypeUtil.getMimeType((String) null));
		// The device's retriever throws for a path that is no media file; the shadow is told to do the same.
		ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("/nowhere/a.mp3"), new IllegalArgumentException());
		assertEquals("text/plain", MimeTypeUtil.getMimeType("/nowhere/a.mp3"));
	}
}
