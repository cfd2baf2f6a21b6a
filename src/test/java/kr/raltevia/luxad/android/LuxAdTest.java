/*
 * Checks that an alert-ad request through LuxAd ends in exactly one callback that reports no ad. A
 * proxy listener records each call it gets, and the test waits on the main looper until the first
 * record appears.
 */
package kr.raltevia.luxad.android;

import android.app.Activity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import host.HostTest;

import static org.junit.Assert.*;

public class LuxAdTest extends HostTest {
	@Test
	public void alertRequestReportsNoAd() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LuxAd ad = new LuxAd(activity, false, false);
		assertNotNull("default listener kept", ad.listener);
		final List<String> calls = new ArrayList<String>();
		// Each call is recorded as its method name followed by Arrays.toString of its arguments; a
		// no-argument callback would be recorded with "null" after its name, because the proxy
		// gets a null argument array then.
		ad.setAdListener((ADListener) Proxy.newProxyInstance(ADListener.class.getClassLoader(), new Class<?>[] { ADListener.class },
				(p, m, a) -> calls.add(m.getName() + Arrays.toString(a))));
		ad.alertAD();
		// At most 500 rounds of idle(10), each running about 10 ms of looper time, so the test
		// waits roughly 5 s before the assertion sees an empty list.
		for (int i = 0; i < 500 && calls.isEmpty(); i++)
			idle(10);
		// Arrays.toString prints an empty string as nothing and null as "null", so this expects
		// result false, three empty strings and jsonClick false.
		assertEquals(Arrays.asList("onReceivedAlertAD[false, , , , false]"), calls);
	}
}
