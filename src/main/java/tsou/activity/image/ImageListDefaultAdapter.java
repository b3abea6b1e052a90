/*
 * Binds each ImageBean of the inherited list to a list_item_image_default row with logo, title and
 * description. getView inflates a row and its ViewHolder only when no recycled row is offered,
 * then rewrites all three views from the bean at that position.
 */
package tsou.activity.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zswuhu.R;
import tsou.bean.ImageBean;

/**
 * One image per row with its title and description; the row itself opens the item.
 */
public class ImageListDefaultAdapter extends TsouListAdapter {
	private static final String TAG = "ImageListDefaultAdapter";

	public ImageListDefaultAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item_image_default, null);
			holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
			holder.mTitle = (TextView) convertView.findViewById(R.id.title);
			holder.mDes = (TextView) convertView.findViewById(R.id.description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The cast requires mDataList to hold only ImageBean; any other type throws here at bind
		// time.
		ImageBean data = (ImageBean) mDataList.get(position);
		holder.mTitle.setText(data.getTitle());
		holder.mDes.setText(data.getDes());
		setImage(data.getLogo(), holder.mLogo, true, false);
		return convertView;
	}

	class ViewHolder {
		private ImageView mLogo;
		private TextView mTitle;
		private TextView mDes;
	}
}
