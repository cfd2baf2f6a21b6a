package host;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.ralnelia.translator.l10.main.StartMain;

/**
 * The start command (README): starts the app as the launcher does and prints and draws every screen on the way. On a first
 * start the app waits in the language dialog; -Dpair=N (your language, 2..10; the target is Korean) picks it there and goes on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h533dp-hdpi")
public class StartApp extends HostTest {
	@Test
	public void start() throws Exception {
		App.screens = true;
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("com.garraren.master.kor", StartMain.class.getName());
		String pair = System.getProperty("pair");
		// Without -Dpair (unset or empty) the run stops at the language dialog and the test still
		// passes.
		if (pair == null || pair.length() == 0) {
			App.start(launcher);
			System.out.println("== waiting in the language dialog (give -Dpair=N to pick your language and go on)");
			return;
		}
		// A pair that is not a number throws NumberFormatException and fails the test.
		App.firstStart(Integer.parseInt(pair));
		System.out.println("== the app is at " + App.current().getClass().getSimpleName());
	}
}
