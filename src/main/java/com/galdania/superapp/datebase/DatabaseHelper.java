/*
 * Keeps playback bookkeeping in the SQLite file playinfo.db, which has three tables: enterprise
 * play records, self-published records, and device online and offline time records. Callers share
 * one instance from getDatabaseHelper, and each write or list method runs one statement inside a
 * transaction and closes the database in finally, so the next call reopens it. Enterprise rows are
 * inserted by insertplayinfo with isplayed 0 and listed by getPlayingDate; updatePlayFileFinish
 * sets them to 1, after which getInvalidDate lists them and delInvalidDate removes them.
 * Self-published rows are inserted by insertownerplayinfo and become visible to
 * getOwnerPlayingDate once updateOwnerDownloadFinsh sets isexist to "true"; rows whose end time is
 * earlier than now are listed by getInvalidOwnerDate and deleted by delInvalidOwnerDate. Each list
 * method clears and refills one instance list and returns that same object, so a later call also
 * changes the list an earlier caller holds.
 */
package com.galdania.superapp.datebase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galdania.superapp.bean.DeviceTime;
import com.galdania.superapp.bean.PlatBean.OwnPlayinfo;
import com.galdania.superapp.bean.Playinfo;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The constructor is private, so the only way to get an instance is getDatabaseHelper.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private String name;

	private int type;

	private float size;

	private int lastday;

	private String localpath;

	/**
	 * Computed in int arithmetic before widening to long: 7 * 24 * 60 * 60 * 1000 = 604,800,000
	 * ms, which is still below the int limit of 2,147,483,647.
	 */
	long MaxTime = 7 * 24 * 60 * 60 * 1000;// 有效日期 七天
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms.
	 */
	long MinTime = 24 * 60 * 60 * 1000;// 播放日期 一天
	/**
	 * Both fields are overwritten from the clock at the start of getInvalidDate,
	 * getInvalidOwnerDate, getPlayingDate and getOwnerPlayingDate; delInvalidOwnerDate also sets
	 * currentdateTime.
	 */
	long currentdateTime;
	long CampareTime = 0;

	/**
	 * Each of these lists is cleared at the start of the method that fills it and then returned by
	 * reference, not copied.
	 */
	private List<Playinfo> invalidfilelist = new ArrayList<Playinfo>();// 无效数据
	private List<Playinfo> playingfilelist = new ArrayList<Playinfo>();// 播放数据

	private List<OwnPlayinfo> Ownerplayingfilelist = new ArrayList<OwnPlayinfo>();// 有效数据
	private List<OwnPlayinfo> Ownerinvalidfilelist = new ArrayList<OwnPlayinfo>();// 无效数据

	/**
	 * File name passed to SQLiteOpenHelper; onCreate runs only when this file does not exist yet.
	 */
	public final static String DB_NAME = "playinfo.db";// 企业资源数据库
	public static final String RECORD_PLAYINFO_NAME = "playinfo_record";// 企业资源播放记录
	//自己发布数据库
	public static final String RECORD_OWNERPLAYINFO_NAME = "playinfo_owner_record";// 自己发布记录
	public static final String DEVICE_INFO_TIME = "device_time";//设备的上下线的信息记录
	public static final String CURRENTTIME = "currenttime";// 系统时间
	public static final String RECENTTIMEONLINE = "recenttimeonline";//最近一次上线的时间
	public static final String RECNETTIMEOFFLINE = "recnettimeoffline";//最近一次下线的时间
	public static final String TOTALTIMEONLINE = "totaltimeonline";//总共在线的时间
	public static final String TOTALTIMEOFFLINE = "totaltimeoffline";//总共离线的时间

	public static final String CONTENTPK = "content_pk";// 唯一标识id
	//自己发布数据库字段
	public static final String OWNERCONTENTPK = "publish_content_pk";// 唯一标识id
	public static final String OWNERCONTENTTITLE = "publish_content_title";
	public static final String OWNERJSON = "content_JSON";
	public static final String OWNERSTARTTIME = "content_starttime";
	public static final String OWNERENDTIME = "content_endtime";

	public static final String ISPLAYED = "isplayed";

	public static final String PLAYNUM = "play_num";// 文件播放个数
	public static final String PLAYFINISHNUM = "play_finish_num";// 已经播放文件的个数
	public static final String SUBJSON = "subjson";// 子json
	public static final String STARTTIME = "starttime";// 开始播放的日期
	public static final String LASTDAY = "lastday";// 有效时间
	public static final String LOCALPATH = "localpath";// 本地文件路径
	public static final String TYPE = "type";// 云文件类型
	public static final String DEVICENAME = "devicename";//id取名
	public static final String ISEXIST = "isexist";
	public static final String ID = "_id";// 唯一标识

	private final int MaxInsertSum = 400;

	/**
	 * When a file created with a lower version is opened, SQLiteOpenHelper calls onUpgrade instead
	 * of onCreate.
	 */
	private static final int VERSION = 2;

	private static final String TAG = "DatabaseHelper";

	/**
	 * Holds the first Context passed in for as long as the process lives.
	 */
	private static DatabaseHelper mDatabaseHelper;

	private Context context;

	private static int FRIST;

	private static int _ID;

	private HashMap<String, String> map = new HashMap<String, String>();

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}

	/**
	 * Lazy creation. Once the instance exists, the context argument of later calls is ignored and
	 * the first instance is returned.
	 */
	public static DatabaseHelper getDatabaseHelper(Context context) {
		if (mDatabaseHelper == null) {
			mDatabaseHelper = new DatabaseHelper(context);
		}

		return mDatabaseHelper;
	}

	/**
	 * Creates the enterprise table, the device time table and the self-published table. IF NOT
	 * EXISTS makes each statement a no-op when its table is already present.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建企业资源库
		db.execSQL("CREATE TABLE IF NOT EXISTS " + RECORD_PLAYINFO_NAME + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ CONTENTPK + " text," + PLAYNUM + " text," + PLAYFINISHNUM + " text," + LASTDAY + " real," + STARTTIME
				+ " integer," + LOCALPATH + " text," + TYPE + " text," + ISEXIST + " text,"
				+ ISPLAYED + " interger," + SUBJSON + " text)");

		// Logs the same statement text that the device time table is created with just below.
		Log.e("create", "CREATE TABLE IF NOT EXISTS " + DEVICE_INFO_TIME + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ CURRENTTIME + " INTEGER," + RECENTTIMEONLINE + " INTEGER," + RECNETTIMEOFFLINE + " INTEGER,"
				+ TOTALTIMEONLINE + " INTEGER," + TOTALTIMEOFFLINE + " INTEGER)");


		//创建设备时间上下线记录表
		db.execSQL("CREATE TABLE IF NOT EXISTS " + DEVICE_INFO_TIME +"(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ CURRENTTIME + " INTEGER," + RECENTTIMEONLINE + " INTEGER," + RECNETTIMEOFFLINE + " INTEGER,"
				+ TOTALTIMEONLINE + " INTEGER," + TOTALTIMEOFFLINE + " INTEGER)");
		Log.i("create", "=============");

		//创建自己发布库
		db.execSQL("CREATE TABLE IF NOT EXISTS " + RECORD_OWNERPLAYINFO_NAME + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ OWNERCONTENTPK + " text," + OWNERCONTENTTITLE + " text," + OWNERJSON + " text," + ISEXIST + " text,"
				+ OWNERSTARTTIME + " integer," + OWNERENDTIME + " integer)");

	}

	/**
	 * For a database created at version 1, this only adds the self-published table; the other two
	 * tables are left as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("create", "=============");

		//创建自己资源的库
		db.execSQL("CREATE TABLE IF NOT EXISTS " + RECORD_OWNERPLAYINFO_NAME + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ OWNERCONTENTPK + " text," + OWNERCONTENTTITLE + " text," + OWNERJSON + " text," + ISEXIST + " text,"
				+ OWNERSTARTTIME + " integer," + OWNERENDTIME + " integer)");

	}

	/**
	 * 存数据库数据
	 *
	 *
	 */
	public long updateDeviceTime(DeviceTime deviceTime) {
		// Writes a new row with insert instead of changing an existing row. queryDeviceTime picks
		// the highest _id, so the most recent insert is the one that gets read back.
		SQLiteDatabase db = getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put(CURRENTTIME, deviceTime.getCurrenttime());
		cv.put(RECENTTIMEONLINE,deviceTime.getRecenttimeonline());
		cv.put(RECNETTIMEOFFLINE,deviceTime.getRecnettimeoffline());
		cv.put(TOTALTIMEOFFLINE,deviceTime.getTotaltimeoffline());
		cv.put(TOTALTIMEONLINE,deviceTime.getTotaltimeonline());

		// Stays 0 if insert throws; otherwise it holds the new row id, or -1 when
		// SQLiteDatabase.insert reports an error.
		long row = 0;

		db.beginTransaction();// 开始事务
		try {
			row = db.insert(DEVICE_INFO_TIME, null, cv);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			// Closing here means every call pays for reopening the database through
			// getWritableDatabase.
			db.close();
		}

		return row;

	}


	/**
	 * 存数据库数据
	 *
	 *
	 */
	public long insertDeviceTime(DeviceTime deviceTime) {
		// Same statements as updateDeviceTime: each call adds one more row to device_time.
		SQLiteDatabase db = getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put(CURRENTTIME, deviceTime.getCurrenttime());
		cv.put(RECENTTIMEONLINE,deviceTime.getRecenttimeonline());
		cv.put(RECNETTIMEOFFLINE,deviceTime.getRecnettimeoffline());
		cv.put(TOTALTIMEOFFLINE,deviceTime.getTotaltimeoffline());
		cv.put(TOTALTIMEONLINE,deviceTime.getTotaltimeonline());

		long row = 0;

		db.beginTransaction();// 开始事务
		try {
			row = db.insert(DEVICE_INFO_TIME, null, cv);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}

		return row;

	}


	/**
	 * 查询最新的设备时间记录
	 *
	 *
	 */
	public DeviceTime queryDeviceTime() {
		// Returns null when device_time is empty. Unlike the write methods, it leaves the database
		// open after reading.
		SQLiteDatabase db = getReadableDatabase();

		db.beginTransaction();// 开始事务

		Cursor cursor = null;

		DeviceTime deviceTime = null;

		try {
			// 最新的时间在最上面（降序）
			String sql = "select * from device_time  ORDER BY " + ID + " DESC";
			cursor = db.rawQuery(sql, null);
			// A new cursor starts before the first row, so moveToNext lands on row one; on an
			// empty table it returns false and deviceTime stays null.
			if (cursor.moveToNext()) {

				cursor.getInt(cursor.getColumnIndex(ID));
				deviceTime = new DeviceTime();
				Long currentime = cursor.getLong(cursor.getColumnIndex(CURRENTTIME));
				Long recenttimeonline = cursor.getLong(cursor.getColumnIndex(RECENTTIMEONLINE));
				Long recnettimeoffline = cursor.getLong(cursor.getColumnIndex(RECNETTIMEOFFLINE));
				Long totaltimeonline = cursor.getLong(cursor.getColumnIndex(TOTALTIMEONLINE));
				Long totaltimeoffline = cursor.getLong(cursor.getColumnIndex(TOTALTIMEOFFLINE));

				deviceTime.setCurrenttime(currentime);
				deviceTime.setRecenttimeonline(recenttimeonline);
				deviceTime.setRecnettimeoffline(recnettimeoffline);
				deviceTime.setTotaltimeonline(totaltimeonline);
				deviceTime.setTotaltimeoffline(totaltimeoffline);
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		// 关闭cursor
		if (cursor != null)
			cursor.close();

		return deviceTime;

	}


	/**
	 * 修改播放状态
	 */
	public boolean updatePlayFileFinish(Playinfo playinfo) {
		// Marks every row with this content_pk as played (isplayed = 1), moving it from the
		// getPlayingDate set to the getInvalidDate set. Returns true even when no row matched,
		// because the update count is not checked.
		SQLiteDatabase db = getReadableDatabase();
		db.beginTransaction();// 开始事务

		ContentValues cv = new ContentValues();
		cv.put(ISPLAYED, 1);
		try {
			// On an exception, false is returned only after finally has ended the transaction and
			// closed the database.
			db.update(RECORD_PLAYINFO_NAME, cv, CONTENTPK + "=?", new String[] { playinfo.getContent_pk() });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
			db.close();
		}

		return true;

	}
	/**
	 * 修改有效时间
	 */
	public boolean updatePlayFile(String contentPk) {
		// Stores the current epoch milliseconds in the lastday column; only date.getTime() is
		// written.
		DateFormat dateFormat = DateFormat.getDateInstance();
		Date date = new Date();
		dateFormat.format(date);// 格式化时间日期

		SQLiteDatabase db = getReadableDatabase();
		db.beginTransaction();// 开始事务

		ContentValues cv = new ContentValues();
		cv.put(LASTDAY, date.getTime());
		try {
			db.update(RECORD_PLAYINFO_NAME, cv, CONTENTPK + "=?", new String[] { contentPk });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
			db.close();
		}

		return true;

	}

	/**
	 * 存数据库数据
	 * 企业资源下载完成后，修改文件状态
	 *
	 */
	public boolean updateDownloadFinsh(String pk) {
		// Sets isexist to the text "true" for every enterprise row with this pk. queryPlayFile
		// copies that text into the returned Playinfo.
		DateFormat dateFormat = DateFormat.getDateInstance();
		Date date = new Date();
		dateFormat.format(date);// 格式化时间日期

		SQLiteDatabase db = getReadableDatabase();
		db.beginTransaction();// 开始事务

		ContentValues cv = new ContentValues();
		cv.put(ISEXIST, "true");
		try {
			db.update(RECORD_PLAYINFO_NAME, cv, CONTENTPK + "=?", new String[] { pk });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
			db.close();
		}

		return true;

	}


	/**
	 * 存数据库数据
	 * 自己资源下载完成后，修改文件状态
	 *
	 */
	public boolean updateOwnerDownloadFinsh(String pk) {
		// getOwnerPlayingDate includes only rows whose isexist equals exactly "true", so this call
		// is what makes a self-published row listable.
		DateFormat dateFormat = DateFormat.getDateInstance();
		Date date = new Date();
		dateFormat.format(date);// 格式化时间日期

		SQLiteDatabase db = getReadableDatabase();
		db.beginTransaction();// 开始事务

		ContentValues cv = new ContentValues();
		cv.put(ISEXIST, "true");
		try {
			db.update(RECORD_OWNERPLAYINFO_NAME, cv, OWNERCONTENTPK + "=?", new String[] { pk });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
			db.close();
		}

		return true;

	}


	/**
	 * 存数据库数据
	 *
	 *
	 */
	public boolean updateOwnerFileError(String pk) {
		// Writing "false" drops the row from getOwnerPlayingDate. getInvalidOwnerDate and
		// delInvalidOwnerDate still select it by end time alone.
		DateFormat dateFormat = DateFormat.getDateInstance();
		Date date = new Date();
		dateFormat.format(date);// 格式化时间日期

		SQLiteDatabase db = getReadableDatabase();
		db.beginTransaction();// 开始事务

		ContentValues cv = new ContentValues();
		cv.put(ISEXIST, "false");
		try {
			db.update(RECORD_OWNERPLAYINFO_NAME, cv, OWNERCONTENTPK + "=?", new String[] { pk });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
			db.close();
		}

		return true;

	}

	/**
	 * 查找连续播放需要的文件对象
	 *
	 * @param contentPk
	 * @return
	 */
	public Playinfo queryPlayFile(String contentPk) {

		// Always returns a non-null Playinfo. When no row matches, its fields are left as a
		// freshly constructed Playinfo has them, so callers must check the fields rather than test
		// for null.
		Playinfo playinfo = new Playinfo();

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;

		db.beginTransaction();// 开始事务

		// When several rows share the pk, descending _id makes the most recently inserted one the
		// row that is read.
		String sql = "select * from " + RECORD_PLAYINFO_NAME + " where " + CONTENTPK + " = ? ORDER BY " + ID + " DESC";
		cursor = db.rawQuery(sql, new String[] { contentPk });
		// The result is ignored here; the getCount check below is what stops reads from an empty
		// cursor.
		cursor.moveToFirst();

		try {
			if (cursor.getCount() > 0) {
				String pk = cursor.getString(cursor.getColumnIndex(CONTENTPK));
				String play_num = cursor.getString(cursor.getColumnIndex(PLAYNUM));
				String play_finish_num = cursor.getString(cursor.getColumnIndex(PLAYFINISHNUM));
				String localpath = cursor.getString(cursor.getColumnIndex(LOCALPATH));
				float lastday = cursor.getFloat(cursor.getColumnIndex(LASTDAY));
				String type = cursor.getString(cursor.getColumnIndex(TYPE));
				String subjson = cursor.getString(cursor.getColumnIndex(SUBJSON));
				String isexist = cursor.getString(cursor.getColumnIndex(ISEXIST));

				playinfo.setContent_pk(pk);
				playinfo.setLastday(lastday);
				playinfo.setLocalpath(localpath);
				playinfo.setPlay_num(play_num);
				playinfo.setPlay_finish_num(play_finish_num);
				playinfo.setType(type);
				playinfo.setSubjson(subjson);
				playinfo.setIsexist(isexist);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		// 关闭cursor
		cursor.close();

		return playinfo;
	}

	/**
	 * 查找已播放完的数据
	 *
	 * @return
	 */
	public List<Playinfo> getInvalidDate() {

		// The clock values computed below are not used in this query; selection is by the played
		// flag alone.
		invalidfilelist.clear();
		DateFormat dateFormat = DateFormat.getDateInstance();
		Date date = new Date();
		dateFormat.format(date);// 格式化时间日期
		currentdateTime = date.getTime();
		CampareTime = currentdateTime - MaxTime;

		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();// 开始事务
		Cursor cursor = null;

		try {
			// The isplayed column's declared type contains INT, so SQLite gives it integer
			// affinity and converts the text '1' to the number 1 before comparing. Rows are
			// returned in ascending start time order.
			String sql = "select * from " + RECORD_PLAYINFO_NAME + " where " + ISPLAYED + " = '1' ORDER BY " + STARTTIME + " ";

			cursor = db.rawQuery(sql, null);

			if (cursor.getCount() > 0) {

				// Starting from the position before the first row, moveToNext visits each row once
				// and returns false after the last one.
				while (cursor.moveToNext()) {
					Playinfo playinfo = new Playinfo();
					String pk = cursor.getString(cursor.getColumnIndex(CONTENTPK));
					String play_num = cursor.getString(cursor.getColumnIndex(PLAYNUM));
					String play_finish_num = cursor.getString(cursor.getColumnIndex(PLAYFINISHNUM));
					String localpath = cursor.getString(cursor.getColumnIndex(LOCALPATH));
					float lastday = cursor.getFloat(cursor.getColumnIndex(LASTDAY));
					String type = cursor.getString(cursor.getColumnIndex(TYPE));
					String subjson = cursor.getString(cursor.getColumnIndex(SUBJSON));

					playinfo.setContent_pk(pk);
					playinfo.setLastday(lastday);
					playinfo.setLocalpath(localpath);
					playinfo.setPlay_num(play_num);
					playinfo.setPlay_finish_num(play_finish_num);
					playinfo.setType(type);
					playinfo.setSubjson(subjson);

					// isexist is not copied here, unlike in queryPlayFile.
					invalidfilelist.add(playinfo);
				}
			}

			cursor.close();

			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}

		// The same list object is cleared by the next call to this method.
		return invalidfilelist;
	}

	/**
	 * 查找超过使用期限的id
	 *
	 * @return
	 */
	public List<OwnPlayinfo> getInvalidOwnerDate() {

		Ownerinvalidfilelist.clear();
		DateFormat dateFormat = DateFormat.getDateInstance();
		Date date = new Date();
		dateFormat.format(date);// 格式化时间日期
		currentdateTime = date.getTime();
		CampareTime = currentdateTime - MaxTime;

		// The first log line joins the column name directly to the millisecond value, with no
		// separator between them.
		Log.e("TASK", OWNERENDTIME+currentdateTime);

		Log.e("TASK", "select * from " + RECORD_OWNERPLAYINFO_NAME + " where " + OWNERENDTIME + " < " + currentdateTime);
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();// 开始事务
		Cursor cursor = null;

		try {
			// The current millisecond value is concatenated into the SQL as a number. Rows whose
			// end time is NULL are not returned, because NULL < x evaluates to NULL rather than
			// true.
			String sql = "select * from " + RECORD_OWNERPLAYINFO_NAME + " where " + OWNERENDTIME + " < " + currentdateTime;

			cursor = db.rawQuery(sql, null);

			if (cursor.getCount() > 0) {

				if (cursor.moveToFirst()) {
					// moveToPosition(i) for i from 0 to count - 1 visits each row once; the
					// moveToFirst check only guards the loop.
					for (int i = 0; i < cursor.getCount(); i++) {
						// move到具体某一行:
						cursor.moveToPosition(i);

						OwnPlayinfo playinfo = new OwnPlayinfo();
						String pk = cursor.getString(cursor.getColumnIndex(OWNERCONTENTPK));

						// Only the pk is filled in on each returned object; title, times and JSON
						// are left unset.
						playinfo.setPublish_content_pk(pk);

						Ownerinvalidfilelist.add(playinfo);
					}
				}
			}

			cursor.close();

			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}

		return Ownerinvalidfilelist;
	}



	/**
	 * 查找在播放的时间段内的数据
	 *
	 * @return
	 */
	public List<Playinfo> getPlayingDate() {

		playingfilelist.clear();
		DateFormat dateFormat = DateFormat.getDateInstance();
		Date date = new Date();
		dateFormat.format(date);// 格式化时间日期
		currentdateTime = date.getTime();
		CampareTime = currentdateTime + MinTime;

		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();// 开始事务
		Cursor cursor = null;

		try {
			String sql = "select * from " + RECORD_PLAYINFO_NAME + " where " + ISPLAYED + " = '0' ORDER BY " + STARTTIME + " ";

			cursor = db.rawQuery(sql, null);

			if (cursor.getCount() > 0) {

				while (cursor.moveToNext()) {

					Playinfo playinfo = new Playinfo();
					String pk = cursor.getString(cursor.getColumnIndex(CONTENTPK));
					String play_num = cursor.getString(cursor.getColumnIndex(PLAYNUM));
					String play_finish_num = cursor.getString(cursor.getColumnIndex(PLAYFINISHNUM));
					String localpath = cursor.getString(cursor.getColumnIndex(LOCALPATH));
					float lastday = cursor.getFloat(cursor.getColumnIndex(LASTDAY));
					String type = cursor.getString(cursor.getColumnIndex(TYPE));
					String subjson = cursor.getString(cursor.getColumnIndex(SUBJSON));
					// The value is read as text, so an integer start time comes back as its
					// decimal string. Prefixing "" turns a NULL column into the string "null"
					// instead of a null reference.
					String starttime = "" + cursor.getString(cursor.getColumnIndex(STARTTIME));

					playinfo.setContent_pk(pk);
					playinfo.setLastday(lastday);
					playinfo.setLocalpath(localpath);
					playinfo.setPlay_num(play_num);
					playinfo.setPlay_finish_num(play_finish_num);
					playinfo.setType(type);
					playinfo.setSubjson(subjson);
					playinfo.setStarttime(starttime);

					playingfilelist.add(playinfo);
				}
			}

			cursor.close();

			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}

		return playingfilelist;
	}

	//查找自己发布中的有效数据
	public List<OwnPlayinfo> getOwnerPlayingDate() {

		Ownerplayingfilelist.clear();
		DateFormat dateFormat = DateFormat.getDateInstance();
		Date date = new Date();
		dateFormat.format(date);// 格式化时间日期
		currentdateTime = date.getTime();
		CampareTime = currentdateTime + MinTime;

		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();// 开始事务
		Cursor cursor = null;

		try {
			String sql = "select * from " + RECORD_OWNERPLAYINFO_NAME + "  ORDER BY " + OWNERSTARTTIME + " ";

			cursor = db.rawQuery(sql, null);

			if (cursor.getCount() > 0) {

				while (cursor.moveToNext()) {

					String isexist = cursor.getString(cursor.getColumnIndex(ISEXIST));

					// insertownerplayinfo never sets isexist, so a new row stays NULL and is
					// skipped until updateOwnerDownloadFinsh writes "true".
					if (isexist != null && isexist.equals("true")) {
						OwnPlayinfo playinfo = new OwnPlayinfo();
						String pk = cursor.getString(cursor.getColumnIndex(OWNERCONTENTPK));
						Long startdate = cursor.getLong(cursor.getColumnIndex(OWNERSTARTTIME));
						Long enddate = cursor.getLong(cursor.getColumnIndex(OWNERENDTIME));

						playinfo.setPublish_content_pk(pk);
						playinfo.setContent_starttime(startdate);
						playinfo.setContent_endtime(enddate);

						Ownerplayingfilelist.add(playinfo);
					}
				}
			}

			cursor.close();

			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}

		return Ownerplayingfilelist;
	}

	// 企业播放记录存数据库数据
	public long insertplayinfo(Playinfo playinfo) {

		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(CONTENTPK, playinfo.getContent_pk() + "");
		cv.put(LOCALPATH, playinfo.getLocalpath() + "");
		cv.put(PLAYNUM, playinfo.getPlay_num() + "");
		cv.put(PLAYFINISHNUM, playinfo.getPlay_finish_num() + "");
		// Long.parseLong throws NumberFormatException to the caller, before any insert, when
		// getStarttime is null or not a decimal long. For example, "12" is stored as 12, while
		// null throws.
		cv.put(STARTTIME, Long.parseLong(playinfo.getStarttime()));
		cv.put(LASTDAY, playinfo.getLastday());
		cv.put(TYPE, playinfo.getType() + "");
		cv.put(SUBJSON, playinfo.getSubjson() + "");
		// Starting at 0 puts the row in the getPlayingDate set.
		cv.put(ISPLAYED, 0);

		long row = 0;

		db.beginTransaction();// 开始事务
		try {
			row = db.insert(RECORD_PLAYINFO_NAME, null, cv);

			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}

		return row;

	}

	//自己发布资源记录
	public long insertownerplayinfo(OwnPlayinfo playinfo) {

		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(OWNERCONTENTPK, playinfo.getPublish_content_pk() + "");
		cv.put(OWNERCONTENTTITLE, playinfo.getPublish_content_title() + "");
		cv.put(OWNERSTARTTIME, playinfo.getContent_starttime());
		cv.put(OWNERENDTIME, playinfo.getContent_endtime());
		cv.put(OWNERJSON, playinfo.getSubjson());

		long row = 0;

		db.beginTransaction();// 开始事务
		try {
			row = db.insert(RECORD_OWNERPLAYINFO_NAME, null, cv);

			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}

		return row;

	}

	/**
	 * 删除无效时间
	 */
	public void delInvalidDate() {
		// Deletes the same rows that getInvalidDate lists (isplayed = 1). A caller that needs
		// those rows, for example their localpath, must read them before calling this.
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();// 开始事务
		try {
			db.delete(RECORD_PLAYINFO_NAME, " " + ISPLAYED + " = ?", new String[] { "1" });
			db.setTransactionSuccessful();
		}

		catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	//删除自己库中的无效数据
	public void delInvalidOwnerDate() {
		// Takes a fresh timestamp, so a row whose end time passes between getInvalidOwnerDate and
		// this call is deleted without having been listed.
		DateFormat dateFormat = DateFormat.getDateInstance();
		Date date = new Date();
		dateFormat.format(date);// 格式化时间日期
		currentdateTime = date.getTime();

		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();// 开始事务
		try {
			// The bound value arrives as text; because the end time column has integer affinity,
			// SQLite converts it to a number before comparing, so this matches rows numerically.
			db.delete(RECORD_OWNERPLAYINFO_NAME, " " + OWNERENDTIME + " < ?", new String[] { currentdateTime + "" });
			db.setTransactionSuccessful();
		}

		catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 删除企业资源内所有数据
	 */
	public void delAllPlayInfoDate() {
		// Removes every enterprise row, whatever its played flag.
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();// 开始事务
		try {
			// AUTOINCREMENT ids start at 1, so _id > 0 matches every row. The AUTOINCREMENT
			// counter is not reset, so later inserts continue from the highest id used before.
			db.delete(RECORD_PLAYINFO_NAME, " " + ID + " > ?", new String[] { 0 + "" });
			db.setTransactionSuccessful();
		}

		catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
}
