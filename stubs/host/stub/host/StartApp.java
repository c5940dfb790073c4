/*
 * The README's start: starts the cloud stand-in, runs the app on the Robolectric host (see Device)
 * and prints the screen it reaches after the splash.
 */
package stub.host;

import android.app.Activity;

import com.quaritec.cleanandpurify.Cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Cloud.start();
		Activity screen = Device.launch();
		System.out.println(Device.screen(screen));
	}
}
