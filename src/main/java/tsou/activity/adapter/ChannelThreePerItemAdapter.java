/*
 * Packs the inherited channel list into rows of three cells, so row p holds channels 3p, 3p+1 and
 * 3p+2. getCount and getItem count rows, while getView binds each cell on its own and sets the
 * cell's ChannelBean as its tag. The click listener is attached once at inflation and passes
 * whichever channel was bound last to Skip.skipActivity, so the tag must be rewritten on every
 * bind.
 */
package tsou.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.Skip;
import tsou.activity.hand.zswuhu.R;
import tsou.bean.ChannelBean;

/**
 * Home channel list with three channels a row. Each cell opens its own channel, so the list's
 * own item click is not used.
 */
public class ChannelThreePerItemAdapter extends TsouListAdapter {
	private static final String TAG = "ChannelThreePerItemAdapter";

	/**
	 * Cell view ids in left-to-right order. The array length is the row width used in every index
	 * calculation, and the row layout must hold a view for each id.
	 */
	private static final int GRID_RES_ID[] = { R.id.grid0, R.id.grid1, R.id.grid2 };

	public ChannelThreePerItemAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// Rows round up: 7 channels give 3 rows, the last with one cell.
		int gridCount = GRID_RES_ID.length;
		return (mDataList.size() + gridCount - 1) / gridCount;
	}

	@Override
	public Object getItem(int position) {
		// The first channel of the row.
		return mDataList.get(GRID_RES_ID.length * position);
	}

	/**
	 * Rows have no ids of their own, so the row index serves as the id.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		int i;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item_channel_main_3channel_per_item, null);
			for (i = 0; i < GRID_RES_ID.length; i++) {
				holder.mGrid[i] = convertView.findViewById(GRID_RES_ID[i]);
				// The cell's tag, reset on every bind, is the channel a click opens.
				holder.mGrid[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Skip.skipActivity(mContext, v.getTag());
					}
				});
				holder.mLogo[i] = (ImageView) holder.mGrid[i].findViewById(R.id.logo);
				holder.mTitle[i] = (TextView) holder.mGrid[i].findViewById(R.id.title);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Index of the row's first channel. With 7 channels, row 2 starts at 6, so only cell 0 is
		// filled and cells 1 and 2 are hidden.
		int start = position * GRID_RES_ID.length;
		for (i = 0; i < GRID_RES_ID.length; i++) {
			// Cells past the end of the list stay in place but show nothing.
			if (start + i < mDataList.size()) {
				ChannelBean data = (ChannelBean) mDataList.get(start + i);
				holder.mTitle[i].setText(data.getTitle());
				setImage(data.getLogo(), holder.mLogo[i], true, false);
				holder.mGrid[i].setTag(data);
				holder.mGrid[i].setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the hidden cell's space in the row.
				holder.mGrid[i].setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Holds the three cells with their logo and title views, indexed like GRID_RES_ID.
	 */
	class ViewHolder {
		private View[] mGrid = new View[GRID_RES_ID.length];
		private ImageView[] mLogo = new ImageView[GRID_RES_ID.length];
		private TextView[] mTitle = new TextView[GRID_RES_ID.length];
	}
}
