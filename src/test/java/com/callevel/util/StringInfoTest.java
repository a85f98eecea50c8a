/*
 * Checks StringInfo's statistics on one eight-number draw, and the per-province settings chosen by
 * mLotteryType.
 */
package com.callevel.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringInfoTest {

	@Test
	public void countsSpanOddPrimeBigAndRepeats() {
		int[] draw = {20, 1, 10, 11, 2, 19, 9, 4};
		// Max 20 minus min 1; the next line checks that the draw was not reordered.
		assertEquals(19, StringInfo.getSpan(draw));
		assertArrayEquals(new int[] {20, 1, 10, 11, 2, 19, 9, 4}, draw);
		// The odd values are 1, 11, 19 and 9; the three big ones are those above 10 (20, 11, 19);
		// and 1, 2 and 4 are shared with 1 to 8.
		assertEquals(4, StringInfo.getOdd(draw));
		assertEquals(4, StringInfo.getPrime(draw));
		assertEquals(3, StringInfo.getBig(draw));
		assertEquals(3, StringInfo.getDuplicate(draw, new int[] {1, 2, 3, 4, 5, 6, 7, 8}));
	}

	@Test
	public void provinceSettingsFollowTheType() {
		StringInfo.mLotteryType = 3;
		StringInfo.setLotteryTypeSettings();
		assertEquals("天津 tj 84 32760 32700 3.62", settings());
		StringInfo.mLotteryType = 0;
		StringInfo.setLotteryTypeSettings();
		assertEquals("广东 gd 84 33110 33025 0.0", settings());
		// Types 8 and -1 fall back to the type-0 (Guangdong) settings.
		for (int type : new int[] {8, -1}) {
			StringInfo.mLotteryType = type;
			StringInfo.setLotteryTypeSettings();
			assertEquals("广东 gd 84 33110 33025 0.0", settings());
		}
	}

	private String settings() {
		return StringInfo.PROVINCE_NAME + " " + StringInfo.SHORT_NAME + " " + StringInfo.MAX_LOTTERY_COUNT + " "
				+ StringInfo.FIRST_LOTTERY_TIME + " " + StringInfo.FIRST_END_TIME + " " + StringInfo.DELAY;
	}
}
