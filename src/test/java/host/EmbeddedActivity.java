package host;

import android.app.Activity;
import android.app.Dialog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host setting: an embedded activity's parent is the one LocalActivityManager gave, and finish() tells it; removeDialog
 * dismisses the dialog, as the framework's does.
 */
@Implements(Activity.class)
public class EmbeddedActivity extends ShadowActivity {
	@RealObject
	private Activity real;

	@Implementation
	protected Activity getParent() {
		// The parent field attach sets; null for a top-level activity.
		return ReflectionHelpers.getField(real, "mParent");
	}

	@Implementation
	protected void removeDialog(int id) {
		// Fetched before super.removeDialog, which forgets the id.
		Dialog d = getDialogById(id);
		if (d != null)
			d.dismiss();
		super.removeDialog(id);
	}

	@Implementation
	protected void finish() {
		// A child leaves finishing to its parent, via finishFromChild.
		Activity p = getParent();
		if (p != null)
			p.finishFromChild(real);
		else
			super.finish();
	}
}
