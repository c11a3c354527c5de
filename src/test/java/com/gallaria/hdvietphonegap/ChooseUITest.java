/*
 * Drives ChooseUI, the launcher, with key events and clicks under Robolectric and checks which of
 * its two items has the focus, which MainActivity it starts, and that back asks before closing.
 * The helpers send a key down and up, compare drawable constant states to find the focused item,
 * and read the class of the next started activity.
 */
package com.gallaria.hdvietphonegap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.dorvalor.app.phonegap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher: two choices, moved through with the arrows, opened with select or a click. */
@RunWith(RobolectricTestRunner.class)
public class ChooseUITest {

	static void press(ChooseUI ui, int keyCode) {
		// Both halves of the key are sent, as a remote would send them.
		ui.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		ui.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	static void assertFocus(ChooseUI ui, int item) {
		assertEquals(item, ui.mItem);
		// Drawables loaded from the same resource share one ConstantState, so comparing states by
		// identity shows which background is the focus border.
		Object focus = ui.getDrawable(R.drawable.tv_layout_rect_border_item_focus).getConstantState();
		assertSame(focus, ui.arrItemUI[item].getBackground().getConstantState());
		// 1 - item is the other of the two items, which must not carry the border.
		assertFalse(focus == ui.arrItemUI[1 - item].getBackground().getConstantState());
	}

	static String started(ChooseUI ui) {
		// If nothing was started, next is null and the call below throws.
		Intent next = shadowOf(ui).getNextStartedActivity();
		return next.getComponent().getClassName();
	}

	@Test
	public void arrowsMoveFocusBothWaysAndWrap() {
		ChooseUI ui = Robolectric.buildActivity(ChooseUI.class).setup().get();
		assertFocus(ui, 0);
		press(ui, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertFocus(ui, 1);
		// Right from the last item wraps to the first, and left from the first wraps to the last.
		press(ui, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertFocus(ui, 0);
		press(ui, KeyEvent.KEYCODE_DPAD_LEFT);
		assertFocus(ui, 1);
	}

	@Test
	public void selectOpensTheFocusedUI() {
		ChooseUI ui = Robolectric.buildActivity(ChooseUI.class).setup().get();
		press(ui, KeyEvent.KEYCODE_ENTER);
		assertEquals(com.gallaria.hdvietphonegap.key.MainActivity.class.getName(), started(ui));
		// Opening a UI also finishes the launcher.
		assertTrue(ui.isFinishing());

		ui = Robolectric.buildActivity(ChooseUI.class).setup().get();
		press(ui, KeyEvent.KEYCODE_DPAD_RIGHT);
		// DPAD_CENTER selects as ENTER does.
		press(ui, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(com.gallaria.hdvietphonegap.touch.android.MainActivity.class.getName(), started(ui));
	}

	@Test
	public void clickOpensTheClickedUI() {
		ChooseUI ui = Robolectric.buildActivity(ChooseUI.class).setup().get();
		ui.arrItemUI[1].performClick();
		assertEquals(com.gallaria.hdvietphonegap.touch.android.MainActivity.class.getName(), started(ui));
		ui = Robolectric.buildActivity(ChooseUI.class).setup().get();
		ui.arrItemUI[0].performClick();
		assertEquals(com.gallaria.hdvietphonegap.key.MainActivity.class.getName(), started(ui));
	}

	@Test
	public void backAsksToExit() {
		ChooseUI ui = Robolectric.buildActivity(ChooseUI.class).setup().get();
		press(ui, KeyEvent.KEYCODE_BACK);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertFalse(ui.isFinishing());
		// Cancel only dismisses the dialog, and the launcher stays.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(ui.isFinishing());
		press(ui, KeyEvent.KEYCODE_BACK);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The finish after yes is posted to the main looper, so the looper runs before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ui.isFinishing());
	}
}
