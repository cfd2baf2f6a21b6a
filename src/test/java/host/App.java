package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app as a device would: starts the activities it asks for, lets time pass, and (when asked) prints each screen
 * it comes to with its texts and writes a PNG of it to target/screens/.
 */
public final class App {
	/** Every activity the app has started, in order. */
	public static final List<Activity> started = new ArrayList<Activity>();
	/** Intents for other apps (browser, mail, store, ...), in order. */
	public static final List<Intent> outside = new ArrayList<Intent>();
	/**
	 * When false, capture returns at once: no printing and no PNGs.
	 */
	public static boolean screens = false;
	/**
	 * Identity maps, so each dialog or activity object counts once, whatever its equals does.
	 */
	private static final Map<Object, Boolean> seen = new IdentityHashMap<Object, Boolean>();
	private static final Map<Object, Boolean> captured = new IdentityHashMap<Object, Boolean>();
	private static int shot = 0;

	private App() {
	}

	/** Starts the activity the intent names and follows the app until it is quiet. */
	public static Activity start(Intent intent) throws Exception {
		launch(intent);
		return settle(60000);
	}

	/** Lets the app run (up to the given time) until for two seconds it starts no activity and shows no new dialog. */
	public static Activity settle(long maxMillis) throws Exception {
		long quiet = 0;
		// Steps of 100 ms. Any change resets the quiet time, so it returns after 2000 ms with
		// nothing new or at maxMillis. With no change, settle(3000) returns after 20 steps.
		for (long t = 0; t < maxMillis && quiet < 2000; t += 100) {
			HostTest.idle(100);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			boolean changed = false;
			// Drains every pending start. Only components of this package are launched; anything
			// else, including intents with no component, is recorded in outside.
			for (; next != null; next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
				if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
					launch(next);
				} else {
					outside.add(next);
					System.out.println("== to another app: " + next);
				}
				changed = true;
			}
			Dialog d = dialog();
			// put returns null only the first time a dialog is seen, so a dialog that stays up
			// does not keep resetting the quiet time.
			if (d != null && seen.put(d, true) == null)
				changed = true;
			quiet = changed ? 0 : quiet + 100;
			if (changed)
				capture();
		}
		// Captures the screen as it stands at the end, if it has not been drawn yet.
		capture();
		return top();
	}

	/** A fresh install started from the launcher, your language (2..10) picked in its dialog: the tabs, after the download. */
	public static Activity firstStart(int lang) throws Exception {
		start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("com.garraren.master.kor",
				"com.ralnelia.translator.l10.main.StartMain"));
		return pickLanguage(lang);
	}

	/** In the language dialog of a first start: your language (2..10) from its list, then OK; the tabs, after the download. */
	public static Activity pickLanguage(int lang) throws Exception {
		Dialog dialog = dialog();
		dialog.findViewById(com.garraren.master.kor.R.id.user_language_selection).performClick();
		settle(3000);
		// lang indexes the English language list, so its text names the row to tap.
		tapRow(dialog().getWindow().getDecorView(), top().getResources().getStringArray(com.garraren.master.kor.R.array.language_eng)[lang]);
		settle(3000);
		dialog.findViewById(com.garraren.master.kor.R.id.langsel_confirm).performClick();
		Activity a = settle(120000);
		// a slow download shows no new screen for a while: wait on while its progress shows
		for (int i = 0; i < 60 && dialog() != null && texts(dialog().getWindow().getDecorView()).toString().matches(".*\\.trvoice \\(\\d+/\\d+\\).*"); i++)
			a = settle(120000);
		return a;
	}

	/** The activity the user sees: the top one, or inside it the current tab's and its group's current child. */
	public static Activity current() {
		Activity a = top();
		// Goes down through nested groups (tab activity, then the tab's group) until one has no
		// current child.
		while (a instanceof ActivityGroup && ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity() != null)
			a = ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity();
		return a;
	}

	/** The newest started activity that is not finishing. */
	public static Activity top() {
		// started never shrinks; finishing activities are skipped instead.
		for (int i = started.size() - 1; i >= 0; i--)
			if (!started.get(i).isFinishing())
				return started.get(i);
		return null;
	}

	/** The dialog shown last that still shows over an activity that is not finishing, or null. */
	public static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Context c = shown.get(i).getContext();
			// Unwraps to the owning activity so dialogs left over a finishing activity are
			// ignored.
			while (!(c instanceof Activity) && c instanceof ContextWrapper)
				c = ((ContextWrapper) c).getBaseContext();
			if (shown.get(i).isShowing() && !(c instanceof Activity && ((Activity) c).isFinishing()))
				return shown.get(i);
		}
		return null;
	}

	/** Forgets the activities and screens of an earlier test. */
	static void reset() {
		// The shot counter is not reset, so PNG numbering goes on across tests.
		started.clear();
		outside.clear();
		seen.clear();
		captured.clear();
	}

	/** Every text shown under a view, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	/** The first shown view under root whose text is the given one. */
	public static View withText(View root, String text) {
		// Depth-first; hidden text views never match.
		if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Taps the row of a list (under root) that shows the given text. */
	public static void tapRow(View root, String text) {
		// Throws NullPointerException if no shown view has the text. Climbs until the view is a
		// direct child of the list.
		View row = withText(root, text);
		while (!(row.getParent() instanceof AdapterView))
			row = (View) row.getParent();
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		// Calls the item click listener with the row's position and id, as a tap would.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	private static void launch(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		started.add(Robolectric.buildActivity(cls, intent).setup().get());
	}

	private static void collect(View view, List<String> out) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString().replace('\n', ' '));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}

	/** Prints and draws the top activity and the dialog over it, once for each new one. */
	private static void capture() throws Exception {
		Activity top = top();
		Dialog dialog = dialog();
		// Keyed by the dialog when one shows, so a new dialog over the same activity gets its own
		// shot.
		Object key = dialog != null ? dialog : top;
		if (!screens || key == null || captured.containsKey(key))
			return;
		captured.put(key, true);
		String name = top == null ? "none" : top.getClass().getSimpleName();
		if (dialog != null)
			name += "+dialog";
		System.out.println("== screen " + (shot + 1) + ": " + name);
		if (top != null)
			System.out.println("   " + texts(top.getWindow().getDecorView()));
		if (dialog != null)
			System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLACK);
		if (top != null)
			draw(top.getWindow().getDecorView(), canvas, 800);
		if (dialog != null) {
			// Dims the activity under the dialog.
			canvas.drawColor(0x99000000);
			View v = dialog.getWindow().getDecorView();
			v.measure(View.MeasureSpec.makeMeasureSpec(440, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(760, View.MeasureSpec.AT_MOST));
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			canvas.save();
			// The dialog is 440 wide and up to 760 high, centred, and at least 20 from the top; at
			// 400 high its top is at 200.
			canvas.translate(20, Math.max(20, (800 - v.getMeasuredHeight()) / 2));
			v.draw(canvas);
			canvas.restore();
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		// Names such as "01-SentenceTabMain+dialog.png".
		FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shot, name)));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static void draw(View v, Canvas canvas, int height) {
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, height);
		v.draw(canvas);
	}
}
