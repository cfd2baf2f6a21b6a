/*
 * Checks that UpdateAPI.getLatestVersion returns the version the update server reports, and null
 * while no server answers.
 */
package com.ralnelia.updateapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import host.HostTest;
import standin.Servers;
import standin.UpdateServer;

public class UpdateAPITest extends HostTest {
	@Test
	public void latestVersionComesFromTheServerAndNullWhenItIsDown() throws Exception {
		// Cleared first so the result cannot come from an earlier call in the same JVM.
		ReflectionHelpers.setStaticField(UpdateAPI.class, "s_LatestVersion", null);
		Servers.stop();
		assertNull(UpdateAPI.getLatestVersion(RuntimeEnvironment.getApplication()));

		Servers.start();
		// Set before the call, so the server returns these values.
		UpdateServer.setVersion("com.garraren.master.kor", "2.5", 250);
		VersionInfo latest = UpdateAPI.getLatestVersion(RuntimeEnvironment.getApplication());
		assertEquals("2.5", latest.mVersionString);
		assertEquals(250, latest.mVersionInt);
	}
}
