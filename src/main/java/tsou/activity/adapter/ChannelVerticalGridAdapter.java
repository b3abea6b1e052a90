/*
 * Binds each ChannelBean of the inherited list to a grid cell, choosing between two cell layouts
 * at inflation by CONST.IS_SHOW_HOME_CHANNEL_TITLE. The same flag guards the title write at bind
 * time, so both checks must stay in step. The logo is loaded through setImage in either case.
 */
package tsou.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.hand.zswuhu.R;
import tsou.bean.ChannelBean;
import tsou.constant.CONST;

/**
 * Home channel grid: a channel logo per cell, with its title under it only when
 * CONST.IS_SHOW_HOME_CHANNEL_TITLE is set.
 */
public class ChannelVerticalGridAdapter extends TsouListAdapter {
	private static final String TAG = "ChannelVerticalGridAdapter";

	public ChannelVerticalGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The layout is chosen only when inflating; a recycled cell keeps whichever layout it
			// was inflated with.
			int itemId = CONST.IS_SHOW_HOME_CHANNEL_TITLE ? R.layout.grid_item_vertical_channel_show_title
					: R.layout.grid_item_vertical_channel;
			convertView = LayoutInflater.from(parent.getContext()).inflate(itemId, null);
			holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
			// For the untitled layout mTitle is left null, so it must not be touched when the flag
			// is off.
			holder.mTitle = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ChannelBean data = (ChannelBean) mDataList.get(position);
		// Only the layout with a title has a title view.
		if (CONST.IS_SHOW_HOME_CHANNEL_TITLE) {
			holder.mTitle.setText(data.getTitle());
		}
		setImage(data.getLogo(), holder.mLogo, true, false);
		return convertView;
	}

	class ViewHolder {
		private ImageView mLogo;
		private TextView mTitle;
	}
}
