/*
 * Checks that internalDone defers to the main looper. A result sent from a worker thread and an
 * error sent from the test thread both wait until the looper is idled. They then reach done in the
 * order they were sent, on the main thread.
 */
package cn.bmob.sms.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.bmob.sms.exception.BmobException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestSMSCodeListenerTest {

	@Test
	public void deliversResultOrErrorOnTheMainThreadOnceItsLooperRuns() throws Exception {
		final List<Object[]> calls = new ArrayList<>();
		RequestSMSCodeListener listener = new RequestSMSCodeListener() {
			@Override
			public void done(Integer smsId, BmobException e) {
				calls.add(new Object[] { smsId, e, Thread.currentThread() });
			}
		};
		// Joining the worker before the error call fixes the order, so the result is queued first.
		Thread worker = new Thread(() -> listener.internalDone(42, null));
		worker.start();
		worker.join();
		BmobException error = new BmobException(9018, "phone is empty");
		listener.internalDone(error);
		assertEquals(0, calls.size());

		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, calls.size());
		assertEquals(42, calls.get(0)[0]);
		assertNull(calls.get(0)[1]);
		// The callback runs on the main looper's thread, not on the worker that made the call.
		assertSame(Looper.getMainLooper().getThread(), calls.get(0)[2]);
		assertNull(calls.get(1)[0]);
		assertSame(error, calls.get(1)[1]);
	}
}
