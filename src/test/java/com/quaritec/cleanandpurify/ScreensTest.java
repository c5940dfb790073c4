/*
 * Exercises screens whose checks need no server reply: which screen the launch picks, the intro
 * pager and its links, the learn-more pager and menu, the filter life screen, and that each home
 * screen button opens its own screen. Screens are opened directly with Device.open or reached by a
 * click followed by Device.follow. dot reads which drawable an indicator image was made from. The
 * last test also checks that a fan command the server does not accept leaves the shown mode
 * unchanged.
 */
package com.quaritec.cleanandpurify;

import static stub.host.Device.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.quaritec.cleanandpurify.tools.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.host.Device;

/** The screens that need no server; nothing listens on the cloud's ports in this JVM. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Returns the drawable resource the image was created from, read through the Robolectric
	 * shadow, so tests can compare it with scroll_enable or scroll_disable.
	 */
	private static int dot(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launchOpensTheIntroThenTheHomeScreenOnceLoggedIn() {
		// Before ACCEPT is set the launch shows the intro; with it set to "2" the same launch goes
		// to the home screen.
		assertTrue(Device.launch() instanceof LoginActivity);
		Tools.SetValueShare(RuntimeEnvironment.getApplication(), "ACCEPT", "2");
		assertTrue(Device.launch() instanceof DeviceActivity);
	}

	@Test
	public void introPagesDotsAndLinks() {
		LoginActivity intro = Device.open(LoginActivity.class, new Intent());
		ViewPager pager = (ViewPager) intro.findViewById(R.id.viewPager);
		// The intro has four pages, and moving to index 2 lights the third dot and dims the first.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		assertEquals(R.drawable.scroll_enable, dot(intro, R.id.imageStep3));
		assertEquals(R.drawable.scroll_disable, dot(intro, R.id.imageStep1));
		// the pager advances by itself every 20 seconds
		assertTrue(Device.waitFor(() -> pager.getCurrentItem() == 1, 25000));
		assertEquals(R.drawable.scroll_enable, dot(intro, R.id.imageStep2));

		// The info link opens a separate screen while the intro stays open below it, and back
		// finishes only that screen.
		click(intro, R.id.textInfo2);
		Activity info = Device.follow();
		assertTrue(info instanceof TTS_Activity);
		assertFalse(intro.isFinishing());
		click(info, R.id.buttonBack);
		assertTrue(info.isFinishing());

		// The login button leads to the second login screen, and a new intro is opened to try the
		// register button.
		click(intro, R.id.buttonLogin);
		assertTrue(Device.follow() instanceof LoginActivity2);
		LoginActivity intro2 = Device.open(LoginActivity.class, new Intent());
		click(intro2, R.id.buttonReg);
		assertTrue(Device.follow() instanceof RegisterActivity);
	}

	@Test
	public void theIntroPagerTaskEndsWhenTheIntroCloses() {
		LoginActivity intro = Device.open(LoginActivity.class, new Intent());
		click(intro, R.id.buttonReg);
		assertTrue(Device.follow() instanceof RegisterActivity);
		// the device destroys the finished intro
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(intro);
		// After the destroy, the intro's timer task must reach FINISHED within 5 s, so its paging
		// does not outlive the screen.
		assertTrue(Device.waitFor(() -> intro.timer.getStatus() == AsyncTask.Status.FINISHED, 5000));
	}

	@Test
	public void learnMorePagerSwipesAndCloses() {
		DeviceActivity home = Device.open(DeviceActivity.class, new Intent());
		click(home, R.id.buttonLearnMore);
		Activity tour = Device.follow();
		ViewPager pager = (ViewPager) tour.findViewById(R.id.viewPager);
		// The tour has four pages, and the last, index 3, can be reached directly.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		assertEquals(3, pager.getCurrentItem());
		click(tour, R.id.buttonBack);
		assertTrue(tour.isFinishing());
	}

	@Test
	public void learnMoreMenuStepsInAndOut() {
		DeviceActivity home = Device.open(DeviceActivity.class, new Intent());
		click(home, R.id.buttonLearnMore2);
		LearnMoreActivity2 menu = (LearnMoreActivity2) Device.follow();
		View pager = menu.findViewById(R.id.viewPager);
		TextView heading = (TextView) menu.findViewById(R.id.textTitle2);
		// The heading shows which menu level is open, starting at learn more.
		assertEquals(menu.getString(R.string.learn_more), heading.getText().toString());

		// The top item enters the troubleshooting guide, whose center item opens a seven-page
		// pager. Back first hides the pager and keeps the heading, then returns to the top level.
		click(menu, R.id.topLayout);
		assertEquals(menu.getString(R.string.troubleshoot_guide), heading.getText().toString());
		click(menu, R.id.centerLayout);
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(7, ((ViewPager) pager).getAdapter().getCount());
		click(menu, R.id.buttonBack);
		assertEquals(View.GONE, pager.getVisibility());
		assertEquals(menu.getString(R.string.troubleshoot_guide), heading.getText().toString());
		click(menu, R.id.buttonBack);
		assertEquals(menu.getString(R.string.learn_more), heading.getText().toString());

		// The air quality topic's bottom item has four pages; two system backs return to the top
		// level, where the bottom item has three.
		click(menu, R.id.buttonCenter);
		assertEquals(menu.getString(R.string.air_quality), heading.getText().toString());
		click(menu, R.id.bottomLayout);
		assertEquals(4, ((ViewPager) pager).getAdapter().getCount());
		menu.onBackPressed();
		menu.onBackPressed();
		click(menu, R.id.bottomLayout);
		assertEquals(3, ((ViewPager) pager).getAdapter().getCount());
		// With a pager open, back only steps out of it; the second back at the top level finishes
		// the screen.
		click(menu, R.id.buttonBack);
		assertFalse(menu.isFinishing());
		click(menu, R.id.buttonBack);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void filterLifeShowsRemainingHoursInTheirBand() {
		DeviceActivity home = Device.open(DeviceActivity.class, new Intent());
		// Hours are set on the home screen before the filter screen opens: 2000 HEPA hours fall in
		// the poor band, and 1300 carbon hours in the moderate band with its info text.
		home.HEPA = 2000;
		home.Carbon = 1300;
		click(home, R.id.buttonFilter);
		Activity filter = Device.follow();
		assertEquals(filter.getString(R.string.hepaFilter) + "\n" + filter.getString(R.string.poor2),
				((TextView) filter.findViewById(R.id.textHEPA2)).getText().toString());
		assertEquals(filter.getString(R.string.carbonFilter) + "\n" + filter.getString(R.string.moderate2),
				((TextView) filter.findViewById(R.id.textCarbon2)).getText().toString());
		assertEquals(filter.getString(R.string.moderateInfo), ((TextView) filter.findViewById(R.id.textCarbon3)).getText().toString());

		// Learn more on the filter screen opens the guide with target 3.
		click(filter, R.id.buttonLearnMore);
		Activity guide = Device.follow();
		assertTrue(guide instanceof LearnMoreActivity2);
		assertEquals(3, guide.getIntent().getIntExtra("target", 0));
	}

	@Test
	public void everyOtherScreenOpensFromHomeAndShowsItsFailure() {
		DeviceActivity home = Device.open(DeviceActivity.class, new Intent());
		// buttons and screens are parallel arrays: entry i of one must open entry i of the other,
		// so both need the same length and order.
		int[] buttons = { R.id.buttonFan, R.id.buttonLight, R.id.buttonTimer, R.id.buttonNotification,
				R.id.buttonShare, R.id.buttonManual, R.id.buttonLocation };
		Class<?>[] screens = { FanActivity.class, LightActivity.class, TimerActivity.class, NofiticationActivity.class,
				ShareActivity.class, OPWebView.class, SearchLocationActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			click(home, buttons[i]);
			Activity screen = Device.follow();
			assertEquals(screens[i], screen.getClass());
			// After 300 ms the screen must still be open, so a failed load is shown on the screen
			// rather than closing it.
			Device.waitFor(() -> false, 300);
			assertFalse(screen.isFinishing());
		}
		// A fan screen for outlet PT01 at speed 2. The click waits until its progress dialog is
		// gone, and no further screen opens.
		FanActivity fan = Device.open(FanActivity.class, new Intent()
				.putExtra("outletID", "PT01").putExtra("fanSpeed", 2));
		click(fan, R.id.layout1);
		assertTrue(Device.waitFor(() -> !fan.loadingProgress.isShowing(), 10000));
		// the server refuses the unknown outlet, so the mode shown stays as it was
		assertEquals("", DeviceActivity.textState4.getText().toString());
		assertNull(Device.follow());
	}
}
