/*
 * Runs HttpService and checks what it leaves behind: draws stored through DatabaseHelper,
 * MSG_NEW_PERIOD and MSG_TIMER broadcasts on HTTP_ACTION, and tasks on the main looper. nextPoll
 * pins the wall clock and the last period, calls sleep(), and reads back in whole seconds the
 * delay that sleep() scheduled.
 */
package com.callevel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.callevel.db.DatabaseHelper;
import com.callevel.k10.AppTest;
import com.callevel.util.StringInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class HttpServiceTest extends AppTest {

	@Test
	public void syncStoresTheNewestDrawsAndStartsTheTimer() throws Exception {
		loggedIn(0);
		ServiceController<HttpService> service = Robolectric.buildService(HttpService.class).create().startCommand(0, 1);
		waitFor(() -> sent(StringInfo.MSG_NEW_PERIOD) && sent(StringInfo.MSG_TIMER));
		List<Map<String, Object>> draws = new DatabaseHelper(app()).showLottery();
		// The newest 100 draws are kept, oldest first, from period 26121625 to 26121740.
		assertEquals(100, draws.size());
		assertEquals(26121625, draws.get(0).get("period"));
		assertEquals("{period=26121740, n1=15, n2=3, n3=6, n4=13, n5=19, n6=12, n7=11, n8=4}", draws.get(99).toString());
		service.destroy();
	}

	@Test
	public void aDestroyedOrRestartedServiceLeavesNoTimerOrPollBehind() throws Exception {
		loggedIn(0);
		Robolectric.buildService(HttpService.class).create().startCommand(0, 1).destroy(); // before the answer is in
		waitFor(() -> sent(StringInfo.MSG_NEW_PERIOD));
		// Gives the answer that was already under way time to arrive; the destroyed service must
		// then neither send MSG_TIMER nor leave any task scheduled.
		Thread.sleep(300);
		assertFalse(sent(StringInfo.MSG_TIMER));
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

		ServiceController<HttpService> service = Robolectric.buildService(HttpService.class).create().startCommand(0, 1);
		waitFor(() -> sent(StringInfo.MSG_TIMER));
		// Cleared so that the wait below only sees broadcasts caused by the second start.
		shadowOf(app()).clearBroadcastIntents();
		service.startCommand(0, 2);
		waitFor(() -> sent(StringInfo.MSG_NEW_PERIOD) && sent(StringInfo.MSG_TIMER));
		service.destroy();
		Thread.sleep(100);
		// The 100 ms lets broadcasts already under way land before clearing; none may follow in
		// the next 1.2 s.
		shadowOf(app()).clearBroadcastIntents();
		Thread.sleep(1200);
		assertFalse(sent(StringInfo.MSG_TIMER));
	}

	@Test
	public void nextPollWaitsForTheNextDraw() {
		StringInfo.mLotteryType = 0;
		StringInfo.setLotteryTypeSettings();
		HttpService service = Robolectric.buildService(HttpService.class).create().get();
		service.mCount = 3;
		assertEquals(715, nextPoll(service, 9 * 3600, 26121700));
		// Waiting for the next draw resets the retry counter mCount from 3 to 0.
		assertEquals(0, service.mCount);
		StringInfo.DELAY = 3.62;
		assertEquals(3733, nextPoll(service, 9 * 3600, 26121705));
		StringInfo.DELAY = 0;
		assertEquals(715, nextPoll(service, 9 * 3600, 26121784));
		// With a stale period at 10:00, the test expects a retry after 6 seconds, then 7; with
		// mCount at 21 it expects a 290 s wait and mCount back at 0.
		assertEquals(6, nextPoll(service, 10 * 3600, 26121700));
		assertEquals(7, nextPoll(service, 10 * 3600, 26121700));
		service.mCount = 21;
		assertEquals(290, nextPoll(service, 10 * 3600, 26121700));
		assertEquals(0, service.mCount);
		StringInfo.mLotteryType = 6;
		StringInfo.setLotteryTypeSettings();
		assertEquals(73029 - 10 * 3600, nextPoll(service, 10 * 3600, 26121760));
		// At 23:00 after period 26121771, the 36711 s wait ends at second 33111 of the next day.
		assertEquals(36711, nextPoll(service, 23 * 3600, 26121771));
	}

	private long nextPoll(HttpService service, long secondOfDay, int lastPeriod) {
		SystemClock.setCurrentTimeMillis(secondOfDay * 1000);
		HttpService.mLastPeriod = lastPeriod;
		service.sleep();
		// The time of the next main-looper task minus now. The handler is then emptied so the next
		// call reads only its own task, and dividing by 1000 drops the milliseconds.
		long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
		service.mHandler.removeCallbacksAndMessages(null);
		return delay / 1000;
	}

	private boolean sent(int message) {
		// Iterates over a copy so that broadcasts added meanwhile cannot disturb the loop.
		for (Intent intent : new ArrayList<>(shadowOf(app()).getBroadcastIntents())) {
			if (StringInfo.HTTP_ACTION.equals(intent.getAction()) && intent.getIntExtra(StringInfo.HTTP_UP, -1) == message) {
				return true;
			}
		}
		return false;
	}
}
