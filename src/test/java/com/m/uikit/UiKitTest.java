/*
 * Robolectric tests cover the uikit widgets: MActionSheet as a dialog, MActionSheetPopWindow as a
 * popup, MTopMessageTip, and MViewHideUtil's header collapse. Each test gets a fresh plain
 * Activity from open(). MTopMessageTip.dialog is a static field, so it is cleared there to keep
 * one test's tip out of the next. button() makes action buttons that append to log and record
 * whether their sheet was still showing when they ran, which is how tests tell dismiss-then-run
 * from run-while-open.
 */
package com.m.uikit;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.m.R;
import com.m.uikit.listview.MViewHideUtil;
import com.m.uikit.popup.MActionButton;
import com.m.uikit.popup.MActionSheet;
import com.m.uikit.popup.MActionSheetPopWindow;
import com.m.uikit.popup.MTopMessageTip;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.vallavex.yooso.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The action sheets, the message tip and the view hider. */
public class UiKitTest extends AppTest {
	private Activity activity;
	private final List<String> log = new ArrayList<>();

	@Before
	public void open() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		MTopMessageTip.dialog = null;
	}

	/** A button that logs its text and whether the sheet (dialog or popup) still showed when it ran. */
	private MActionButton button(final String text, boolean destructive, final boolean popup) {
		return new MActionButton(text, destructive) {
			@Override
			public void onClick() {
				// A popup button checks the latest popup window, and a dialog button checks the
				// static MActionSheet.dialog.
				boolean showing = popup ? shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()
						: MActionSheet.dialog.isShowing();
				log.add(text + (showing ? " while showing" : ""));
			}
		};
	}

	private static int shape(View v) {
		// The resource the background was inflated from identifies which of the shape drawables
		// the view uses.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static int color(int res) {
		return RuntimeEnvironment.getApplication().getResources().getColor(res);
	}

	private LinearLayout sheet(String title, MActionButton... buttons) {
		MActionSheet.show(activity, title, Arrays.asList(buttons));
		assertTrue(MActionSheet.dialog.isShowing());
		// Rows are read from the dialog's pop_layout, with the title first when there is one and
		// Cancel last.
		return (LinearLayout) MActionSheet.dialog.findViewById(R.id.pop_layout);
	}

	@Test
	public void actionSheetShowsTitleButtonsAndCancel() {
		LinearLayout pop = sheet("删除图片", button("保存", false, false), button("删除", true, false));
		// Title and cancel wrap the buttons, so a title and two buttons make four rows: top,
		// middle, bottom and corner.
		assertEquals(Arrays.asList("删除图片", "保存", "删除", "取消"), texts(pop));
		assertEquals(R.drawable.shape_action_sheet_button_top, shape(pop.getChildAt(0)));
		assertEquals(R.drawable.shape_action_sheet_button_middle, shape(pop.getChildAt(1)));
		assertEquals(R.drawable.shape_action_sheet_button_bottom, shape(pop.getChildAt(2)));
		assertEquals(R.drawable.shape_action_sheet_button_corner, shape(pop.getChildAt(3)));
		// The plain button uses action_sheet_button_text and the destructive one uses
		// action_sheet_button_default_text.
		assertEquals(color(R.color.action_sheet_button_text), ((Button) pop.getChildAt(1)).getCurrentTextColor());
		assertEquals(color(R.color.action_sheet_button_default_text), ((Button) pop.getChildAt(2)).getCurrentTextColor());

		pop.getChildAt(2).performClick();
		// The log entry has no while-showing suffix, so the dialog was closed before the button
		// ran.
		assertEquals(Arrays.asList("删除"), log);

		// With no title and one button, child 1 is Cancel; it closes the sheet and runs no button,
		// so the log stays at one entry.
		sheet(null, button("a", false, false)).getChildAt(1).performClick(); // cancel
		assertFalse(MActionSheet.dialog.isShowing());
		assertEquals(1, log.size());
	}

	/** Without a title the first of several buttons takes the top shape, and a lone button the corner. */
	@Test
	public void actionSheetShapesWithoutTitle() {
		LinearLayout pop = sheet(null, button("a", false, false), button("b", false, false), button("c", false, false));
		// Without a title, three buttons take top, middle and bottom.
		assertEquals(R.drawable.shape_action_sheet_button_top, shape(pop.getChildAt(0)));
		assertEquals(R.drawable.shape_action_sheet_button_middle, shape(pop.getChildAt(1)));
		assertEquals(R.drawable.shape_action_sheet_button_bottom, shape(pop.getChildAt(2)));
		pop = sheet(null, button("a", false, false));
		// A lone button with no title is both first and last, so it takes the corner shape.
		assertEquals(R.drawable.shape_action_sheet_button_corner, shape(pop.getChildAt(0)));
		pop = sheet("t", button("a", false, false));
		// With a title, a lone button follows the title and takes the bottom shape.
		assertEquals(R.drawable.shape_action_sheet_button_bottom, shape(pop.getChildAt(1)));
	}

	@Test
	public void popWindowSheetDismissesThenRunsAndClosesOnTouchAbove() {
		View parent = activity.getWindow().getDecorView();
		MActionSheetPopWindow.show(activity, parent, "拍照", Arrays.asList(button("相册", false, true)));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		LinearLayout pop = (LinearLayout) popup.getContentView().findViewById(R.id.pop_layout);
		assertEquals(Arrays.asList("拍照", "相册", "取消"), texts(pop));
		// As in the dialog, a titled sheet's only button takes the bottom shape.
		assertEquals(R.drawable.shape_action_sheet_button_bottom, shape(pop.getChildAt(1)));
		pop.getChildAt(1).performClick();
		assertEquals(Arrays.asList("相册"), log);
		// The popup closes before its button runs, as the log entry without a suffix shows.
		assertFalse(popup.isShowing());

		MActionSheetPopWindow window = new MActionSheetPopWindow(activity, null, new ArrayList<MActionButton>());
		window.showAtLocation(parent, 0, 0, 0);
		int top = window.getContentView().findViewById(R.id.pop_layout).getTop();
		// A touch just below the top of pop_layout lands on the sheet and leaves it open; one just
		// above it closes the popup.
		window.getContentView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, top + 1, 0));
		assertTrue(window.isShowing());
		window.getContentView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, top - 1, 0));
		assertFalse(window.isShowing());
	}

	@Test
	public void messageTipShowsTextAndClosesAfterTwoSeconds() {
		MTopMessageTip.show(activity, "已保存");
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		assertEquals("已保存", ((TextView) tip.findViewById(R.id.text_tip)).getText().toString());
		long start = System.currentTimeMillis();
		await(() -> !tip.isShowing());
		// The tip stays up for more than 1500 ms of real time before closing.
		assertTrue(System.currentTimeMillis() - start > 1500);
	}

	/** A second tip replaces the first; a tip for a finishing activity never shows. */
	@Test
	public void messageTipReplacesAndSkipsFinishing() {
		MTopMessageTip.show(activity, "一");
		Dialog first = ShadowDialog.getLatestDialog();
		// This overload takes a string resource; showing a second tip closes the first.
		MTopMessageTip.show(activity, R.string.cancel);
		Dialog second = ShadowDialog.getLatestDialog();
		assertFalse(first.isShowing());
		assertEquals("取消", ((TextView) second.findViewById(R.id.text_tip)).getText().toString());
		await(() -> !second.isShowing());

		activity.finish();
		MTopMessageTip.show(activity, "晚了");
		MActionSheet.show(activity, null, null);
		// With the activity finishing, neither a tip nor a sheet adds a dialog, and a null button
		// list raises nothing; the latest dialog is still the second tip.
		assertSame(second, ShadowDialog.getLatestDialog());
	}

	@Test
	public void viewHideShrinksHidesAndRestoresHeight() {
		final List<Integer> heights = new ArrayList<>();
		View v = new View(activity) {
			@Override
			public void setLayoutParams(ViewGroup.LayoutParams params) {
				heights.add(params.height);
				super.setLayoutParams(params);
			}
		};
		RelativeLayout parent = new RelativeLayout(activity);
		parent.addView(v, new RelativeLayout.LayoutParams(100, 35));
		// Clears the heights recorded while the view was added, so only the hide steps are
		// counted.
		heights.clear();
		MViewHideUtil.getInstance().hideHeaderView(v);
		await(() -> v.getVisibility() == View.GONE);
		// Starting from 35 the height drops by 10 at each step, 25, 15 and 5, and goes back to 35
		// once the view is gone.
		assertEquals(Arrays.asList(25, 15, 5, 35), heights);
		assertEquals(35, v.getLayoutParams().height);

		// a wrap-content height is given back as it was
		v.setVisibility(View.VISIBLE);
		v.setLayoutParams(new RelativeLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT));
		MViewHideUtil.getInstance().hideHeaderView(v);
		await(() -> v.getVisibility() == View.GONE);
		// WRAP_CONTENT comes back unchanged after the hide, not a measured pixel height.
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, v.getLayoutParams().height);
	}
}
