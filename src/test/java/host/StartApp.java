package host;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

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
		App.start(launcher);
		String pair = System.getProperty("pair");
		if (pair == null || pair.length() == 0) {
			System.out.println("== waiting in the language dialog (give -Dpair=N to pick your language and go on)");
			return;
		}
		pickLanguage(Integer.parseInt(pair));
		App.settle(120000);
		System.out.println("== the app is at " + App.top().getClass().getSimpleName());
	}

	/** In the language dialog: your language from its list, then OK. */
	static void pickLanguage(int lang) throws Exception {
		Dialog dialog = App.dialog();
		dialog.findViewById(com.garraren.master.kor.R.id.user_language_selection).performClick();
		App.settle(3000);
		App.tapRow(App.dialog().getWindow().getDecorView(), App.top().getResources().getStringArray(com.garraren.master.kor.R.array.language_eng)[lang]);
		App.settle(3000);
		dialog.findViewById(com.garraren.master.kor.R.id.langsel_confirm).performClick();
	}
}
