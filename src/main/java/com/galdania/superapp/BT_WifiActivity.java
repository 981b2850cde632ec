/*
 * Receives Wi-Fi credentials from a Bluetooth peer, joins that network and then hands over to
 * InitShowActivity. onCreate turns Bluetooth on and makes the adapter discoverable, and onStart
 * and onResume create and start a BluetoothChatService that posts incoming data to mHandler. A
 * received "wifissid:" message is split into Base64-encoded SSID and optional password,
 * acknowledged with "ok" and passed to WifiAutoConnectManager. Once that manager reports success,
 * mRunable polls connectivity every second through tHandler until it succeeds or more than 12
 * polls fail. If a network is already up on resume, the activity skips straight ahead.
 */
package com.galdania.superapp;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galdania.superapp.utils.WifiAdmin;
import com.galdania.superapp.utils.WifiConnect;
import com.galdania.superapp.utils.autowifi.WifiAutoConnectManager;
import com.galdania.superapp.utils.bt.BluetoothChatService;
import com.galdania.superapp.utils.charoperation.BaseUtil;
import com.galdania.superapp.utils.display.ToastUtils;
import com.galdania.superapp.utils.httputil.NetWorkHelper;

import java.lang.reflect.Method;

public class BT_WifiActivity extends Activity {

	private BluetoothChatService mChatService = null;
	private BluetoothAdapter mBluetoothAdapter = null;

	public static final int MESSAGE_WIFI_CONFIG = 1001;

	private ConnectivityManager mConnectivityManager;

	// Message types sent from the BluetoothChatService Handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	WifiManager wifiManager;
	WifiAutoConnectManager wac;
	private WifiAdmin mWifiAdmin;

	/**
	 * The two prefixes frame an incoming credential message, and mwifissid and mwifipsd hold the
	 * decoded values parsed from it.
	 */
	private String mwifissid = "", mwifipsd = "", wifissid = "wifissid:",
			wifipsd = "wifipsd:";
	/**
	 * Prefix lengths (9 and 8) used as substring offsets when cutting the values out of a message.
	 */
	private int subname = wifissid.length(), subpsd = wifipsd.length();

	/**
	 * What-codes used only between mRunable and tHandler, never by the Bluetooth service.
	 */
	public final int SET_NET_SUCCESS = 686868;
	public final int SET_NET_FAIL = 696969;

	/**
	 * Full-screen connecting overlay, shown while credentials are being applied and hidden on
	 * success or final failure.
	 */
	View WaitingTips;

	private void initProgressView() {
		WaitingTips = View
				.inflate(this, R.layout.wifi_connecting_progress_dialog, null);
		WaitingTips.setVisibility(View.GONE);
		// Layered over the bt_info layout with MATCH_PARENT so it covers the whole screen, and
		// starts GONE until a connection attempt begins.
		addContentView(WaitingTips, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.bt_info);
		wifiManager = (WifiManager) getApplicationContext().getSystemService(
				WIFI_SERVICE);
		wac = new WifiAutoConnectManager(wifiManager, mHandler);
		mWifiAdmin = new WifiAdmin(this);

		initBT();

		mConnectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// 加载提示图
		initProgressView();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the user cannot leave this screen with it while waiting for
		// credentials.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
		// onStart creates mChatService before onResume runs, so the null check here only guards
		// the listening start.
		if (mChatService != null) {
			// Only if the state is STATE_NONE, do we know that we haven't
			// started already
			if (mChatService.getState() == BluetoothChatService.STATE_NONE) {
				// Start the Bluetooth chat services
				mChatService.start();
			}
		}

		// If any network is already connected, credentials are not needed and the activity moves
		// straight on.
		if (NetWorkHelper.isNetworkConnected(this)) {
			Log.e("", "net--ok");
			startActivity(new Intent(this, InitShowActivity.class));
			finish();
		} else {
			Log.e("wifi", "net--fail");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// If BT is not on, request that it be enabled.
		if (!mBluetoothAdapter.isEnabled()) {
			mBluetoothAdapter.enable();
		}
		// Setup the session either way, so onResume can start it
		if (mChatService == null) {
			setupChat();
		}
	}

	private void setupChat() {
		// Initialize the BluetoothChatService to perform bluetooth connections
		mChatService = new BluetoothChatService(this, mHandler);
	}

	private void initBT() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// If the adapter is null, then Bluetooth is not supported
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "Bluetooth is not available",
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		// enable() only requests the change, so the adapter may still be off when discovery and
		// the scan mode are set just below.
		if (!mBluetoothAdapter.isEnabled()) {
			mBluetoothAdapter.enable();
		}
		if (mBluetoothAdapter.isDiscovering()) {
			mBluetoothAdapter.cancelDiscovery();
		}
		mBluetoothAdapter.startDiscovery();
		setDiscoverableTimeout(1000);

	}

	/**
	 * Calls BluetoothAdapter's hidden setDiscoverableTimeout and setScanMode by reflection, using
	 * the same timeout for both; any failure is only printed, leaving the scan mode unchanged.
	 */
	public void setDiscoverableTimeout(int timeout) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		try {
			Method setDiscoverableTimeout = BluetoothAdapter.class
					.getMethod("setDiscoverableTimeout", int.class);
			setDiscoverableTimeout.setAccessible(true);
			Method setScanMode = BluetoothAdapter.class.getMethod(
					"setScanMode", int.class, int.class);
			setScanMode.setAccessible(true);

			setDiscoverableTimeout.invoke(adapter, timeout);
			// Connectable and discoverable mode lets the sending device find this one and open a
			// connection to it.
			setScanMode.invoke(adapter, BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE /* 23 */, timeout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mBluetoothAdapter != null) {
			// Bluetooth is switched off when the screen is left, before the chat service is
			// stopped.
			mBluetoothAdapter.disable();
		}
		if (mChatService != null)
			mChatService.stop();
		super.onDestroy();
	}

	// The Handler that gets information back from the BluetoothChatService
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// mHandler is also given to WifiAutoConnectManager, so this case carries its result
			// strings; on "0080success" the first poll starts after 1 s.
			case MESSAGE_WIFI_CONFIG:
				String mmsg = (String) msg.obj;
				if (mmsg.equals("0080success")) {
					WaitingTips.setVisibility(View.VISIBLE);
					tHandler.postDelayed(mRunable, 1000);
				} else if (mmsg.equals("0080fail")) {
					WaitingTips.setVisibility(View.INVISIBLE);
					ToastUtils.showLongToast("设置wifi失败");
				}
				break;
			case MESSAGE_STATE_CHANGE:
				switch (msg.arg1) {
				}
				break;
			case MESSAGE_WRITE:
				byte[] writeBuf = (byte[]) msg.obj;
				// construct a string from the buffer
				new String(writeBuf);
				break;
			case MESSAGE_READ:
				byte[] readBuf = (byte[]) msg.obj;
				// construct a string from the valid bytes in the buffer
				String readMessage = new String(readBuf, 0, msg.arg1);
				Log.e("receiver", readMessage);
				// With "wifissid:<a>wifipsd:<b>", the SSID is the text between offset 9 and the
				// "wifipsd:" index and the password follows it; without "wifipsd:", everything
				// after the prefix is the SSID and the network is treated as open.
				if (readMessage.startsWith(wifissid)) {
					if (readMessage.contains(wifipsd)) {
						mwifissid = getnameValue(readMessage);
						mwifipsd = getpsdValue(readMessage);
					} else {
						mwifissid = getnameValue2(readMessage);
						mwifipsd = "";
					}
					// The acknowledgement goes out before the connection attempt, so the sender
					// learns only that the message was parsed.
					sendBTMessage("ok");
					WaitingTips.setVisibility(View.VISIBLE);
					autoConnectWifi(mwifissid, mwifipsd);
				}

				break;
			}
		}
	};

	/**
	 * Messages are silently dropped when no peer is connected, and an empty string is never
	 * written.
	 */
	private void sendBTMessage(String message) {
		// Check that we're actually connected before trying anything
		if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) {
			return;
		}
		// Check that there's actually something to send
		if (message.length() > 0) {
			// Get the message bytes and tell the BluetoothChatService to write
			byte[] send = message.getBytes();
			mChatService.write(send);
		}
	}

	Handler tHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_NET_SUCCESS:
				BT_WifiActivity.this.retryCount = 0;
				MainApplication.setConnect(true);
				WaitingTips.setVisibility(View.INVISIBLE);
				// Cancels any poll still queued, so no further SET_NET messages follow.
				tHandler.removeCallbacks(mRunable);
				Intent intent = new Intent(BT_WifiActivity.this,
						InitShowActivity.class);
				BT_WifiActivity.this.startActivity(intent);
				BT_WifiActivity.this.finish();

				break;
			case SET_NET_FAIL:
				// mRunable runs on this handler's thread and queues its next run before this
				// message is handled, so removeCallbacks below still cancels it; with 1 s polls,
				// failure is declared on the 13th failed poll, about 13 s in.
				BT_WifiActivity.this.retryCount = retryCount + 1;
				Log.e("wifi", "the sum" + BT_WifiActivity.this.retryCount);

				if (BT_WifiActivity.this.retryCount > 12) {
					BT_WifiActivity.this.retryCount = 0;
					MainApplication.setConnect(false);
					WaitingTips.setVisibility(View.INVISIBLE);
					ToastUtils.showLongToast("设置wifi失败");
					tHandler.removeCallbacks(mRunable);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * The three checks only ever set the flag to true, so the result is true if any one holds; for
	 * example a Wi-Fi IP whose text contains "192." counts as success even when NetWorkHelper
	 * reports no connection.
	 */
	private boolean isConnectSuccess() {
		Log.e("wifi", "isConnectSuccess  isConnectSuccess ");

		boolean isSuccess = false;
		// 2.1、判断当前网络是否连接

		if (NetWorkHelper.isNetworkConnected(this)) {

			Log.e("wifi", "net--ok");
			isSuccess = true;
		} else {
			Log.e("wifi", "net--fail");
			isSuccess = false;
		}
		// 2.2、判断wifi是否连接

		NetworkInfo.State st = this.mConnectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		if (st == NetworkInfo.State.CONNECTED) {
			isSuccess = true;
		}
		// 2.3、判断是否成功获取ip
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null) {
			Log.e("wifi", "wifi info null");
		} else {
			Log.e("wifi", "" + wifiInfo.getIpAddress());
			String wifiIp = mWifiAdmin.ipIntToString(wifiInfo.getIpAddress());
			Log.e("wifi", wifiIp);
			if (wifiIp.contains("192.")) {
				isSuccess = true;
			}
		}

		Log.e("wifi", "isSuccess  isSuccess " + isSuccess);
		return isSuccess;
	}

	/**
	 * Failed-poll counter, shared by mRunable and tHandler on the main thread and reset on success
	 * or after giving up.
	 */
	int retryCount = 0;
	private Runnable mRunable = new Runnable() {
		@Override
		public void run() {
			if (BT_WifiActivity.this.isConnectSuccess()) {
				BT_WifiActivity.this.retryCount = 0;
				tHandler.sendEmptyMessage(SET_NET_SUCCESS);
			} else {
				tHandler.sendEmptyMessage(SET_NET_FAIL);
				tHandler.postDelayed(mRunable, 1 * 1000);
			}
		}
	};

	/**
	 * An empty password selects an open network and anything else selects WPA; exceptions from the
	 * connect call are discarded.
	 */
	void autoConnectWifi(String wifiName, String wifiPass) {
		try {
			wac.connect(
					wifiName,
					wifiPass,
					wifiPass.equals("") ? WifiConnect.WifiCipherType.WIFICIPHER_NOPASS
							: WifiConnect.WifiCipherType.WIFICIPHER_WPA);
		} catch (Exception e) {

		}
	}

	/**
	 * Returns the decoded text between the "wifipsd:" prefix and the end of "wifissid:"; the
	 * caller checks that both prefixes are present first.
	 */
	public String getnameValue(String message) {
		int index = message.indexOf(wifipsd);
		String resultstring = message.substring(subname, index);

		resultstring = BaseUtil.decodeBase64(resultstring);
		return resultstring;
	}

	/**
	 * Used when no password prefix is present, so the rest of the message after "wifissid:" is
	 * decoded as the SSID.
	 */
	public String getnameValue2(String message) {
		String resultstring = message.substring(subname);

		resultstring = BaseUtil.decodeBase64(resultstring);
		return resultstring;
	}

	/**
	 * Decodes everything after the "wifipsd:" prefix, so any trailing characters become part of
	 * the password.
	 */
	public String getpsdValue(String message) {
		int index = message.indexOf(wifipsd);

		String resultstring = message.substring(index + subpsd);
		resultstring = BaseUtil.decodeBase64(resultstring);
		return resultstring;
	}

}
