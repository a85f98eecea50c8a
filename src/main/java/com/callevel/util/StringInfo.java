/*
 * Keeps app-wide settings as mutable static fields: the selected lottery type, its daily
 * timetable, server paths, broadcast keys, texts and small counting helpers for arrays of drawn
 * numbers. The chosen type is kept in SharedPreferences through getLotteryType and setLotteryType.
 * setLotteryTypeSettings copies that type's name, short code, draw count, first draw time and
 * DELAY into the statics that HttpService reads when it builds its URL and times its polls.
 */
package com.callevel.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

public class StringInfo {

    public static String PROVINCE_NAME = "广东";
    /**
     * Sent as the type parameter of HttpService's list request, and replaced per type by
     * setLotteryTypeSettings.
     */
    public static String SHORT_NAME = "gd";
    /**
     * Selects a branch in setLotteryTypeSettings, which knows 0 to 7, and HttpService.sleep also
     * tests it for 6.
     */
    public static int mLotteryType;

    /**
     * Extra seconds added to the 600-second spacing between draws in HttpService.sleep. Fractions
     * are kept through the delay maths there.
     */
    public static double DELAY = 0;
    public static long DAY;
    //开奖期数
    public static int MAX_LOTTERY_COUNT = 84;

    //开始开奖时间
    public static int FIRST_LOTTERY_TIME;

    public static final String VERSION_CHECK = "file/tvk10.json";

    public static final String CONFIG = "http://lottery-service.example/lottery_config.php";
    public static final String TV_SIGNUP = "tv_signup.php";
    public static final String TV_LOGIN = "tv_login.php";
    public static final String TV_FORGET = "tv_forget.php";
    public static final String TV_TYPE = "tv_type.php";
    public static final String SEND_SMS = "sendsms.php";

    //服务器IP
    public static final String SERVICE_IP = "https://lottery-service.example/tools_android/";
    public static final String FILE_IP = "http://203.0.113.10/";

    //发现新期，开奖倒数
    public static String HTTP_ACTION = "http_action";

    /**
     * Key of the int extra that carries one of the MSG_ codes below, on broadcasts whose action is
     * HTTP_ACTION.
     */
    public static String HTTP_UP = "http_up";

    /**
     * Sent by HttpService when new rows were stored, and once on the first reply after each start.
     */
    public static int MSG_NEW_PERIOD = 0;

    /**
     * Sent once a second by the timer that HttpService starts.
     */
    public static int MSG_TIMER = 1;

    public static int MSG_LIST = 2;


    public static boolean sCode = false;
    //关于us
    public static String PHONE = "电话：010-00000000 QQ：100000001";

    public static int USER_ID = 0;


    public static String VIP = "";
    public static String JIANGCHI = "";


    /**
     * Sets the province fields from mLotteryType, so mLotteryType must be set first. Values
     * outside 0 to 7 leave the earlier settings in place, but for DELAY, which is 0 except for
     * types 3, 6 and 7.
     */
    public static void setLotteryTypeSettings() {
        DELAY = 0;
        if (mLotteryType == 0) {
            PROVINCE_NAME = "广东";
            SHORT_NAME = "gd";
            MAX_LOTTERY_COUNT = 84;
            // HttpService.sleep compares FIRST_LOTTERY_TIME with seconds since local midnight, so
            // every value here is on that scale.
            FIRST_LOTTERY_TIME = 33110;
            FIRST_END_TIME = 33025;
        } else if (mLotteryType == 1) {
            PROVINCE_NAME = "湖南";
            SHORT_NAME = "hn";
            MAX_LOTTERY_COUNT = 84;
            FIRST_LOTTERY_TIME = 33075;
            FIRST_END_TIME = 33000;
        } else if (mLotteryType == 2) {
            PROVINCE_NAME = "云南";
            SHORT_NAME = "yn";
            MAX_LOTTERY_COUNT = 72;
            FIRST_LOTTERY_TIME = 35155;
            FIRST_END_TIME = 35100;
        } else if (mLotteryType == 3) {
            PROVINCE_NAME = "天津";
            SHORT_NAME = "tj";
            MAX_LOTTERY_COUNT = 84;
            FIRST_LOTTERY_TIME = 32760;
            FIRST_END_TIME = 32700;
            DELAY = 3.62;
        } else if (mLotteryType == 4) {
            PROVINCE_NAME = "重庆";
            SHORT_NAME = "cq";
            MAX_LOTTERY_COUNT = 97;
            // 00000 is an octal literal equal to 0, so in sleep's reckoning type 4 counts its
            // draws from midnight.
            FIRST_LOTTERY_TIME = 00000;
            FIRST_END_TIME = 0;
        } else if (mLotteryType == 5) {
            PROVINCE_NAME = "山西";
            SHORT_NAME = "shx";
            MAX_LOTTERY_COUNT = 80;
            FIRST_LOTTERY_TIME = 31802;
            FIRST_END_TIME = 31740;
        } else if (mLotteryType == 6) {
            PROVINCE_NAME = "陕西";
            SHORT_NAME = "sx";
            MAX_LOTTERY_COUNT = 71;
            FIRST_LOTTERY_TIME = 33106;
            FIRST_END_TIME = 33000;
            DELAY = 5.3;
        } else if (mLotteryType == 7) {
            PROVINCE_NAME = "黑龙江";
            SHORT_NAME = "hlj";
            MAX_LOTTERY_COUNT = 64;
            FIRST_LOTTERY_TIME = 33050;
            FIRST_END_TIME = 33000;
            DELAY = 12.55;
        }
    }

    //协议

    public static String AGREEMENT = "  请务必认真阅读和理解本《软件许可使用协议》（以下简称《协议》）中规定的所有权利和限制。您一旦安装、复制、下载、访问或以其它方式使用本软件产品，将视为对本《协议》的接受，即表示您同意接受本《协议》各项条款的约束。如果您不同意本《协议》中的条款，即无法使用本软件。\n\n" +
            "1.本产品软件是主要服务于彩票站的一款电子走势图。\n\n" +
            "2.由于“不可抗”（指不能预见、不能避免并不能克服的客观情况，包括但不限于自然灾害、战争、政府行为、罢工、国家政策调整、彩票中心规定调整、断电、环境等或任何其它类似事件）有可能导致软件无法正常使用。\n\n" +
            "3.由于开奖数据由我们自行采集，所以本软件不保证数据的100%准确和及时。\n\n" +
            "4.因为本软件通过第三方硬件设备安装使用，若有质量问题，请直接联系客服！如软件问题请直接联系我们服务电话：010-00000000\n\n" +
            "5.本软件一个账号只对应一个硬件设备与彩种。\n\n" +
            "6.星辰软件会保持功能完善和数据准确的持续更新服务，以最新文本为准。\n\n" +
            "7.本软件最终解释权与修改权由星辰网所有。";


    public static int FIRST_END_TIME = 0;

    public static Integer getLotteryType(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("lottery", Context.MODE_PRIVATE);
        // Returns -1 when no type has been saved yet, boxed into the Integer return.
        return preferences.getInt("type", -1);
    }

    public static void setLotteryType(Context context, int type) {
        SharedPreferences preferences = context.getSharedPreferences("lottery", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("type", type);
        // commit writes synchronously, so the type is stored by the time this returns.
        edit.commit();
    }

    /**
     * Returns largest minus smallest, found by sorting a copy so the caller's array keeps its
     * order. For example, {3, 9, 1} gives 9 - 1 = 8. An empty array throws when index -1 is read.
     */
    public static int getSpan(int[] arr) {
        int[] newArr = new int[arr.length];
        for (int i = 0; i < newArr.length; i++) {
            newArr[i] = arr[i];
        }
        Arrays.sort(newArr);
        return newArr[newArr.length - 1] - newArr[0];
    }

    /**
     * Counts values whose remainder by 2 is 1. For example, {1, 4, 7} gives 2.
     */
    public static int getOdd(int[] arr) {
        int count = 0;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] % 2 == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts values in the fixed set 1, 2, 3, 5, 7, 11, 13, 17 and 19, so no value above 19 is
     * counted.
     */
    public static int getPrime(int[] arr) {
        int count = 0;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == 1 || arr[i] == 2 || arr[i] == 3 || arr[i] == 5 || arr[i] == 7 || arr[i] == 11 || arr[i] == 13
                    || arr[i] == 17 || arr[i] == 19) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts values of 11 or more.
     */
    public static int getBig(int[] arr) {
        int count = 0;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] >= 11) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts every matching pair across the two arrays, so repeats count more than once: {1, 1}
     * against {1, 2} gives 2.
     */
    public static int getDuplicate(int[] arr, int[] arr2) {
        int count = 0;
        for (int i = 0; i < arr.length; i++) {
            for (int j = 0; j < arr2.length; j++) {
                if (arr[i] == arr2[j]) {
                    count++;
                }
            }
        }
        return count;
    }
}
