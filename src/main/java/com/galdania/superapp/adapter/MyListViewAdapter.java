/*
 * Turns a list of Wi-Fi ScanResults into rows showing the SSID, a security or connection status
 * line, a lock or connected icon and a signal-strength icon. For each row it asks WifiAdmin
 * whether the network is configured and asks ConnectivityManager whether Wi-Fi is connected. When
 * the row's SSID matches the current connection, it shows the connected text and icon and calls
 * MainApplication.setConnect(true). setDatas swaps in a new scan list and refreshes the connection
 * info, and setTop moves one result to the front.
 */
package com.galdania.superapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdania.superapp.MainApplication;
import com.galdania.superapp.R;
import com.galdania.superapp.utils.WifiAdmin;

import java.util.ArrayList;
import java.util.List;

public class MyListViewAdapter extends BaseAdapter {
	private List<ScanResult> datas;
	private Context context;
	private WifiManager mWifiManager;
	private WifiInfo connInfo;
	private static final String CONNECT_WIFI_STOP_SCAN_ACTION = "intent.action.wifi.stop.action";
	ConnectivityManager cm;

	private String wifiSSID;

	private WifiAdmin mAdmin;
	public MyListViewAdapter(Context context, List<ScanResult> datas) {
		this.datas = datas;
		this.context = context;
		mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		connInfo = mWifiManager.getConnectionInfo();
		cm = (ConnectivityManager)	context.getSystemService(Context.CONNECTIVITY_SERVICE);
		mAdmin = new WifiAdmin(context);
	}

	public void setDatas(List<ScanResult> datas) {
		this.datas = datas;
		connInfo = mWifiManager.getConnectionInfo();

		notifyDataSetChanged();
	}
	/**
	 * Inserting at 0 shifts the original item to position+1, which is then removed; for [a,b,c,d]
	 * and position 3 this gives [d,a,b,c,d] and then [d,a,b,c]. The list must be mutable.
	 */
	public void setTop(int position) {
		datas.add(0, datas.get(position));
		datas.remove(position + 1);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list shows no rows, so getView is not reached before data arrives.
		if (null == datas) {
			return 0;
		} else {
			return datas.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}
	/**
	 * -1 means no row is selected at first.
	 */
	int mSelect = -1;

	public void changeSelected(int position) {
		if (position != mSelect) {
			mSelect = position;
			notifyDataSetChanged();
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	public long getItemId(int position) {
		return position;
	}
	private List<WifiConfiguration> mSysWifiConfig = new ArrayList<WifiConfiguration>();
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;

		// Rows are recycled, so each call resets every view in the holder rather than relying on a
		// new layout.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wifi_item, null);
			holder = new Holder();
			holder.txtWifiName = (TextView) convertView
					.findViewById(R.id.txt_wifi_name);
			holder.txtWifiDesc = (TextView) convertView
					.findViewById(R.id.txt_wifi_desc);
			holder.imgWifiLevelIco = (ImageView) convertView
					.findViewById(R.id.img_wifi_level_ico);
			holder.imgWifiLockIcon = (ImageView) convertView
					.findViewById(R.id.lock_icon);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}

		ScanResult node = datas.get(position);

		holder.txtWifiName.setText(node.SSID);
		String security = "";

		// Reset on each bind so a recycled row does not keep the previous network's connected icon
		// or visibility.
		holder.imgWifiLockIcon
				.setBackgroundResource(R.drawable.ico_wifi_lock);
		holder.imgWifiLockIcon.setVisibility(View.INVISIBLE);
		mAdmin.startScan();
		String ssidName = this.datas.get(position).SSID;
		// Configured networks are looked up by the SSID wrapped in double quotes; -1 is treated as
		// not saved and picks the second branch below.
		int wifiItemId = mAdmin.IsConfiguration("\"" + ssidName + "\"");//查看是否已经配置好
		Log.e("wifiItemId", ""+ wifiItemId);
		String capbil = this.datas.get(position).capabilities;
		// Later checks override earlier ones: WPA-PSK gives "WPA", WPA2-PSK replaces it with
		// "WPA2", and both together give "WPA/WPA2"; for example "[WPA-PSK-CCMP][WPA2-PSK-CCMP]"
		// becomes "WPA/WPA2". The EAP and WEP tests apply only when both PSK markers are not
		// present.
		if (capbil.toUpperCase().contains("WPA-PSK")) {
			security = "WPA";
		}
		if (capbil.toUpperCase().contains("WPA2-PSK")) {
			security = "WPA2";
		}
		if (capbil.toUpperCase().contains("WPA-PSK") && capbil.toUpperCase().contains("WPA2-PSK")) {
			security ="WPA/WPA2";
		}else if(capbil.toUpperCase().contains("WPA2-EAP") ) {
			security = "WPA2/EAP";
		}else if(capbil.toUpperCase().contains("WPA-EAP") ) {
			security = "WPA/EAP";
		}else if(capbil.toUpperCase().contains("WEP") ) {
			security = "WEP";
		}
		String securityDesc;
		// An empty security string means no recognised protection, so the lock stays hidden;
		// otherwise the description is the access label, the type and the protect string.
		if (TextUtils.isEmpty(security)) {
			securityDesc = context.getResources().getString(R.string.no_protect);
		} else {
			securityDesc = context.getResources().getString(R.string.access_label)
					+ security + context.getResources().getString(R.string.protect);
			holder.imgWifiLockIcon.setVisibility(View.VISIBLE);
		}
		// Saved network: the status text starts as "saved" and becomes "connected" only when Wi-Fi
		// is connected and this SSID matches the current one.
		if(wifiItemId != -1){
			NetworkInfo.State wifiState = cm.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).getState();		
			   String status =context.getResources().getString(R.string.saved);
			   holder.txtWifiDesc.setText(context.getResources().getString(R.string.connectting));
				if (wifiState == NetworkInfo.State.CONNECTED) {

					String currentWifiName = mWifiManager.getConnectionInfo()
							.getSSID();
					Log.e("g1============>", currentWifiName);
					Log.e("g2============>",  this.datas.get(position).SSID);
					// getSSID returns the name inside double quotes when it decodes as UTF-8, so
					// the scan SSID is quoted the same way before comparing; "Home" becomes
					// "\"Home\"", which ends with the current "\"Home\"".
					if (("\"" + this.datas.get(position).SSID + "\"").endsWith(currentWifiName)) {
						status = context.getResources().getString(R.string.connected);
						holder.imgWifiLockIcon
							.setBackgroundResource(R.drawable.ico_wifi_connect);
						MainApplication.setConnect(true);
					}

				}
				holder.txtWifiDesc.setText(status);
		}else{
			connInfo = mWifiManager.getConnectionInfo();
			NetworkInfo.State wifiState = cm.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).getState();
			holder.txtWifiDesc.setText(context.getResources().getString(R.string.connectting));
			if (wifiState == NetworkInfo.State.CONNECTED) {

				String currentWifiName = mWifiManager.getConnectionInfo()
						.getSSID();
				Log.e("g1============>", currentWifiName);
				Log.e("g2============>",  this.datas.get(position).SSID);
				if (("\"" + this.datas.get(position).SSID + "\"").endsWith(currentWifiName)) {
					securityDesc = context.getResources().getString(R.string.connected);
					holder.imgWifiLockIcon
							.setBackgroundResource(R.drawable.ico_wifi_connect);
					MainApplication.setConnect(true);
				}

			}
			holder.txtWifiDesc.setText(securityDesc);
		}


		// ScanResult.level is in dBm and normally negative, so buckets use its magnitude: above
		// 100 gives level_1, 81 to 100 gives level_2, 61 to 80 gives level_3 and 60 or less gives
		// level_4; -75 gives level_3.
		int level = datas.get(position).level;


		if (Math.abs(level) > 100) {
			holder.imgWifiLevelIco
					.setImageResource(R.drawable.wifi_level_1);
		} else if (Math.abs(level) > 80) {
			holder.imgWifiLevelIco
					.setImageResource(R.drawable.wifi_level_2);
		} else if (Math.abs(level) > 70 || Math.abs(level) > 60) {
			holder.imgWifiLevelIco
					.setImageResource(R.drawable.wifi_level_3);
		} else {
			holder.imgWifiLevelIco
					.setImageResource(R.drawable.wifi_level_4);
		}
		return convertView;
	}
	/**
	 * Caches the four child views of a row so recycled rows skip the findViewById calls.
	 */
	public static class Holder {
		public TextView txtWifiName;
		public TextView txtWifiDesc;
		public ImageView imgWifiLevelIco;
		public ImageView imgWifiLockIcon;
	}

}
