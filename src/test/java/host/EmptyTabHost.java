package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host setting (shared/HOSTING.md): an empty shadow, so that the real TabHost.class code runs. */
@Implements(TabHost.class)
public class EmptyTabHost extends ShadowViewGroup {
}
