/*
 * Lists ApSecurityBean titles as rows, with one selected position shown by a visible icon and
 * green text while the other rows get white text and a hidden icon. The selection starts at
 * position 0. changeSelected redraws the list only when the position actually changes.
 */
package com.galdania.superapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdania.superapp.R;
import com.galdania.superapp.bean.ApSecurityBean;

import java.util.List;

public class ApSecurityAdapter extends BaseAdapter {
	List<ApSecurityBean> mListBean;
	Context mContext;
	int mSelect = 0;
	public ApSecurityAdapter(Context context, List<ApSecurityBean> listBean) {
		mContext = context;
		mListBean = listBean;

	}

	@Override
	public int getCount() {
		return mListBean.size();

	}

	@Override
	public Object getItem(int position) {
		return mListBean.get(position);

	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	public void changeSelected(int position) {
		if (position != mSelect) {
			mSelect = position;
			notifyDataSetChanged();
		}
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused; the holder is stored
		// as the tag but never read back.
		ViewHolder viewHolder = new ViewHolder();
		convertView = View.inflate(mContext, R.layout.wifiap_security_item, null);
		viewHolder.mEnableIcon = (ImageView) convertView.findViewById(R.id.wifiap_item_icon);
		viewHolder.mLabel = (TextView) convertView.findViewById(R.id.wifiap_item_label);
		convertView.setTag(viewHolder);

		// Only the row matching mSelect gets the icon and highlight color, so exactly one row
		// looks selected when mSelect is within range.
		if (mSelect == position) {
			viewHolder.mEnableIcon.setVisibility(View.VISIBLE);
			viewHolder.mLabel.setTextColor(Color.parseColor("#2ace61"));

		} else {
			viewHolder.mEnableIcon.setVisibility(View.GONE);
			viewHolder.mLabel.setTextColor(Color.parseColor("#ffffff"));

		}
		viewHolder.mLabel.setText(mListBean.get(position).getmTittle());
		return convertView;

	}

	class ViewHolder {
		ImageView mEnableIcon; //显示图标
		TextView  mLabel;     //显示文本
	}
}
