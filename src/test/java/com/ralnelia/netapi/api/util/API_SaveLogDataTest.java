/*
 * Checks that a purchase log sent through API_SaveLogData reaches the log server with the expected
 * path and form fields.
 */
package com.ralnelia.netapi.api.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import host.HostTest;
import standin.LogServer;

public class API_SaveLogDataTest extends HostTest {
	@Test
	public void purchaseLogReachesTheLogServer() throws Exception {
		// The count taken before the call marks which entry belongs to this test, since earlier
		// posts may already be recorded.
		int before = LogServer.posted().size();
		API_SaveLogData api = new API_SaveLogData(RuntimeEnvironment.getApplication(), null);
		assertTrue(api.callAPI(null, new PurchaseData("com.garraren.master.kor", "google", "1.0", "inapp.kor")));
		// callAPI returns before the post is recorded, so this waits up to 200 idles of 20 ms
		// each, about four seconds, for a new entry.
		for (int i = 0; i < 200 && LogServer.posted().size() == before; i++)
			idle(20);
		Map<String, String> posted = LogServer.posted().get(before);
		assertEquals("/save_translate/save_purchase_log.php", posted.get("path"));
		assertEquals("com.garraren.master.kor", posted.get("pkg"));
		assertEquals("google", posted.get("store"));
		assertEquals("1.0", posted.get("ver"));
		assertEquals("inapp.kor", posted.get("ist_data"));
	}
}
