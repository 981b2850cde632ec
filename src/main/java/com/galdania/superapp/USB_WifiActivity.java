/*
 * Shows a full-screen list of nearby Wi-Fi networks and lets the user switch Wi-Fi on or off, join
 * a scanned network, add one by hand, view or forget a saved one, and disconnect. Scan results
 * come from WifiAdmin, are deduplicated by SSID, sorted by signal strength and handed to the list
 * adapter. A background thread asks MyHandler to redo this once a second until the activity is
 * destroyed. Each connect attempt resets the counter m and starts mRunable. mRunable polls the
 * Wi-Fi state through tHandler every second until it sees a connection or has counted eleven
 * failures. On success, or when onResume finds a connection already up, the activity opens
 * InitShowActivity and finishes.
 */
package com.galdania.superapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.galdania.superapp.adapter.ApSecurityAdapter;
import com.galdania.superapp.adapter.MyListViewAdapter;
import com.galdania.superapp.bean.ApSecurityBean;
import com.galdania.superapp.customview.MyListView;
import com.galdania.superapp.utils.Util;
import com.galdania.superapp.utils.WifiAdmin;
import com.galdania.superapp.utils.WifiApAdmin;
import com.galdania.superapp.utils.WifiConnect;
import com.galdania.superapp.utils.display.ToastUtils;
import com.galdania.superapp.utils.httputil.NetWorkHelper;
import com.galdania.superapp.view.OnNetworkChangeListener;
import com.galdania.superapp.view.OriginalDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class USB_WifiActivity extends Activity {
	protected final String TAG = "USB_WIFI";
	/**
	 * Custom broadcast action whose int extra "wifistate" drives the Wi-Fi switch in
	 * mBroadcastReceiver: 0 unchecks it and 1 checks it.
	 */
	private static final String UPDATE_WLAN_SWITCH_STATE = "intent.action.update.wlan.state";
	private static final String CONNECT_WIFI_SUCCESS_ACTION = "intent.action.wifi.connected";
	private static final String CONNECT_WIFI_STOP_SCAN_ACTION = "intent.action.wifi.stop.action";
	/**
	 * Value of the "wifistate" extra that unchecks the switch; it is also the default used when
	 * the extra is absent.
	 */
	private static final int WIFI_DEVICE_IS_CONNECTED = 0;
	private Context mContext = this;
	private LayoutInflater mInflater;
	private ConnectivityManager mConnectivityManager;
	private WifiApAdmin mWifiApAdmin;
	private WifiManager mWifiManager;
	/**
	 * Current scan results shown in the list. getWifiListInfo replaces this reference with a new
	 * list object, so every refresh path hands it to the adapter again through setDatas. Adapter
	 * row positions are one ahead of indices into this list.
	 */
	private List<ScanResult> list = new ArrayList<ScanResult>();
	private List<WifiConfiguration> mConfigurations = new ArrayList<WifiConfiguration>();
	private WifiAdmin mWifiAdmin;
	private MyListViewAdapter mAdapter;
	private ToggleButton tgbWifiSwitch;
	private ToggleButton Switch_4G;
	private OriginalDialog mWifiConfiDialog;
	private OriginalDialog mAddnetWorkDialog;
	private OriginalDialog mConnectedDialog;
	private OriginalDialog mAddWifiSecurityDialog;
	private OriginalDialog mConnectDialog;
	private ImageView mAddNetWorkBtn;
	private LinearLayout mPasswordItem;
	private LinearLayout mWifiScanLabel;
	private EditText mAddNetNameEditext;
	private EditText mAddNetPwdEditext;
	private TextView mSecurityTv;
	private ApSecurityAdapter mSecurityAdapter;
	/**
	 * Security codes returned by getSecurityType and passed to WifiAdmin.addNetwork when a network
	 * is added by hand.
	 */
	public static final int TYPE_NO_PASSWD = 17;
	public static final int TYPE_WEP = 18;
	public static final int TYPE_WPA = 19;
	private String mSavedSsId;
	private String mCurrentSsId;
	/**
	 * Index into list of the row last tapped, already shifted down by one from the adapter
	 * position.
	 */
	int mPosition;

	//最新发现需要连接的wifi，在connect...时
	private String wifiItemSSID;


	/**
	 * Request code for the system Wi-Fi settings screen, matched in onActivityResult.
	 */
	private static final int REQ_SET_WIFI = 200;
	/**
	 * Keeps the refresh thread looping; onDestroy clears it, and the thread exits after its
	 * current sleep.
	 */
	protected boolean isUpdate = true;
	private static final int REFRESH_CONN = 100;// 刷新连接状态
	private List<ApSecurityBean> mSecurityBeans;

	/**
	 * The first tap on the visibility row masks the password and sets this to false; the next tap
	 * reveals it and sets it back to true.
	 */
	private boolean isHidden = true; // 用作显示和隐藏密码

	private MyListView listView;

	/**
	 * Set by the connect dialog's text watcher once the password has at least eight characters.
	 * The connect button refuses to proceed while it is false.
	 */
	private boolean isEnable = false;   //密码框标记
	/**
	 * Message codes for tHandler, sent by mRunable after each poll of the Wi-Fi state.
	 */
	public final int SET_NET_SUCCESS = 686868;
	public final int SET_NET_FAIL = 696969;

	boolean isConnectFailed = false;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		// 全屏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_wifi_list);
		// Order matters here. initData creates mWifiAdmin and the first list before initView reads
		// them. initView also sets the switches' starting state before setListener attaches their
		// listeners, so setup itself never opens or closes Wi-Fi.
		initData();
		initView();
		setListener();
		refreshWifiStatusOnTime();
		mWifiManager = (WifiManager) getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		mConnectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both managers are fetched before this first REFRESH_CONN is sent, because the refresh
		// calls setTopState, which reads both. The refresh thread started above sleeps a second
		// before its first message.
		mHandler.sendEmptyMessage(REFRESH_CONN);//主线程发消息，更新wifi 列表
		// Created on the main thread during onCreate, so showToastMessage always posts its toasts
		// there.
		if (mToastMessageHandler == null) {
			mToastMessageHandler = new Handler();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Pressing back is consumed and never closes this activity; every other key goes to the
		// default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * 置顶当前已连接的wifi
	 */
	private void setTopState() {
		// getSSID returns the name in double quotes, so each scanned SSID is quoted before the
		// compare. For example, scan SSID Home becomes "\"Home\"" and matches the connected
		// "\"Home\"".
		if (mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
			String currentWifi = mWifiManager.getConnectionInfo().getSSID();
			for (int i=0;i<list.size();i++){
				String listName = "\""+list.get(i).SSID+"\"";
				if (listName.endsWith(currentWifi)){
					Log.e("connectwifi",listName);
					mAdapter.setTop(i);
					listView.setSelection(i);
				}
			}
		}
	}


	/**
	 * Rebuilds the list after a network change. onNetWorkDisConnect re-sorts by signal strength,
	 * while onNetWorkConnect pins the connected network instead of sorting. The forget action in
	 * mListener calls the disconnect variant.
	 */
	private OnNetworkChangeListener mOnNetworkChangeListener = new OnNetworkChangeListener() {
		@Override
		public void onNetWorkDisConnect() {
			getWifiListInfo();
			if (list.size() == 0) {
				mWifiScanLabel.setVisibility(View.VISIBLE);
			}
			// Sorts by signal bucket from 0 to 99, strongest first; for example, a network at -45
			// dBm lands ahead of one at -85 dBm. Collections.sort is stable, so networks in the
			// same bucket keep their scan order.
			Collections.sort(list, new Comparator<ScanResult>() {
				@Override
				public int compare(ScanResult arg0, ScanResult arg1) {
					return WifiManager.calculateSignalLevel(arg1.level, 100)
							- WifiManager.calculateSignalLevel(arg0.level, 100);
				}
			});

			mAdapter.setDatas(list);
			mAdapter.notifyDataSetChanged();
			// The scan tip ends up visible only when the list is empty and WifiAdmin reports Wi-Fi
			// on, which overrides the unconditional show a few lines earlier.
			mWifiScanLabel.setVisibility(list.size() == 0 && mWifiAdmin.getWifiState() ? View.VISIBLE : View.INVISIBLE);
		}

		@Override
		public void onNetWorkConnect() {
			getWifiListInfo();
			if (list.size() == 0) {
				mWifiScanLabel.setVisibility(View.VISIBLE);
			}
			mAdapter.setDatas(list);
			setTopState();
			mAdapter.notifyDataSetChanged();
			mWifiScanLabel.setVisibility(list.size() == 0 && mWifiAdmin.getWifiState() ? View.VISIBLE : View.INVISIBLE);
		}
	};

	@Override
	protected void onPause() {
		super.onPause();

	}

	// 初始化数据
	private void initData() {
		// getWifiListInfo needs mWifiAdmin, so it is created first. The initial scan fills list
		// before initView builds the adapter on it.
		mWifiAdmin = new WifiAdmin(this);
		getWifiListInfo();
	}

	private void initView() {
		mInflater = LayoutInflater.from(mContext);
		mWifiApAdmin = new WifiApAdmin(mContext);
		tgbWifiSwitch = (ToggleButton) findViewById(R.id.toggle_wifi_switch);
		Switch_4G = (ToggleButton) findViewById(R.id.toggle_4g_switch);
		mWifiScanLabel = (LinearLayout) findViewById(R.id.wifi_scan_tip);
		mWifiScanLabel.setVisibility(View.INVISIBLE);
		listView = (MyListView) findViewById(R.id.freelook_listview);
		// Uses the list filled by initData. The tip shows only for an empty list while Wi-Fi is
		// reported on.
		if (list.size() == 0 && mWifiAdmin.getWifiState()) {
			mWifiScanLabel.setVisibility(View.VISIBLE);
		}
		Collections.sort(list, new Comparator<ScanResult>() {
			@Override
			public int compare(ScanResult arg0, ScanResult arg1) {
				return WifiManager.calculateSignalLevel(arg1.level, 100)
						- WifiManager.calculateSignalLevel(arg0.level, 100);
			}
		});

		// The adapter starts on the current list object; later refreshes pass it the replacement
		// list through setDatas.
		mAdapter = new MyListViewAdapter(this, list);
		listView.setAdapter(mAdapter);
		mAddNetWorkBtn = (ImageView) findViewById(R.id.add_network);
		mAddNetWorkBtn.setOnClickListener(mListener);
		// Disabled, disabling and unknown states leave the switch off and hide the add button;
		// enabling and enabled turn the switch on. No listener is attached yet, so setChecked here
		// does not call openWifi or closeWifi.
		int wifiState = mWifiAdmin.checkState();
		if (wifiState == WifiManager.WIFI_STATE_DISABLED
				|| wifiState == WifiManager.WIFI_STATE_DISABLING
				|| wifiState == WifiManager.WIFI_STATE_UNKNOWN) {
			tgbWifiSwitch.setChecked(false);
			mAddNetWorkBtn.setVisibility(View.INVISIBLE);
		} else {
			tgbWifiSwitch.setChecked(true);
		}
		//判断是否处于4G网络
		if (NetWorkHelper.is3rd(mContext)){
			Switch_4G.setChecked(false);
		}else {
			Switch_4G.setChecked(false);
		}
		// Must come after setContentView, since addContentView stacks the waiting overlay on top
		// of the existing content.
		initProgressView();
	}


	/**
	 * The waiting overlay fills the screen and starts gone. mRunable shows it on each poll, and
	 * tHandler hides it when the attempt ends.
	 */
	private void initProgressView() {
		WaitingTips = View.inflate(mContext,
				R.layout.wifi_connecting_progress_dialog, null);
		WaitingTips.setVisibility(View.GONE);
		addContentView(WaitingTips, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private void setListener() {
		tgbWifiSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Turning the switch on closes an active hotspot before enabling Wi-Fi.
						// CompoundButton fires this listener whenever setChecked changes the
						// value, so the receiver, onResume and onActivityResult also switch the
						// radio when they flip the switch.
						if (isChecked) {
							Log.w(TAG, "======== open wifi ========");
							if (mWifiApAdmin.isWifiApEnabled()) {
								WifiApAdmin.closeWifiAp(mContext);//打开wifi，如果wifi热点开启，关闭热点
							}
							mWifiAdmin.openWifi();
							mAddNetWorkBtn.setVisibility(View.VISIBLE);
							mWifiScanLabel.setVisibility(View.VISIBLE);
						} else {
							Log.w(TAG, "======== close wifi ========");
							mWifiAdmin.closeWifi();
							mAddNetWorkBtn.setVisibility(View.INVISIBLE);
							mWifiScanLabel.setVisibility(View.INVISIBLE);
						}
					}
				});

		Switch_4G
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked){
							ToastUtils.showLongToast(getResources().getString(R.string.development_function));
						}else {
							ToastUtils.showLongToast(getResources().getString(R.string.development_function));
						}
					}
				});
		// Pull-to-refresh rebuilds the list the same way MyHandler does, after a one-second pause.
		listView.setonRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {
				// Only the one-second sleep runs off the main thread. The scan, the list and the
				// views are touched in onPostExecute, on the UI thread.
				new AsyncTask<Void, Void, Void>() {
					protected Void doInBackground(Void... params) {
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						getWifiListInfo();
						if (list.size() == 0) {
							mWifiScanLabel.setVisibility(View.VISIBLE);
						}
						Collections.sort(list, new Comparator<ScanResult>() {
							@Override
							public int compare(ScanResult arg0, ScanResult arg1) {
								return WifiManager.calculateSignalLevel(
										arg1.level, 100)
										- WifiManager.calculateSignalLevel(
												arg0.level, 100);
							}
						});
						mAdapter.setDatas(list);
						setTopState();
						// setSelection(0) runs after setTopState, so the view scrolls to the first
						// row even after the connected network was pinned.
						listView.setSelection(0);
						mAdapter.notifyDataSetChanged();
						listView.onRefreshComplete();
						mWifiScanLabel.setVisibility(list.size() == 0 && mWifiAdmin.getWifiState() ? View.VISIBLE : View.INVISIBLE);
					}
				}.execute();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Adapter positions are one ahead of list indices: row 1 maps to list.get(0).
				mPosition = position - 1;
				String security = "";
				final ScanResult scanResult = list.get(mPosition);
				mWifiAdmin.getConfigurations();
				// 获得wifi的加密类型
				String capabilities = scanResult.capabilities;
				// Classifies the capabilities string. "WPA-PSK" gives WPA, "WPA2-PSK" gives WPA2,
				// both together give WPA/WPA2, and exactly "[ESS]" gives NOPROTECT. For example,
				// "[WPA2-PSK-CCMP][ESS]" yields WPA2, while "[WEP][ESS]" leaves the string empty
				// and still takes the isConnect path.
				if (capabilities.toUpperCase().contains("WPA-PSK")) {
					security = "WPA";
				}
				if (capabilities.toUpperCase().contains("WPA2-PSK")) {
					security = "WPA2";
				}
				if (capabilities.toUpperCase().contains("WPA-PSK")
						&& capabilities.toUpperCase().contains("WPA2-PSK")) {
					security = "WPA/WPA2";
				} else if (capabilities.toUpperCase().equals("[ESS]")) {
					security = "NOPROTECT";
				}
				// Only NOPROTECT networks connect straight away. Every other value goes through
				// isConnect, which may ask for a password.
				if (security.equals("NOPROTECT")) {
					isConnectSelf(scanResult);
				} else {
					isConnect(scanResult, security);
				}
			}

			// Handles an open network. If WifiAdmin already reports it connected, its details
			// dialog is shown. Otherwise the connected flag is cleared, the poll counter is reset,
			// polling is scheduled for one second later, and WifiAdmin is asked to join. The toast
			// appears only when connectSpecificAP returns false; polling is scheduled either way.
			private void isConnectSelf(ScanResult scanResult) {
				if (mWifiAdmin.isConnect(scanResult)) {
					showConnectedStateDialog(scanResult);
				} else {
					// The current network is dropped first only when its id is 0.
					int netId = mWifiAdmin.getConnNetId();
					if (netId == 0) {
						mWifiAdmin.disConnectionWifi(netId);
					}
					MainApplication.setConnect(false);
					m = 0;
					tHandler.postDelayed(mRunable, 1000);
					if (!mWifiAdmin.connectSpecificAP(scanResult)) {
						Toast.makeText(mContext,
								mContext.getResources().getString(R.string.connected_failed), Toast.LENGTH_LONG)
								.show();
					}
				}
			}

			// For secured networks, the details dialog needs both WifiAdmin and MainApplication to
			// report a connection. Otherwise a saved configuration found by the quoted SSID is
			// joined directly; without one, the password dialog opens.
			private void isConnect(final ScanResult scanResult, String security) {
				Log.e("wifierror", "isConnect...");
				if (mWifiAdmin.isConnect(scanResult) && MainApplication.isConnect()) {
					showConnectedStateDialog(scanResult);
				} else {
					String SSID = scanResult.SSID;
					// Configurations keep the SSID wrapped in double quotes, so the scan SSID is
					// quoted before the lookup; -1 is treated as not configured.
					int wifiItemId = mWifiAdmin.IsConfiguration("\"" + SSID + "\"");
					Log.e("wifierror", wifiItemId + "");
					int netId = mWifiAdmin.getConnNetId();
					Log.e("wifierror", "netId" + netId);
					Log.e("wifierror", "wifiItemId" + wifiItemId);
					if (netId == 0) {
						mWifiAdmin.disConnectionWifi(netId);
					}
					MainApplication.setConnect(false);
					// A saved network is joined and polled; the password dialog is skipped.
					if (wifiItemId != -1) {
						//--------------------wifi信息已配置
						mWifiAdmin.ConnectWifi(wifiItemId);
						m = 0;
						//开始判断网络是否连接成功
						tHandler.postDelayed(mRunable, 1000);
					} else {
                        showConnectDialog(scanResult);
						Log.e("no password", "show connect dialog");
					}
				}
			}

			// Builds a new password dialog on each call and stores it in mConnectDialog, which the
			// cancel listener below dismisses.
			private void showConnectDialog(final ScanResult scanResult) {
				View view = mInflater.inflate(R.layout.wifi_connecting_dialog,
						null);
				mConnectDialog = new OriginalDialog(mContext, view);
				mConnectDialog.show();
				Button cancelBtn = (Button) view
						.findViewById(R.id.connect_cancel);
				Button connectBtn = (Button) view
						.findViewById(R.id.connect_wifi);
				final EditText mPassWord = (EditText) view
						.findViewById(R.id.wifi_pwd);
				mPassWord.addTextChangedListener(new TextWatcher() {
					private CharSequence temp;

					@Override
					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {
						temp = s;
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
                        //android网络连接密码
						if (mPassWord.getText().length()>=8) {
							isEnable = true;
						} else {
							isEnable = false;
						}
					}
				});
				cancelBtn.setOnClickListener(mListener);
				connectBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						int netId = mWifiAdmin.getConnNetId();
						if (netId == 0) {
							mWifiAdmin.disConnectionWifi(netId);
						}
						MainApplication.setConfig(true);
						// A network saved in the meantime is joined by id and polled only if
						// ConnectWifi returns true. An unsaved one gets a cipher type from its
						// capabilities and is joined with the typed password.
						if (isEnable){
							wifiItemSSID = scanResult.SSID;
							int wifiItemId = mWifiAdmin.IsConfiguration("\"" + wifiItemSSID + "\"");
							Log.e("wifierr",wifiItemId+"wifiItemId");
							if (wifiItemId != -1) {
								/* 配置过该网络，直接连接 */
                                    boolean status = mWifiAdmin
                                            .ConnectWifi(wifiItemId);
                                    if (status) {
                                        m = 0;
                                        tHandler.postDelayed(mRunable, 1000);
                                    }
							}else {
								Log.e("wifierr","setOnClickListener");
								Log.e("wifierr","scanresult"+scanResult.capabilities.toUpperCase());
								MainApplication.setConnect(false);
								WifiConnect.WifiCipherType type = WifiConnect.WifiCipherType.WIFICIPHER_NOPASS;
								// WPA takes precedence over WEP, otherwise no password is used,
								// and WPA2 overrides at the end. For example,
								// "[WPA2-PSK-CCMP][ESS]" first matches WPA and is then raised to
								// WPA2.
								if (scanResult.capabilities.toUpperCase().contains("WPA")) {
									type = WifiConnect.WifiCipherType.WIFICIPHER_WPA;
								} else if (scanResult.capabilities.toUpperCase().contains("WEP")) {
									type = WifiConnect.WifiCipherType.WIFICIPHER_WEP;
								} else {
									type = WifiConnect.WifiCipherType.WIFICIPHER_NOPASS;
								}
								if (scanResult.capabilities.toUpperCase().contains("WPA2")) {
									type = WifiConnect.WifiCipherType.WIFICIPHER_WPA2;
								}
								// The trimmed password is checked again. Eight raw characters can
								// still trim to empty if they are all spaces.
								if (!TextUtils.isEmpty(mPassWord.getText()
										.toString().trim())) {
									WifiConfiguration config = mWifiAdmin.getConfig(scanResult.SSID,mPassWord.getText().toString().trim(),type);
									Log.e("wifierr","ssid type"+scanResult.SSID+type);
									//连接wifi
									mWifiAdmin.connect(scanResult.SSID,
											mPassWord.getText().toString()
													.trim(), type);
									Log.e("wificonfig",config.toString());
									m = 0;
									// Polling starts two seconds later on this path, and only this
									// branch closes the dialog.
									tHandler.postDelayed(mRunable, 2000);
									mConnectDialog.dismiss();
								} else {
									Toast.makeText(mContext, R.string.pwd_not_null, Toast.LENGTH_LONG)
											.show();
								}
							}
						}else {
							Toast.makeText(mContext, R.string.pwd_num_wrong, Toast.LENGTH_LONG)
									.show();
						}
					}
				});

			}

			// This field shadows the activity's mListener inside this item-click listener, so the
			// cancel button in showConnectDialog uses this one, which only dismisses
			// mConnectDialog.
			private View.OnClickListener mListener = new View.OnClickListener() {
				public void onClick(View v) {
					if (v.getId() == R.id.connect_cancel) {
						mConnectDialog.dismiss();
					}
				}
			};

		});

		listView.setOnItemLongClickListener(mLongListener);
	}

	/**
	 * A long press opens the saved-network dialog when a configuration exists for the row's quoted
	 * SSID, and shows a toast otherwise. It returns true so the press is consumed. The row
	 * position is shifted down by one, as in the click handler.
	 */
	private AdapterView.OnItemLongClickListener mLongListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View v,
				int pos, long id) {
			final ScanResult scanResult = list.get(pos - 1);
			String SSID = scanResult.SSID;
			int wifiItemId = mWifiAdmin.IsConfiguration("\"" + SSID + "\"");
			Log.e("TAG",wifiItemId + "");
			if (wifiItemId != -1) {
				showWifiConfigedDialog(scanResult);
			} else if (wifiItemId == -1) {
				Toast.makeText(mContext, R.string.no_config_wifi, Toast.LENGTH_LONG)
						.show();
			}
			return true;
		}

	};

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(UPDATE_WLAN_SWITCH_STATE)) {
				// A missing extra defaults to 0, which unchecks the switch; values other than 0
				// and 1 change nothing.
				int wifiState = intent.getIntExtra("wifistate", 0);
				if (wifiState == WIFI_DEVICE_IS_CONNECTED) {
					tgbWifiSwitch.setChecked(false);
				} else if (wifiState == 1) {
					tgbWifiSwitch.setChecked(true);
				}
			} else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				// Only the disabled and enabled states move the switch; enabling, disabling and
				// unknown leave it as it is. A missing extra counts as disabled.
				int netstate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
						WifiManager.WIFI_STATE_DISABLED);
				if (netstate == WifiManager.WIFI_STATE_DISABLED) {
					tgbWifiSwitch.setChecked(false);
				} else if (netstate == WifiManager.WIFI_STATE_ENABLED) {
					tgbWifiSwitch.setChecked(true);
				}

			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Syncs the switch with WifiAdmin before registering the receiver. The listener is
		// attached by now, so a change here also calls openWifi or closeWifi.
		if (mWifiAdmin.getWifiState()) {
			tgbWifiSwitch.setChecked(true);
		} else {
			tgbWifiSwitch.setChecked(false);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(UPDATE_WLAN_SWITCH_STATE);
		registerReceiver(mBroadcastReceiver, filter);
		// When NetWorkHelper reports a connection, this screen is skipped: InitShowActivity opens
		// and this activity finishes.
		if (NetWorkHelper.isNetworkConnected(this)){
			Log.e("wifi","net--ok");
			startActivity(new Intent(USB_WifiActivity.this,InitShowActivity.class));
			finish();
		}else {
			Log.e("wifi","net--fail");
		}
	}

	/**
	 * Created as a field on the main thread, so it handles messages there. REFRESH_CONN rescans,
	 * sorts strongest first, rebinds the adapter, pins the connected network and updates the scan
	 * tip; any other code is ignored.
	 */
	private class MyHandler extends Handler {

		private WeakReference<USB_WifiActivity> reference;

		public MyHandler(USB_WifiActivity activity) {
			reference = new WeakReference<USB_WifiActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			USB_WifiActivity activity = reference.get();
			switch (msg.what) {
			case REFRESH_CONN://更新wifi 状态
				// 更新WiFi信息,刷新现有AP列表
				activity.getWifiListInfo();
                /*
                 * Wifi列表视图更新
                 */
				if (list.size() == 0) {
					mWifiScanLabel.setVisibility(View.VISIBLE);
				}
				Collections.sort(list, new Comparator<ScanResult>() {
					@Override
					public int compare(ScanResult arg0, ScanResult arg1) {
						return WifiManager.calculateSignalLevel(arg1.level, 100)
								- WifiManager.calculateSignalLevel(arg0.level, 100);
					}
				});
				mAdapter.setDatas(list);
				setTopState();
				mAdapter.notifyDataSetChanged();
				mWifiScanLabel.setVisibility(list.size() == 0 && mWifiAdmin.getWifiState() ? View.VISIBLE : View.INVISIBLE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Receives REFRESH_CONN once from onCreate and then once a second from the refresh thread.
	 */
	private Handler mHandler = new MyHandler(this);

	/**
	 * 获取wifi列表
	 */

	private void getWifiListInfo() {
		// Requests a scan, reads WifiAdmin's result list, drops repeated SSIDs in place and makes
		// that list the new value of list.
		System.out.println("WifiListActivity#getWifiListInfo");
		mWifiAdmin.startScan();// 开始搜索
		List<ScanResult> mScanresults = mWifiAdmin.getWifiList();// 获取基本信息
		// The nested loop keeps the first entry for each SSID. For example, [A, B, A, C, B] loses
		// index 2 when i is 0, giving [A, B, C, B], then loses index 3 when i is 1, giving [A, B,
		// C]. The j-- and count-- keep both loops in step with the shrinking list.
		int count = mScanresults.size();//

		/* 去除列表中相同的Wifi名称 */
		for (int i = 0; i < count - 1; i++) {
			String ssid = mScanresults.get(i).SSID;
			for (int j = i + 1; j < count; j++) {
				if (ssid.equals(mScanresults.get(j).SSID)) {
					mScanresults.remove(j);// 去除列表中相同的wifi
					j--;
					count--;
				}
			}
		}
		List<WifiConfiguration> mConfigurations = mWifiAdmin
				.getConfiguration();

		if (mScanresults != null) {
			list = mScanresults;
		} else {
			list.clear();
			mConfigurations.clear();
		}
	}

	/**
	 * A plain thread sleeps one second and then sends REFRESH_CONN, repeating while isUpdate
	 * holds. All list and view work runs in mHandler on the main thread.
	 */
	private void refreshWifiStatusOnTime() {
		new Thread() {
			public void run() {
				while (isUpdate) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mHandler.sendEmptyMessage(REFRESH_CONN);//子线程发消息主线程中更新wifi 列表
				}
			}
		}.start();

	}

	/**
	 * The receiver registered in onResume is released here. Clearing isUpdate lets the refresh
	 * thread send at most one more message before it stops.
	 */
	@Override
	protected void onDestroy() {
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
		super.onDestroy();
		isUpdate = false;
	}

	/**
	 * Opens the system Wi-Fi settings screen by explicit component and waits for a result under
	 * REQ_SET_WIFI.
	 */
	private void gotoSysCloseWifi() {
		Intent intent = new Intent("android.settings.WIFI_SETTINGS");
		intent.setComponent(new ComponentName("com.android.settings",
				"com.android.settings.Settings$WifiSettingsActivity"));
		startActivityForResult(intent, REQ_SET_WIFI);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Re-reads the radio state on return, using the same mapping as initView. Unlike initView,
		// the listener is attached here, so a change calls openWifi or closeWifi.
		if (requestCode == REQ_SET_WIFI) {
			int wifiState = mWifiAdmin.checkState();
			if (wifiState == WifiManager.WIFI_STATE_DISABLED
					|| wifiState == WifiManager.WIFI_STATE_DISABLING
					|| wifiState == WifiManager.WIFI_STATE_UNKNOWN) {
				tgbWifiSwitch.setChecked(false);
			} else {
				tgbWifiSwitch.setChecked(true);
			}
		}
	}

	/**
	 * 添加网络信息
	 */
	private View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Shared click handler for the add-network, saved-network and connected-network
			// dialogs, dispatching on view id.
			switch (v.getId()) {
			case R.id.add_network_wifi:
				String Ssid = mAddNetNameEditext.getText().toString().trim();
				String Pwd = mAddNetPwdEditext.getText().toString().trim();
				// An open network needs only an SSID; any other saved security choice needs both
				// SSID and password. The empty-SSID toast takes priority over the empty-password
				// one.
				if (getSecurityType() == TYPE_NO_PASSWD) {
					if (!TextUtils.isEmpty(Ssid)) {
						m = 0;
						// Even with a delay of 0, mRunable runs after this click handler returns,
						// so addNetwork is called before the first poll.
						tHandler.postDelayed(mRunable, 0);
						mWifiAdmin.addNetwork(Ssid, Pwd, getSecurityType());
						mAddnetWorkDialog.dismiss();
					} else {
						Toast.makeText(mContext, R.string.ssid_not_null, Toast.LENGTH_LONG).show();
					}
				} else {
					if (!TextUtils.isEmpty(Ssid) && !TextUtils.isEmpty(Pwd)) {
						m = 0;
						tHandler.postDelayed(mRunable, 0);
						mWifiAdmin.addNetwork(Ssid, Pwd, getSecurityType());
						mAddnetWorkDialog.dismiss();

					} else if (TextUtils.isEmpty(Ssid)) {
						Toast.makeText(mContext, R.string.ssid_not_null, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(mContext, R.string.pwd_not_null, Toast.LENGTH_LONG).show();
					}
				}
				break;
			case R.id.add_network_cancel:
				mAddnetWorkDialog.dismiss();
				break;
			case R.id.wifi_security:
				mAddWifiSecurityDialog.show();
				break;
			case R.id.pwa_visual:
				if (isHidden) {
					isHidden = false;
					mAddNetPwdEditext
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());// 隐藏密码
				} else {
					mAddNetPwdEditext
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());// 显示密码
					isHidden = true;

				}
				mAddNetPwdEditext.postInvalidate();
				// 切换后将EditText光标置于末尾
				CharSequence charSequence = mAddNetPwdEditext.getText();
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
				break;
			case R.id.add_network:
				showAddNetWorkDialog();
				break;
			case R.id.wificonfig_cancel:
				mWifiConfiDialog.dismiss();
				break;
			case R.id.dismiss_dialog:
				mConnectedDialog.dismiss();
				break;
			case R.id.wificonfig_forget:// 忘记密码
				MainApplication.setConnect(false);
				MainApplication.setConfig(false);
				// mSavedSsId is set by showWifiConfigedDialog, which opened this dialog. The
				// quoted SSID is looked up again to get the network id to remove.
				mWifiManager.removeNetwork(mWifiAdmin.IsConfiguration("\""+mSavedSsId+"\""));
				// Rebuilds and re-sorts the list through the listener so the forgotten network's
				// row updates.
				mOnNetworkChangeListener.onNetWorkDisConnect();
				mAdapter.notifyDataSetChanged();
				mWifiConfiDialog.dismiss();
				break;
			case R.id.disconnect_wifi:// 断开WiFi链接
				MainApplication.setConnect(false);
				// The network id is read before mWifiAdmin is replaced by a fresh instance, and
				// that new instance performs the disconnect.
				int netId = mWifiAdmin.getConnNetId();
				mWifiAdmin = new WifiAdmin(mContext);
				mWifiAdmin.disConnectionWifi(netId);
				mAdapter.notifyDataSetChanged();
				mConnectedDialog.dismiss();
				break;
			}
		}
	};

	/**
	 * 添加网络，输入相応WiFi SSID、密码并选择相応的加密方式
	 */
	private void showAddNetWorkDialog() {
		View view = mInflater.inflate(R.layout.add_wifi_dialog, null);
		mAddnetWorkDialog = new OriginalDialog(mContext, view);
		mAddnetWorkDialog.show();
		// showSecurityDialog runs first, so mAddWifiSecurityDialog and mSecurityAdapter exist
		// before the security row can be tapped.
		showSecurityDialog();
		mAddNetNameEditext = (EditText) view.findViewById(R.id.net_ssid_name);
		mAddNetPwdEditext = (EditText) view.findViewById(R.id.add_wifi_pwd);
		Button cancelBtn = (Button) view.findViewById(R.id.add_network_cancel);
		Button addNetBtn = (Button) view.findViewById(R.id.add_network_wifi);
		LinearLayout wifiSecurity = (LinearLayout) view.findViewById(R.id.wifi_security);
		LinearLayout pva_visual = (LinearLayout) view.findViewById(R.id.pwa_visual);
		mPasswordItem = (LinearLayout) view.findViewById(R.id.add_dialog_item);
		mSecurityTv = (TextView) view.findViewById(R.id.security_label);
		// getSelectSecurityType also sets mPasswordItem's visibility, so it must run after
		// mPasswordItem is found above.
		mSecurityTv.setText(getSelectSecurityType());
		pva_visual.setOnClickListener(mListener);
		cancelBtn.setOnClickListener(mListener);
		addNetBtn.setOnClickListener(mListener);
		wifiSecurity.setOnClickListener(mListener);
	}

	private void showSecurityDialog() {
		// Builds the six security choices. A tap hides the password row for position 0 and shows
		// it otherwise, then saves the position under "addWifiSecurity" for getSecurityType and
		// getSelectSecurityType.
		View view = mInflater.inflate(R.layout.wifi_add_security_dialog, null);
		mAddWifiSecurityDialog = new OriginalDialog(mContext, view);
		ListView securityListView = (ListView) view.findViewById(R.id.wifi_security_listview);
		mSecurityBeans = new ArrayList<ApSecurityBean>();
		mSecurityBeans.add(new ApSecurityBean(0, mContext.getResources().getString(R.string.none)));
		mSecurityBeans.add(new ApSecurityBean(1, "WEP"));
		mSecurityBeans.add(new ApSecurityBean(2, "WPA/WPA2 PSK"));
		mSecurityBeans.add(new ApSecurityBean(3, "802.x EAP"));
		mSecurityBeans.add(new ApSecurityBean(4, "WPAI PSK"));
		mSecurityBeans.add(new ApSecurityBean(5, "WPAI CERT"));
		mSecurityAdapter = new ApSecurityAdapter(mContext, mSecurityBeans);
		securityListView.setAdapter(mSecurityAdapter);
		securityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("wifi type", "" + position);
				if (position == 0) {
					mPasswordItem.setVisibility(View.GONE);
					mSecurityAdapter.changeSelected(position);
					Util.saveLasteState(mContext, "addWifiSecurity", position);
					mAddWifiSecurityDialog.dismiss();
					mSecurityTv.setText(mSecurityBeans.get(position).getmTittle());
				} else {
					mPasswordItem.setVisibility(View.VISIBLE);
					mSecurityAdapter.changeSelected(position);
					Util.saveLasteState(mContext, "addWifiSecurity", position);
					mAddWifiSecurityDialog.dismiss();
					mSecurityTv.setText(mSecurityBeans.get(position).getmTittle());
				}
			}
		});
		// Marks the saved choice in the adapter; it needs mSecurityAdapter, which is set just
		// above.
		getAddNetworkWifiSecurity();
	}
	/**
	 * 获取当前连接WiFi的IP
	 */
	public String getWifiGateIp() {
		// Returns the ipAddress field of WifiAdmin's DHCP info, turned into dotted text by
		// Formatter.formatIpAddress.
		DhcpInfo dhcp = mWifiAdmin.getDhcpInfo();
		Log.v(" wifi ipAddress", "" + Formatter.formatIpAddress(dhcp.ipAddress));
		return Formatter.formatIpAddress(dhcp.ipAddress);
	}

	private int getSecurityType() {
		// Maps the saved dialog position to a security code: 0 gives TYPE_NO_PASSWD, 1 and 3 give
		// TYPE_WEP, and 2, 4 and 5 give TYPE_WPA. Any other stored value returns 0, which matches
		// none of the constants.
		int type = 0;
		switch (Util.getLasteState(mContext, "addWifiSecurity")) {
		case 0:
			type = TYPE_NO_PASSWD;
			break;
		case 1:
			type = TYPE_WEP;
			break;
		case 2:
			type = TYPE_WPA;
			break;
		case 3:
			type = TYPE_WEP;
			break;
		case 4:
			type = TYPE_WPA;
			break;
		case 5:
			type = TYPE_WPA;
			break;
		}
		return type;
	}

	private String getSelectSecurityType() {
		// Returns the label for the saved position and, as a side effect, hides the password row
		// for 0 and shows it for 1 to 5. An unknown value returns an empty string and leaves the
		// row as it is.
		String type = "";
		switch (Util.getLasteState(mContext, "addWifiSecurity")) {
		case 0:
			type = mContext.getResources().getString(R.string.none);
			mPasswordItem.setVisibility(View.GONE);
			break;
		case 1:
			type = "WEP";
			mPasswordItem.setVisibility(View.VISIBLE);
			break;
		case 2:
			type = "WPA/WPA2 PSK";
			mPasswordItem.setVisibility(View.VISIBLE);
			break;
		case 3:
			type = "802.x EAP";
			mPasswordItem.setVisibility(View.VISIBLE);
			break;
		case 4:
			type = "WPAI PSK";
			mPasswordItem.setVisibility(View.VISIBLE);
			break;
		case 5:
			type = "WPAI CERT";
			mPasswordItem.setVisibility(View.VISIBLE);
			break;
		}
		return type;
	}

	private void getAddNetworkWifiSecurity() {
		// Selects the adapter position equal to the saved value for 0 to 5; any other value
		// selects nothing.
		switch (Util.getLasteState(mContext, "addWifiSecurity")) {
		case 0:
			mSecurityAdapter.changeSelected(0);
			break;
		case 1:
			mSecurityAdapter.changeSelected(1);
			break;
		case 2:
			mSecurityAdapter.changeSelected(2);
			break;
		case 3:
			mSecurityAdapter.changeSelected(3);
			break;
		case 4:
			mSecurityAdapter.changeSelected(4);
			break;
		case 5:
			mSecurityAdapter.changeSelected(5);
			break;
		}
	}

	/**
	 * 已配置的WiFi连接详细信息及断开
	 */
	private void showConnectedStateDialog(ScanResult resl) {
		// Fills the connected-network dialog from the tapped scan result plus WifiAdmin's current
		// IP, and records the SSID in mCurrentSsId. Both buttons go to mListener: dismiss_dialog
		// closes the dialog and disconnect_wifi drops the current network.
		View view = mInflater.inflate(R.layout.wifi_connected_info_dialog,null);
		TextView connectedSsid = (TextView) view.findViewById(R.id.connected_ssid);
		EditText connectedState = (EditText) view.findViewById(R.id.connected_wifi_name);
		EditText signalLevel = (EditText) view.findViewById(R.id.signal_level_label);
		TextView security = (TextView) view.findViewById(R.id.connected_security_label);
		EditText wifiIp = (EditText) view.findViewById(R.id.wifi_ip);
		mCurrentSsId = resl.SSID;
		connectedSsid.setText(mCurrentSsId);
		connectedState.setText(mContext.getResources().getString(R.string.connected));
		signalLevel.setText(mWifiAdmin.singlLevToStr(resl.level));// 信号强度
		security.setText(resl.capabilities);
		wifiIp.setText(mWifiAdmin.ipIntToString(mWifiAdmin.getIpAddress()));
		Button dismissDialog = (Button) view.findViewById(R.id.dismiss_dialog);
		int wifiItemId = mWifiAdmin.IsConfiguration("\"" + mCurrentSsId+ "\"");
		Log.e("TAG", wifiItemId + "");
		Button disconnnetWifi = (Button) view.findViewById(R.id.disconnect_wifi);
		dismissDialog.setOnClickListener(mListener);
		disconnnetWifi.setOnClickListener(mListener);
		mConnectedDialog = new OriginalDialog(mContext, view);
		mConnectedDialog.show();
	}

	/**
	 * Poll counter for mRunable. Each SET_NET_FAIL adds one, and the attempt gives up at 11. Every
	 * connect path sets it to 0 before posting mRunable.
	 */
	int m;
	private Handler mToastMessageHandler = null;

	/**
	 * Main-thread handler that ends a connect attempt, with success or after enough failed polls.
	 */
	Handler tHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// On success, it marks the connection, hides the overlay, cancels the repost
				// queued by the last mRunable run, shows a toast and hands over to
				// InitShowActivity.
				case SET_NET_SUCCESS:
					MainApplication.setConnect(true);
					WaitingTips.setVisibility(View.INVISIBLE);
					tHandler.removeCallbacks(mRunable);
					showToastMessage(mContext.getResources().getString(R.string.wifi_connect_success));
					Intent intent = new Intent(USB_WifiActivity.this,InitShowActivity.class);
					startActivity(intent);
					finish();
					break;

				case SET_NET_FAIL:
					m++;
					// Runs come one second apart. With a one-second start delay, the eleventh run
					// and the give-up come about 11 seconds after the click; the add-network paths
					// start at 0 ms and give up about a second sooner.
					if (m==11){
						MainApplication.setConnect(false);
						WaitingTips.setVisibility(View.INVISIBLE);
						showToastMessage(mContext.getResources().getString(R.string.wifi_connect_failed));
						tHandler.removeCallbacks(mRunable);
					}
					break;
			}
		}
	};

	/**
	 * Full-screen waiting overlay added by initProgressView; mRunable shows it and tHandler hides
	 * it.
	 */
	View WaitingTips;

	// 通过 runable 延迟发送handler
	private Runnable mRunable = new Runnable() {
		// Each run sends SET_NET_SUCCESS if Wi-Fi reports connected, then shows the overlay, sends
		// SET_NET_FAIL and reposts itself a second later. The messages are handled only after run
		// returns, so the success handler's removeCallbacks cancels that repost before the
		// activity finishes.
		@Override
		public void run() {
			if (isWifiConnected()) {
				m = 0;
				tHandler.sendEmptyMessage(SET_NET_SUCCESS);
			}
			WaitingTips.setVisibility(View.VISIBLE);
			tHandler.sendEmptyMessage(SET_NET_FAIL);
			tHandler.postDelayed(mRunable, 1000);
		}
	};

	/**
	 * Posts to mToastMessageHandler, so onCreate must have created that handler first.
	 */
	private void showToastMessage(final String strMsg) {
		mToastMessageHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	/**
	 * 长按WiFi列表中已配置的WiFi删除或修改配置
	 */
	private void showWifiConfigedDialog(ScanResult resl) {
		// Shows a saved network's details and records its SSID in mSavedSsId, which the forget
		// button in mListener uses to find the configuration to remove. The IP field shows
		// WifiAdmin's current address, whichever network was pressed.
		View view = mInflater.inflate(R.layout.wificonfig_saved_dialog, null);
		TextView ssid = (TextView) view.findViewById(R.id.wificonfig_ssid);
		EditText state = (EditText) view.findViewById(R.id.wificonfig_state);
		EditText signalLevel = (EditText) view.findViewById(R.id._wificonfig_signal_level_label);
		TextView security = (TextView) view.findViewById(R.id.wificonfig_connected_security_label);
		EditText wifiIp = (EditText) view.findViewById(R.id.wificonfig_ip);
		mSavedSsId = resl.SSID;
		ssid.setText(mSavedSsId);
		state.setText(getResources().getString(R.string.already_save));
		signalLevel.setText(mWifiAdmin.singlLevToStr(resl.level));
		security.setText(resl.capabilities);
		wifiIp.setText(mWifiAdmin.ipIntToString(mWifiAdmin.getIpAddress()));
		Button cancelBtn = (Button) view.findViewById(R.id.wificonfig_cancel);
		Button forgetBtn = (Button) view.findViewById(R.id.wificonfig_forget);
		cancelBtn.setOnClickListener(mListener);
		forgetBtn.setOnClickListener(mListener);
		mWifiConfiDialog = new OriginalDialog(mContext, view);
		mWifiConfiDialog.show();
	}

	/**
	 * True only while the Wi-Fi network is connected; other connections don't count.
	 */
	private boolean isWifiConnected() {
		if (mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True when the current Wi-Fi address, formatted by WifiAdmin, contains "192.".
	 */
	private boolean isConnectSuccess() {
		WifiManager wifiManagerSSID = (WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManagerSSID.getConnectionInfo();
		String dbConnectIp = mWifiAdmin.ipIntToString(wifiInfo.getIpAddress());
		if (dbConnectIp.contains("192.")) {
			return true;
		} else {
			return false;
		}
	}


}
