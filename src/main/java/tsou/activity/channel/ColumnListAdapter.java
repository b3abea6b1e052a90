/*
 * Lists a menu's sub-channels, optionally led by an extra "全部" row whose presence is fixed at
 * construction from the screen's TypeId extra. mAllCount shifts every position: getCount adds it,
 * getItem subtracts it and returns null for the leading row, and getView treats that null as the
 * "全部" row. With 5 channels and MENU_LIST_ADD_ALL, getCount is 6 and row 3 shows channel 2.
 */
package tsou.activity.channel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zswuhu.R;
import tsou.bean.ChannelBean;
import tsou.constant.TYPE_CONST;

/**
 * Sub-channels of a menu, one per row. When the screen was opened with TypeId MENU_LIST_ADD_ALL,
 * row 0 is an extra "全部" row and channel i sits at row i + 1.
 */
public class ColumnListAdapter extends TsouListAdapter {
	private static final String TAG = "ColumnListAdapter";

	/** Rows taken by the "全部" entry before the channels: 1 or 0. */
	private int mAllCount;

	public ColumnListAdapter(Context context) {
		super(context);
		// The type id is read from the screen's own intent, as the screen itself reads it.
		String typeId = ((Activity) context).getIntent().getStringExtra("TypeId");
		// Calling equals on the constant means a missing TypeId, which reads as null, gives 0
		// instead of throwing.
		mAllCount = TYPE_CONST.MENU_LIST_ADD_ALL.equals(typeId) ? 1 : 0;
	}

	@Override
	public int getCount() {
		return mDataList.size() + mAllCount;
	}

	/**
	 * Row 0 of the "全部" case gives null; the screen opens that row by its position.
	 */
	@Override
	public Object getItem(int position) {
		if (position < mAllCount) {
			return null;
		}
		// In the "全部" case row 1 maps to channel 0. Without it mAllCount is 0 and rows map
		// straight through.
		return mDataList.get(position - mAllCount);
	}

	/**
	 * Ids are row indexes, so they include the "全部" offset and do not identify a channel.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_menu_column, null);
			holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
			holder.mTitle = (TextView) convertView.findViewById(R.id.title);
			holder.mDes = (TextView) convertView.findViewById(R.id.description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Going through getItem rather than mDataList applies the mAllCount shift here as well.
		ChannelBean data = (ChannelBean) getItem(position);
		if (data == null) {
			holder.mTitle.setText(R.string.menu_list_add_all);
			// The description is blanked so a recycled row does not keep an earlier channel's
			// text.
			holder.mDes.setText("");
			setImage(null, holder.mLogo, true, false);
		} else {
			holder.mTitle.setText(data.getTitle());
			holder.mDes.setText(data.getDes());
			setImage(data.getLogo(), holder.mLogo, true, false);
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView mLogo;
		private TextView mTitle;
		private TextView mDes;
	}
}
