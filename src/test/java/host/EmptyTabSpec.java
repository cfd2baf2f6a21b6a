package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host setting (shared/HOSTING.md): an empty shadow, so that the real TabHost.TabSpec.class code runs. */
@Implements(TabHost.TabSpec.class)
public class EmptyTabSpec {
}
