/*
 * Runs the whole app as a scripted session rather than asserting anything: a stack of activity
 * controllers mirrors the app's back stack, settle advances the main looper until nothing changes,
 * and show records each step's texts and picture. Each input word goes to the top activity, then
 * settle follows any activity that word started or finished, so every step runs input, then
 * settle, then show.
 */
package com.gallaria.hdvietphonegap;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.gallaria.android.key.Api.Api;
import com.gallaria.stub.ApiServer;

/**
 * The README's start command: runs the app as a phone would, in Robolectric, against the stand-in
 * server on loopback. Starts the manifest's launcher activity, then takes the user's inputs from
 * -Dinput (key names such as DPAD_RIGHT, ENTER, BACK, or click:NAME for a view by id name or text),
 * follows each activity the app starts, lets media a screen waits on play to its end, and after
 * each step prints the screen's visible texts and writes a PNG of it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class StartApp {

	/**
	 * The back stack of built activities; the last entry is the one on screen, and settle tears
	 * down the ones that finish.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * Counts show calls; it numbers both the printed steps and the PNG files.
	 */
	private int step;
	/**
	 * Videos already driven to their end, kept by identity, so each VideoView's completion fires
	 * only once even while it still reports playing.
	 */
	private final java.util.Set<View> ended = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

	@Test
	public void start() throws Exception {
		// What a device's system sets: the HTTP user agent.
		System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
		// Port 0 takes a free port, and every Api call of the app goes to this server from here
		// on.
		ApiServer server = ApiServer.start(0);
		Api.SERVER_URL = server.getUrl();
		// The host plays every media source it is handed: ten seconds long, ready at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		try {
			// The manifest's launcher activity, started as a home screen would start it.
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			open(launch);
			show("start");
			// A missing or empty -Dinput runs only the start screen.
			String input = System.getProperty("input", "").trim();
			for (String word : input.isEmpty() ? new String[0] : input.split("\\s+")) {
				Activity top = top();
				// The app has closed its last activity, so later words have nothing to go to.
				if (top == null) break;
				// Any other word is a key name: "DPAD_RIGHT" becomes
				// KeyEvent.keyCodeFromString("KEYCODE_DPAD_RIGHT").
				if (word.startsWith("click:")) click(top, word.substring(6));
				else press(top, KeyEvent.keyCodeFromString("KEYCODE_" + word));
				settle();
				show(word);
			}
		} finally {
			// Runs even when a step throws, so the port is freed.
			server.stop();
		}
	}

	private Activity top() {
		// Null once the stack is empty, which start and show take to mean the app has closed.
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private void open(Intent intent) throws Exception {
		// The class is known only at run time from the intent, hence the raw Class and the
		// suppressed warnings.
		Class cls = Class.forName(intent.getComponent().getClassName());
		// setup runs create, start, post-create, resume and visible, so the screen is laid out
		// before settling.
		stack.add(Robolectric.buildActivity(cls, intent).setup());
		settle();
	}

	/**
	 * Runs the main looper, plays waiting media to their end, and follows started and finished
	 * activities, until the screen stays quiet for two seconds (the app's worker threads included).
	 */
	private void settle() throws Exception {
		// quiet counts calm rounds; 20 rounds with a 100 ms sleep each make the two quiet seconds,
		// and any change starts the count again.
		for (int quiet = 0; quiet < 20; ) {
			// One second of main-looper time per round lets the app's delayed posts and timers
			// come due.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
			Activity top = top();
			if (top == null) return;
			Intent next = shadowOf(top).getNextStartedActivity();
			// A start made with the application context is recorded on the application rather than
			// on the activity, so both are checked.
			if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				open(next);
				// open settles the new screen itself, so this round ends here.
				return;
			}
			boolean changed = false;
			// Walks from the top down so that removing an entry does not shift the entries still
			// to be visited; a finished activity anywhere in the stack is torn down.
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) {
					stack.remove(i).pause().stop().destroy();
					changed = true;
				}
			}
			if (changed || playToEnd(top.getWindow().getDecorView())) {
				quiet = 0;
			} else {
				quiet++;
				// A real sleep gives the app's worker threads time, which idling the looper does
				// not.
				Thread.sleep(100);
			}
		}
	}

	/** Does the device's part for android.widget.VideoView: a started video plays to its end. */
	private boolean playToEnd(View v) {
		// Depth-first over the view tree; the first video that completes stops the walk and counts
		// as a change.
		if (v instanceof VideoView) {
			ShadowVideoView video = shadowOf((VideoView) v);
			if (((VideoView) v).isPlaying() && video.getOnCompletionListener() != null && ended.add(v)) {
				// No MediaPlayer is passed, so the listener receives null.
				video.getOnCompletionListener().onCompletion(null);
				return true;
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (playToEnd(((ViewGroup) v).getChildAt(i))) return true;
		}
		return false;
	}

	private void press(Activity top, int code) throws Exception {
		// web is the first WebView in the tree, if there is one.
		View focus = top.getCurrentFocus(), web = find(top.getWindow().getDecorView(), WebView.class);
		// A device gives the focus to a page's web view, the screen's one focusable view.
		if (focus == null) focus = web;
		// The host's web view cannot take the focus (Robolectric's WebView refuses it), so the
		// framework's focus moves pass it by.
		if (web != null) web.setFocusable(false);
		// A device leaves touch mode before it delivers a key.
		Object root = top.getWindow().getDecorView().getViewRootImpl();
		// ensureTouchMode is hidden on ViewRootImpl, so it is reached by reflection; false leaves
		// touch mode, so focus moves work as they do with a remote.
		java.lang.reflect.Method leave = root.getClass().getDeclaredMethod("ensureTouchMode", boolean.class);
		leave.setAccessible(true);
		leave.invoke(root, false);
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code), up = new KeyEvent(KeyEvent.ACTION_UP, code);
		// The focused view gets the key first; if it takes the down event it also gets the up, and
		// the activity sees neither.
		if (focus != null && focus.dispatchKeyEvent(down)) {
			focus.dispatchKeyEvent(up);
			return;
		}
		// Otherwise the activity dispatches the key, and a BACK that nothing handled falls back to
		// onBackPressed.
		if (!top.dispatchKeyEvent(down) && code == KeyEvent.KEYCODE_BACK) top.onBackPressed();
		top.dispatchKeyEvent(up);
	}

	private void click(Activity top, String name) {
		View root = top.getWindow().getDecorView();
		// getIdentifier returns 0 for a name that is not an id, and then the visible text is tried
		// instead.
		int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
		View v = id != 0 ? root.findViewById(id) : null;
		if (v == null) v = findText(root, name);
		// A missing view is reported, and the session goes on.
		if (v == null) System.out.println("no view " + name);
		else v.performClick();
	}

	private View find(View v, Class<?> type) {
		// Returns the first match in depth-first order, starting with v itself.
		if (type.isInstance(v)) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		return null;
	}

	/**
	 * Matches the whole text exactly, then climbs to the nearest clickable ancestor so that a
	 * label inside a clickable row clicks the row; when there is none, the text view itself is
	 * returned.
	 */
	private View findText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			View c = v;
			while (c != null && !c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
			return c != null && c.isClickable() ? c : v;
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}

	private void show(String label) throws Exception {
		Activity top = top();
		System.out.println("== " + (++step) + " " + label + ": " + (top == null ? "(app closed)" : top.getClass().getName()));
		if (top == null) return;
		// The latest dialog is printed only while it shows, ahead of the activity's own texts.
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) texts(dialog.getWindow().getDecorView(), "dialog: ");
		View root = top.getWindow().getDecorView();
		texts(root, "");
		File dir = new File("target/screens");
		dir.mkdirs();
		// createBitmap rejects a zero size, so a screen that is not yet laid out still gets a 1×1
		// picture.
		int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The name is the step number plus the label with non-word characters replaced; for
		// example, step 3 with the label "click:ok" writes 03-click_ok.png.
		File png = new File(dir, String.format("%02d-%s.png", step, label.replaceAll("\\W", "_")));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   screen: " + png.getPath());
	}

	private void texts(View v, String prefix) {
		// A view that is not visible is skipped along with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("   " + prefix + ((TextView) v).getText());
		// A web view's page is not made of views, so its address is printed instead.
		if (v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null)
			System.out.println("   " + prefix + "web page: " + shadowOf((WebView) v).getLastLoadedUrl());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), prefix);
	}
}
