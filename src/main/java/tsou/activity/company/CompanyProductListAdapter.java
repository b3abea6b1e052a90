/*
 * Binds each CompanyProductBean of the inherited list to a list_item_company_product row: title,
 * price with its label and unit, getRegtime text, and logo. The date goes into the view with id
 * R.id.description, held as mDate. Each bind rewrites all four views of a recycled row.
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
import tsou.bean.CompanyProductBean;

/**
 * One company product per row: logo, title, price and date.
 */
public class CompanyProductListAdapter extends TsouListAdapter {
	private static final String TAG = "CompanyProductListAdapter";

	public CompanyProductListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item_company_product, null);
			holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
			holder.mTitle = (TextView) convertView.findViewById(R.id.title);
			holder.mPrice = (TextView) convertView.findViewById(R.id.price);
			holder.mDate = (TextView) convertView.findViewById(R.id.description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CompanyProductBean data = (CompanyProductBean) mDataList.get(position);
		holder.mTitle.setText(data.getTitle());
		// Written as the details screen writes it.
		holder.mPrice.setText("价格：" + data.getPrice() + "元");
		// The getRegtime string is shown as returned, with no formatting.
		holder.mDate.setText(data.getRegtime());
		setImage(data.getLogo(), holder.mLogo, true, false);
		return convertView;
	}

	/**
	 * Caches the four row views found once at inflation.
	 */
	class ViewHolder {
		private ImageView mLogo;
		private TextView mTitle;
		private TextView mPrice;
		private TextView mDate;
	}
}
