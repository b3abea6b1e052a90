/*
 * Lists one channel's son channels as text cells, each drawn over the background resource the
 * owning row sets through setTextBgRes. setData turns a null list into an empty one through
 * clearData. getView writes both the title and the background on every bind, so a recycled cell
 * always takes the current colour.
 */
package tsou.activity.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zswuhu.R;
import tsou.bean.ChannelBean;

/**
 * The sons of one channel as title cells inside a ColumnGridListAdapter row. The cells take the
 * row's colour as their background.
 */
public class ColumnGridSubTitleListAdapter extends TsouListAdapter {
	private static final String TAG = "ColumnGridSubTitleListAdapter";

	/**
	 * Stays 0 until setTextBgRes is called, and setBackgroundResource(0) then removes the cell
	 * background.
	 */
	private int mTextBgRes;

	public ColumnGridSubTitleListAdapter(Context context) {
		super(context);
	}

	/**
	 * A channel without sons gives a null list, shown as no cells.
	 */
	@Override
	public void setData(List data) {
		if (data == null) {
			clearData();
		} else {
			super.setData(data);
		}
	}

	/** Colour resource for the cells' background. */
	public void setTextBgRes(int resId) {
		// Takes effect only on the next getView. Set it before the cells are bound, or cells
		// already on screen keep the old colour.
		mTextBgRes = resId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.grid_item_menu_column_grid_subtitle, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ChannelBean data = (ChannelBean) mDataList.get(position);
		holder.mTitle.setText(data.getTitle());
		holder.mTitle.setBackgroundResource(mTextBgRes);
		return convertView;
	}

	class ViewHolder {
		private TextView mTitle;
	}
}
