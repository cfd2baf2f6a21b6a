package host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Host setting (shared/HOSTING.md): an empty shadow, so that the real ActivityGroup.class code runs; embedded like any activity. */
@Implements(ActivityGroup.class)
public class EmptyActivityGroup extends EmbeddedActivity {
}
