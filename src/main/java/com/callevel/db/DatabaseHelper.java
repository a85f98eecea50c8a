/*
 * Keeps lottery draws in one SQLite table, one row per unique period holding eight numbers and a
 * fetch time. Each public method takes the shared static lock, opens the database through the
 * helper, runs one query or statement and closes it before unlocking. addLottery holds the lock
 * across a lookup by hasLottery and a write by execSql, which both lock again; the lock is
 * reentrant, so these nested calls do not block. After a successful write, addLottery raises
 * HttpService.mLastPeriod to the stored period. Errors are printed and turned into default results
 * rather than thrown.
 */
package com.callevel.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.callevel.service.HttpService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "lottery.db";
    /**
     * Android calls onUpgrade when this number is above the version stored in the file; onUpgrade
     * is empty, so raising it alone leaves the old schema in place.
     */
    private static final int VERSION = 1;
    /**
     * The lock is static, so every DatabaseHelper instance shares it. Every method runs alone, reads
     * too, as each one closes the database that the helper shares between threads.
     */
    private static ReentrantReadWriteLock sLock = new ReentrantReadWriteLock();
    private Context mContext;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
        mContext = context;
    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * addLottery relies on period being UNIQUE, so an insert for a stored period fails instead of
     * adding a second row. clearDb also calls this to rebuild the table.
     */
    private void createTable(SQLiteDatabase db) {
        db.execSQL("create table lottery("
                + "id integer primary key autoincrement, "
                + "period integer UNIQUE, "
                + "n1 integer, "
                + "n2 integer, "
                + "n3 integer, "
                + "n4 integer, "
                + "n5 integer, "
                + "n6 integer, "
                + "n7 integer, "
                + "n8 integer, "
                + "get_time integer)");
    }

    /**
     * Returns the highest stored period, or 0 when the table is empty or the query fails; with
     * periods 101, 105 and 103 stored it returns 105.
     */
    public int getMax() {
        int ret = 0;
        try {
            sLock.writeLock().lock();
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery("select period from lottery ORDER BY period desc limit 1", null);
            // The query yields at most one row, so moveToLast lands on the same row moveToFirst
            // would.
            if (cursor.getCount() > 0 && cursor.moveToLast()) {
                ret = cursor.getInt(cursor.getColumnIndex("period"));
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sLock.writeLock().unlock();
        }
        return ret;
    }

    /**
     * Returns the largest get_time as a long, or 0 on an empty table or error; that row need not
     * be the one with the highest period.
     */
    public long getMaxTime() {
        long ret = 0;
        try {
            sLock.writeLock().lock();
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from lottery ORDER BY get_time desc limit 1", null);
            if (cursor.getCount() > 0 && cursor.moveToLast()) {
                ret = cursor.getLong(cursor.getColumnIndex("get_time"));
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sLock.writeLock().unlock();
        }
        return ret;
    }

    /**
     * Returns up to 100 draws as maps keyed period and n1 to n8 with Integer values, leaving out
     * id and get_time. With periods 1 to 150 stored, the query picks 150 down to 51.
     */
    public List<Map<String, Object>> showLottery() {
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        try {
            sLock.writeLock().lock();
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from lottery ORDER BY period desc limit 100", null);
            // Walking from the last cursor row back to the first reverses the descending order, so
            // the example list runs from 51 up to 150. An empty result returns an empty list; an
            // error mid-loop returns the rows already added.
            if (cursor.moveToLast()) {
                do {
                    int period = cursor.getInt(cursor.getColumnIndex("period"));
                    int n1 = cursor.getInt(cursor.getColumnIndex("n1"));
                    int n2 = cursor.getInt(cursor.getColumnIndex("n2"));
                    int n3 = cursor.getInt(cursor.getColumnIndex("n3"));
                    int n4 = cursor.getInt(cursor.getColumnIndex("n4"));
                    int n5 = cursor.getInt(cursor.getColumnIndex("n5"));
                    int n6 = cursor.getInt(cursor.getColumnIndex("n6"));
                    int n7 = cursor.getInt(cursor.getColumnIndex("n7"));
                    int n8 = cursor.getInt(cursor.getColumnIndex("n8"));
                    Map<String, Object> record = new HashMap<>();
                    record.put("period", period);
                    record.put("n1", n1);
                    record.put("n2", n2);
                    record.put("n3", n3);
                    record.put("n4", n4);
                    record.put("n5", n5);
                    record.put("n6", n6);
                    record.put("n7", n7);
                    record.put("n8", n8);
                    records.add(record);
                } while (cursor.moveToPrevious());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sLock.writeLock().unlock();
        }
        return records;
    }

    /**
     * 新增或更新一期开奖记录，号码完全相同的记录已存在或写入失败时返回 false
     */
    public boolean addLottery(int period, int n1, int n2, int n3, int n4, int n5, int n6, int n7, int n8,
                              long get_time) {
        boolean ret = true;
        try {
            // The check and the write hold the lock together, so one period is written once.
            sLock.writeLock().lock();
            // When rel is 2, the else-if asks again under the held lock, gets 2 again, and the
            // method returns false without writing.
            int rel = hasLottery(period, n1, n2, n3, n4, n5, n6, n7, n8);
            if (rel == 1) {
                // The update rewrites all eight numbers and the fetch time; rows changed are not
                // counted, so ret is true whenever the statement runs.
                ret = execSql("update lottery set n1 = " + n1 + ", n2 = " + n2 + ", n3 = " + n3 + ", n4 = " + n4
                        + ", n5 = " + n5 + ", n6 = " + n6 + ", n7 = " + n7 + ", n8 = " + n8 + ", get_time = " + get_time + " where period = " + period);
            } else if (hasLottery(period, n1, n2, n3, n4, n5, n6, n7, n8) == 0) {
                // period is UNIQUE, so an insert for a period already present fails inside execSql,
                // which then returns false.
                ret = execSql("insert into lottery (period, n1, n2, n3,n4,n5,n6,n7,n8, get_time) values (" + period + ", " + n1 + ", " + n2 + ", " + n3 + ", " + n4 + ", " + n5 + ", " + n6 + ", " + n7 + ", " + n8 + ", " + get_time + ")");
            } else {
                ret = false;
            }
        } finally {
            sLock.writeLock().unlock();
        }
        // mLastPeriod only rises: with it at 200, storing period 199 leaves it at 200 and storing
        // 201 sets it to 201.
        if (ret && period > HttpService.mLastPeriod) {
            HttpService.mLastPeriod = period;
        }
        return ret;
    }

    /**
     * 0.不存在或异常
     * 1.已存在但号码不同
     * 2.已存在且号码相同
     */
    private int hasLottery(int period, int n1, int n2, int n3, int n4, int n5, int n6, int n7, int n8) {
        int ret = 0;
        try {
            sLock.writeLock().lock();
            SQLiteDatabase db = getReadableDatabase();
            // The period is passed as a bound argument, and only the first matching row is
            // compared.
            Cursor cursor = db.query("lottery", null, "period = ?", new String[]{String.valueOf(period)}, null, null, null);
            if (cursor.moveToFirst()) {
                int _n1 = cursor.getInt(cursor.getColumnIndex("n1"));
                int _n2 = cursor.getInt(cursor.getColumnIndex("n2"));
                int _n3 = cursor.getInt(cursor.getColumnIndex("n3"));
                int _n4 = cursor.getInt(cursor.getColumnIndex("n4"));
                int _n5 = cursor.getInt(cursor.getColumnIndex("n5"));
                int _n6 = cursor.getInt(cursor.getColumnIndex("n6"));
                int _n7 = cursor.getInt(cursor.getColumnIndex("n7"));
                int _n8 = cursor.getInt(cursor.getColumnIndex("n8"));
                // Every one of the eight numbers must match for 2; for example, n8 stored as 7 but
                // passed as 9 gives 1.
                if (_n1 == n1 && _n2 == n2 && _n3 == n3 && _n4 == n4 && _n5 == n5 && _n6 == n6 && _n7 == n7 && _n8 == n8) {
                    ret = 2;
                } else {
                    ret = 1;
                }
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sLock.writeLock().unlock();
        }
        return ret;
    }

    /**
     * Errors are printed and swallowed; the result tells callers whether the statement ran.
     */
    public boolean execSql(String sql) {
        try {
            sLock.writeLock().lock();
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL(sql);
            db.close();
            // The finally block still releases the lock after this return; any exception reaches
            // return false below.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sLock.writeLock().unlock();
        }
        return false;
    }

    /**
     * Drops and rebuilds the table on one writable connection, removing every draw, so getMax and
     * getMaxTime return 0 until rows are added again.
     */
    public void clearDb() {
        try {
            sLock.writeLock().lock();
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("DROP TABLE IF EXISTS lottery");
            createTable(db);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sLock.writeLock().unlock();
        }
    }
}
