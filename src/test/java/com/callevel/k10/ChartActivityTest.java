/*
 * Drives the three chart screens over three stored draws, checking what each layout's rows show,
 * the next-period countdown and hot counts, the new-draw popup and the D-pad flips. Rows come
 * straight from the list adapter and are read by resource name, item_ plus a column number.
 */
package com.callevel.k10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callevel.db.DatabaseHelper;
import com.callevel.service.HttpService;
import com.callevel.util.AndroidTools;
import com.callevel.util.StringInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

public class ChartActivityTest extends AppTest {

	@Test
	public void h1ListsDrawsWithRepeatSpanOddAndPrimeThenTheNextPeriod() {
		DatabaseHelper db = new DatabaseHelper(app());
		// older draws, so that the hot counts take only the newest 40
		for (int period = 26121701; period <= 26121738; period++) {
			db.addLottery(period, 1, 2, 3, 4, 5, 6, 7, 8, 0);
		}
		// At this clock the expected countdown is 2 min 05 s, which is 125 seconds.
		SystemClock.setCurrentTimeMillis(34700_000);
		ChartActivity chart = open(ChartH1Activity.class, 0);
		// The count is the 41 stored draws plus one row for the next period.
		assertEquals(42, list(chart).getAdapter().getCount());
		// Each row holds the period suffix, the eight numbers, repeats from the previous draw,
		// span, odd:even and prime:non-prime. The first row repeats 1, 3, 5 and 7, spans 15 - 1 =
		// 14 and is all odd. Its 6 primes count 1 along with 3, 5, 7, 11 and 13.
		String[] rows = {"01 15 1 9 3 13 5 11 7 4 14 8:0 6:2", "02 10 3 18 5 2 14 6 4 2 16 2:6 3:5", "03 20 4 11 6 16 3 9 12 3 17 3:5 2:6"};
		for (int position = 38; position < 41; position++) {
			View row = row(chart, position);
			assertEquals(rows[position - 38], texts(row, "item_", 1, 9) + " " + texts(row, "item_", 30, 33));
		}
		View next = row(chart, 41);
		assertEquals("04 销售还剩：2分05秒", texts(next, "list_item_", 0, 1));
		// These are the counts for numbers 1 to 20 over the newest 40 draws. The number 8 is in
		// the 37 older draws inside the window and in none of the three new ones. That gives 37,
		// where counting all 41 draws would give 38.
		assertEquals("38 38 40 39 39 39 38 37 2 1 2 1 1 1 1 1 0 1 0 1", texts(next, "hot_", 1, 20));
		// Moving the clock 130 seconds later passes the 125 seconds left, so the timer broadcast
		// must switch the row to closed.
		SystemClock.setCurrentTimeMillis(34830_000);
		app().sendBroadcast(new Intent(StringInfo.HTTP_ACTION).putExtra(StringInfo.HTTP_UP, StringInfo.MSG_TIMER));
		idle(0);
		assertEquals("销售已截止", texts(next, "list_item_", 1, 1));
	}

	@Test
	public void v1ShowsTheBigCountAndTurnsItsContent() {
		AndroidTools.setSharedPreferences(app(), "config", "landscape", "90");
		ChartActivity chart = open(ChartV1Activity.class, 0);
		assertEquals(4, list(chart).getAdapter().getCount());
		View row = row(chart, 2);
		// In the third draw, 3, 4 and 6 repeat from the second and the span is 20 - 3 = 17. The
		// last column counts its 4 numbers of 11 or more: 20, 11, 16 and 12.
		assertEquals("03 20 4 11 6 16 3 9 12 3 17 4", texts(row, "item_", 1, 9) + " " + texts(row, "item_", 30, 32));
		View view = chart.findViewById(R.id.view);
		// The rotation comes from the landscape setting of 90 stored above.
		assertEquals(90, view.getRotation(), 0);
		// the turned content is centred on the 960x540 screen
		assertEquals("480.0 270.0", (view.getLeft() + view.getWidth() / 2f) + " " + (view.getTop() + view.getTranslationY() + view.getHeight() / 2f));
	}

	@Test
	public void v2ColoursRunsAndOneSidedDraws() {
		ChartActivity chart = open(ChartV2Activity.class, 0);
		assertEquals(4, list(chart).getAdapter().getCount());
		// The first row's repeat count is 0 because no draw comes before it.
		String[] rows = {"01 15 1 9 0 14 3", "02 10 3 18 2 16 2", "03 20 4 11 3 17 4"};
		// The cell for number n is item_(n + 9). The all-odd first draw colours its eight numbers
		// ff9933, and the run 2 to 6 in the second draw gets afcaff. The third draw's two-number
		// runs, 3-4 and 11-12, stay uncoloured.
		String[] grids = {"1=ff9933 3=ff9933 5=ff9933 7=ff9933 9=ff9933 11=ff9933 13=ff9933 15=ff9933",
				"2=afcaff 3=afcaff 4=afcaff 5=afcaff 6=afcaff", ""};
		for (int position = 0; position < 3; position++) {
			View row = row(chart, position);
			assertEquals(rows[position], texts(row, "item_", 1, 4) + " " + texts(row, "item_", 30, 32));
			StringBuilder grid = new StringBuilder();
			for (int number = 1; number <= 20; number++) {
				Drawable background = row.findViewById(id("item_" + (number + 9))).getBackground();
				if (background != null) {
					// substring(2) drops the alpha byte of the ARGB colour.
					grid.append(' ').append(number).append('=').append(Integer.toHexString(((ColorDrawable) background).getColor()).substring(2));
				}
			}
			assertEquals(grids[position], grid.toString().trim());
		}
	}

	@Test
	public void newDrawReachesTheChartAndPopsUpForNonVipUsers() throws Exception {
		ChartActivity chart = open(ChartH1Activity.class, 2);
		StringInfo.VIP = "0";
		// Waits for a first dialog before serving draws; the wait below then holds until the
		// latest dialog is one that has text_period.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		server.addDraw("yn", 26121701, 0, 1, 2, 3, 4, 5, 6, 7, 8);
		server.addDraw("yn", 26121804, 0, 7, 17, 2, 12, 19, 8, 1, 14);
		ServiceController<HttpService> service = Robolectric.buildService(HttpService.class).create().startCommand(0, 1);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_period) != null);
		Dialog popup = ShadowDialog.getLatestDialog();
		// The rows are the three stored draws, the 26121804 draw and the next-period row, so the
		// older served draw adds no row.
		assertEquals(5, list(chart).getAdapter().getCount());
		assertEquals("第26121804期开奖结果 7 17 2 12 19 8 1 14", ((TextView) popup.findViewById(R.id.text_period)).getText() + " "
				+ texts(popup.getWindow().getDecorView(), "text_view_", 1, 8));
		popup.findViewById(R.id.sure).performClick();
		assertFalse(popup.isShowing());
		StringInfo.VIP = "1";
		app().sendBroadcast(new Intent(StringInfo.HTTP_ACTION).putExtra(StringInfo.HTTP_UP, StringInfo.MSG_NEW_PERIOD));
		idle(0);
		// With VIP 1, a new-period broadcast opens no further dialog.
		assertSame(popup, ShadowDialog.getLatestDialog());
		service.destroy();
	}

	@Test
	public void dpadFlipsBetweenCharts() {
		// Each string lists right then left: H1 reopens itself both ways, while V1 and V2 open
		// each other.
		assertEquals(".ChartH1Activity .ChartH1Activity", flips(ChartH1Activity.class));
		assertEquals(".ChartV2Activity .ChartV2Activity", flips(ChartV1Activity.class));
		assertEquals(".ChartV1Activity .ChartV1Activity", flips(ChartV2Activity.class));
	}

	private ChartActivity open(Class<? extends ChartActivity> type, int province) {
		// Resets mLastPeriod after logging in, stores three draws before the activity is built,
		// and idles 100 ms so that queued main-thread work runs.
		loggedIn(province);
		HttpService.mLastPeriod = 0;
		DatabaseHelper db = new DatabaseHelper(app());
		db.addLottery(26121801, 15, 1, 9, 3, 13, 5, 11, 7, 0);
		db.addLottery(26121802, 10, 3, 18, 5, 2, 14, 6, 4, 0);
		db.addLottery(26121803, 20, 4, 11, 6, 16, 3, 9, 12, 0);
		ChartActivity chart = Robolectric.buildActivity(type).setup().get();
		idle(100);
		return chart;
	}

	private ListView list(ChartActivity chart) {
		return chart.findViewById(R.id.listview);
	}

	private View row(ChartActivity chart, int position) {
		// Takes a fresh row view from the adapter with no recycled view.
		return list(chart).getAdapter().getView(position, null, list(chart));
	}

	private int id(String name) {
		// Resolves an id by its name, so item_ plus a column number works as an index.
		return app().getResources().getIdentifier(name, "id", app().getPackageName());
	}

	private String texts(View view, String prefix, int from, int to) {
		StringBuilder text = new StringBuilder();
		for (int i = from; i <= to; i++) {
			text.append(' ').append(((TextView) view.findViewById(id(prefix + i))).getText());
		}
		// Joins the texts with single spaces and drops the leading one; a from greater than to
		// would make substring throw on the empty builder.
		return text.substring(1);
	}

	private String flips(Class<? extends ChartActivity> type) {
		ChartActivity chart = Robolectric.buildActivity(type).setup().get();
		StringBuilder names = new StringBuilder();
		for (int code : new int[] {KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT}) {
			chart.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
			names.append(' ').append(nextStarted().getComponent().getShortClassName());
		}
		return names.substring(1);
	}
}
