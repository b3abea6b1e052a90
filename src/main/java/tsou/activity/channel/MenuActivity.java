/*
 * Builds a tabbed channel menu. onCreate reads the channel extras into fields, sets up the header,
 * then adds tabs in one of three ways. A fixed or needs menu is built at once from paired CONST
 * arrays, each tab opening ImageListActivity or NeedsListActivity with the shared extras from
 * getChildIntent. Any other channel fetches its sons from the server and adds one tab per son when
 * the request returns. Tabs are tagged by index, child results go to the current tab, and key
 * presses go to the parent when this screen is embedded.
 */
package tsou.activity.channel;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import tsou.activity.Skip;
import tsou.activity.TsouListActivity;
import tsou.activity.hand.zswuhu.R;
import tsou.activity.image.ImageListActivity;
import tsou.activity.needs.NeedsListActivity;
import tsou.bean.ChannelBean;
import tsou.constant.CONST;
import tsou.constant.TYPE_CONST;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;

/**
 * A channel's menu: one tab per sub screen under the header. The tabs are the fixed menu
 * (EffectIsFixedData), the needs menu (NeedsType NEEDS_MENU), or else the channel's sons.
 */
public class MenuActivity extends TabActivity {
	private static final String TAG = "MenuActivity";

	private String mId;
	private String mType;
	private String mTypeId;
	private String mTitle;
	private String mArea;
	private TabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// These five extras are kept in fields because getChildIntent passes them on to every
		// child tab.
		mId = intent.getStringExtra("Id");
		mType = intent.getStringExtra("Type");
		mTypeId = intent.getStringExtra("TypeId");
		mTitle = intent.getStringExtra("Title");
		mArea = intent.getStringExtra("Area");

		setContentView(R.layout.activity_menu);
		// initView needs mTitle and the header views, so it runs after the extras are read and
		// after setContentView.
		initView();

		if (intent.getBooleanExtra("EffectIsFixedData", false)) {
			// FIXED_MENU and FIXED_MENU_REQUEST_STR are read at the same index, so they must be
			// the same length. A shorter request array throws ArrayIndexOutOfBoundsException.
			for (int i = 0; i < CONST.FIXED_MENU.length; i++) {
				Intent child = getChildIntent(ImageListActivity.class);
				child.putExtra("EffectIsFixedData", true);
				child.putExtra("RequestStr", CONST.FIXED_MENU_REQUEST_STR[i]);
				addTab(i, CONST.FIXED_MENU[i], child);
			}
		} else if (TYPE_CONST.NEEDS_MENU.equals(intent.getStringExtra("NeedsType"))) {
			// NEEDS_MENU titles and NEEDS_MENU_TYPE values pair by index in the same way.
			for (int i = 0; i < CONST.NEEDS_MENU.length; i++) {
				Intent child = getChildIntent(NeedsListActivity.class);
				child.putExtra("NeedsType", CONST.NEEDS_MENU_TYPE[i]);
				addTab(i, CONST.NEEDS_MENU[i], child);
			}
		} else {
			// On this path the tab host starts empty, and tabs appear only once the request
			// completes.
			getChannelData();
		}
	}

	private void initView() {
		mTabHost = getTabHost();
		((TextView) findViewById(R.id.header_title)).setText(mTitle);
		// INVISIBLE hides the extra button but keeps its space in the header.
		findViewById(R.id.header_btn_extra).setVisibility(View.INVISIBLE);
		findViewById(R.id.header_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** The menu's own channel extras; the menu shows the header, so the child does not. */
	private Intent getChildIntent(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("Id", mId);
		intent.putExtra("Type", mType);
		intent.putExtra("TypeId", mTypeId);
		intent.putExtra("Title", mTitle);
		intent.putExtra("Area", mArea);
		intent.putExtra("HasHeader", false);
		return intent;
	}

	/** The index is the tag, since it names the child activity and titles may repeat. */
	private void addTab(int index, String title, Intent content) {
		TextView indicator = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_radio_btn, null);
		indicator.setText(title);
		mTabHost.addTab(mTabHost.newTabSpec(String.valueOf(index)).setIndicator(indicator)
				.setContent(content));
	}

	private void getChannelData() {
		TaskData taskData = new TaskData();
		// The channel id goes straight into the query string. The result is parsed as a list of
		// ChannelBean using the type set below.
		taskData.mUrl = "Channel_List?id=" + mId;
		taskData.mDataType = new TypeToken<ArrayList<ChannelBean>>() {
		}.getType();
		new TsouAsyncTask(this).start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
			@Override
			public void onPostExecute(TaskData taskData) {
				// Only the normal-success code adds tabs. Any other code leaves the menu without
				// tabs and shows a toast.
				if (taskData.mResultCode == CONST.GET_SERVER_DATA_SUCCESS_NORMAL) {
					List<ChannelBean> list = (List<ChannelBean>) taskData.mResultData;
					for (int i = 0; i < list.size(); i++) {
						ChannelBean son = list.get(i);
						// Skip.getSkipIntent picks the screen for each son. HasHeader false then
						// stops that screen from drawing its own header under the menu's.
						Intent child = Skip.getSkipIntent(MenuActivity.this, son, mArea);
						child.putExtra("HasHeader", false);
						addTab(i, son.getTitle(), child);
					}
				} else {
					Toast.makeText(MenuActivity.this, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * A child that starts a screen through this parent (NeedsListActivity) gets the result here;
	 * it goes on to that child, the current tab.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// getCurrentActivity is the activity of the selected tab. A child that is not a
		// TsouListActivity gets no result.
		Activity child = getCurrentActivity();
		if (child instanceof TsouListActivity) {
			((TsouListActivity) child).handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Embedded in the main tabs, the main screen handles keys.
		return getParent() == null ? super.onKeyDown(keyCode, event) : getParent().onKeyDown(keyCode, event);
	}
}
