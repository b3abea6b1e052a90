/*
 * Binds each CompanyBean of the inherited list to a list_item_company_one_image_ii row with title,
 * description and logo. The ViewHolder keeps the three views found at inflation. Every bind
 * rewrites all of them, so a reused row carries only the current company's data.
 */
package tsou.activity.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zswuhu.R;
import tsou.bean.CompanyBean;

/**
 * One company per row with logo, title and description; the row itself opens the company.
 */
public class CompanyOneImageIIListAdapter extends TsouListAdapter {
	private static final String TAG = "CompanyOneImageIIListAdapter";

	public CompanyOneImageIIListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item_company_one_image_ii, null);
			holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
			holder.mTitle = (TextView) convertView.findViewById(R.id.title);
			holder.mDes = (TextView) convertView.findViewById(R.id.description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The cast requires mDataList to hold only CompanyBean; any other type throws
		// ClassCastException while binding.
		CompanyBean data = (CompanyBean) mDataList.get(position);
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
