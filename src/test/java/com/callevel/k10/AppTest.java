package com.callevel.k10;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.callevel.util.StringInfo;
import com.callevel.util.UserSet;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** Shared set-up: a TV-sized screen, the stand-in server on the JVM's proxy port, and waits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public abstract class AppTest {
	protected static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(Integer.getInteger("https.proxyPort"), new File("stubs/data"));
	}

	protected Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A logged-in user with the given province type stored, as the start reads them. */
	protected void loggedIn(int type) {
		UserSet.setStatus(app(), true);
		StringInfo.setLotteryType(app(), type);
		StringInfo.mLotteryType = type;
		StringInfo.setLotteryTypeSettings();
	}

	/** Runs the main looper until the condition holds; OkHttp answers arrive on their own threads. */
	protected void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle(0);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	protected void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}
}
