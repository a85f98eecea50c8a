/*
 * Opens each chart-menu entry by index and follows its result through preferences, the database,
 * started intents and the restarted launch screen. The entries are orientation, province, default
 * page, refetch, helper page, logout, manual entry, hot data and the update check. Every test
 * starts logged in with province 0 and VIP 1.
 */
package com.callevel.k10;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.callevel.db.DatabaseHelper;
import com.callevel.service.HttpService;
import com.callevel.util.AndroidTools;
import com.callevel.util.StringInfo;
import com.callevel.util.UserSet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChartMenuTest extends AppTest {

	@Before
	public void setUp() {
		loggedIn(0);
		StringInfo.VIP = "1";
	}

	@After
	public void tearDown() {
		// Returns the user id to 0 so the province test's id does not carry into later tests.
		StringInfo.USER_ID = 0;
	}

	private DatabaseHelper database() {
		return new DatabaseHelper(app());
	}

	private void store(int period, int... n) {
		database().addLottery(period, n[0], n[1], n[2], n[3], n[4], n[5], n[6], n[7], 0);
	}

	private <T extends ChartActivity> T chart(Class<T> type) {
		T chart = Robolectric.buildActivity(type).setup().get();
		idle(100);
		return chart;
	}

	private void pick(Activity activity, int item) {
		// The MENU key opens the menu as an AlertDialog, and clickOnItem picks the entry by its
		// position.
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private String config(String key) {
		return AndroidTools.getSharedPreferences(app(), "config", key);
	}

	private void assertStarted(Class<?> type) {
		assertEquals(type.getName(), nextStarted().getComponent().getClassName());
	}

	private void assertStartOpens(Class<?> type) {
		// Each setting change restarts at MainActivity; building it then checks where the launch
		// routing sends the stored settings.
		assertStarted(MainActivity.class);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertStarted(type);
	}

	private String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void orientationItemsStoreTheSettingAndRestartIntoTheMatchingChart() {
		ChartH1Activity chart = chart(ChartH1Activity.class);
		// Item 0 stores portrait with no angle, and items 1 and 2 store landscape at 90 and 270.
		// MainActivity opens H1 for portrait and V1 for both landscape angles, because home is
		// unset.
		String[][] stored = {{"portrait", ""}, {"landscape", "90"}, {"landscape", "270"}};
		Class<?>[] opened = {ChartH1Activity.class, ChartV1Activity.class, ChartV1Activity.class};
		for (int item = 0; item < 3; item++) {
			pick(chart, item);
			assertArrayEquals(stored[item], new String[] {config("Orientation"), config("landscape")});
			assertStartOpens(opened[item]);
		}
	}

	@Test
	public void provinceDialogReportsTheTypeClearsTheDrawsAndRestartsIntoTheNewProvince() throws Exception {
		StringInfo.USER_ID = 5010; // a uuid that no other test reports under
		store(26121701, 1, 2, 3, 4, 5, 6, 7, 8);
		pick(chart(ChartH1Activity.class), 3);
		idle(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog marks the current type, 0, on the first button.
		assertTrue(dialog.findViewById(R.id.button_01).isSelected());
		assertFalse(dialog.findViewById(R.id.button_02).isSelected());
		dialog.findViewById(R.id.button_02).performClick();
		// The chosen type is reported to the server as kl10_1 under the user id, and the wait
		// polls until the server holds it.
		waitFor(() -> "kl10_1".equals(server.typeOf("5010")));
		// Switching province empties the stored draws and saves type 1.
		assertTrue(database().showLottery().isEmpty());
		assertEquals(1, (int) StringInfo.getLotteryType(app()));
		assertStartOpens(ChartH1Activity.class);
		// The restarted chart shows the new province's name.
		assertEquals("湖南快乐十分", text(chart(ChartH1Activity.class), R.id.name));

		// The start recorded a service intent; running that intent fills the emptied database with
		// the new province's draws from the server.
		Intent started = shadowOf(app()).getNextStartedService();
		ServiceController<HttpService> service = Robolectric.buildService(HttpService.class, started).create().startCommand(0, 1);
		try {
			waitFor(() -> !database().showLottery().isEmpty());
			Map<String, Object> first = database().showLottery().get(0);
			assertEquals(26121701, first.get("period"));
			assertEquals(9, first.get("n1"));
			assertEquals(1, first.get("n8"));
		} finally {
			service.destroy();
		}
	}

	@Test
	public void defaultPageIsStoredAndTheStartOpensIt() {
		AndroidTools.setSharedPreferences(app(), "config", "Orientation", "landscape");
		// With Orientation set to landscape, item 4 on V2 stores home as v2, which MainActivity's
		// landscape branch reads to open V2 rather than V1.
		pick(chart(ChartV2Activity.class), 4);
		assertEquals("v2", config("home"));
		Robolectric.buildActivity(MainActivity.class).setup();
		assertStarted(ChartV2Activity.class);
	}

	@Test
	public void refetchClearsTheDrawsAndTheRestartedServiceFetchesThemAgain() throws Exception {
		store(26121799, 1, 2, 3, 4, 5, 6, 7, 8);
		pick(chart(ChartH1Activity.class), 5);
		// Item 5 clears the draws at once and shows a progress dialog until the restarted service
		// refills the chart.
		assertTrue(database().showLottery().isEmpty());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(HttpService.class.getName(), started.getComponent().getClassName());
		ServiceController<HttpService> service = Robolectric.buildService(HttpService.class, started).create().startCommand(0, 1);
		try {
			// Waits for a full 100-row window; the progress dialog must have closed by then.
			waitFor(() -> ChartActivity.mData.size() == 100);
			assertFalse(progress.isShowing());
			assertTrue((int) ChartActivity.mData.get(99).get("period") >= 26121740);
		} finally {
			service.destroy();
		}
	}

	@Test
	public void helperPageOpensWebActivityOnItsUrl() {
		pick(chart(ChartH1Activity.class), 6);
		Intent intent = nextStarted();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		// The WebView is the only child of the content frame.
		WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://helper.example/app.php", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void logOutMakesTheStartOpenTheLoginScreen() {
		pick(chart(ChartH1Activity.class), 7);
		// Item 7 clears the login status, so MainActivity's first check sends the start to login.
		assertFalse(UserSet.getStatus(app()));
		assertStartOpens(LoginActivity.class);
	}

	@Test
	public void manualEntryStoresTheDrawOfTheChosenPeriodAndTheChartShowsIt() {
		store(26121701, 1, 2, 3, 4, 5, 6, 7, 8);
		ChartH1Activity chart = chart(ChartH1Activity.class);
		pick(chart, 8);
		AddLotteryActivity entry = Robolectric.buildActivity(AddLotteryActivity.class, nextStarted()).setup().get();
		((Spinner) entry.findViewById(R.id.period)).setSelection(4);
		idle(100);
		int[] balls = {R.id.text_ball_3, R.id.text_ball_20, R.id.text_ball_7, R.id.text_ball_1, R.id.text_ball_12,
				R.id.text_ball_9, R.id.text_ball_15, R.id.text_ball_18};
		// Picks only seven of the eight balls; a picked ball stops being clickable, so a number
		// cannot be chosen twice.
		for (int i = 0; i < 7; i++) {
			entry.findViewById(balls[i]).performClick();
		}
		assertFalse(entry.findViewById(R.id.text_ball_3).isClickable());
		entry.findViewById(R.id.button_ok).performClick();
		// Confirming with seven balls keeps the entry open and shows an error toast.
		assertEquals("请正确填写号码", ShadowToast.getTextOfLatestToast());
		assertFalse(entry.isFinishing());

		entry.findViewById(R.id.button_reset).performClick();
		// Reset restores the placeholder labels and makes every ball clickable again.
		assertEquals("第一位", text(entry, R.id.ball_1));
		assertEquals("第七位", text(entry, R.id.ball_7));
		assertTrue(entry.findViewById(R.id.text_ball_3).isClickable());

		// All eight picks fill the positions in click order, so ball_8 holds 18, the last one
		// clicked.
		for (int ball : balls) {
			entry.findViewById(ball).performClick();
		}
		assertEquals("18", text(entry, R.id.ball_8));
		entry.findViewById(R.id.button_ok).performClick();
		assertTrue(entry.isFinishing());
		// Lets the chart handle the result, so that mData gains the entered draw as its newest
		// row.
		idle(0);
		int period = Integer.parseInt(new SimpleDateFormat("yyMMdd00").format(new Date())) + 5;
		List<Map<String, Object>> data = ChartActivity.mData;
		Map<String, Object> newest = data.get(data.size() - 1);
		assertEquals(period, newest.get("period"));
		assertEquals(3, newest.get("n1"));
		assertEquals(18, newest.get("n8"));
	}

	@Test
	public void hotDataCountsTheNewestDrawsAndColoursTheBarsAgainstTheAverage() {
		// 5 old draws of 13..20, then 20 newest of 1..7 and 8 (8 times) or 9 (12 times)
		for (int i = 1; i <= 25; i++) {
			if (i <= 5) {
				store(26010100 + i, 13, 14, 15, 16, 17, 18, 19, 20);
			} else {
				store(26010100 + i, 1, 2, 3, 4, 5, 6, 7, i <= 13 ? 8 : 9);
			}
		}
		pick(chart(ChartH1Activity.class), 9);
		HotActivity hot = Robolectric.buildActivity(HotActivity.class, nextStarted()).setup().get();
		// The status shows the newest stored period.
		assertEquals("最后更新: 26010125期  ", text(hot, R.id.text_status));
		View last20 = hot.findViewById(R.id.group_01);
		View last100 = hot.findViewById(R.id.group_03);
		// Group 1 counts the newest 20 draws and group 3 up to 100. The number 13 appears only in
		// the 5 oldest draws, so it counts 0 and 5, while 1 is in all 20 of the newest.
		assertEquals("20", text(last20, R.id.text_count_01));
		assertEquals("8", text(last20, R.id.text_count_08));
		assertEquals("12", text(last20, R.id.text_count_09));
		assertEquals("0", text(last20, R.id.text_count_13));
		assertEquals("5", text(last100, R.id.text_count_13));
		assertEquals("20", text(last100, R.id.text_count_01));
		// average 8 over 20 draws: blue below 7, red above 9
		assertEquals(R.drawable.hot_line_red, background(last20, R.id.image_count_09));
		assertEquals(R.drawable.hot_line_yellow, background(last20, R.id.image_count_08));
		assertEquals(R.drawable.hot_line_blue, background(last20, R.id.image_count_13));
	}

	private int background(View group, int id) {
		// Compares the drawable resource that a bar's background was created from.
		return shadowOf(group.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void newerVersionShowsTheUpdateDialogAndUpdateHandsTheApkToDownloadManager() throws Exception {
		String plainProxyPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1"); // the version file must come over HTTPS, as plain HTTP can be changed on the way
		try {
			// Opening the chart triggers the version check, which must end in the update dialog.
			chart(ChartH1Activity.class);
			waitFor(() -> ShadowDialog.getLatestDialog() != null);
		} finally {
			System.setProperty("http.proxyPort", plainProxyPort);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(text(dialog.getWindow().getDecorView(), R.id.bmob_update_content).contains("最新版本:1.1"));
		idle(0);
		assertEquals(400, dialog.getWindow().getDecorView().getWidth()); // the layout's width, though inflated without a parent

		dialog.findViewById(R.id.bmob_update_id_ok).performClick();
		// Without the downloads provider package installed, OK only shows a toast saying the
		// download service is disabled.
		assertEquals("下载服务不用,请您启用", ShadowToast.getTextOfLatestToast());

		PackageInfo downloads = new PackageInfo();
		downloads.packageName = "com.android.providers.downloads";
		downloads.applicationInfo = new ApplicationInfo();
		downloads.applicationInfo.packageName = downloads.packageName;
		// Once that package is installed, the same OK button queues exactly one DownloadManager
		// request for the APK.
		shadowOf(app().getPackageManager()).installPackage(downloads);
		dialog.findViewById(R.id.bmob_update_id_ok).performClick();
		DownloadManager manager = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(manager).getRequestCount());
		assertEquals("https://203.0.113.10/file/k10.apk", shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
	}
}
