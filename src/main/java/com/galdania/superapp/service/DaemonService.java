/*
 * Runs the device's ad schedule and status reporting as one long-running service. onCreate loads
 * play records into a FIFO queue, creates the storage folders and queues delayed messages that
 * drive reporting, the daily reboot, the socket connection and the ad pulls. EventBus events
 * trigger HTTP posts whose callbacks write database rows and download each material as a .tmp
 * file, tracked per content key; check messages poll that tracking and then rebuild the queue. The
 * queue head plays only after the server allows it, and owner ads, kept in parallel structures,
 * pre-empt it while isPlayingOwner is set.
 */
package com.galdania.superapp.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StatFs;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;

import com.google.gson.Gson;
import com.llxs.netty.client.NettyClientStarter;
import com.llxs.netty.client.NettyMsgHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;
import com.galdania.superapp.MainApplication;
import com.galdania.superapp.R;
import com.galdania.superapp.VersionActivity;
import com.galdania.superapp.bean.CheckVersion_back;
import com.galdania.superapp.bean.DeviceStatus;
import com.galdania.superapp.bean.DeviceTime;
import com.galdania.superapp.bean.DownloadStatus;
import com.galdania.superapp.bean.OwnerBean.PullOwnerADBean;
import com.galdania.superapp.bean.PlatBean.ADList;
import com.galdania.superapp.bean.PlatBean.OwnPlayinfo;
import com.galdania.superapp.bean.PlatBean.OwnerTaskBodyRec;
import com.galdania.superapp.bean.PlatBean.PageInfo;
import com.galdania.superapp.bean.PlatBean.PlatformADBean;
import com.galdania.superapp.bean.PlatBean.RecPlatformADBean;
import com.galdania.superapp.bean.PlayRequestBody;
import com.galdania.superapp.bean.PlayRequestBodyACK;
import com.galdania.superapp.bean.Playinfo;
import com.galdania.superapp.bean.PullTaskBean;
import com.galdania.superapp.bean.PullTaskBody;
import com.galdania.superapp.bean.SubFile;
import com.galdania.superapp.bean.TaskBodyRec;
import com.galdania.superapp.datebase.DatabaseHelper;
import com.galdania.superapp.event.NotifyEvent;
import com.galdania.superapp.event.OwnerADEvent;
import com.galdania.superapp.event.OwnerPlayADEvent;
import com.galdania.superapp.event.PlatADEvent;
import com.galdania.superapp.event.PlayEvent;
import com.galdania.superapp.event.RequestEvent;
import com.galdania.superapp.event.TaskEvent;
import com.galdania.superapp.event.VersionEvent;
import com.galdania.superapp.utils.Util;
import com.galdania.superapp.utils.charoperation.BaseUtil;
import com.galdania.superapp.utils.display.ToastUtils;
import com.galdania.superapp.utils.httputil.NetWorkHelper;
import com.galdania.superapp.utils.singleton.SharePrefrencesUtil;
import com.galdania.superapp.view.CustomDialogNoSelect;
import com.galdania.superapp.customview.PopStatus;

import de.greenrobot.event.EventBus;

import io.netty.channel.ChannelFuture;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import okhttp3.Call;
import okhttp3.Request;

/**
 * The service keeps no locks. Handler messages, the onEventMainThread subscribers and the HTTP
 * callbacks marked as running on the UI thread all touch queue, the download maps and the static
 * counters. Any new path that reaches them from another thread must post to mHandler first.
 */
public class DaemonService extends Service {

    private static final String TAG = "DeamonService";
    private static final boolean D = true;

    private DatabaseHelper mDatabaseHelper;
    private AudioManager audioManager;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    NetworkConnectChangedReceiver networkConnectChangedReceiver;
    /**
     * Gson serializes deviceStatusReport in report2NetService. deviceStatus is the nested status
     * fetched from it once in initReportInfo. Every status setter in this class writes to that
     * nested object, including those in the temperature listener and the network receiver.
     */
    DeviceStatus deviceStatusReport;
    DeviceStatus.DeviceStatu deviceStatus;
    PopStatus popStatus;
    CustomDialogNoSelect.Builder builder;
    MainApplication mainApplication;


    /**
     * playinfoqueue and deleteinfoqueue hold the database snapshots read in onCreate.
     * ownerplayinfoqueue is refilled on every queryOwnerPlayInfo call.
     */
    private List<Playinfo> playinfoqueue;
    private List<OwnPlayinfo> ownerplayinfoqueue;
    private List<Playinfo> deleteinfoqueue;
    /**
     * queue is the FIFO of ordinary tasks, and its head is the item being scheduled, requested or
     * played. Every path that finishes or rejects that item polls it and then calls
     * queryNextPlayInfo. ownerqueue is rebuilt from the database on each owner query, so polling
     * it does not carry over between calls.
     */
    Queue<Playinfo> queue;
    Queue<OwnPlayinfo> ownerqueue;
    Queue<Playinfo> errqueue;
    private Playinfo playinginfo;

    /**
     * Each request type has its own static consecutive-failure counter, so all in-flight requests
     * of that type share one count. onError increments it and re-issues the same request while the
     * count is below 4, and a success resets it. Failures 1, 2 and 3 each retry; the fourth resets
     * the count to 0 and gives up, giving one original attempt plus three retries.
     */
    private static int sum_PlayRequestAckCallback = 0;
    private static int sum_BeforeHandPlayRequestAckCallback = 0;
    private static int sum_PullTaskCallback = 0;
    private static int sum_PullPlatADCallback = 0;
    private static int sum_PullOwenerADCallback = 0;
    /**
     * Task downloads compare failtasksum, and owner downloads ownerfailsum, with MAX_FAIL_TASK_SUM
     * (2). The counter goes 0→1→2→3 with a retry each time, and the fourth failure sees 3 > 2 and
     * resets it to 0, so three retries. Platform downloads compare platfailsum with MAX_FAIL_SUM
     * (3) and get four. All files of one kind share a counter, so one file's failures use up
     * another's retries, and any success resets it.
     */
    private static final int MAX_FAIL_TASK_SUM = 2;
    private static int failtasksum = 0;
    private static int ownerfailsum = 0;
    private static int platfailsum = 0;


    /**
     * Content keys are joined to these folder paths by plain concatenation (Storagepath + pk). The
     * separator the MainApplication constants end with therefore decides where content folders
     * land. isInsideDir checks the joined path before anything is written or deleted.
     */
    private static String Storagepath = MainApplication.normal_0080_DIR;
    private static String BackUpStoragepath = MainApplication.backup_0080_DIR;
    private static String OwnerStoragepath = MainApplication.admin_0080_DIR;
    private static String VersionStoragepath = MainApplication.version_0080_DIR;
    /**
     * Downloads are written under name + ".tmp" and renamed without it on success. isPkDirValid
     * treats a folder as playable only when some entry name lacks this suffix.
     */
    private final String tmptype = ".tmp";
    /**
     * While this is true, the MSG_TEST_DOWNLOAD_PLAYINFO and MSG_UPDATE_DOWNLOAD_OWNER_PLAYINFO
     * cases rebuild the schedules, and the download callbacks queue them. When it is false those
     * cases do nothing, and the download paths only log.
     */
    boolean tmptest = true;

    /**
     * Maps a content key to one DownloadStatus per material file, each created false when its
     * download starts. DownLoadFile2CallBack flips an entry to true on success and removes the key
     * once all entries are true. MSG_CHECK_DOWNLOAD polls the same list and removes it on
     * completion or timeout, so whichever comes first wins and the other finds no entry.
     */
    private HashMap<String,List<DownloadStatus>> downloadmap=new HashMap();
    /**
     * Same bookkeeping for owner content: PullOwenerADCallback fills it,
     * DownLoadOwnerFile2CallBack updates it and MSG_CHECK_DOWNLOAD_OWNER polls it.
     */
    private HashMap<String,List<DownloadStatus>> ownerdownloadmap=new HashMap();

    /**
     * Broadcast actions sent by notify2shutdown.
     */
    private static final String Reboot = "DEVICE_0080_REBOOT";
    private static final String Shutdown = "DEVICE_0080_SHUTDOWN";
    private static final String ImageUrl = "image&&";
    private static final String VideoUrl = "video&&";

    private static final int MAX_FAIL_SUM =3;
    //防止出现异常同任务执行多次
    private String tmptaskid = "";

    /**
     * 5 × 60 × 1000 = 300000 ms between status reports; MSG_REPORTINFO reschedules itself with
     * this value.
     */
    private final int Delay_Time = 5 * 60 * 1000;//5min


    public static int offlinetime=0;

    /**
     * Message codes for mHandler. handleMessage switches on them and removeMessages clears by
     * code, so each value must stay distinct within this set.
     */
    private final int MSG_REBOOT = 12345;
    private final int MSG_REPORTINFO = 1001;
    private final int MSG_REPORTSTRING = 2001;
    private final int MSG_DOWNLOAD_TASK = 3101;
    private final int MSG_DOWNLOAD_PLATTASK=3102;
    private final int MSG_OWNER_PLAY_START = 6100;
    private final int MSG_OWNER_PLAY_STOP = 6101;
    private final int MSG_INSTALL_PACKAGE = 4102;
    private final int MSG_INIT_NETTY = 6301;
    /**
     * The code field of every server response is compared as a string with this value; any other
     * value counts as a failed answer.
     */
    private final String STATUS_CORRECT_CODE = "10000";
    private final int MSG_REQUEST_PLAY = 8001;
    private final int MSG_REQUEST_PLAY_BEFOREHAND = 8003;
    private final int MSG_REQUEST_PLAY_FINISH = 8002;
    /**
     * Wait between download-completion checks. MSG_CHECK_DOWNLOAD and MSG_CHECK_DOWNLOAD_OWNER
     * force completion on the 11th check, about 11 × 10 s = 110 s after the task response.
     */
    private final int DelayCheck = 10*1000;
    private final int OwnerDelayCheck = 10*1000;
    private final int MSG_CHECK_DOWNLOAD = 6001;
    private final int MSG_CHECK_OWNERDOWNLOAD = 6004;
    private final int MSG_UPDATE_PLAYINFO = 6002;
    private final int MSG_TEST_DOWNLOAD_PLAYINFO = 6003;
    private final int MSG_TEST_PULL_PLAT_AD_INIT = 6005;
    private final int MSG_UPDATE_DOWNLOAD_OWNER_PLAYINFO = 6006;
    private final int MSG_CHECK_DOWNLOAD_OWNER = 6007;
    private final int MSG_CHECK_OWNER_PLAYINFO_AGAIN = 6008;


    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_DEVICE_ADDRESS = 6;


    public static final int CHECKONLIE = 1001;
    public static final int WAIT2PLAY = 1002;
    public static final int WAIT2STOP = 1003;
    public static final int Delay_check_online = 1800000;


    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";

    /**
     * Wi-Fi messages have the shape "wifissid:" + name + "wifipsd:" + password. subname (9) and
     * subpsd (8) are the prefix lengths used to cut out the two parts.
     */
    private String wifissid = "wifissid:";
    private String wifipsd = "wifipsd:";

    private int subname = wifissid.length();
    private int subpsd = wifipsd.length();

    private final static int failtime = 4;

    /**
     * Counts the checks for ordinary downloads. It is static and is reset whenever any task
     * response arrives, so two tasks downloading at once share the count and reset each other's.
     */
    private static int checkfinishsum = 0;

    /**
     * The same count for owner downloads. Only a new owner response or reaching the cap resets it.
     */
    private static int checkOwnerfinishsum = 0;

    public static final int DefaultTime = 3;


    @Override
    public void onCreate() {
        super.onCreate();
        // The socket connection starts 30 s after creation. MSG_INIT_NETTY keeps retrying every 10
        // s until the network is up.
        mHandler.sendEmptyMessageDelayed(MSG_INIT_NETTY,30*1000);
        // mainApplication must be assigned before initReportInfo, because initOffLine and
        // updateDeviceStatus read and store device times through it.
        mainApplication = MainApplication.getInstance();
        MainApplication.logger.info("daemon service oncreaty");

        mDatabaseHelper = DatabaseHelper.getDatabaseHelper(getApplicationContext());
        playinfoqueue = mDatabaseHelper.getPlayingDate();
        deleteinfoqueue = mDatabaseHelper.getInvalidDate();
        // mkdir creates only the last path level, so these calls succeed only when the parent
        // folders already exist.
        initFilesDirs();
        initBackUpFilesDirs();
        initOwnerFilesDirs();
        initVersionFilesDirs();
        //注册EventBus
        EventBus.getDefault().register(this);
        initReportInfo();
        //删除过期数据文件夹
        Boolean isdel = delInvidDir(mDatabaseHelper.getInvalidDate());
        // delInvidDir reports only the outcome of the last folder it attempted, and false for an
        // empty list. The invalid rows are therefore dropped only when that last deletion reported
        // success.
        if(isdel)
            mDatabaseHelper.delInvalidDate();

        //创建播放队列
        queue=new LinkedList<Playinfo>();
        errqueue = new LinkedList<>();
        // The queue is filled from a fresh getPlayingDate call, in the order the database returns
        // rows, and that order is the play order.
        for (Playinfo p :mDatabaseHelper.getPlayingDate()) {
            queue.offer(p);
        }
        // One full refresh after 12 h; the handler does not reschedule it.
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PLAYINFO, 12*60*60*1000);
        //10秒后查询自有广告播放信息
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_DOWNLOAD_OWNER_PLAYINFO, 10*1000);
        //40秒后拉取平台广告
        mHandler.sendEmptyMessageDelayed(MSG_TEST_PULL_PLAT_AD_INIT, 40*1000);
        // Only the head is scheduled here. Its start time is a millisecond timestamp string parsed
        // by Long.valueOf, and a non-numeric value throws. A start time already past gives a
        // negative delay, which Handler treats as immediate. Example: a start 60000 ms after now
        // fires MSG_REQUEST_PLAY in 60 s.
        if(queue.peek()!=null)
        {
            //将队列中第一个任务加入到排期
            long timenow = System.currentTimeMillis();
            long delaytime = Long.valueOf(queue.peek().getStarttime())-timenow;
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_PLAY, delaytime);
        }


        // The receiver, the temperature listener and the reboot timer come last, after
        // deviceStatus exists, because the receiver and the listener write into it.
        initNetChangeReceiver();
        initTempSensor();
        initReBootService();
    }

    /**
     * Asks the server for the current version with an empty jsonData, and CheckVersion_callback
     * handles the answer. MSG_TEST_PULL_PLAT_AD_INIT calls this once the network is up. This post
     * carries no tag(this), so onDestroy's cancelTag does not cancel it.
     */
    private void checkVersionUpload() {
        String url = MainApplication.serviceUrl + "/apk/getVersionInfo";
        Log.e("TASK", url + "start to request:" );

        OkHttpUtils
                .post()
                .addParams("jsonData", "")
                .url(url)
                .id(302)//get the version
                .build()
                .connTimeOut(30 * 1000)
                .execute(new CheckVersion_callback());
    }

    /**
     * A Service has no activity task to start into, so FLAG_ACTIVITY_NEW_TASK is required. The
     * version and the download URL travel as the "serverVersion" and "url" extras.
     */
    private void startVersionActivity(String serverVersionUrl, String serverVersion) {
        Intent intent = new Intent(getBaseContext(), VersionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bundle = new Bundle();
        bundle.putString("serverVersion", serverVersion);
        bundle.putString("url", serverVersionUrl);
        intent.putExtras(bundle);
        getApplication().startActivity(intent);
    }

    /**
     * Returns the installed versionCode as a decimal string, or null when the package lookup
     * throws. CheckVersion_callback trims the result.
     */
    public static synchronized String getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode+"";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Resolves MainApplication.hostname and returns the first address as text, or "" when
     * resolution fails. The lookup blocks, and Android forbids network calls on the main thread,
     * which is why initNetty calls this from its own thread.
     */
    String GetIP()
    {
        String ip = "";
        try {
            InetAddress[] adds = InetAddress.getAllByName(MainApplication.hostname);
            if(adds.length>0)
            {

                ip = adds[0].getHostAddress();

            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * Each call runs the lookup and the connection on a new thread. The target is "ip:port"; if
     * resolution failed, the ip part is empty and the string starts with ":". The connect callback
     * only logs, so a successful connection is not recorded anywhere in this class.
     */
    private void initNetty() {

        new Thread(){
            @Override
            public void run() {
                Log.e("ip","will get ip");
                String ip = GetIP();
                Log.e("ip",ip);
                String tempurl = ip+":"+MainApplication.hostport;
                String deviceCode = MainApplication.deviceid;
                Log.e("deviceCode",deviceCode);
                NettyClientStarter.start(tempurl,deviceCode,new NettyMsgHandler(),(ChannelFuture future) -> Log.e("netty","连接成功回调"));
            }
        }.start();


    }

    /**
     * Schedules one reboot broadcast at the next occurrence of the stored time. The preference
     * keys are reboothour and rebootminute, defaulting to 02:00, and the stored values must be
     * Integers for the casts.
     */
    private void initReBootService() {
        //reboot
        int reboothour = (int) SharePrefrencesUtil.get("reboothour", 2);
        int rebootminutes = (int) SharePrefrencesUtil.get("rebootminute", 0);
        Log.e(TAG,"reboothour"+reboothour+":"+rebootminutes);

        Calendar c = Calendar.getInstance();//获得系统当前时间的日历对象
        int nowY = c.get(Calendar.YEAR);//获得系统时间的年份
        int nowM = c.get(Calendar.MONTH)+1;//获得系统时间的月份
        int nowD = c.get(Calendar.DAY_OF_MONTH);//获得系统时间月份中的某一天
        int nowH = c.get(Calendar.HOUR_OF_DAY);//获得系统时间的小时
        int nowMi = c.get(Calendar.MINUTE);//获得系统时间的分钟
        int nowS = c.get(Calendar.SECOND);//获得系统时间的秒钟
        Log.e(TAG,"date 0 baidu"+"："+"hour"+nowH+":"+nowMi);

        // Both instants are reduced modulo one day, so only the time of day matters, and the year,
        // month and day passed to set() have no effect. set() keeps the current seconds and
        // milliseconds, which cancel out in the difference.
        long utime1 = c.getTimeInMillis();
        long daytime = 86400000L;
        long timeflow1 = utime1%daytime;
        Log.e(TAG,"oldtime"+timeflow1);

        //计算设定的重启时间
        c.set(nowY,nowM,nowD,reboothour,rebootminutes);
        long utime2 = c.getTimeInMillis();
        long timeflow2 = utime2%daytime;
        Log.e(TAG,"newtime"+timeflow2);
        Log.e(TAG,"daytime"+daytime);

        // Adding one day before the modulo keeps the result in 0..86399999. Example: now 14:30 and
        // reboot 02:00 give (02:00 − 14:30 + 24 h) mod 24 h = 11 h 30 min = 41400000 ms.
        long realtime = (timeflow2-timeflow1+daytime)%daytime;

        Log.e(TAG,"realtime"+realtime);
        // A reboot due within 30 s is skipped rather than fired at once, for example when the
        // configured minute equals the current one and the result is 0. MSG_REBOOT does not
        // reschedule, so the next chance comes only when the service is created again.
        if(realtime>1000*30)
        {
            mHandler.sendEmptyMessageDelayed(MSG_REBOOT,realtime);
        }

    }

    /**
     * Registers for ambient temperature updates, and the listener copies values[0] into
     * deviceStatus. onDestroy unregisters with the same listener and sensor.
     */
    private void initTempSensor() {
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
        mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * The receiver acts only on CONNECTIVITY_ACTION. The two Wi-Fi actions reach it but fail its
     * action check.
     */
    private void initNetChangeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        networkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        registerReceiver(networkConnectChangedReceiver, intentFilter);
    }

    //监听系统时间变化广播
    private void initDateReal() {
        IntentFilter timefilter = new IntentFilter();
        timefilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(new DataChangeReceiver(), timefilter);
    }

    /**
     * The report object is always created. The first accounting and fill happen only when the
     * "hadregister" preference is the string "true". The first MSG_REPORTINFO is queued for 20 s
     * either way and then repeats every Delay_Time.
     */
    private void initReportInfo() {
        deviceStatusReport = new DeviceStatus();
        deviceStatus = deviceStatusReport.getDeviceStatus();

        if (SharePrefrencesUtil.get("hadregister", "false").equals("true")) {
            SharePrefrencesUtil.put("thistimeonline", System.currentTimeMillis());
            initOffLine();
            updateReportInfo();
        }
        mHandler.sendEmptyMessageDelayed(MSG_REPORTINFO, 20 * 1000);
    }

    /**
     * Adds the time since the offline mark to the offline total and re-seeds both marks. Example:
     * online mark 1000, offline mark 500 and now 10000 add 9500 to total offline. Because the
     * online mark was later, offline becomes 9999 and online 10000, keeping their order 1 ms
     * apart. The report receives the marks from before this update and the new total.
     */
    private void initOffLine() {
        DeviceTime deviceTime = mainApplication.getDeviceTime();
        long millis = System.currentTimeMillis();
        long recnettimeoffline = deviceTime.getRecnettimeoffline();
        long totaltimeoffline = deviceTime.getTotaltimeoffline();
        long newrecnettimeoffline = System.currentTimeMillis() - recnettimeoffline;
        long recenttimeonline = deviceTime.getRecenttimeonline();
        long newtotaltimeoffline = newrecnettimeoffline + totaltimeoffline;
        deviceTime.setTotaltimeoffline(newtotaltimeoffline);


        if (recenttimeonline > recnettimeoffline) {
            deviceTime.setRecnettimeoffline(millis - 1);
            deviceTime.setRecenttimeonline(millis);
        } else {
            deviceTime.setRecnettimeoffline(millis);
            deviceTime.setRecenttimeonline(millis - 1);
        }
        mainApplication.updateDeviceTime(deviceTime);


        deviceStatus.setRecenttimeonline(recenttimeonline + "");
        deviceStatus.setRecnettimeoffline(recnettimeoffline + "");
        deviceStatus.setTotaltimeoffline(newtotaltimeoffline + "");
    }

    /**
     * updatePlayTaskInfo has an empty body, so this refreshes only the device fields.
     */
    private void updateReportInfo() {
        //更新任务状态信息
        updatePlayTaskInfo();
        updateDeviceStatus();
    }

    /**
     * Fills the report with live readings, then accounts elapsed time according to
     * MainApplication.isOnline. When online, total online += now − online mark and the online mark
     * moves to now; when offline, the same happens to the offline fields. Example: online mark
     * 1000000, total 50000 and now 1300000 give a total of 350000. Moving the mark on each call
     * keeps the five-minute reports from counting an interval twice.
     */
    private void updateDeviceStatus() {

        // Fan speed is always reported as "0", and camera and touch as "true", because their
        // getters return constants.
        deviceStatus.setFanspeed("0");
        deviceStatus.setDeviceid(mainApplication.getDeviceId_2());
        String status = getBTStatus();
        deviceStatus.setBtstatus(status);
        deviceStatus.setLight(getBrightness() + "");
        deviceStatus.setVolume(getVolume() + "");
        deviceStatus.setWifi(getWifiStatus());//检查是否联网
        deviceStatus.setNetline(getNetLineStatus());
        deviceStatus.setMobilenet(getMobileNet());
        deviceStatus.setTouch(getTouchStatus());
        deviceStatus.setCamerastatus(getCameraStatus());
        // getUsedSize returns the free space on MainApplication.SD_DIR in MiB, whatever path is
        // passed.
        final String currentsd = getUsedSize(MainApplication.SD_DIR) + "";
        deviceStatus.setCurrentstorage(currentsd);
        long currenttime = System.currentTimeMillis();
        deviceStatus.setCurrenttime(currenttime + "");
        if (MainApplication.isOnline) {
            //更新mainApplication
            DeviceTime deviceTime = mainApplication.getDeviceTime();
            long recnettimeonline = deviceTime.getRecenttimeonline();
            long totaltimeonline = deviceTime.getTotaltimeonline();
            deviceTime.setTotaltimeonline(System.currentTimeMillis() - recnettimeonline + totaltimeonline);
            deviceTime.setRecenttimeonline(currenttime);
            deviceTime.setRecnettimeoffline(deviceTime.getCurrenttime());
            mainApplication.updateDeviceTime(deviceTime);

            deviceStatus.setRecenttimeonline(recnettimeonline + "");
            deviceStatus.setTotaltimeonline((currenttime - recnettimeonline + totaltimeonline)+ "");
        } else {
            //更新mainApplication
            DeviceTime deviceTime = mainApplication.getDeviceTime();
            long recnettimeoffline = deviceTime.getRecnettimeoffline();
            long totaltimeoffline = deviceTime.getTotaltimeoffline();
            long newrecnettimeoffline = System.currentTimeMillis() - recnettimeoffline;
            long newtotaltimeoffline = newrecnettimeoffline + totaltimeoffline;
            deviceTime.setTotaltimeoffline(newtotaltimeoffline);
            deviceTime.setRecnettimeoffline(currenttime);
            deviceTime.setRecenttimeonline(deviceTime.getCurrenttime());
            mainApplication.updateDeviceTime(deviceTime);

            deviceStatus.setRecnettimeoffline(recnettimeoffline + "");
            deviceStatus.setTotaltimeoffline(newtotaltimeoffline + "");
        }


    }

    /**
     * A wired link is inferred when a network is available and is neither mobile (is3rd) nor
     * Wi-Fi. With no network, all three getters below report "false".
     */
    private String getNetLineStatus() {
        final Context context = getApplicationContext();
        return (NetWorkHelper.isNetworkAvailable(context) && (!NetWorkHelper.is3rd(context)) && (!NetWorkHelper.isWifi(context))) ? "true" : "false";
    }

    private String getMobileNet() {
        final Context context = getApplicationContext();
        return (NetWorkHelper.isNetworkAvailable(context) && NetWorkHelper.is3rd(context)) ? "true" : "false";
    }

    private String getWifiStatus() {
        final Context context = getApplicationContext();
        return (NetWorkHelper.isNetworkAvailable(context) && NetWorkHelper.isWifi(context)) ? "true" : "false";
    }


    /**
     * 创建文件存储目录
     */
    private void initFilesDirs() {
        // mkdir creates only the last level, so this needs the parent folder to exist; a failure
        // goes unreported.
        File file = new File(Storagepath);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    private void initBackUpFilesDirs() {
        File file = new File(BackUpStoragepath);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    private void initOwnerFilesDirs() {
        File file = new File(OwnerStoragepath);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    private void initVersionFilesDirs() {
        File file = new File(VersionStoragepath);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    /**
     * Deletes Storagepath/filename only when its size equals filesize. The size comes from
     * FileInputStream.available(), which for a local file is the bytes remaining, i.e. the whole
     * length. If reading fails, the size stays 0. filesize must parse as a float or Float.valueOf
     * throws. Example: a 2048-byte file with filesize "2048" is deleted.
     */
    boolean deletefile(String filename, String filesize) {
        boolean isdelete = false;
        File file = new File(Storagepath + "/" + filename);
        if (file.exists()) {
            float tempsize = 0;
            try {
                FileInputStream inputFile = new FileInputStream(file);
                tempsize = inputFile.available();
                inputFile.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }catch (IOException e)
            {
                e.printStackTrace();
            }
            if (tempsize == Float.valueOf(filesize)) {
                isdelete = file.delete();
            }
        }
        return isdelete;
    }

    /**
     * 删除文件夹和文件夹里面的文件
     */
    static boolean deletefileDir(String pPath) {
        // Empties the folder through delAllFile, then deletes the folder itself. The result is
        // true whenever no exception is thrown, whether or not the deletes succeeded, because the
        // flag is set after delAllFile, which always returns false.
        boolean isdel = false;
        try {
            isdel = delAllFile(pPath);
            File myFilePath = new File(pPath);
            myFilePath.delete();
            isdel = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isdel;
    }

    /**
     * 删除文件夹里面的文件
     */
    static boolean deleteBackupfile(String pPath) {
        // Same as deletefileDir but keeps the folder itself. PullPlatADCallback uses it to clear
        // the backup folder before the first page.
        boolean isdel = false;
        try {
            isdel = delAllFile(pPath);
            isdel = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isdel;
    }

    /**
     * 删除失效文件夹
     */
    public static boolean delInvidDir(List<Playinfo> listpak) {
        // Deletes the content folder of each invalid record. A key whose canonical path is not
        // strictly inside the normal folder is skipped, for example one containing ".." or
        // resolving to the folder itself. The returned flag is the result of the last folder
        // actually attempted, or false when none was.
        boolean isdel = false;
        for (Playinfo info : listpak) {
            Log.e("DeamonService", "tempList" + MainApplication.normal_0080_DIR + info.getContent_pk() + "/");
            if (!isInsideDir(MainApplication.normal_0080_DIR, MainApplication.normal_0080_DIR + info.getContent_pk())) {
                continue;
            }
            isdel = deletefileDir(MainApplication.normal_0080_DIR + info.getContent_pk() + "/");
        }
        return isdel;

    }

    /**
     * 删除失效文件夹
     */
    public static boolean delInvidOwenerDir(List<OwnPlayinfo> listpak) {
        // Same as delInvidDir, for owner records under the admin folder, keyed by publish content
        // key.
        boolean isdel = false;
        for (OwnPlayinfo info : listpak) {
            Log.e("DeamonService", "tempList" + MainApplication.admin_0080_DIR + info.getPublish_content_pk() + "/");
            if (!isInsideDir(MainApplication.admin_0080_DIR, MainApplication.admin_0080_DIR + info.getPublish_content_pk())) {
                continue;
            }
            isdel = deletefileDir(MainApplication.admin_0080_DIR + info.getPublish_content_pk() + "/");
        }
        return isdel;

    }


    //删除文件夹下所有文件和文件夹
    public static boolean delAllFile(String path) {
        // Removes every entry inside path, recursing into subfolders through deletefileDir, which
        // calls back here. It returns false in every case, including success, and a missing path
        // or a plain file is left alone. The separator check avoids a doubled separator when path
        // already ends with one.
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }

        if (!file.isDirectory()) {
            return false;
        }
        String[] filelist = file.list();
        File temp = null;
        if (filelist.length > 0) {
            Log.e("DeamonService", "tempList >0:" + filelist.length);
            for (int i = 0; i < filelist.length; i++) {
                if (path.endsWith(File.separator)) {
                    temp = new File(path + filelist[i]);
                } else {
                    temp = new File(path + File.separator + filelist[i]);
                }

                if (temp.isFile()) {
                    temp.delete();
                } else if (temp.isDirectory()) {
                    deletefileDir(temp.getPath());
                }
            }
        }
        return false;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * 绑定服务时才会调用
     *
     * @param arg0 Intent
     * @return IBinder
     */
    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    /**
     * 服务销毁时的调用
     */
    @Override
    public void onDestroy() {
        // First cancels the tagged requests, which are the file downloads. Then every pending
        // Handler message is dropped, so no delayed play, check or reboot runs after destruction.
        // Only after that are the subscriber, sensor listener and receiver unregistered.
        OkHttpUtils.getInstance().cancelTag(this);
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (mSensorManager != null)
            mSensorManager.unregisterListener(mSensorEventListener, mSensor);
        if (networkConnectChangedReceiver != null)
            unregisterReceiver(networkConnectChangedReceiver);

        super.onDestroy();
    }

    /*******************************************************************************************
     wifi 相关命名
     *******************************************************************************************/

    public String getnameValue(String message) {
        // For a message "wifissid:" + N + "wifipsd:" + P, the name is the text from index 9 up to
        // the password marker, Base64-decoded. If "wifipsd:" is absent, indexOf gives -1 and
        // substring throws.
        String name;
        int postpsd = message.indexOf(wifipsd);
        name = message.substring(subname, postpsd);
        return BaseUtil.decodeBase64(name);
    }

    /**
     * The password is everything after the marker, starting at its index plus 8, Base64-decoded.
     */
    public String getpsdValue(String message) {
        String psd;
        int postpsd = message.indexOf(wifipsd);
        psd = message.substring(postpsd + subpsd);
        return BaseUtil.decodeBase64(psd);
    }

    /**
     * Same as downloadFile2 but with request id 106; the return value is always "".
     */
    public String downloadFile2APKVERSION(FileCallBack callback, final String servicename) {
        OkHttpUtils.get().url(servicename)
                .id(106)
                .tag(this)
                .build()
                .execute(callback);
        return "";
    }

    /**
     * 下载服务器中的路径文件
     */
    public String downloadFile2(FileCallBack callback, final String servicename) {
        // Starts a GET whose body the callback writes to the folder and name it was built with.
        // tag(this) lets onDestroy cancel it, and the callbacks receive 200 as their id. The
        // method always returns "".
        OkHttpUtils.get().url(servicename)
                .id(200)
                .tag(this)
                .build()
                .execute(callback);
        return "";
    }

    private boolean checkNetStatus() {
        final Context context = getApplicationContext();
        if (NetWorkHelper.isNetworkAvailable(context)) {
            return true;
        }
        return false;
    }

    /**
     * 发送关机(0)或重启(1)广播
     */
    private void notify2shutdown(int shutdowntype, int seccond) {
        // Type 0 sends the shutdown action and type 1 the reboot action; any other type sends an
        // intent with no action set.
        Intent intent = new Intent();
        if (0 == shutdowntype) {
            intent.setAction(Shutdown);
        } else if (1 == shutdowntype) {
            intent.setAction(Reboot);
        }
        sendBroadcast(intent);
    }

    /**
     * 消息处理
     */
    public void onEventMainThread(NotifyEvent event) {
        // Handles settings pushed as NotifyEvent types. 201 sets volume, 202 brightness and 203
        // Bluetooth ("ON"/"OFF"); 204 only logs. 5001 marks the device registered and reports at
        // once, and 4001 empties the normal content folder. Unknown types are ignored.
        Log.e("NotifyEvent", "onEventMainThread收到了消息：" + event.getType());
        switch (event.getType()) {

            case 201:
                Log.e("sd", "NE_SET_VOICE");
                // Starting at 0 means an unparsable message falls outside 1..16 and is ignored. So
                // 0 is never applied from here, even though setVolume accepts 0..16.
                int volume = 0;
                try {
                    volume = Integer.parseInt(event.getMsg());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (volume > 0 && volume < 17) {
                    setVolume(volume);
                }
                break;
            case 202:
                // Same pattern, but 0 lies inside 0..255, so an unparsable brightness message sets
                // the brightness to 0.
                int brightness = 0;
                try {
                    brightness = Integer.parseInt(event.getMsg());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (brightness > -1 && brightness < 256) {
                    setBrightness(brightness);
                }
                Log.e("sd", "NE_SET_LIGHT");
                break;
            case 203:
                Log.e("sd", "NE_SET_BT");
                if (event.getMsg().equals("ON")) {
                    setBTStatus(true);
                } else if (event.getMsg().equals("OFF")) {
                    setBTStatus(false);
                }
                break;
            case 204:
                Log.e("sd", "NE_SET_WIFI");
                Log.e("rec wifi", event.getMsg());
                break;
            case 5001:
                Log.e("sd", "NE_BIND_RIGHTNOW");
                // Stored as the string "true", which is what initReportInfo, MSG_REPORTINFO and
                // the network receiver compare against.
                SharePrefrencesUtil.put("hadregister", "true");
                updateReportInfo();
                report2NetService();
                break;
            case 4001:
                // Only files are removed and the play records stay. The next MSG_REQUEST_PLAY
                // therefore finds the head's folder invalid and marks it finished.
                delAllFile(MainApplication.normal_0080_DIR);
                break;
        }

        // The popup shows the raw message text for 201–203, whether or not the value was accepted.
        switch (event.getType()) {
            case 201:
            case 202:
            case 203:
                popStatus(event);
                break;
            default:
                break;

        }
    }


    private void popVoice(NotifyEvent event) {
        popStatus = new PopStatus(getApplication(), event.getType(), event.getMsg());
        popStatus.show();
    }

    private void popLight(NotifyEvent event) {
        popStatus = new PopStatus(getApplication(), event.getType(), event.getMsg());
        popStatus.show();
    }

    /**
     * Each call replaces the field; an earlier popup is not dismissed here.
     */
    private void popStatus(NotifyEvent event) {
        popStatus = new PopStatus(getApplication(), event.getType(), event.getMsg());
        popStatus.show();
    }

    /**
     * Applies to the music stream with flags 0, so no system volume UI appears. Values outside
     * 0..16 only show a toast.
     */
    private void setVolume(int vol) {
        // 1.获得AudioManager对象
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (vol > -1 && vol < 17) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
        } else {
            ToastUtils.showLongToast(getResources().getString(R.string.tips_unlawful_value));
        }
    }

    private int getVolume() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setBrightness(int progress) {
        MainApplication.setDLP_Brightness(progress);
    }

    /**
     * Reads the system SCREEN_BRIGHTNESS setting, or 10 when it is absent, not the value last sent
     * through setBrightness.
     */
    public int getBrightness() {
        int screenBrightness = 0;
        int defVal = 10; // 默认的亮度值
        screenBrightness = Settings.System.getInt(getApplication()
                .getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, defVal);
        return screenBrightness;
    }


    private void updatePlayTaskInfo() {
    }


    /**
     * 请求立即播放
     *
     * @param event 请求事件
     */
    public void onEventMainThread(RequestEvent event) {
        // Cancels the pending early re-request and asks to play the queue head now;
        // MSG_REQUEST_PLAY then schedules a fresh early re-request.
        Log.e("TASK", "onEventMainThread收到了消息：REQUEST");
        mHandler.removeMessages(MSG_REQUEST_PLAY_BEFOREHAND);
        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_PLAY, 0);
    }
    /**
     * 拉取任务详情
     *
     * @param event Task事件
     */
    public void onEventMainThread(TaskEvent event) {
        // Only type 3030 is handled. The message is parsed as a PullTaskBean, and its content key,
        // the screen size and Build.SERIAL are posted with request id 306 to fetch the task
        // details. PullTaskCallback stores and downloads the answer.
        Log.e("TASK", "onEventMainThread收到了消息：type"+event.getType());
        if(3030==event.getType()) {
            String msg = event.getMsg();
            Log.e("TASK", "onEventMainThread收到了消息：json" + msg);
            //步骤1:拉取信息详情
            Gson gson = new Gson();
            PullTaskBean bean = gson.fromJson(msg, PullTaskBean.class);
            String pkname = bean.getBody().getContent_pk();

            String url = MainApplication.serviceUrl + "/apk/findContentInfoByScreenAndContentPk";
            PullTaskBody reqBody = new PullTaskBody(pkname, MainApplication.getWidth() + "", MainApplication.getHeight() + "", Build.SERIAL);
            String postdata = gson.toJson(reqBody);
            Log.e("TASK", "onEventMainThread收到了消息：postdata" + postdata);

            OkHttpUtils
                    .post()
                    .addParams("jsonData", postdata)
                    .url(url)
                    .id(306)//pulltasklist
                    .build()
                    .connTimeOut(30 * 1000)
                    .execute(new PullTaskCallback());
            Log.e("TASK", "pull the task：start" + " url" + url);

            Log.e("TASK", "pull the task：start");
        }


    }

    /**
     * Posts a PlayEvent 3031 carrying the content key, for whichever subscriber plays the folder.
     */
    private void notify2Playinfo(String pk)
    {
        PlayEvent event = new PlayEvent(3031,pk);
        //发送消息
        EventBus.getDefault().post(event);
    }

    /**
     * Turns a task-detail answer into a database record, a content folder and one download per
     * material. It then starts the polling that decides when the task's files are complete.
     */
    public class PullTaskCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {

            // Re-issues the same request, keeping its id, until sum_PullTaskCallback reaches 4.
            Log.e("PullTaskCallback" + "error", Log.getStackTraceString(e));
            e.printStackTrace();
            sum_PullTaskCallback=sum_PullTaskCallback+1;
            if(sum_PullTaskCallback<4)
                new RequestCall(call.request(), i).execute(this);
            else
                sum_PullTaskCallback = 0;
        }

        /**
         * UI Thread
         */
        @Override
        public void onResponse(String response, int i) {
            sum_PullTaskCallback = 0;
            Log.e("TASK", "zero" + response);
            MainApplication.logger.info("PullTaskCallback:::" + response);
            TaskBodyRec mpa = new Gson().fromJson(response, TaskBodyRec.class);
            // An answer with another code, with no data, or with a key that resolves outside
            // Storagepath is dropped without a retry.
            if (mpa.getCode().equals(STATUS_CORRECT_CODE)) {
                TaskBodyRec.Data data = mpa.getData();
                Log.e("TASK", "fist start to write the datebase");

                if(data!=null && isInsideDir(Storagepath, Storagepath + data.getContent_pk()))
                {
                    Playinfo playinfodata = new Playinfo();
                    playinfodata.setContent_pk(data.getContent_pk());
                    playinfodata.setStarttime(data.getContent_starttime());
                    playinfodata.setPlay_num(data.getContent_total_time());
                    playinfodata.setSubjson(response);
                    // A new record starts unfinished. play_num receives the total time, which
                    // MSG_REQUEST_PLAY later uses as milliseconds.
                    playinfodata.setIsplayfinished(0);
                    //写入数据库
                    mDatabaseHelper.insertplayinfo(playinfodata);
                    List<SubFile> mList = data.getMaterials();  //获取三级条目
                    String keydir = createCurentDir(data.getContent_pk());
                    List<DownloadStatus> downlist = new ArrayList<>();
                    int count = 0;
                    String httpAddress;
                    // Local names are count + type + material key + extension + ".tmp". Example:
                    // the second material, type "2", key m7, with a location ending ".mp4",
                    // becomes "2VID_m7.mp4.tmp", renamed to "2VID_m7.mp4" when done. Types other
                    // than 1 and 2 leave the type part empty. The count grows before the
                    // containment check, so a skipped material still uses its number. The location
                    // must contain a dot, or substring(-1) throws.
                    for(SubFile file:mList){
                        count++;
                        String materialtype ="";
                        if(file.getMaterial_type().equals("1"))
                        {
                            materialtype = "PIC_";
                        }
                        else if(file.getMaterial_type().equals("2"))
                        {
                            materialtype = "VID_";
                        }
                        String fileLocation = file.getMaterial_transcode_file_location();
                        String endType = fileLocation.substring(fileLocation.lastIndexOf("."));
                        if (!isInsideDir(keydir, new File(keydir, count+materialtype+file.getMaterial_pk()+endType+tmptype).getPath())) {
                            continue;
                        }
                        MainApplication.logger.info("download:::"+count+materialtype+file.getMaterial_pk()+endType+tmptype);
                        httpAddress = file.getMaterial_transcode_file_location();
                        //下载文件
                        DownLoadFile2CallBack callback = new DownLoadFile2CallBack(keydir,count+materialtype+file.getMaterial_pk()+endType+tmptype, data.getContent_pk());
                        downloadFile2(callback, httpAddress);
                        //save hashmap
                        DownloadStatus tmpstatus = new DownloadStatus(count+materialtype+file.getMaterial_pk()+endType+tmptype,false);
                        downlist.add(tmpstatus);
                        // Putting the same list on every pass is idempotent. With no materials no
                        // entry is created, so the later check finds nothing and the task is never
                        // marked downloaded here.
                        downloadmap.put(data.getContent_pk(),downlist);
                        Log.e("TASK", "second  download the aliyun oss start");
                    }
                    //10秒后检查是否全部下载完成
                    Log.e("TASK", "wait 10s to update the record");
                    // Resets the shared check counter for this task and queues the first check in
                    // DelayCheck ms.
                    checkfinishsum = 0;
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_CHECK_DOWNLOAD;
                    msg.obj = data.getContent_pk();
                    mHandler.sendMessageDelayed(msg, DelayCheck);
                }
            }
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            Log.e("DeamonService", "inProgress:" + progress);
        }

        @Override
        public void onBefore(Request request, int id) {
        }

        @Override
        public void onAfter(int id) {
        }
    }

    /**
     * Schedules MSG_REQUEST_PLAY for the current head at its start time, or at once when that time
     * is past. Nothing is scheduled for an empty queue, and play stops until the queue is rebuilt.
     * Earlier MSG_REQUEST_PLAY messages are not removed here; the rebuild paths
     * (MSG_TEST_DOWNLOAD_PLAYINFO, MSG_UPDATE_PLAYINFO) remove them first.
     */
    private void queryNextPlayInfo()
    {
        Log.e("TASK","start to playqueryNextPlayInfo");
        //将队列中第一个任务加入到排期
        if(queue.peek()!=null)
        {
            final long timenow = System.currentTimeMillis();
            final long delaytime = Long.valueOf(queue.peek().getStarttime())-timenow;
            if(delaytime>0)
            {
                Log.e("TASK","start to playdelay time :"+delaytime);
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_PLAY,delaytime);
            }
            else
            {
                Log.e("TASK","start to playright now");
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_PLAY,0);
            }
        }
    }

    /**
     * Schedules the next owner ad. While one is playing, it only re-checks in 60 s. Otherwise it
     * rebuilds ownerqueue from the database and looks only at the head. A valid folder gets start
     * and stop messages, while an expired item or a broken folder re-runs
     * MSG_UPDATE_DOWNLOAD_OWNER_PLAYINFO at once. An empty queue clears isPlayingOwner.
     */
    private void queryOwnerPlayInfo()
    {
        if(MainApplication.isPlayingOwner)
        {
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_DOWNLOAD_OWNER_PLAYINFO, 60 * 1000);
        }
        else
        {
            ownerqueue = new LinkedList<>();
            ownerplayinfoqueue = mDatabaseHelper.getOwnerPlayingDate();
            for (OwnPlayinfo p : ownerplayinfoqueue) {
                ownerqueue.offer(p);
            }
            if(ownerplayinfoqueue!=null)
            {
                if(ownerqueue.peek()!=null)
                {
                    OwnPlayinfo info = ownerqueue.peek();
                    long delaytime = Long.valueOf(info.getContent_starttime())-System.currentTimeMillis();
                    long endtime = Long.valueOf(info.getContent_endtime())-System.currentTimeMillis();
                    String filePath = info.getPublish_content_pk();
                    Message msg = mHandler.obtainMessage();
                    // A folder with no finished (non-.tmp) file is flagged as an error in the
                    // database before the update message is re-run.
                    if(isPkDirValid(OwnerStoragepath + filePath))
                    {
                        File[] tempList = new File(OwnerStoragepath + filePath).listFiles();
                        List<File> filesnamelist = new ArrayList<>();
                        for (File mname : tempList) {
                            filesnamelist.add(mname);
                        }
                        if(filesnamelist.size()>0)
                        {
                            if(delaytime>0)
                            {
                                Log.e("TASK","start to playdelay time :"+delaytime);
                                msg.what = MSG_OWNER_PLAY_START;
                                msg.obj = filePath;
                                // playtime is end minus start, so the stop lands at delaytime +
                                // playtime = endtime. Example: a start in 60 s and an end in 300 s
                                // give a start at 60 s and a stop at 300 s.
                                long playtime = endtime-delaytime;
                                Log.e("TASK","needplay to play 1 delay"+delaytime+"playtime"+playtime);
                                mHandler.sendMessageDelayed(msg,delaytime);
                                //在结束时间停止播放
                                mHandler.sendEmptyMessageDelayed(MSG_OWNER_PLAY_STOP,delaytime+playtime);
                            }
                            else
                            {
                                Log.e("TASK","start to playright now");
                                // The start is already past. If the end is still ahead, play
                                // starts now and stops at the end time; when both are past,
                                // nothing plays and the update message runs again.
                                if(endtime>0)
                                {
                                    msg.what = MSG_OWNER_PLAY_START;
                                    msg.obj = filePath;
                                    Log.e("TASK filepath","filepath"+filePath);
                                    Log.e("TASK","needplay to play 2"+endtime);
                                    mHandler.sendMessageDelayed(msg,0);
                                    mHandler.sendEmptyMessageDelayed(MSG_OWNER_PLAY_STOP,endtime);
                                }
                                else
                                {
                                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_DOWNLOAD_OWNER_PLAYINFO,0);
                                }
                            }
                        }
                        else
                        {
                            MainApplication.isPlayingOwner = false;
                        }
                    }
                    else
                    {
                        MainApplication.isPlayingOwner = false;
                        mDatabaseHelper.updateOwnerFileError(info.getPublish_content_pk());
                        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_DOWNLOAD_OWNER_PLAYINFO,0);
                    }
                    // Polling removes the head only from this call's queue; the next call rebuilds
                    // the queue from the database.
                    ownerqueue.poll();
                }
                else
                {
                    MainApplication.isPlayingOwner = false;
                }
            }
        }
    }

    /**
     * Handles the server's answer to the play-count request for the queue head (id 303). The
     * answer decides whether the head plays or the queue advances.
     */
    public class PlayRequestAckCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            // Retries reuse the same request. On giving up, the queue does not advance, but the
            // early re-request chain, if scheduled, asks again later.
            Log.e("PlayRequestAckCallback" + "error", Log.getStackTraceString(e));
            e.printStackTrace();
            sum_PlayRequestAckCallback = sum_PlayRequestAckCallback+1;
            if(sum_PlayRequestAckCallback<4)
                new RequestCall(call.request(), i).execute(this);
            else
                sum_PlayRequestAckCallback=0;
        }

        /**
         * UI Thread
         */
        @Override
        public void onResponse(String response, int i) {
            sum_PlayRequestAckCallback = 0;
            Log.e("DeamonService", "PlayRequestAckCallback onResponse：complete" + response);
            Log.e("TASK","start to request:");
            PlayRequestBodyACK ack = new Gson().fromJson(response,PlayRequestBodyACK.class);
            if(ack.getCode().equals(STATUS_CORRECT_CODE))
            {

                // YES for the head with files posts a play event and keeps the head. YES for the
                // head with an empty or missing folder marks it finished and skips it. YES naming
                // another key drops the head without marking it, and NO marks it finished and
                // drops it. Any other response code drops the head. An allow value other than YES
                // or NO, or YES with an empty queue, changes nothing.
                if(ack.getData().getAllow().equals("YES"))
                {
                    Log.e("DeamonService", "PlayRequestAckCallback YES");
                    if (queue.peek() != null) {
                        if (ack.getData().getContent_pk().equals(queue.peek().getContent_pk())){
                            final String filePath =queue.peek().getContent_pk();

                            //检查文件夹是否存在，文件夹中是否存在数据，存在数据则播放，不存在则更新任务结束标志位
                            final File curdir = new File(Storagepath + filePath);
                            Log.e("DeamonService", "playdir " + curdir);
                            File[] tempList = curdir.listFiles();
                            List<File> filesnamelist = new ArrayList();
                            // listFiles returns null for a missing folder, and the substitute
                            // empty array routes that case to the skip branch.
                            for (File mname : tempList == null ? new File[0] : tempList) {
                                filesnamelist.add(mname);
                            }
                            // The head stays in the queue while it plays. The early re-request
                            // keeps asking every play_num ms, and the queue advances only when an
                            // answer rejects or mismatches the head.
                            if (filesnamelist.size() > 0) {
                                //开始播放视频
                                notify2Playinfo(queue.peek().getContent_pk());
                                Log.e("DeamonService", "PlayRequestAckCallback play");
                            } else {
                                // Every branch that advances the queue first removes the pending
                                // early re-request, which belongs to the item being dropped.
                                mHandler.removeMessages(MSG_REQUEST_PLAY_BEFOREHAND);
                                updatePlayTaskInfoFinished(queue.peek());
                                queue.poll();
                                queryNextPlayInfo();
                                Log.e("DeamonService", "PlayRequestAckCallback play err,need next");
                            }
                        }
                        else
                        {
                            mHandler.removeMessages(MSG_REQUEST_PLAY_BEFOREHAND);
                            queue.poll();
                            queryNextPlayInfo();
                            Log.e("DeamonService","PlayRequestAckCallback play ok");
                        }
                    }
                }
                else if(ack.getData().getAllow().equals("NO") && queue.peek() != null)
                {
                    //不允许播放，直接进入下一个任务
                    Log.e("DeamonService","PlayRequestAckCallback NO");
                    ack.getData().getContent_pk().equals(queue.peek().getContent_pk());
                    mHandler.removeMessages(MSG_REQUEST_PLAY_BEFOREHAND);
                    updatePlayTaskInfoFinished(queue.peek());
                    queue.poll();
                    queryNextPlayInfo();
                }
            }
            else
            {
                mHandler.removeMessages(MSG_REQUEST_PLAY_BEFOREHAND);
                queue.poll();
                queryNextPlayInfo();
            }
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            Log.e("DeamonService", "inProgress:" + progress);
        }

        @Override
        public void onBefore(Request request, int id) {
        }

        @Override
        public void onAfter(int id) {
        }
    }

    /**
     * Uses the same decision table as PlayRequestAckCallback, for the repeated request (id 304).
     * An allowed head with files is not played again; its key is recorded in
     * MainApplication.tmpPlayingTaskStatus with "true". A mismatched YES records the head's key
     * with "false" before dropping it.
     */
    public class BeforeHandPlayRequestAckCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            Log.e("BeforeHandPlayRequestAckCallback" + "error", Log.getStackTraceString(e));
            e.printStackTrace();
            sum_BeforeHandPlayRequestAckCallback = sum_BeforeHandPlayRequestAckCallback+1;
            if(sum_BeforeHandPlayRequestAckCallback<4)
                new RequestCall(call.request(), i).execute(this);
            else
                sum_BeforeHandPlayRequestAckCallback =0;
        }
        /**
         * UI Thread
         */
        @Override
        public void onResponse(String response, int i) {
            sum_BeforeHandPlayRequestAckCallback = 0;
            Log.e("DeamonService", "PlayRequestAckCallback onResponse：complete" + response);
            Log.e("TASK","start to request:");
            PlayRequestBodyACK ack = new Gson().fromJson(response,PlayRequestBodyACK.class);
            if(ack.getCode().equals(STATUS_CORRECT_CODE))
            {

                if(ack.getData().getAllow().equals("YES"))
                {
                    Log.e("DeamonService", "PlayRequestAckCallback YES");
                    if (queue.peek() != null) {
                        if (ack.getData().getContent_pk().equals(queue.peek().getContent_pk())){
                            final String filePath =queue.peek().getContent_pk();

                            //检查文件夹是否存在，文件夹中是否存在数据，存在数据则记录播放状态，不存在则更新任务结束标志位
                            final File curdir = new File(Storagepath + filePath);
                            Log.e("DeamonService", "playdir " + curdir);
                            File[] tempList = curdir.listFiles();
                            List<File> filesnamelist = new ArrayList();
                            for (File mname : tempList == null ? new File[0] : tempList) {
                                filesnamelist.add(mname);
                            }
                            if (filesnamelist.size() > 0) {
                                MainApplication.tmpPlayingTaskStatus.setId(queue.peek().getContent_pk());
                                MainApplication.tmpPlayingTaskStatus.setStatus("true");
                                Log.e("DeamonService", "PlayRequestAckCallback play");
                            } else {
                                mHandler.removeMessages(MSG_REQUEST_PLAY_BEFOREHAND);
                                updatePlayTaskInfoFinished(queue.peek());
                                queue.poll();
                                queryNextPlayInfo();
                                Log.e("DeamonService", "PlayRequestAckCallback play err,need next");
                            }
                        }
                        else
                        {
                            MainApplication.tmpPlayingTaskStatus.setId(queue.peek().getContent_pk());
                            MainApplication.tmpPlayingTaskStatus.setStatus("false");
                            mHandler.removeMessages(MSG_REQUEST_PLAY_BEFOREHAND);
                            queue.poll();
                            queryNextPlayInfo();
                            Log.e("DeamonService","PlayRequestAckCallback play ok");
                        }
                    }
                }
                else if(ack.getData().getAllow().equals("NO") && queue.peek() != null)
                {
                    //不允许播放，直接进入下一个任务
                    Log.e("DeamonService","PlayRequestAckCallback NO");
                    ack.getData().getContent_pk().equals(queue.peek().getContent_pk());
                    mHandler.removeMessages(MSG_REQUEST_PLAY_BEFOREHAND);
                    updatePlayTaskInfoFinished(queue.peek());
                    queue.poll();
                    queryNextPlayInfo();
                }

            }
            else
            {
                mHandler.removeMessages(MSG_REQUEST_PLAY_BEFOREHAND);
                queue.poll();
                queryNextPlayInfo();
            }
        }
        @Override
        public void inProgress(float progress, long total, int id) {
            Log.e("DeamonService", "inProgress:" + progress);
        }

        @Override
        public void onBefore(Request request,int id) {

        }

        @Override
        public void onAfter(int id) {
        }
    }

    /**
     * null is ignored, so callers can pass queue.peek() directly.
     */
    public void updatePlayTaskInfoFinished(Playinfo item) {
        if (item != null) {
            mDatabaseHelper.updatePlayFileFinish(item);
        }
    }

    /**
     * Returns true only when path canonically resolves strictly inside baseDir. Canonical paths
     * resolve ".." and symbolic links. The appended separator keeps "/data/ads" from accepting
     * "/data/adsx" and excludes baseDir itself. Example: base /data/ads and path /data/ads/../etc
     * resolve to /data/etc, giving false. Any IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns true when the folder exists and at least one entry name does not contain ".tmp"
     * anywhere. Example: ["1PIC_a.jpg.tmp", "2VID_b.mp4"] gives true; only .tmp names, or an empty
     * folder, give false.
     */
    private boolean isPkDirValid(final String filePath) {
        final File curdir = new File(filePath);
        boolean isEffect = false;
        if (curdir.exists() && curdir.isDirectory()) {
            File[] tempList = curdir.listFiles();
            if (tempList.length > 0) {
                for (File mname : tempList) {
                    //存在文件名中不带临时后缀的文件即为有效
                    if (!mname.getName().trim().contains(tmptype))
                        isEffect = true;
                }
            }
        }
        return isEffect;
    }


    /**
     * Built with the no-argument constructor while the service is constructed on the main thread.
     * Every message therefore runs on the main looper, the same thread as the EventBus main-thread
     * subscribers.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Fires once per service creation; this case does not reschedule itself.
                case MSG_REBOOT:
                    Intent intent = new Intent();
                    intent.setAction("zeroshow.intent.action.REBOOT");
                    sendBroadcast(intent);
                    break;
                case MSG_REPORTINFO:
                    Log.e("MSG_REPORTINFO", "MSG_REPORTINFO");
                    // Reschedules every Delay_Time whether or not the device is registered, so
                    // reports start within five minutes of registration. NotifyEvent 5001 also
                    // reports at once.
                    if (SharePrefrencesUtil.get("hadregister", "false").equals("true")) {
                        updateReportInfo();
                        report2NetService();
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_REPORTINFO, Delay_Time);

                    break;
                case MSG_DOWNLOAD_PLATTASK:
                case MSG_DOWNLOAD_TASK:

                    break;

                // While isPlayingOwner is true, MSG_REQUEST_PLAY retries every 60 s and the early
                // re-request stops, so owner ads pre-empt the ordinary queue.
                case MSG_OWNER_PLAY_START:
                    MainApplication.isPlayingOwner = true;
                    OwnerPlayADEvent startevent = new OwnerPlayADEvent(7001, (String) msg.obj);
                    //发送消息
                    EventBus.getDefault().post(startevent);
                    break;
                // After the stop, the owner schedule is re-queried at once so the next owner ad
                // can be set up.
                case MSG_OWNER_PLAY_STOP:
                    MainApplication.isPlayingOwner = false;
                    OwnerPlayADEvent stopevent = new OwnerPlayADEvent(7002, "");
                    //发送消息
                    EventBus.getDefault().post(stopevent);
                    mHandler.sendEmptyMessage(MSG_UPDATE_DOWNLOAD_OWNER_PLAYINFO);
                    break;
                // Online, this posts PlatADEvent 5001 to this service's own subscriber, which
                // requests page 1 of the platform ads, and then checks for a newer app version.
                // Offline, it retries every 10 s.
                case MSG_TEST_PULL_PLAT_AD_INIT:
                    //网络未连接时10秒后重试
                    if(NetWorkHelper.isNetworkConnected(DaemonService.this))
                    {
                        Log.e("TASK","TASK, TASK: dae init");
                        PlatADEvent event = new PlatADEvent(5001,"init");
                        EventBus.getDefault().post(event);
                        checkVersionUpload();
                    }
                    else
                    {
                        mHandler.sendEmptyMessageDelayed(MSG_TEST_PULL_PLAT_AD_INIT, 10000);
                    }

                    break;
                // Drops pending play requests, removes expired folders and rows, rebuilds the
                // queue from the database and schedules its head. Pending early re-requests are
                // left in place and filtered by tmptaskid.
                case MSG_TEST_DOWNLOAD_PLAYINFO:
                    //下载成功后  开始queryNextPlayInfo();
                    if(tmptest)
                    {
                        Log.e("TASK","MSG_TEST_DOWNLOAD_PLAYINFO");
                        mHandler.removeMessages(MSG_REQUEST_PLAY);
                        //删除过期数据文件
                        Boolean isdel = delInvidDir(mDatabaseHelper.getInvalidDate());
                        if(isdel)
                            mDatabaseHelper.delInvalidDate();

                        //创建播放队列
                        queue=new LinkedList<Playinfo>();
                        for (Playinfo p :mDatabaseHelper.getPlayingDate()) {
                            Log.e("TASK",p.getContent_pk()+"");
                            queue.offer(p);
                        }
                        queryNextPlayInfo();
                    }
                    break;
                case MSG_REQUEST_PLAY_BEFOREHAND:
                    // Returning while owner ads play ends this chain; the next MSG_REQUEST_PLAY
                    // starts a new one.
                    if(MainApplication.isPlayingOwner)
                    {
                        return;
                    }
                    else
                    {
                        Log.e("TASK","start delaytime");
                        if(queue.peek()!=null)
                        {
                            if (!tmptaskid.equals(queue.peek().getContent_pk()))
                            {
                                return;
                            }
                        }
                        if(queue.peek()!=null)
                        {
                            String filePath =queue.peek().getContent_pk();
                            String url = MainApplication.serviceUrl+"/apk/updateContentCurrentDisplayCount";
                            Log.e("TASK", url + "start to request:");
                            PlayRequestBody playbody = new PlayRequestBody(filePath, MainApplication.deviceid);
                            Gson p2gson = new Gson();
                            String p2postdata = p2gson.toJson(playbody);
                            OkHttpUtils
                                    .post()
                                    .addParams("jsonData", p2postdata)
                                    .url(url)
                                    .id(304)
                                    .build()
                                    .connTimeOut(30 * 1000)
                                    .execute(new BeforeHandPlayRequestAckCallback());
                            // Re-posts itself every play_num ms. After MSG_REQUEST_PLAY, the
                            // requests therefore come at play_num − 2000 and then every play_num.
                            // Example: play_num "15000" gives requests at 13 s, 28 s, 43 s and so
                            // on. The value must parse as an int.
                            int playtime = Integer.parseInt(queue.peek().getPlay_num());
                            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_PLAY_BEFOREHAND, playtime);
                        }
                    }
                    break;
                case MSG_REQUEST_PLAY:
                    // Owner ads take priority: this retries in 60 s without touching the queue.
                    if(MainApplication.isPlayingOwner)
                    {
                        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_PLAY, 60 * 1000);
                        return;
                    }
                    else
                    {
                        if(queue.peek()!=null)
                        {
                            String filePath =queue.peek().getContent_pk();
                            //check the playdir exits
                            String currentdir = MainApplication.normal_0080_DIR+filePath;
                            // A head folder without any finished file is marked finished and
                            // skipped. Otherwise the play-count request goes out, and
                            // PlayRequestAckCallback decides.
                            boolean isvalid = isPkDirValid(currentdir);
                            if(isvalid)
                            {
                                String url = MainApplication.serviceUrl+"/apk/updateContentCurrentDisplayCount";
                                Log.e("TASK", url + "start to request:");
                                PlayRequestBody playbody = new PlayRequestBody(filePath, MainApplication.deviceid);
                                Gson p2gson = new Gson();
                                String p2postdata = p2gson.toJson(playbody);
                                OkHttpUtils
                                        .post()
                                        .addParams("jsonData", p2postdata)
                                        .url(url)
                                        .id(303)
                                        .build()
                                        .connTimeOut(30 * 1000)
                                        .execute(new PlayRequestAckCallback());
                                Log.e("TASK","before delaytime"+2000);
                                //播放时长超过3000毫秒时记录当前任务，并在结束前2000毫秒再次请求
                                Log.e("TASK","before delaytime 2"+queue.peek().getPlay_num());
                                int playtime = Integer.parseInt(queue.peek().getPlay_num());
                                // Items of 3000 ms or less get no early re-request. Example: 10000
                                // gives a re-request at 8000 ms.
                                if(playtime >3000)
                                {
                                    // MSG_REQUEST_PLAY_BEFOREHAND acts only while the head still
                                    // carries this key. A message left over from an item already
                                    // polled therefore cannot post a request for the new head.
                                    tmptaskid = queue.peek().getContent_pk();
                                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_PLAY_BEFOREHAND, playtime-2000);
                                }
                            }
                            else
                            {
                                updatePlayTaskInfoFinished(queue.peek());
                                queue.poll();
                                queryNextPlayInfo();
                            }
                        }
                    }
                    break;
                case MSG_REQUEST_PLAY_FINISH:

                    break;
                case MSG_INSTALL_PACKAGE:
                    break;
                // The 12-hour refresh does the same rebuild as MSG_TEST_DOWNLOAD_PLAYINFO, with
                // one difference. Here the head counts as playable when its folder has any entry,
                // .tmp files included, and an empty head is marked finished.
                case MSG_UPDATE_PLAYINFO:
                    //update the queue and schedule
                    mHandler.removeMessages(MSG_REQUEST_PLAY);
                    //删除过期数据文件
                    Boolean isdel = delInvidDir(mDatabaseHelper.getInvalidDate());
                    if(isdel)
                        mDatabaseHelper.delInvalidDate();

                    //创建播放队列
                    queue=new LinkedList<Playinfo>();
                    for (Playinfo p :mDatabaseHelper.getPlayingDate()) {
                        queue.offer(p);
                    }
                    if(queue.peek()!=null)
                    {
                        Playinfo playinfo = queue.peek();
                        final File curdir = new File(Storagepath + playinfo.getContent_pk());
                        Log.e("DeamonService", "playdir " + curdir);
                        File[] tempList = curdir.listFiles();
                        List<File> filesnamelist = new ArrayList<>();
                        for (File mname : tempList == null ? new File[0] : tempList) {
                            filesnamelist.add(mname);
                        }
                        if (filesnamelist.size() > 0) {
                            //将队列中第一个任务加入到排期
                            long delaytime = Long.valueOf(playinfo.getStarttime())-System.currentTimeMillis();
                            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_PLAY,delaytime);
                        } else {
                            updatePlayTaskInfoFinished(queue.peek());
                            mHandler.removeMessages(MSG_REQUEST_PLAY_BEFOREHAND);
                            queue.poll();
                            queryNextPlayInfo();
                            Log.e("DeamonService","PlayRequestAckCallback play ok");
                        }
                    }
                    break;

                case MSG_UPDATE_DOWNLOAD_OWNER_PLAYINFO:
                    if(tmptest)
                    {
                        Log.e("TASK","MSG_UPDATE_DOWNLOAD_OWNER_PLAYINFO");
                        // Owner rows are deleted from the database only when the last owner folder
                        // deletion reported success; the owner schedule is queried afterwards.
                        List<OwnPlayinfo> invalidtestData = mDatabaseHelper.getInvalidOwnerDate();
                        Log.e("TASK","invalidtestdata");
                        Boolean isdel_dir = delInvidOwenerDir(invalidtestData);
                        if(isdel_dir)
                        {
                            Log.e("TASK","delInvidOwenerDir db");
                            mDatabaseHelper.delInvalidOwnerDate();
                        }
                        queryOwnerPlayInfo();
                    }
                    break;

                // Polls the owner download list. If every file is done, or this is the 11th check,
                // the key is removed, the owner download is marked finished and the schedule is
                // re-queried. Otherwise it checks again in OwnerDelayCheck ms. A missing entry
                // means DownLoadOwnerFile2CallBack already completed the key or there were no
                // materials.
                case MSG_CHECK_DOWNLOAD_OWNER:
                    String keyOwner = (String) msg.obj;
                    List<DownloadStatus> list2=ownerdownloadmap.get(keyOwner);
                    if(list2!=null)
                    {
                        boolean isfinish=true;
                        for(DownloadStatus tmp:list2)
                        {
                            if(!tmp.isStatus())
                            {
                                isfinish=false;
                            }
                        }
                        // Unlike MSG_CHECK_DOWNLOAD, a normal completion leaves the count
                        // unchanged; only the cap or a new owner response resets it.
                        checkOwnerfinishsum++;
                        if(checkOwnerfinishsum>10)
                        {
                            checkOwnerfinishsum=0;
                            isfinish=true;
                        }
                        if(isfinish)
                        {
                            //移除key
                            ownerdownloadmap.remove(keyOwner);
                            //update database
                            mDatabaseHelper.updateOwnerDownloadFinsh(keyOwner);
                            Log.e("TASK","four remove the hashmap download");
                            if(tmptest)
                            {
                                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_DOWNLOAD_OWNER_PLAYINFO,0);
                            }
                        }
                        else
                        {//未下载完成则稍后再次检查
                            Message rmsg = mHandler.obtainMessage();
                            rmsg.what = MSG_CHECK_DOWNLOAD_OWNER;
                            rmsg.obj = keyOwner;
                            mHandler.sendMessageDelayed(rmsg, OwnerDelayCheck);
                        }
                    }
                    else
                    {
                        Log.e("TASK","downloadlist == null ");
                        return;
                    }
                    break;




                // The same polling for ordinary tasks. On completion or the 11th check, it marks
                // the download finished, removes the key and queues the queue rebuild. A timed-out
                // task is marked finished even if some files failed, and isPkDirValid ignores
                // their .tmp leftovers.
                case MSG_CHECK_DOWNLOAD:

                    Log.e("TASK", "wait 10s to update the record" + msg.obj);
                    String key = (String) msg.obj;
                    List<DownloadStatus> list=downloadmap.get(key);
                    if(list!=null)
                    {
                        Log.e("TASK","downloadlist has data");
                        boolean isfinish = true;
                        for(DownloadStatus tmp:list)
                        {
                            Log.e("TASK","DownloadStatus "+tmp.getFilename()+"::: "+tmp.isStatus());
                            if(!tmp.isStatus())
                            {
                                isfinish=false;
                            }
                        }
                        checkfinishsum++;
                        if(checkfinishsum>10)
                        {
                            checkfinishsum=0;
                            isfinish=true;
                        }
                        if(isfinish)
                        {
                            checkfinishsum=0;
                            Log.e("TASK","isfinish check ok");
                            //移除key
                            mDatabaseHelper.updateDownloadFinsh(key);
                            downloadmap.remove(key);
                            if(tmptest)
                                mHandler.sendEmptyMessageDelayed(MSG_TEST_DOWNLOAD_PLAYINFO, 0);
                            else
                                Log.e("TASK","downloadlist has data");
                        }
                        else
                        {//未下载完成则稍后再次检查
                            Log.e("TASK","isfinish check again");
                            Message rmsg = mHandler.obtainMessage();
                            rmsg.what = MSG_CHECK_DOWNLOAD;
                            rmsg.obj = key;
                            mHandler.sendMessageDelayed(rmsg, DelayCheck);
                        }
                    }
                    else
                    {
                        Log.e("TASK","downlist is null");
                    }
                    break;

                case MSG_CHECK_OWNER_PLAYINFO_AGAIN:
                    queryOwnerPlayInfo();
                    break;

                // Polls ownerdownloadmap every DelayCheck ms with no attempt cap. On completion it
                // marks the owner download finished and queries the owner schedule directly rather
                // than through the update message.
                case MSG_CHECK_OWNERDOWNLOAD:

                    Log.e("ownerTASK", "wait 10s to update the record" + msg.obj);
                    String owerkey = (String) msg.obj;
                    List<DownloadStatus> ownerlist=ownerdownloadmap.get(owerkey);
                    if(ownerlist!=null)
                    {
                        Log.e("ownerTASK","downloadlist has data");
                        boolean isfinish = true;
                        for(DownloadStatus tmp:ownerlist)
                        {
                            Log.e("TASK","DownloadStatus "+tmp.getFilename()+"::: "+tmp.isStatus());
                            if(!tmp.isStatus())
                            {
                                isfinish=false;
                            }
                        }
                        if(isfinish)
                        {
                            Log.e("ownerTASK","isfinish check ok");
                            //移除key
                            mDatabaseHelper.updateOwnerDownloadFinsh(owerkey);
                            downloadmap.remove(owerkey);
                            if(tmptest)
                                queryOwnerPlayInfo();
                            else
                                Log.e("TASK","downloadlist has data");
                        }
                        else
                        {//未下载完成则稍后再次检查
                            Log.e("TASK","isfinish check again");
                            Message rmsg = mHandler.obtainMessage();
                            rmsg.what = MSG_CHECK_OWNERDOWNLOAD;
                            rmsg.obj = owerkey;
                            mHandler.sendMessageDelayed(rmsg, DelayCheck);
                        }
                    }
                    else
                    {
                        Log.e("TASK","downlist is null");
                    }
                    break;

                case MSG_INIT_NETTY:
                    // Offline, it retries every 10 s. Once connected, it starts one connection
                    // attempt, and nothing in this class runs it again after that.
                    if(!NetWorkHelper.isNetworkConnected(DaemonService.this))
                    {
                        //10秒后再次尝试连接
                        mHandler.sendEmptyMessageDelayed(MSG_INIT_NETTY,10*1000);
                        return;
                    }
                    else
                    {
                        initNetty();
                    }
                    break;
            }
        }
    };

    /**
     * 同步广告信息
     *
     * @param event
     */
    public void onEventMainThread(PlatADEvent event) {
        // Only type 5001 triggers a pull: page 1 with page size 100 and request id 307, answered
        // in PullPlatADCallback.
        Log.e("TASK","onEventMainThread收到了消息：type"+event.getType());
        if(5001==event.getType()){
            String url = MainApplication.serviceUrl+"/apk/getPlatformADList";
            final PageInfo pi = new PageInfo(1,100);
            PlatformADBean bodylist = new PlatformADBean(pi);
            Gson gsonb = new Gson();
            String postdata = gsonb.toJson(bodylist);
            Log.e("PlatADEvent TASK","onEventMainThread收到了消息：postdata"+postdata);
            OkHttpUtils
                    .post()
                    .addParams("jsonData", postdata)
                    .url(url)
                    .id(307)//pulltasklist
                    .build()
                    .connTimeOut(30 * 1000)
                    .execute(new PullPlatADCallback());
        }
    }

    /**
     * Downloads every listed platform ad into the backup folder, page by page. These files get no
     * database record and no completion tracking, only the rename on success.
     */
    public class PullPlatADCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {

            Log.e("PullPlatADCallback" + "error", Log.getStackTraceString(e));
            sum_PullPlatADCallback = sum_PullPlatADCallback +1;
            // Retries keep the original id, so a first page that succeeds on a retry still clears
            // the backup folder.
            if(sum_PullPlatADCallback<4)
                new RequestCall(call.request(), i).execute(this);
            else
                sum_PullPlatADCallback =0;
        }
        /**
         * UI Thread
         */
        @Override
        public void onResponse(String response, int i) {
            sum_PullPlatADCallback = 0;
            Log.e("PlatADEvent TASK", "zero" + response);
            // Only the first page's answer (id 307) clears the old files; later pages (308) add to them.
            if (i == 307)
                deleteBackupfile(BackUpStoragepath);

            MainApplication.logger.info("PullPlatADCallback:::" + response);
            RecPlatformADBean mpad = new Gson().fromJson(response, RecPlatformADBean.class);
            if (mpad.getCode().equals(STATUS_CORRECT_CODE)) {
                Log.e("TASK", "fist start to write the datebase");
                if (mpad.getData() != null) {
                    Log.e("TASK", "mpad.getData().getPagenum()" + mpad.getData().getPagenum());
                    Log.e("TASK", "mpad.getData().getPages()" + mpad.getData().getPages());
                    if(mpad.getData().getPagenum()<=mpad.getData().getPages())
                    {
                        //只保存本地广告文件 不更新数据库
                        List<ADList> mList = mpad.getData().getList();  //获取三级条目
                        // count restarts at 1 on every page, so names from different pages differ
                        // only through the material key. Example: the first ad of page 2, type
                        // "1", key k3, with a location ending ".png", becomes "1PIC_k3.png.tmp".
                        int count = 0;
                        for (ADList file : mList) {
                            count++;
                            String materialtype ="";
                            if(file.getMaterial_type().equals("1"))
                            {
                                materialtype = "PIC_";
                            }
                            else if(file.getMaterial_type().equals("2"))
                            {
                                materialtype = "VID_";
                            }
                            MainApplication.logger.info("download:::" + count + materialtype + file.getMaterial_pk() + tmptype);
                            //下载文件
                            String fileLocation = file.getMaterial_transcode_file_location();
                            String endType = fileLocation.substring(fileLocation.lastIndexOf("."));
                            if (!isInsideDir(BackUpStoragepath, new File(BackUpStoragepath, count + materialtype + file.getMaterial_pk() + endType+tmptype).getPath())) {
                                continue;
                            }
                            DownLoadPlatADFile2CallBack callback = new DownLoadPlatADFile2CallBack(BackUpStoragepath, count + materialtype + file.getMaterial_pk() + endType+tmptype, file.getMaterial_pk() + "");
                            downloadFile2(callback, file.getMaterial_transcode_file_location());
                        }
                    }
                    // Each answer requests the following page until pagenum reaches pages.
                    // Example: with pages 3, the answers for pages 1 and 2 each request the next,
                    // and page 3 stops. The follow-up request uses the library's default timeout,
                    // not 30 s.
                    if(mpad.getData().getPagenum()<mpad.getData().getPages())
                    {
                        //获取下一页
                        String url = MainApplication.serviceUrl+"/apk/getPlatformADList";
                        final PageInfo pi = new PageInfo(mpad.getData().getPagenum()+1,100);
                        PlatformADBean bodylist = new PlatformADBean(pi);
                        Gson gsonb = new Gson();
                        String postdata = gsonb.toJson(bodylist);
                        Log.e("TASK","onEventMainThread收到了消息：postdata"+postdata);
                        OkHttpUtils
                                .post()
                                .addParams("jsonData", postdata)
                                .url(url)
                                .id(308)//pulltasklist
                                .build()
                                .execute(new PullPlatADCallback());
                    }
                }
            }
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            Log.e("DeamonService", "inProgress:" + progress);
        }

        @Override
        public void onBefore(Request request, int id) {
        }

        @Override
        public void onAfter(int id) {
        }
    }

    /**
     * APK 版本更新
     *
     * @param event
     */
    public void onEventMainThread(VersionEvent event) {
        // Type 4000 installs the package named by the message through Util.install; other types
        // are ignored.
        Log.e("TASK","onEventMainThread收到了消息：type"+event.getType());
        if(4000==event.getType()){
            //更新APK
            updateAPK(event.getMsg());
        }
    }

    /**
     * 拉取自有广告
     *
     * @param event
     */
    public void onEventMainThread(OwnerADEvent event) {
        // Type 5001 posts the event message, the device id and a fixed 720×480 size with request
        // id 301. PullOwenerADCallback handles the answer.
        Log.e("TASK","OwnerADEvent onEventMainThread收到了消息：type"+event.getType());
        if(5001==event.getType()){
            String url = MainApplication.serviceUrl+"/apk/getSelfADList";
            PullOwnerADBean bodylist = new PullOwnerADBean(event.getMsg(), MainApplication.deviceid, "720", "480");
            String postdata = new Gson().toJson(bodylist);
            Log.e("TASK","onEventMainThread收到了消息：postdata"+postdata);
            OkHttpUtils
                    .post()
                    .addParams("jsonData", postdata)
                    .url(url)
                    .id(301)
                    .build()
                    .connTimeOut(30 * 1000)
                    .execute(new PullOwenerADCallback());
        }
    }

    void updateAPK(String fileNpremission) {
        Util.install(fileNpremission);
    }

    /**
     * Owner counterpart of PullTaskCallback. It stores start and end times instead of a play count
     * and writes to the admin folder and ownerdownloadmap. Files download through
     * DownLoadOwnerFile2CallBack, and MSG_CHECK_DOWNLOAD_OWNER polls them.
     */
    public class PullOwenerADCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {

            Log.e("PullOwenerADCallback" + " error", Log.getStackTraceString(e));
            e.printStackTrace();
            sum_PullOwenerADCallback = sum_PullOwenerADCallback +1;
            if(sum_PullOwenerADCallback<4)
                new RequestCall(call.request(), i).execute(this);
            else
                sum_PullOwenerADCallback = 0;
        }

        /**
         * UI Thread
         */
        @Override
        public void onResponse(String response, int i) {

            sum_PullOwenerADCallback = 0;
            Log.e("PullOwenerADCallback TASK", "zero" + response);

            MainApplication.logger.info("PullOwenerADCallback:::" + response);

            OwnerTaskBodyRec mpa = new Gson().fromJson(response, OwnerTaskBodyRec.class);
            if (mpa.getCode().equals(STATUS_CORRECT_CODE)) {
                OwnerTaskBodyRec.Data data = mpa.getData();
                Log.e("OWNER TASK", "fist start to write the datebase");

                if(data!=null && isInsideDir(OwnerStoragepath, OwnerStoragepath + data.getPublish_content_pk()))
                {
                    Log.e("OWNER TASK", "fist start to write the datebase");
                    Log.e("OWNER TASK", data.getPublish_content_pk()+data.getPublish_content_title()+data.getPublish_content_end_time()+data.getPublish_content_end_time());
                    OwnPlayinfo playinfodata = new OwnPlayinfo();
                    playinfodata.setPublish_content_pk(data.getPublish_content_pk());
                    playinfodata.setPublish_content_title(data.getPublish_content_title());
                    playinfodata.setContent_starttime(data.getPublish_content_start_time());
                    playinfodata.setContent_endtime(data.getPublish_content_end_time());
                    playinfodata.setSubjson(response);
                    //写入数据库
                    mDatabaseHelper.insertownerplayinfo(playinfodata);
                    List<SubFile> mList = data.getMaterials();  //获取三级条目
                    String keydir = createOwnerCurentDir(data.getPublish_content_pk());
                    List<DownloadStatus> downlist = new ArrayList<>();
                    int count = 0;
                    String httpAddress;
                    for (SubFile file : mList) {
                        count++;
                        String materialtype = "";
                        if (file.getMaterial_type().equals("1")) {
                            materialtype = "PIC_";
                        } else if (file.getMaterial_type().equals("2")) {
                            materialtype = "VID_";
                        }
                        String fileLocation = file.getMaterial_transcode_file_location();
                        String endType = fileLocation.substring(fileLocation.lastIndexOf("."));
                        // Same naming and skip rules as task materials: count + type + key +
                        // extension + ".tmp", with the count advancing even for skipped entries.
                        if (!isInsideDir(keydir, new File(keydir, count + materialtype + file.getMaterial_pk() + endType + tmptype).getPath())) {
                            continue;
                        }
                        MainApplication.logger.info("owner download:::" + count + materialtype + file.getMaterial_pk() + endType + tmptype);
                        httpAddress = file.getMaterial_transcode_file_location();
                        //下载文件
                        DownLoadOwnerFile2CallBack callback = new DownLoadOwnerFile2CallBack(keydir, count + materialtype + file.getMaterial_pk() + endType + tmptype, data.getPublish_content_pk());
                        downloadFile2(callback, httpAddress);
                        DownloadStatus tmpstatus = new DownloadStatus(count + materialtype + file.getMaterial_pk() + endType + tmptype, false);
                        downlist.add(tmpstatus);
                        ownerdownloadmap.put(data.getPublish_content_pk(), downlist);
                        Log.e("TASK", "second  download the aliyun oss start");

                    }
                    //10秒后检查是否全部下载完成
                    Log.e("TASK", "wait 10s to update the record" );
                    checkOwnerfinishsum = 0;
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_CHECK_DOWNLOAD_OWNER;
                    msg.obj = data.getPublish_content_pk();
                    mHandler.sendMessageDelayed(msg, OwnerDelayCheck);
                }
            }
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            Log.e("DeamonService", "inProgress:" + progress);
        }

        @Override
        public void onBefore(Request request, int id) {
        }

        @Override
        public void onAfter(int id) {
        }
    }

    /**
     * Returns "false" when the device has no adapter.
     */
    private String getBTStatus() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return (adapter != null && adapter.isEnabled()) ? "true" : "false";
    }

    /**
     * enable() and disable() return before the radio changes state, so a status read right
     * afterwards may still show the old value. Without an adapter, this does nothing.
     */
    @SuppressLint("MissingPermission")
    private void setBTStatus(boolean isopen) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (isopen) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        }
    }

    private void setupChat() {
    }

    private void stopmedia(int what, String msg) {
    }

    private void updateDeviceTime() {
    }

    /**
     * Camera and touch are always reported as working.
     */
    private String getCameraStatus() {
        return "true";
    }

    private String getTouchStatus() {
        return "true";
    }

    public class DataChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("zhangsan", "time change");

        }
    }

    /**
     * Ignores its argument and measures MainApplication.SD_DIR. Available bytes are block size ×
     * available blocks, integer-divided twice by 1024 to give MiB. Example: 4096 × 262144 =
     * 1073741824 bytes, which gives 1024. Below API 18, the int getters are widened before
     * multiplying, so the product cannot overflow an int.
     */
    private long getUsedSize(String dictory) {
        long sum = 0;
        StatFs fs = new StatFs(MainApplication.SD_DIR);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES
                .JELLY_BEAN_MR2) {
            sum = fs.getBlockSizeLong() * fs.getAvailableBlocksLong();
        } else
            sum = (long) fs.getBlockSize() * (long) fs.getAvailableBlocks();

        Log.e("total sum 123 ", "" + Formatter.formatFileSize(this, sum));
        sum = sum / 1024 / 1024;
        Log.e("total sum ", "" + sum);
        return sum;
    }

    /**
     * post 请求信息
     */
    private void report2NetService() {
        // Posts only while MainApplication.isActivityVisible; otherwise the report is skipped
        // until the next tick. ReportInfoCallback only logs the outcome, so a failed post is not
        // retried.
        if (MainApplication.isActivityVisible) {
            String jsondata = new Gson().toJson(deviceStatusReport);
            String url = MainApplication.serviceUrl + "/apk/updateDeviceComponentInfo";
            OkHttpUtils
                    .post()
                    .addParams("jsonData", jsondata)
                    .url(url)
                    .id(305)
                    .build()
                    .connTimeOut(30 * 1000)
                    .execute(new ReportInfoCallback());
        }
    }

    public class ReportInfoCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            e.printStackTrace();
            Log.e("ReportInfoCallback" + "error", Log.getStackTraceString(e));
        }

        /**
         * UI Thread
         */
        @Override
        public void onResponse(String response, int i) {
            Log.e("DeamonService", "onResponse：complete");
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            Log.e("DeamonService", "inProgress:" + progress);
        }

        @Override
        public void onBefore(Request request, int id) {
        }

        @Override
        public void onAfter(int id) {
        }
    }


    /**
     * 为每个schedule建立一个文件夹
     *
     * @param keyDir
     * @return
     */
    private String createCurentDir(final String keyDir) {
        // Returns the path even when mkdir fails, and only one level is created.
        String rootdir = Storagepath + keyDir;
        File file = new File(rootdir);
        if (!file.exists())
            file.mkdir();
        return Storagepath + keyDir;
    }

    private String createOwnerCurentDir(final String keyDir) {
        String rootdir = OwnerStoragepath + keyDir;
        File file = new File(rootdir);
        if (!file.exists())
            file.mkdir();
        return OwnerStoragepath + keyDir;
    }

    /**
     * For an ambient temperature sensor, values[0] is degrees Celsius; it is stored as text for
     * the next report.
     */
    private final SensorEventListener mSensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            int sensorType = event.sensor.getType();

            switch (sensorType) {
                case Sensor.TYPE_AMBIENT_TEMPERATURE:
                    float currentTmp = event.values[0];
                    if (deviceStatus != null)
                        deviceStatus.setTemperature(currentTmp + "");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

    };

    /**
     * Keeps the online and offline totals current between reports and sets
     * MainApplication.isOnline, which updateDeviceStatus reads. Before registration it does
     * nothing.
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!SharePrefrencesUtil.get("hadregister", "false").equals("true")) {
                return;
            }
            String action = intent.getAction();

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                Log.i(TAG, "CONNECTIVITY_ACTION");
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                long currenttime = System.currentTimeMillis();
                // On connect, the time since the offline mark is added to total offline, and the
                // online mark moves to now. Example: offline mark 1000000, now 1060000 and total
                // 5000 give 65000. A disconnect, or no network at all, does the same for the
                // online total.
                if (activeNetInfo != null) {
                    if (activeNetInfo.isConnected()) {

                        MainApplication.isOnline = true;

                        DeviceTime deviceTime = mainApplication.getDeviceTime();
                        final long recnettimeoffline = deviceTime.getRecnettimeoffline();
                        final long totaltimeoffline = deviceTime.getTotaltimeoffline();
                        final long newtotaltimeoffline = System.currentTimeMillis() - recnettimeoffline + totaltimeoffline;
                        deviceTime.setTotaltimeoffline(newtotaltimeoffline);
                        deviceTime.setRecenttimeonline(currenttime);
                        deviceTime.setRecnettimeoffline(deviceTime.getCurrenttime());
                        mainApplication.updateDeviceTime(deviceTime);
                        deviceStatus.setRecenttimeonline(currenttime + "");
                        deviceStatus.setTotaltimeoffline(newtotaltimeoffline + "");
                    } else {
                        Log.e(TAG, "当前没有网络连接，请确保你已经打开网络 ");

                        MainApplication.isOnline = false;

                        DeviceTime deviceTime = mainApplication.getDeviceTime();
                        final long recenttimeonline = deviceTime.getRecenttimeonline();
                        final long totaltimeonline = deviceTime.getTotaltimeonline();
                        final long newtotaltimeonline = System.currentTimeMillis() - recenttimeonline + totaltimeonline;
                        deviceTime.setTotaltimeonline(newtotaltimeonline);
                        deviceTime.setRecnettimeoffline(currenttime);
                        deviceTime.setRecenttimeonline(deviceTime.getCurrenttime());
                        mainApplication.updateDeviceTime(deviceTime);
                        deviceStatus.setRecnettimeoffline(currenttime + "");
                        deviceStatus.setTotaltimeonline(newtotaltimeonline + "");
                    }
                } else {
                    MainApplication.isOnline = false;
                    Log.e(TAG, "当前没有网络连接，请确保你已经打开网络 ");

                    DeviceTime deviceTime = mainApplication.getDeviceTime();
                    final long recenttimeonline = deviceTime.getRecenttimeonline();
                    final long totaltimeonline = deviceTime.getTotaltimeonline();
                    final long newtotaltimeonline = System.currentTimeMillis() - recenttimeonline + totaltimeonline;
                    deviceTime.setTotaltimeonline(newtotaltimeonline);
                    deviceTime.setRecnettimeoffline(currenttime);
                    deviceTime.setRecenttimeonline(deviceTime.getCurrenttime());
                    mainApplication.updateDeviceTime(deviceTime);

                    deviceStatus.setRecnettimeoffline(currenttime + "");
                    deviceStatus.setTotaltimeonline(newtotaltimeonline + "");
                }
            }
        }

    }


    /**
     * 下载平台广告图片和视频文件(三级条目)
     **/
    public class DownLoadPlatADFile2CallBack extends FileCallBack {
        /**
         * Downloads one platform ad file. The target folder and name are kept so onError can
         * delete a partial file before retrying, and onResponse strips the .tmp suffix.
         */
        String fileSavepath = "";
        String filename = "";
        String taskname = "";

        public DownLoadPlatADFile2CallBack(String destFileDir, String destFileName, String taskname) {
            super(destFileDir, destFileName);
            this.fileSavepath = destFileDir;
            this.filename = destFileName;
            this.taskname = taskname;
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            Log.w("DeamonService", "{inProgress}progress=" + progress);
        }

        @Override
        public void onError(Call call, Exception e, int i) {

            Log.e("DownLoadPlatADFile2CallBack" + "error", Log.getStackTraceString(e));
            ToastUtils.showShortToast(getResources().getString(R.string.tips_download_fail));
            String errfile = fileSavepath + filename;
            MainApplication.logger.info("failtasksum:::" + failtasksum + "," + "id=" + i + ",errfile" + errfile);
            MainApplication.logger.info("download fail:::" + e.toString());
            //删除该文件
            try {
                File file = new File(fileSavepath + filename);
                if (file.isFile()) {
                    file.delete();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            // platfailsum counts up to 4, retrying each time; the fifth failure resets it without
            // a retry.
            if (platfailsum > MAX_FAIL_SUM) {
                platfailsum = 0;
            } else {
                platfailsum = platfailsum + 1;
                try {
                    new RequestCall(call.request(), i).execute(this);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        @Override
        public void onResponse(File response, int id) {
            platfailsum = 0;
            Log.e("DeamonService", "file=" + response + "id=" + id);
            MainApplication.logger.info("download success :::" + filename + "id" + id);
            //去掉临时后缀
            String normalName = response.getAbsolutePath();
            int suffixDot = normalName.lastIndexOf('.');
            String renamedPath;
            if (suffixDot > -1 && suffixDot < normalName.length()) {
                renamedPath = normalName.substring(0, suffixDot);
                boolean isSuccess = response.renameTo(new File(renamedPath));
                if (isSuccess) {
                    Log.e("TASK", "File renamed successfully");
                } else {
                    Log.e("TASK", "Rename operation failed");
                }
            }
        }

        @Override
        public void onBefore(Request request, int id) {
        }

        @Override
        public void onAfter(int id) {
        }
    }

    /**
     * 下载自有广告图片和视频文件(三级条目)
     **/
    public class DownLoadOwnerFile2CallBack extends FileCallBack {
        /**
         * Downloads one owner material. On success it also marks the file's DownloadStatus, and
         * when the key's last file is done it finishes the key instead of waiting for the next
         * poll.
         */
        String fileSavepath = "";
        String filename = "";
        String taskname = "";

        public DownLoadOwnerFile2CallBack(String destFileDir, String destFileName, String taskname) {
            super(destFileDir, destFileName);
            this.fileSavepath = destFileDir;
            this.filename = destFileName;
            this.taskname = taskname;
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            Log.w("DeamonService", "{inProgress}progress=" + progress);
        }

        @Override
        public void onError(Call call, Exception e, int i) {

            Log.e("DownLoadOwnerFile2CallBack" + "error", Log.getStackTraceString(e));
            ToastUtils.showShortToast(getResources().getString(R.string.tips_download_fail));
            String errfile = fileSavepath + filename;
            MainApplication.logger.info("failtasksum:::" + failtasksum + "," + "id=" + i + "errfile" + errfile);
            MainApplication.logger.info("download fail:::" + e.toString());
            //删除该文件
            try {
                File file = new File(fileSavepath, filename);
                if (file.isFile()) {
                    file.delete();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            // Three retries per failure streak; ownerfailsum is shared by all owner files.
            if (ownerfailsum > MAX_FAIL_TASK_SUM) {
                ownerfailsum = 0;
            } else {
                ownerfailsum = ownerfailsum + 1;
                try {
                    new RequestCall(call.request(), i).execute(this);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        @Override
        public void onResponse(File response, int id) {
            ownerfailsum = 0;
            Log.e("DeamonService", "onResponse :" +  response.getAbsolutePath());
            MainApplication.logger.info("download owner success :::" + filename);
            Log.e("TASK", "third the task：download first alyun finish owner");

            // When this callback finishes a key, MSG_CHECK_DOWNLOAD_OWNER later finds no entry and
            // stops. The update is queued as a message rather than run inline. On the main thread,
            // the rename at the end of this method therefore completes before the folder is
            // inspected.
            List<DownloadStatus> list=ownerdownloadmap.get(taskname);
            if(ownerdownloadmap.get(taskname)!=null)
            {
                for(DownloadStatus tmp:ownerdownloadmap.get(taskname))
                {
                    if(tmp.filename.equals(filename))
                    {
                        tmp.setStatus(true);
                        Log.e("TASK","3.5  update the download status");
                    }
                }
                for(int i=0;i<ownerdownloadmap.get(taskname).size();i++)
                {
                    if(ownerdownloadmap.get(taskname).get(i).filename.equals(filename))
                    {
                        ownerdownloadmap.get(taskname).get(i).setStatus(true);
                        Log.e("owner TASK","update the download status");
                    }
                }
                boolean isfinish=true;
                for(DownloadStatus tmp:list)
                {
                    if(!tmp.isStatus())
                    {
                        isfinish=false;

                    }
                }
                if(isfinish)
                {
                    //移除key
                    ownerdownloadmap.remove(taskname);
                    //update database
                    mDatabaseHelper.updateOwnerDownloadFinsh(taskname);
                    Log.e("TASK","four remove the hashmap download");
                    if(tmptest)
                    {
                        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_DOWNLOAD_OWNER_PLAYINFO,0);
                    }
                }
                else
                {
                    Log.e("TASK","downloadlist == null ");
                }
            }
            else
            {
                Log.e("TASK","downloadlist == null ");
            }
            //去掉临时后缀
            String normalName = response.getAbsolutePath();
            int suffixDot = normalName.lastIndexOf('.');
            String renamedPath;
            if (suffixDot > -1 && suffixDot < normalName.length()) {
                renamedPath = normalName.substring(0, suffixDot);
                boolean isSuccess = response.renameTo(new File(renamedPath));
                if (isSuccess) {
                    Log.e("TASK", "File renamed successfully");
                } else {
                    Log.e("TASK", "Rename operation failed");
                }
            }
        }

        @Override
        public void onBefore(Request request, int id) {

        }

        @Override
        public void onAfter(int id) {
        }
    }

    /**
     * 下载任务图片和视频文件(三级条目)
     **/
    public class DownLoadFile2CallBack extends FileCallBack {
        /**
         * Downloads one task material. Like the owner version, it marks its status, finishes the
         * key when all files are in and renames off ".tmp". It also shows a toast for each success
         * and failure.
         */
        String fileSavepath = "";
        String filename = "";
        String taskname = "";

        public DownLoadFile2CallBack(String destFileDir, String destFileName, String taskname) {
            super(destFileDir, destFileName);
            this.fileSavepath = destFileDir;
            this.filename = destFileName;
            this.taskname = taskname;
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            Log.w("DeamonService", "{inProgress}progress=" + progress);
        }

        @Override
        public void onError(Call call, Exception e, int i) {

            Log.e("DownLoadFile2CallBackerror", Log.getStackTraceString(e));
            ToastUtils.showShortToast(getResources().getString(R.string.tips_download_fail));
            String errfile = fileSavepath + filename;
            MainApplication.logger.info("failtasksum:::" + failtasksum + "," + "id=" + i + "errfile" + errfile);
            MainApplication.logger.info("download fail:::" + e.toString());
            //删除该文件
            try {
                File file = new File(fileSavepath, filename);
                if (file.isFile()) {
                    file.delete();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            // failtasksum allows three retries per failure streak and is shared by all task files.
            if (failtasksum > MAX_FAIL_TASK_SUM) {
                failtasksum = 0;
            } else {
                failtasksum = failtasksum + 1;
                try {
                    new RequestCall(call.request(), i).execute(this);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        @Override
        public void onResponse(File response, int id) {
            failtasksum = 0;
            Log.e("DeamonService", "onResponse :" +  response.getAbsolutePath());
            ToastUtils.showShortToast(getResources().getString(R.string.tips_download_success));
            MainApplication.logger.info("download client success :::" + filename);
            Log.e("TASK", "download a resource success ");
            List<DownloadStatus> list=downloadmap.get(taskname);
            if(downloadmap.get(taskname)!=null)
            {
                for(DownloadStatus tmp:downloadmap.get(taskname))
                {
                    if(tmp.filename.equals(filename))
                    {
                        tmp.setStatus(true);
                        Log.e("TASK","3.5  update the download status");
                    }
                }
                for(int i=0;i<downloadmap.get(taskname).size();i++)
                {
                    if(downloadmap.get(taskname).get(i).filename.equals(filename))
                    {
                        downloadmap.get(taskname).get(i).setStatus(true);
                        Log.e("TASK","3.5  update the download status");
                    }
                }
                boolean isfinish=true;
                for(DownloadStatus tmp:list)
                {
                    if(!tmp.isStatus())
                    {
                        isfinish=false;

                    }
                }
                // Completion queues MSG_TEST_DOWNLOAD_PLAYINFO, which rebuilds the queue. Queuing
                // it rather than calling it lets the rename below finish first when this runs on
                // the main thread.
                if(isfinish)
                {
                    //update database
                    mDatabaseHelper.updateDownloadFinsh(taskname);
                    //移除key
                    downloadmap.remove(taskname);
                    Log.e("TASK","four remove the hashmap download");
                    if(tmptest)
                    {
                        mHandler.sendEmptyMessageDelayed(MSG_TEST_DOWNLOAD_PLAYINFO, 0);
                    }
                }
                else
                {
                    Log.e("TASK","downloadlist == null ");
                }
            }
            else
            {
                Log.e("TASK","downloadlist == null ");
            }
            //去掉临时后缀
            String normalName = response.getAbsolutePath();
            int suffixDot = normalName.lastIndexOf('.');
            String renamedPath;
            if (suffixDot > -1 && suffixDot < normalName.length()) {
                renamedPath = normalName.substring(0, suffixDot);
                boolean isSuccess = response.renameTo(new File(renamedPath));
                if (isSuccess) {
                    Log.e("TASK", "File renamed successfully");
                } else {
                    Log.e("TASK", "Rename operation failed");
                }
            }
        }

        @Override
        public void onBefore(Request request, int id) {
        }

        @Override
        public void onAfter(int id) {
        }
    }


    /**
     * 查看版本信息
     */
    public class CheckVersion_callback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            // Network errors are only logged, and the version check is not retried.
            Log.e("CheckVersion_callback error", Log.getStackTraceString(e));
            e.printStackTrace();
        }

        /**
         * UI Thread
         */
        @Override
        public void onResponse(String response, int i) {
            Log.e("DeamonService", "CheckVersion_callback：complete");
            Log.e("DeamonService", "CheckVersion_callback：" + response);

            // A positive Util.compareVersion of server against installed versionCode opens
            // VersionActivity and keeps the version folder. An equal or older server version, or a
            // response with another code, empties that folder. An exception during the comparison
            // keeps it.
            boolean isdeleteapkfiles = true;
            String serverVersion = "";
            String serverVersionUrl = "";
            CheckVersion_back responseText = new Gson().fromJson(response, CheckVersion_back.class);
            if (responseText.getCode().equals(STATUS_CORRECT_CODE)) {
                serverVersion = responseText.getData().getVersion().trim();
                serverVersionUrl = responseText.getData().getDownloadUrl().trim();
                String localVersion = getVersionCode(DaemonService.this).trim();
                try {
                    if (Util.compareVersion(serverVersion, localVersion) <= 0) {
                        Log.e("DeamonService", "onResponse：MSG_TEST_PULL_PLAT_AD_INIT");
                    } else {
                        Log.e("DeamonService", "onResponse：" + "serverVersion" + serverVersion + "serverVersion" + serverVersion);
                        startVersionActivity(serverVersionUrl, serverVersion);
                        isdeleteapkfiles = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("err", "" + e.getMessage());
                    isdeleteapkfiles = false;
                }
            }


            if (isdeleteapkfiles) {
                //删除相关apk文件夹中的文件
                Log.e("DeamonService", "onResponse：isdeleteapkfiles");
                delAllFile(MainApplication.version_0080_DIR);
            } else {
                Log.e("DeamonService", "onResponse：" + "do nothings");
            }
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            Log.e("DeamonService", "inProgress:" + progress);
        }

        @Override
        public void onBefore(Request request,int id) {

        }

        @Override
        public void onAfter(int id) {
        }
    }


    public void showDowloadAlertDialog() {
    }

}
