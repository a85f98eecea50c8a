/*
 * Picks the first screen at launch and then closes itself: a logged-out user goes to login, a
 * province type of -1 gets the province dialog, and otherwise the sync service is started if it is
 * not already running before a chart opens.
 */
package com.callevel.k10;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.callevel.service.HttpService;
import com.callevel.util.AndroidTools;
import com.callevel.util.StringInfo;
import com.callevel.util.UserSet;

/**
 * 启动页：未登录进入登录页；未选省份先选省份；否则启动同步服务并打开走势图
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both lines must run before the checks below, which read the loaded type.
		StringInfo.mLotteryType = StringInfo.getLotteryType(this);
		StringInfo.setLotteryTypeSettings();
		if (!UserSet.getStatus(this)) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else if (StringInfo.mLotteryType == -1) {
			new ChooseProvinceDialog().show(getSupportFragmentManager(), "choose_province");
		} else {
			if (!ChartActivity.isServiceRunning(this)) {
				startService(new Intent(this, HttpService.class));
			}
			Class chart = ChartH1Activity.class;
			// Any Orientation other than landscape, including the empty unset value, keeps H1;
			// landscape opens V2 only when home is v2.
			if ("landscape".equals(AndroidTools.getSharedPreferences(this, "config", "Orientation"))) {
				chart = "v2".equals(AndroidTools.getSharedPreferences(this, "config", "home")) ? ChartV2Activity.class : ChartV1Activity.class;
			}
			startActivity(new Intent(this, chart));
			finish();
		}
	}
}
