/*
 * Walks MainActivity's start-up routing through states built up step by step, so the order
 * matters. Logged out, it opens LoginActivity and finishes. Logged in without a lottery type, it
 * shows a non-cancellable "choose_province" dialog and stays. With type 1 it sets the province to
 * Hunan, starts HttpService and opens ChartH1Activity. It opens ChartV1Activity once orientation
 * is landscape, and ChartV2Activity once "home" is "v2".
 */
package com.callevel.k10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;

import com.callevel.service.HttpService;
import com.callevel.util.AndroidTools;
import com.callevel.util.StringInfo;
import com.callevel.util.UserSet;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

	@Test
	public void startRoutesByLoginProvinceAndOrientation() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(main.isFinishing());

		UserSet.setStatus(app(), true);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Until the pending fragment transactions run, the dialog cannot be found by its tag.
		main.getSupportFragmentManager().executePendingTransactions();
		DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("choose_province");
		assertFalse(dialog.isCancelable());
		assertFalse(main.isFinishing());

		StringInfo.setLotteryType(app(), 1);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("湖南", StringInfo.PROVINCE_NAME);
		assertEquals(HttpService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		assertEquals(ChartH1Activity.class.getName(), nextStarted().getComponent().getClassName());

		AndroidTools.setSharedPreferences(app(), "config", "Orientation", "landscape");
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(ChartV1Activity.class.getName(), nextStarted().getComponent().getClassName());
		AndroidTools.setSharedPreferences(app(), "config", "home", "v2");
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(ChartV2Activity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
