package host;

import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.Servers;

import static org.robolectric.Shadows.shadowOf;

/** The host of every test (shared/HOSTING.md): the SDK flag switch, the stand-in servers and the MediaPlayer's media info. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
	@Before
	public void setUpHost() throws Exception {
		setUp();
	}

	public static void setUp() throws Exception {
		App.reset();
		Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
		Class<?> ff = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
		final Object real = ReflectionHelpers.getStaticField(flags, "FEATURE_FLAGS");
		// Wrapped only once, so repeated setUp never stacks proxies; only
		// sandboxActivitySdkBasedContext changes, to false.
		if (!Proxy.isProxyClass(real.getClass()))
			ReflectionHelpers.setStaticField(flags, "FEATURE_FLAGS", Proxy.newProxyInstance(ff.getClassLoader(), new Class<?>[] { ff },
					(p, m, a) -> m.getName().equals("sandboxActivitySdkBasedContext") ? Boolean.FALSE : m.invoke(real, a)));
		Servers.start();
		// The device's system font the app loads by path: a copy of one this machine has, under that name.
		File font = new File("/system/fonts/DroidSans.ttf");
		// Only when missing: Files.copy throws if the target already exists.
		if (!font.exists()) {
			font.getParentFile().mkdirs();
			Files.copy(Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"), font.toPath());
		}
		// Lets amrMillis open a descriptor by its /proc/self/fd path.
		DataSource.setFileDescriptorTransform((fd, offset) -> "/proc/self/fd/" + ReflectionHelpers.getField(fd, "fd"));
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			int millis = amrMillis(ReflectionHelpers.getField(ds, "dataSource"));
			return millis < 0 ? null : new ShadowMediaPlayer.MediaInfo(millis, 0);
		});
	}

	/** The length of the AMR data a player is given (a file, an open file's descriptor or a URL): its frames x 20 ms. */
	static int amrMillis(String source) {
		final int[] sizes = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0 };
		try (InputStream in = source.contains("://") ? new URL(source).openStream() : new FileInputStream(new File(source))) {
			byte[] data = Servers.readAll(in);
			int frames = 0;
			// From byte 6 on, each frame is 1 byte plus the size its mode bits (3..6) pick; a
			// cut-short last frame still counts.
			for (int i = 6; i < data.length; i += 1 + sizes[(data[i] >> 3) & 0xF])
				frames++;
			// E.g. 150 frames -> 3000 ms.
			return frames * 20;
		} catch (Exception e) {
			// An unreadable source gives -1, so the provider returns null.
			return -1;
		}
	}

	/** Lets the given time pass on the main looper, in steps, running what other threads post to it meanwhile. */
	public static void idle(long millis) throws InterruptedException {
		// Steps of 10 ms, rounded up: idle(25) passes 30 ms; the sleep lets other threads post.
		for (long t = 0; t < millis; t += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}
}
