/*
 * Shows a scrollable history of lottery draws read from the local database, with one extra row at
 * the end for the upcoming draw, its countdown and number frequencies. Subclasses supply layouts,
 * row binding, orientation and neighbouring screens through the abstract methods. onCreate loads
 * the shared static mData, attaches the adapter after a short delay and registers a receiver.
 * Broadcasts from HttpService then reload mData, rebuild the adapter, or tick the countdown on the
 * last-row item. onCreate also starts an OkHttp version check whose result is passed to the main
 * thread through mHandler, which may open an update dialog. The menu key opens an options list
 * that writes preferences, restarts the app or resets the data service.
 */
package com.callevel.k10;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.callevel.chart.NewLotteryItem;
import com.callevel.db.DatabaseHelper;
import com.callevel.service.HttpService;
import com.callevel.util.AndroidTools;
import com.callevel.util.Common;
import com.callevel.util.StringInfo;
import com.callevel.util.UserSet;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;
import com.update.ApkUpdateUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public abstract class ChartActivity extends FragmentActivity {

	/**
	 * Shown in the history list; its adapter is replaced, not refreshed, whenever new data is
	 * broadcast.
	 */
	private ListView				mListView;

	/**
	 * Root content container; in landscape it is rotated and resized by setRotation.
	 */
	private LinearLayout			mViewLayout;

	/**
	 * Draw rows from DatabaseHelper.showLottery, oldest first and newest last. It is static, so
	 * every instance and any code reading ChartActivity.mData sees the most recent load.
	 */
	public static List<Map<String, Object>> mData;
	/**
	 * Pixel size captured in onCreate before any rotation; setRotation swaps the two values.
	 */
	int screenWidth;
	int screenHeight;
	boolean mBoot;

	private TextView mName;
	private LotteryAdapter mAdapter;
	private Receiver mReceiver;
	/**
	 * The upcoming-draw row built most recently by the adapter; timer broadcasts are forwarded to
	 * it.
	 */
	private NewLotteryItem mNewLotteryItem = null;

	/**
	 * Cells of the history row being bound, set by getView just before getListViewItem runs so the
	 * subclass writes into that row.
	 */
	protected TextView[] mTextViewList;

	private DatabaseHelper mDatabaseHelper;
	private Context mContext;
	private AlertDialog.Builder mBuilder;
	/**
	 * Menu labels; showListDialog acts on the selected index, so reordering this array changes
	 * which action each entry runs.
	 */
	private String[] mItem = { "切换横屏", "切换竖屏（90）", "切换竖屏（270）", "省份选择", "设为默认页面", "重新获取号码", "获取安卓版彩票中奖助手", "注销账户", "手动补号", "冷热数据" };

	/**
	 * Progress dialog opened by menu index 5 and closed by the receiver once fresh data arrives.
	 */
	private ProgressDialog mDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so these calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(getLayoutResId());
		mContext = this;

		mDatabaseHelper = new DatabaseHelper(mContext);
		
		// Must be loaded before the adapter is attached, because getCount reads mData.
		mData = mDatabaseHelper.showLottery();

		// 获取屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		mName = (TextView) findViewById(R.id.name);
		TextView day = (TextView) findViewById(R.id.day);
		TextView phone = (TextView) findViewById(R.id.phone);
		day.setText("已使用软件第 " + StringInfo.DAY + " 天");
		phone.setText(StringInfo.PHONE);
		mViewLayout = (LinearLayout) findViewById(R.id.view);
		mAdapter = new LotteryAdapter();
		mListView = (ListView) findViewById(R.id.listview);
		// Adapter attachment, scrolling and landscape rotation are posted to run 50 ms later on
		// the main thread rather than done inline.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.setAdapter(mAdapter);
				// With N rows getCount is N + 1, so position N - 1 (the newest draw) is selected;
				// with 30 rows that is position 29.
				mListView.setSelection(mAdapter.getCount() - 2);
				if(getDirection()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){// screenOrientation="landscape" 横屏
					setRotation();
				}
			}
		}, 50);

		// Listens for HttpService broadcasts; it is unregistered in onDestroy.
		mReceiver = new Receiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(StringInfo.HTTP_ACTION);
		registerReceiver(mReceiver, intentFilter);

		mName.setText(StringInfo.PROVINCE_NAME + "快乐十分");

		// Runs asynchronously; its result comes back later through mHandler.
		checkVersion();
	}

	@SuppressLint("NewApi")
	public void setRotation() {
		// Preference "landscape" holds "90" or "270", written by menu indices 1 and 2.
		String str = AndroidTools.getSharedPreferences(mContext, "config", "landscape");
		
		if ("90".equals(str)) {// 横屏显示-手机向右倒
			mViewLayout.setRotation(90);
		} else {// 横屏显示-手机向左倒
			mViewLayout.setRotation(270);
		}

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, // 宽
				LayoutParams.MATCH_PARENT); // 高
		params.gravity = Gravity.CENTER;
		// Width and height are swapped so that the rotated layout fills the screen. For example,
		// on a 1080 x 1920 screen the layout becomes 1920 wide and 1080 high.
		params.width = screenHeight;
		params.height = screenWidth;
		mViewLayout.setLayoutParams(params);
		// Rotation happens around the view centre, so the layout is moved by half the size
		// difference: (1920 - 1080) / 2 = 420 px in the example above.
		mViewLayout.setTranslationY((screenHeight - screenWidth) / 2);
	}

	/**
	 * Both OkHttp callbacks run on a worker thread, so they only post a Message: what 0 carries
	 * the response body and what 1 carries the error text.
	 */
	public void checkVersion() {
		try {
			OkHttpClient client = new OkHttpClient();
			Request request = new Request.Builder()
					.url("https://203.0.113.10/file/tvk10.json")
					.build();
			Call call = client.newCall(request);
			call.enqueue(new Callback() {
				// 网络不好回调的方法，执行在子线程
				@Override
				public void onFailure(Request request, IOException e) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = e.toString();
					mHandler.sendMessage(msg);
				}
				// 请求正常调用回调的方法，执行在子线程
				@Override
				public void onResponse(final Response response) throws IOException {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = response.body().string();
					mHandler.sendMessage(msg);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created as a field while the activity is being built on the main thread, so handleMessage
	 * runs on the UI thread and can show dialogs and toasts.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					String result = (String) msg.obj;
					// Expects a JSON array whose first object holds version_code, version_name,
					// version_info, version_size, url and force. A parse error is printed and no
					// dialog is shown.
					JSONArray jsonMember = new JSONArray(result);
					int newVer = jsonMember.optJSONObject(0).optInt("version_code");
					// The dialog appears only when the remote code is strictly greater than the
					// installed one, so an equal version is ignored.
					if (newVer > AndroidTools.getVersionCode(mContext)) {
						String content = jsonMember.optJSONObject(0).optString("version_info");
						String ver = jsonMember.optJSONObject(0).optString("version_name");
						String size = jsonMember.optJSONObject(0).optString("version_size");
						String downUrl = jsonMember.optJSONObject(0).optString("url");
						boolean force = jsonMember.optJSONObject(0).optBoolean("force");
						showUpDialog(ver, content, size, downUrl, force);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				AndroidTools.showLongText(mContext, "网络连接失败：" + msg.obj);
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 版本检测
	private void showUpDialog(String version, String content, String target_size, final String url, boolean force) {

		View localView = getLayoutInflater().inflate(R.layout.bmob_update_dialog, null);
		boolean isWifi = AndroidTools.isWifi(mContext);
	
		ImageView wifi_tip_iv = (ImageView) localView.findViewById(R.id.bmob_update_wifi_indicator);
		TextView tvContent = (TextView) localView.findViewById(R.id.bmob_update_content);
		Button btnUpdate = (Button) localView.findViewById(R.id.bmob_update_id_ok);
		Button btnClose = (Button) localView.findViewById(R.id.bmob_update_id_cancel);

		// The text gains a mobile-data warning and the indicator icon becomes visible only when
		// the device is not on wifi.
		if (!isWifi) {
			tvContent.setText("当前为非wifi环境,请确保流量是否足够更新 \n\n" + "最新版本:" + version + "\n更新大小:" + target_size + " \n\n更新内容:" + "\n" + content);
			wifi_tip_iv.setVisibility(View.VISIBLE);
		} else {
			tvContent.setText("最新版本:" + version + "\n更新大小:" + target_size + " \n\n更新内容:" + "\n" + content);
			wifi_tip_iv.setVisibility(View.GONE);
		}
		
		final Dialog dialog = new Dialog(mContext, R.style.Dialog_Fullscreen);
		dialog.setContentView(localView);

		// 强制更新
		if (force) {
			btnClose.setVisibility(View.GONE);
			dialog.setCancelable(false);
		}

		dialog.show();

		btnUpdate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				download(v, url);
			}
		});

		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
	}

	// 跳转到下载管理
	private void showDownloadSetting() {
		// Opens the system app-details screen for the download provider so the user can enable it
		// again.
		String packageName = "com.android.providers.downloads";
		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + packageName));
		if (intentAvailable(intent)) {
			startActivity(intent);
		}
	}

	/**
	 * Returns true only when at least one activity resolves the intent, so startActivity is never
	 * called with nothing to handle it.
	 */
	private boolean intentAvailable(Intent intent) {
		PackageManager packageManager = getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	private boolean canDownloadState() {
		try {
			// Throws when the package is not installed; the catch then treats downloads as
			// unavailable.
			int state = this.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
			if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
					|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
					|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	// 下载apk
	public void download(View view, String url) {
		// If the download provider is disabled, the user gets a toast and the settings screen, and
		// no download starts.
		if (!canDownloadState()) {
			Toast.makeText(this, "下载服务不用,请您启用", Toast.LENGTH_SHORT).show();
			showDownloadSetting();
			return;
		}
		Toast.makeText(this, "正在下载,喝杯茶,休息下,马上就好!", Toast.LENGTH_LONG).show();
		ApkUpdateUtils.download(this, url, getResources().getString(R.string.app_name));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Analytics page tracking uses getHome() as the page name; onPageStart here must pair with
		// onPageEnd in onPause.
		MobclickAgent.onPageStart(getHome());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd(getHome());
		MobclickAgent.onPause(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared after unregistering so the receiver is never unregistered twice.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	private class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// Reads the message type that HttpService broadcasts under the key HTTP_UP.
			int msg = bundle.getInt(StringInfo.HTTP_UP);
				
			// New-period and full-list messages both mean the database changed, so the rows are
			// reloaded and a new adapter is attached instead of notifying the old one.
			if (msg == StringInfo.MSG_NEW_PERIOD || msg == StringInfo.MSG_LIST) {
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				mData = null;
				mData = mDatabaseHelper.showLottery();
				mAdapter = new LotteryAdapter();
				mListView.setAdapter(mAdapter);
				mListView.setSelection(mAdapter.getCount() - 2);
				// The result popup is shown to any user whose VIP flag is not "1".
				if(!StringInfo.VIP.equals("1")){
					kaijiangDialog();
				}
			} else if (msg == StringInfo.MSG_TIMER) {
				if (mNewLotteryItem != null) {
					mNewLotteryItem.showLeftTime();
				}
			}
		}
	}

	protected class LotteryAdapter extends ArrayAdapter<Integer> {

		public LotteryAdapter() {
			super(mContext, android.R.layout.simple_list_item_1);
		}

		@Override
		public int getCount() {
			// Adds one extra row at the end for the upcoming draw, but only when data exists. For
			// example, 0 rows gives 0 and 30 rows give 31.
			if (mData.size() == 0) {
				return 0;
			} else {
				return mData.size() + 1;
			}
		}

		@SuppressLint({ "InflateParams", "ResourceAsColor" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// first_tag marks the view type: 1 for the upcoming-draw view and 2 for a history row.
			// second_tag holds that view's NewLotteryItem or its TextView array.
			if (convertView == null) {
				if (position == getCount() - 1) {
					convertView = LayoutInflater.from(getContext()).inflate(getNewItemResId(), null);
					convertView.setTag(R.id.first_tag, 1);
					mNewLotteryItem = new NewLotteryItem(convertView, true);
					convertView.setTag(R.id.second_tag, mNewLotteryItem);
				} else {
					convertView = LayoutInflater.from(getContext()).inflate(getListItemResId(), null);
					convertView.setTag(R.id.first_tag, 2);
					mTextViewList = new TextView[getTextViewCount()];
					setTextViewList(convertView);
					convertView.setTag(R.id.second_tag, mTextViewList);
				}
			} else {
				// The last position is always inflated again, so mNewLotteryItem always points at
				// the view currently on screen.
				if (position == getCount() - 1) {
					convertView = LayoutInflater.from(getContext()).inflate(getNewItemResId(), null);
					convertView.setTag(R.id.first_tag, 1);
					mNewLotteryItem = new NewLotteryItem(convertView, true);
					convertView.setTag(R.id.second_tag, mNewLotteryItem);
				} else {
					int id = (int) convertView.getTag(R.id.first_tag);
					// A recycled upcoming-draw view has the wrong layout for a history row, so a
					// new row is inflated instead.
					if (id == 1) {
						convertView = LayoutInflater.from(getContext()).inflate(getListItemResId(), null);
						convertView.setTag(R.id.first_tag, 2);
						mTextViewList = new TextView[getTextViewCount()];
						setTextViewList(convertView);
						convertView.setTag(R.id.second_tag, mTextViewList);
					} else {
						mTextViewList = (TextView[]) convertView.getTag(R.id.second_tag);
					}
				}
			}

			if (position == getCount() - 1) {
				// Passes counts from the last 40 draws to the upcoming-draw row.
				mNewLotteryItem.setLottery(getHotArray(), 40);//最近40条中奖数据
			} else {
				String period = mData.get(position).get("period").toString();
				// Shows only the last two characters of the period, so period 123456 is shown as
				// 56.
				mTextViewList[0].setText(period.substring(period.length() - 2, period.length()));
				getListViewItem(position, convertView, this);
			}
			return convertView;
		}
	}
	
	/**
	 * Counts how often each number from 1 to 20 appeared in the newest 40 draws, 8 numbers per
	 * draw, and stores the count for number k in hot[k - 1]. For example, if 5 appears in 12 of
	 * those draws, hot[4] is 12.
	 */
	public int[] getHotArray() {
		int[] hot={0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
		try {
			int max=40;
			// Walks backwards from the newest row. With only 10 rows, i = 10 reads index -1 and
			// throws; the catch ends the loop and keeps the counts from those 10 draws. With no
			// rows the result is all zeros.
			for (int i = 0; i < max; i++) {
				int [] ball={
						(int)mData.get(mData.size() - 1 -i).get("n1"),
						(int)mData.get(mData.size() - 1 - i).get("n2"),
						(int)mData.get(mData.size() - 1 - i).get("n3"),
						(int)mData.get(mData.size() - 1 - i).get("n4"),
						(int)mData.get(mData.size() - 1 - i).get("n5"),
						(int)mData.get(mData.size() - 1 - i).get("n6"),
						(int)mData.get(mData.size() - 1 - i).get("n7"),
						(int)mData.get(mData.size() - 1 - i).get("n8")};
				for(int j=0; j<8; j++){
					hot[ball[j]-1]=hot[ball[j]-1]+1;
				}
			}
		
		} catch (Exception e) {
			// 数据不足或号码异常时停止统计
		}
		return hot;
	}
	
	/**
	 * Layout for the whole screen, used in onCreate.
	 */
	protected abstract int getLayoutResId();

	/**
	 * Layout inflated for each history row.
	 */
	protected abstract int getListItemResId();

	/**
	 * Layout inflated for the last, upcoming-draw row.
	 */
	protected abstract int getNewItemResId();

	/**
	 * Must fill mTextViewList from the inflated row, with getTextViewCount entries. Index 0
	 * receives the period suffix.
	 */
	protected abstract void setTextViewList(View view);

	/**
	 * Fills the rest of the row at this position from mData, using mTextViewList.
	 */
	protected abstract void getListViewItem(int position, View convertView, LotteryAdapter adapter);

	protected abstract int getTextViewCount();

	/**
	 * Page name for analytics, also stored as the default page by menu index 4.
	 */
	protected abstract String getHome();

	/**
	 * Compared with ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE to decide whether the layout and the
	 * result popup are rotated.
	 */
	protected abstract int getDirection();

	/**
	 * Activities opened by the right and left D-pad keys.
	 */
	protected abstract Class getNextView();

	protected abstract Class getPreviousView();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After handling, every key is still passed to super, so back and the other keys keep
		// their default behaviour.
		switch (keyCode) {
		// 菜单键
		case KeyEvent.KEYCODE_MENU:
			showListDialog();
			break;

		case KeyEvent.KEYCODE_DPAD_RIGHT:
			startActivity(new Intent(mContext, getNextView()));
			break;

		case KeyEvent.KEYCODE_DPAD_LEFT:
			startActivity(new Intent(mContext, getPreviousView()));
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showListDialog() {

		mBuilder = new AlertDialog.Builder(this);
		mBuilder.setTitle("请选择");
		
		mBuilder.setNegativeButton("取消", null);
		mBuilder.setItems(mItem, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Indices 0 to 2 write the Orientation and landscape preferences and then restart
				// the app so the new orientation is read at launch.
				if (which == 0) {
					AndroidTools.setSharedPreferences(mContext, "config", "Orientation", "portrait");
					AndroidTools.restart(getBaseContext());

				} else if (which == 1) {
					AndroidTools.setSharedPreferences(mContext, "config", "Orientation", "landscape");
					AndroidTools.setSharedPreferences(mContext, "config", "landscape", "90");
					AndroidTools.restart(getBaseContext());

				} else if (which == 2) {
					AndroidTools.setSharedPreferences(mContext, "config", "Orientation", "landscape");
					AndroidTools.setSharedPreferences(mContext, "config", "landscape", "270");
					AndroidTools.restart(getBaseContext());

				} else if (which == 3) {
					 FragmentManager manager=getSupportFragmentManager();
					 new ChooseProvinceDialog().show(manager, "choose_province");
				} else if (which == 4) {					
					AndroidTools.setSharedPreferences(mContext, "config", "home",getHome());
					AndroidTools.showLongText(mContext, "已经设置为默认页面！");
				} else if (which == 5) {
					// Closed by the receiver when the restarted service broadcasts data; back can
					// also cancel it.
					mDialog = ProgressDialog.show(mContext, null, "正在读取数据，请稍后..");
					mDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
					startService();

				} else if (which == 6) {
					Intent intent=new Intent(mContext, WebActivity.class);
					intent.putExtra("url", "http://helper.example/app.php");
					startActivity(intent);

				} else if (which == 7) {
					// Marks the user as logged out, then restarts the app.
					UserSet.setStatus(mContext, false);
					AndroidTools.showShortText(mContext, "账户已退出,请重新登录");
					AndroidTools.restart(mContext);

				} else if (which == 8) {
					Intent intent=new Intent(mContext, AddLotteryActivity.class);
					startActivity(intent);
				} else if (which == 9) {
					Intent intent=new Intent(mContext, HotActivity.class);
					startActivity(intent);
				} 
			}
		});
		mBuilder.create().show();
		
	}

	private void startService() {
		// Stops any running instance first so that the next start begins from the reset state.
		if (isServiceRunning(mContext)) {
			stopService(new Intent(mContext, HttpService.class));
		}

		// The last period is reset and the database cleared, so the service downloads the full
		// list again.
		HttpService.mLastPeriod = 0;
		mDatabaseHelper.clearDb();
		Intent intent = new Intent(mContext, HttpService.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(intent);
	}

	/**
	 * 判断服务是否开启
	 */
	public static boolean isServiceRunning(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Matches the running services by fully qualified class name, so renaming or moving
		// HttpService changes the result.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

		for (int i = 0; i < serviceList.size(); i++) {
			if ("com.callevel.service.HttpService".equals(serviceList.get(i).service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	
	public void setBoot() {
		// Reads the boot flag from the "setting" preferences and relabels menu entry 7 to match.
		mBoot = AndroidTools.getSharedPreferencesBoolean(mContext, "setting", "boot");
		if (mBoot) {
			mItem[7] = "关闭开机启动";
		} else {
			mItem[7] = "设为开机启动";
		}
	}
	
	Dialog mLotteryDialog = null;
	/**
	 * 弹窗显示开奖结果
	 */
	@SuppressLint("NewApi")
	public void kaijiangDialog() {
		
		// Returns early while a result popup is still open, so popups never stack.
		if (mLotteryDialog != null && mLotteryDialog.isShowing() ) {
			return;
		}
		
		View contentview =getLayoutInflater().inflate(R.layout.dialog_lottery_info, null);
		int sizedata=mData.size();
		LinearLayout view = (LinearLayout) contentview.findViewById(R.id.view);
		
		// The newest draw is the last element of mData. Its period and eight numbers are copied
		// into the popup.
		String period=mData.get(sizedata - 1).get("period").toString();		
		TextView text_period = (TextView) contentview.findViewById(R.id.text_period);
		TextView text_view_1 = (TextView) contentview.findViewById(R.id.text_view_1);
		TextView text_view_2 = (TextView) contentview.findViewById(R.id.text_view_2);
		TextView text_view_3 = (TextView) contentview.findViewById(R.id.text_view_3);
		text_period.setText("第"+period+"期开奖结果");
		text_view_1.setText(mData.get(sizedata - 1).get("n1").toString());
		text_view_2.setText(mData.get(sizedata - 1).get("n2").toString());
		text_view_3.setText(mData.get(sizedata - 1).get("n3").toString());
		
		TextView text_view_4 = (TextView) contentview.findViewById(R.id.text_view_4);
		TextView text_view_5 = (TextView) contentview.findViewById(R.id.text_view_5);
		TextView text_view_6 = (TextView) contentview.findViewById(R.id.text_view_6);
		TextView text_view_7 = (TextView) contentview.findViewById(R.id.text_view_7);
		TextView text_view_8 = (TextView) contentview.findViewById(R.id.text_view_8);

		text_view_4.setText(mData.get(sizedata - 1).get("n4").toString());
		text_view_5.setText(mData.get(sizedata - 1).get("n5").toString());
		text_view_6.setText(mData.get(sizedata - 1).get("n6").toString());
		text_view_7.setText(mData.get(sizedata - 1).get("n7").toString());
		text_view_8.setText(mData.get(sizedata - 1).get("n8").toString());

		if(getDirection()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){// screenOrientation="landscape" 横屏
			// In landscape the content is fixed at 500 x 300 dp and rotated. At density 2 that is
			// 1000 x 600 px, and it is shifted by (1000 - 600) / 2 = 200 px: down for 90 degrees,
			// up for 270 degrees.
			int h=(int) Common.dip2px(mContext,300);
			int w=(int) Common.dip2px(mContext,500);
			String str = AndroidTools.getSharedPreferences(mContext, "config", "landscape");
			
			if ("90".equals(str)) {// 横屏显示-手机向右倒
				view.setRotation(90);
				view.setTranslationY((w-h)/2);
			} else {// 横屏显示-手机向左倒
				view.setRotation(270);
				view.setTranslationY(-(w-h)/2);
			}
		
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, // 宽
					LayoutParams.MATCH_PARENT); // 高
			params.gravity = Gravity.CENTER;
			params.width = w;
			params.height = h;
			view.setLayoutParams(params);
		}
		
		mLotteryDialog = new Dialog(mContext,R.style.testDialog);
		mLotteryDialog.setContentView(contentview);
		mLotteryDialog.setCanceledOnTouchOutside(true);
		mLotteryDialog.setCancelable(true);	
		mLotteryDialog.show();
		
		Button sure = (Button) contentview.findViewById(R.id.sure);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLotteryDialog.dismiss();
			}
		});
		
		// Closes the popup automatically after 30 seconds. The field is read when the task runs,
		// so it acts on whichever popup is stored at that moment.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mLotteryDialog != null && mLotteryDialog.isShowing()) {
					mLotteryDialog.dismiss();
				}
			}
		}, 30 * 1000);
	}
}
