/*
 * Binds each ChannelBean of the inherited list to a grid_item_menu_vertical_channel cell with its
 * logo and title. A cell and its ViewHolder are inflated only when nothing is recycled, and each
 * call rewrites both views from the channel at that position.
 */
package tsou.activity.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zswuhu.R;
import tsou.bean.ChannelBean;

/**
 * Channel grid of MenuGridListActivity: logo with the title under it.
 */
public class MenuGridListAdapter extends TsouListAdapter {
	private static final String TAG = "MenuGridListAdapter";

	public MenuGridListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.grid_item_menu_vertical_channel, null);
			holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
			holder.mTitle = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The cast requires mDataList to hold only ChannelBean; any other type throws here at bind
		// time.
		ChannelBean data = (ChannelBean) mDataList.get(position);
		holder.mTitle.setText(data.getTitle());
		setImage(data.getLogo(), holder.mLogo, true, false);
		return convertView;
	}

	class ViewHolder {
		private ImageView mLogo;
		private TextView mTitle;
	}
}
