package host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host setting (shared/HOSTING.md): an empty shadow, so that the real ActivityGroup.class code runs. */
@Implements(ActivityGroup.class)
public class EmptyActivityGroup extends ShadowActivity {
}
