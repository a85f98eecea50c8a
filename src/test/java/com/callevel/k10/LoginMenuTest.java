/*
 * Checks the three orientation items of the login screen's Menu-key dialog: each item stores two
 * "config" preferences, finishes the screen and reopens LoginActivity with its root view turned.
 */
package com.callevel.k10;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.callevel.util.AndroidTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginMenuTest extends AppTest {

	@Test
	public void orientationItemsStoreTheSettingAndReopenTheLoginScreenTurned() {
		// Item 0 stores portrait with an empty landscape value and no turn; items 1 and 2 store
		// landscape with 90 or 270 and turn the root view by that many degrees.
		String[][] stored = {{"portrait", ""}, {"landscape", "90"}, {"landscape", "270"}};
		float[] rotation = {0, 90, 270};
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		for (int item = 0; item < 3; item++) {
			login.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
			assertArrayEquals(stored[item], new String[] {AndroidTools.getSharedPreferences(app(), "config", "Orientation"),
					AndroidTools.getSharedPreferences(app(), "config", "landscape")});
			assertTrue(login.isFinishing());
			Intent reopened = nextStarted();
			assertEquals(LoginActivity.class.getName(), reopened.getComponent().getClassName());
			// The next round's menu is opened on this reopened screen.
			login = Robolectric.buildActivity(LoginActivity.class, reopened).setup().get();
			idle(100);
			assertEquals(rotation[item], login.findViewById(R.id.login).getRotation(), 0);
		}
	}
}
