/*
 * Exercises DatabaseHelper on the Robolectric app context: how addLottery treats repeated periods,
 * how showLottery windows and orders rows, and whether concurrent getMax readers interfere with
 * each other.
 */
package com.callevel.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.callevel.k10.AppTest;
import com.callevel.service.HttpService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class DatabaseHelperTest extends AppTest {

	@Test
	public void addLotteryInsertsUpdatesAndRefusesTheSameNumbers() {
		DatabaseHelper db = new DatabaseHelper(app());
		HttpService.mLastPeriod = 0;
		// A new period returns true; the same period with the same numbers returns false, changed
		// numbers overwrite it and return true, and an older period is a plain insert.
		assertTrue(db.addLottery(26121802, 1, 2, 3, 4, 5, 6, 7, 8, 100));
		assertFalse(db.addLottery(26121802, 1, 2, 3, 4, 5, 6, 7, 8, 200));
		assertTrue(db.addLottery(26121802, 8, 7, 6, 5, 4, 3, 2, 9, 300));
		assertTrue(db.addLottery(26121801, 1, 2, 3, 4, 5, 6, 7, 8, 400));
		// mLastPeriod keeps the highest stored period, so the later insert of an older period does
		// not lower it.
		assertEquals(26121802, HttpService.mLastPeriod);
		List<Map<String, Object>> draws = db.showLottery();
		assertEquals(2, draws.size());
		// Index 1 is the newer period, and its n1 of 8 and n8 of 9 show that the third call
		// replaced the first call's numbers.
		assertEquals("[26121802, 8, 9]", List.of(draws.get(1).get("period"), draws.get(1).get("n1"), draws.get(1).get("n8")).toString());
	}

	@Test
	public void showLotteryGivesTheNewest100OldestFirst() {
		DatabaseHelper db = new DatabaseHelper(app());
		// Stores 105 periods counting down, so the oldest five must drop out of the window.
		for (int period = 26121705; period > 26121600; period--) {
			db.addLottery(period, 1, 2, 3, 4, 5, 6, 7, 8, 0);
		}
		List<Map<String, Object>> draws = db.showLottery();
		assertEquals(100, draws.size());
		// The window starts at the 100th newest period, 99 below the top one, and rises by one per
		// index.
		assertEquals(26121606, draws.get(0).get("period"));
		assertEquals(26121607, draws.get(1).get("period"));
		assertEquals(26121705, draws.get(99).get("period"));
	}

	@Test
	public void readersOnTwoThreadsBothSeeTheStoredDraw() throws Exception {
		DatabaseHelper db = new DatabaseHelper(app());
		db.addLottery(26121801, 1, 2, 3, 4, 5, 6, 7, 8, 100);
		AtomicInteger misses = new AtomicInteger();
		Runnable reader = () -> {
			for (int i = 0; i < 150; i++) {
				if (db.getMax() != 26121801) {
					misses.incrementAndGet();
				}
			}
		};
		Thread first = new Thread(reader);
		Thread second = new Thread(reader);
		first.start();
		second.start();
		first.join();
		second.join();
		assertEquals(0, misses.get()); // one reader closing the shared database failed the other's query
	}
}
