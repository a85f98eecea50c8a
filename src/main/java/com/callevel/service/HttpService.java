/*
 * Polls a server for lottery draw records, stores each row through DatabaseHelper and announces
 * updates by broadcast. onStartCommand loads the highest stored period into mLastPeriod and calls
 * getList. Each reply is parsed on an OkHttp callback thread, and sleep then works out when the
 * next draw is due and posts mRunnable on mHandler, so getList runs again. After the first reply,
 * a Timer also broadcasts a tick every second. onDestroy sets mDestroyed and clears the timer and
 * pending posts, and both the callback and sleep check that flag before starting new work.
 */
package com.callevel.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.Time;

import com.callevel.db.DatabaseHelper;
import com.callevel.util.MyLog;
import com.callevel.util.StringInfo;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpService extends Service {
    private DatabaseHelper mDatabaseHelper;
    /**
     * This static field is read by sleep() and sent in the URL as uptime. It is set from the
     * database on start, and DatabaseHelper.addLottery moves it on to each newer period stored.
     */
    public static int mLastPeriod;

    /**
     * Built with the service object, which Android creates on the main thread, so each delayed
     * getList starts on the main looper. getList only enqueues the request, so no network work
     * runs there.
     */
    Handler mHandler = new Handler();

    /**
     * Counts polls in a row made after the expected draw time that brought no new rows. sleep uses
     * it to lengthen the retry delay and switches to a long wait once it passes 20. It is reset to
     * 0 when rows arrive or when the next draw is still ahead.
     */
    int mCount = 0;

    /**
     * Stays null until the finally block of onResponse runs, and that null check is what limits
     * startTime to once per start.
     */
    private Timer mTimer = null;

    /**
     * Volatile because onDestroy writes it on the main thread while onResponse and sleep read it
     * on the OkHttp callback thread.
     */
    private volatile boolean mDestroyed = false;

    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            getList();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MyLog.showLog("service", "create");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyLog.showLog("service", "start");
        // A new helper is made on every start command and replaces the one used by any earlier
        // start.
        mDatabaseHelper = new DatabaseHelper(HttpService.this);
        // getMax reads the database, so this work runs on its own thread rather than the main one.
        new Thread() {
            @Override
            public void run() {
                // A repeated start cancels the old ticking timer and clears the field, so the next
                // reply starts a fresh one.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = null;
                mLastPeriod = mDatabaseHelper.getMax();
                MyLog.showLog("test", mLastPeriod + "");
                getList();
            }
        }.start();
        // START_NOT_STICKY means the system does not recreate the service after killing it, so
        // polling resumes only on a new start command.
        return START_NOT_STICKY;
    }

    public void getList() {
        // uptime carries the last stored period, and an empty array in the reply leaves mCount and
        // the stored rows unchanged.
        String url = StringInfo.SERVICE_IP + "list_k102.php?type=" + StringInfo.SHORT_NAME + "&limit=100&start=0&uptime=" + mLastPeriod;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        com.squareup.okhttp.Call call = client.newCall(request);
        // enqueue runs the request on OkHttp's own threads, so both callbacks below run off the
        // main thread and reach the main looper only through sleep's postDelayed.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
                MyLog.showLog("http_error", e.toString());
                // A failed request starts no timer and only schedules the next poll.
                sleep();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    String jsonData = response.body().string();
                    JSONArray data = new JSONArray(jsonData);
                    for (int i = 0; i < data.length(); i++) {
                        // A missing key or a non-object item throws into the catch below. Rows
                        // before it stay stored, later rows are dropped and no new-period
                        // broadcast is sent.
                        JSONObject jsonObject = data.optJSONObject(i);
                        int period = jsonObject.getInt("period");
                        long uptime = jsonObject.getLong("uptime");
                        int n1 = jsonObject.getInt("n1");
                        int n2 = jsonObject.getInt("n2");
                        int n3 = jsonObject.getInt("n3");
                        int n4 = jsonObject.getInt("n4");
                        int n5 = jsonObject.getInt("n5");
                        int n6 = jsonObject.getInt("n6");
                        int n7 = jsonObject.getInt("n7");
                        int n8 = jsonObject.getInt("n8");
                        // addLottery also moves mLastPeriod forward, so the next URL and the
                        // timing in sleep both use the newest row stored here.
                        mDatabaseHelper.addLottery(period, n1, n2, n3, n4, n5, n6, n7, n8, uptime);
                    }
                    if (data.length() > 0) {//有更新
                        mCount = 0;
                        Intent intent = new Intent();
                        intent.putExtra(StringInfo.HTTP_UP, StringInfo.MSG_NEW_PERIOD);
                        intent.setAction(StringInfo.HTTP_ACTION);
                        sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    //设置定时器
                    if (mTimer == null && !mDestroyed) {
                        // Runs once per start, on the first reply, whether it held rows or failed
                        // to parse. It broadcasts a new-period message and then starts the
                        // one-second tick.
                        Intent intent = new Intent();
                        intent.putExtra(StringInfo.HTTP_UP, StringInfo.MSG_NEW_PERIOD);
                        intent.setAction(StringInfo.HTTP_ACTION);
                        sendBroadcast(intent);
                        startTime();
                    }
                    // Reached after success or a parse error alike, so polling continues either
                    // way.
                    sleep();
                }
            }
        });
    }

    /**
     * Turns the last stored period and StringInfo's timetable into a delay in seconds and posts
     * mRunnable with it. When the draw is already past due, it retries at short, growing intervals
     * instead.
     */
    public void sleep() {
        // A destroyed service polls no more. Any poll still pending gives way to this one.
        if (mDestroyed) {
            return;
        }
        mHandler.removeCallbacks(mRunnable);
        try {
            // Times here are seconds since local midnight, the scale on which FIRST_LOTTERY_TIME
            // is compared.
            Time t = new Time();
            t.setToNow();
            int hour = t.hour;
            int minute = t.minute;
            int second = t.second;
            //现在的时间
            long now = hour * 60 * 60 + minute * 60 + second;
            //当前开奖的累计期数
            String periodText = "00" + mLastPeriod;
            // Keeps the last two digits of mLastPeriod as the draw number within the day. For
            // example, 2023 gives "002023", then "23", then 23. The "00" prefix lets 5 still yield
            // "05", and 0 yields "00".
            int period = Integer.parseInt(periodText.substring(periodText.length() - 2, periodText.length()));
            MyLog.showLog("期数", period + "");
            // Draws are DELAY + 600 seconds apart, plus a 5-second margin. For type 0
            // (FIRST_LOTTERY_TIME 33110, DELAY 0) and period 23, this gives 33110 + 13800 + 5 =
            // 46915.
            long lotteryTime = (long) (StringInfo.FIRST_LOTTERY_TIME + period * (StringInfo.DELAY + 600) + 5);
            // Once the two-digit period reaches the day's draw count, the next draw is the first
            // one of the following day.
            if (period >= StringInfo.MAX_LOTTERY_COUNT) {
                //跨天
                lotteryTime = StringInfo.FIRST_LOTTERY_TIME + 24 * 60 * 60 + 5;
                // When now is at or before today's first draw plus 5 seconds, the wrap overshoots
                // by a day, so today's first draw time is used instead.
                if (lotteryTime - now >= 24 * 60 * 60) {
                    lotteryTime = lotteryTime - 24 * 60 * 60;
                }
            } else if (StringInfo.mLotteryType == 6 && period >= 60) {
                lotteryTime = lotteryTime + 60 * 60;
            }
            // Past due and still no newer row: each call increments mCount and waits mCount + 5
            // seconds, giving 6, 7, ... up to 26 s over 21 retries. The next call resets mCount
            // and waits DELAY + 290 seconds, which is 290 s when DELAY is 0.
            if (now >= lotteryTime) {
                if (mCount > 20) {
                    mCount = 0;
                    SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmss");
                    Date curDate = new Date(System.currentTimeMillis());
                    String time = formatter.format(curDate);
                    MyLog.showLog("时间", "时间：" + time + " " + (StringInfo.DELAY + 600 - 310));
                    // The cast comes after the multiplication, so a fractional DELAY keeps
                    // millisecond precision: (3.62 + 290) × 1000 = 293620 ms.
                    mHandler.postDelayed(mRunnable, (long) ((StringInfo.DELAY + 600 - 310) * 1000));
                } else {
                    mCount++;
                    SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmss");
                    Date curDate = new Date(System.currentTimeMillis());
                    String time = formatter.format(curDate);
                    MyLog.showLog("时间", "时间：" + time + " " + (mCount + 5));
                    mHandler.postDelayed(mRunnable, (mCount + 5) * 1000);
                }
            } else {
                //设置定时器
                SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmss");
                Date curDate = new Date(System.currentTimeMillis());
                String time = formatter.format(curDate);
                // Waits exactly until the expected draw, and the reset of mCount restarts the
                // short retry sequence after it.
                long delay = lotteryTime - now;
                MyLog.showLog("时间", "时间：" + time + " " + delay);
                mHandler.postDelayed(mRunnable, delay * 1000);
                mCount = 0;
            }
        } catch (Exception e) {
            // Any error in the timing steps falls back to a 10-second retry.
            e.printStackTrace();
            //10秒
            mHandler.postDelayed(mRunnable, 10 * 1000);
        }
    }

    /**
     * Sends a timer message every second, starting at once, until onDestroy or a new start
     * cancels it.
     */
    public void startTime() {
        // Each call makes a new Timer, so calling it again while one is set would leave two
        // ticking. The TimerTask runs on the Timer's own thread, and sendBroadcast is called from
        // there.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra(StringInfo.HTTP_UP, StringInfo.MSG_TIMER);
                intent.setAction(StringInfo.HTTP_ACTION);
                sendBroadcast(intent);
            }
        }, 0, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set before the timer and posts are cleared, so a reply that arrives in
        // between already sees it.
        mDestroyed = true;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Removes pending polls so that none run after destroy. A request already in flight then
        // posts none and starts no timer.
        mHandler.removeCallbacks(mRunnable);
    }
}
