package tsou.activity.product;

import android.view.View;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.Skip;
import tsou.activity.TsouListActivity;
import tsou.activity.hand.zswuhu.R;
import tsou.bean.ProductBean;
import tsou.constant.CONST;
import tsou.constant.TYPE_CONST;

/**
 * Twin of ProductHotListActivity for the top products (txt channel 101, Id forced by Skip).
 */
public class ProductTopListActivity extends TsouListActivity {

	@Override
	protected void initData() {
		super.initData();

		String url = "Pro_ListSonTj?str=top&id=" + mId + "&size=12";
		if (CONST.HAS_AREA) {
			url = url + "&area=" + mArea;
		}
		Type listType = new TypeToken<ArrayList<ProductBean>>() {
		}.getType();
		setRequestParams(url, listType, true, true);
	}

	@Override
	protected void initView() {
		super.initView();

		mListView.setDividerHeight(0);
		setAdapter(new ProductHotListAdapter(this));

		if (CONST.HAS_LIST_SEARCH) {
			// A search shows its results in the product list.
			mBtnSearch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Skip.skipSearchActivity(ProductTopListActivity.this, TYPE_CONST.PRODUCT,
							getString(R.string.grabble), mEtSearchKeyword.getText().toString());
				}
			});
		}
	}
}
