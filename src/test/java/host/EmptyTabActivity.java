package host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Host setting (shared/HOSTING.md): an empty shadow, so that the real TabActivity.class code runs; embedded like any activity. */
@Implements(TabActivity.class)
public class EmptyTabActivity extends EmbeddedActivity {
}
