package host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host setting (shared/HOSTING.md): an empty shadow, so that the real TabActivity.class code runs. */
@Implements(TabActivity.class)
public class EmptyTabActivity extends ShadowActivity {
}
