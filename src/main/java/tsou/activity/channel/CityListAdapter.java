/*
 * Shows the inherited list of ChannelBean cities as plain text rows, one title each and no image.
 * Rows are inflated from list_item_city once and reused through the ViewHolder, which caches the
 * single title view.
 */
package tsou.activity.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zswuhu.R;
import tsou.bean.ChannelBean;

/**
 * One city (a ChannelBean) per row, shown by its title.
 */
public class CityListAdapter extends TsouListAdapter {
	private static final String TAG = "CityListAdapter";

	public CityListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_city, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the title is read; no other ChannelBean field affects the row.
		ChannelBean data = (ChannelBean) mDataList.get(position);
		holder.mTitle.setText(data.getTitle());
		return convertView;
	}

	class ViewHolder {
		private TextView mTitle;
	}
}
