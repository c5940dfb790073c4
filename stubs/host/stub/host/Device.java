/*
 * The host's part of a run: Robolectric stands in for the Android device. This starts the app's
 * launcher activity as the device would, lets the main looper run, starts each activity the app
 * asks for, fetches the downloads the app enqueues, and prints a screen as a person would see it
 * (its visible texts and controls).
 */
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaritec.cleanandpurify.MainActivity;

import dalvik.system.CloseGuard;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDownloadManager;

public class Device {
	private static final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

	/** Starts the launcher activity, lets the splash run out, and returns the screen it reaches. */
	public static Activity launch() {
		open(MainActivity.class, new Intent());
		waitFor(() -> app().peekNextStartedActivity() != null, 10000);
		Activity screen = follow();
		while (screen.isFinishing() && app().peekNextStartedActivity() != null) {
			screen = follow();
		}
		return screen;
	}

	/** Starts the activity that the app asked for last, or returns null when it asked for none. */
	public static Activity follow() {
		Intent intent = app().getNextStartedActivity();
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		try {
			return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts an activity with the intent, on a device that is signed, has a /sdcard and sees no Wi-Fi networks. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		new File("/sdcard").mkdir();
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<ScanResult>());
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		if (info.signatures == null) {
			info.signatures = new Signature[] { new Signature("3082") };
		}
		// as on a device, where the default VM policy keeps CloseGuard off: Robolectric leaves it on,
		// and a leaked SQLite connection it tracked would end the JVM once the app sets penaltyDeath
		CloseGuard.setEnabled(false);
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** Closes the screens that finished and brings a started activity back to the front. */
	public static void returnTo(Activity activity) {
		for (Activity closed : new ArrayList<Activity>(controllers.keySet())) {
			if (closed.isFinishing() && closed != activity) {
				controllers.remove(closed).pause().stop().destroy();
			}
		}
		controllers.get(activity).pause().stop().restart().start().resume();
	}

	/** Runs the main looper until the condition holds, as replies and timers arrive. */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			SystemClock.sleep(50);
		}
	}

	/**
	 * The host's download service: fetches each request the app enqueued into its destination,
	 * then sends the download-complete broadcast. Returns how many it fetched.
	 */
	public static int download() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
		int fetched = 0;
		for (long id = 0; id < manager.getRequestCount(); id++) {
			ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(id));
			if (request.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
				continue;
			}
			try {
				URLConnection conn = new URL(request.getUri().toString()).openConnection();
				for (Pair<String, String> header : request.getRequestHeaders()) {
					conn.setRequestProperty(header.first, header.second);
				}
				File to = new File(request.getDestination().getPath());
				to.getParentFile().mkdirs();
				try (InputStream in = conn.getInputStream()) {
					Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
			app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
			fetched++;
		}
		return fetched;
	}

	/** A tap on a view of the screen. */
	public static void click(Activity activity, int id) {
		if (!activity.findViewById(id).performClick()) {
			throw new AssertionError("nothing happens on a tap");
		}
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	public static ShadowApplication app() {
		return shadowOf((Application) RuntimeEnvironment.getApplication());
	}

	/** The visible texts and controls of a screen, one a line. */
	public static String screen(Activity activity) {
		StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + " ==\n");
		dump(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void dump(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String name = "";
		if (view.getId() != View.NO_ID) {
			try {
				name = " " + view.getResources().getResourceEntryName(view.getId());
			} catch (RuntimeException e) {
				name = "";
			}
		}
		if (view instanceof TextView) {
			out.append(view.getClass().getSimpleName()).append(name).append(": ").append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ImageView && view.isClickable()) {
			out.append(view.getClass().getSimpleName()).append(name).append(": ").append(view.getContentDescription()).append('\n');
		} else if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			out.append(view.getClass().getSimpleName()).append(name).append(": ").append(list.getCount()).append(" items\n");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				dump(group.getChildAt(i), out);
			}
		}
	}
}
