/*
 * Helpers shared by the Robolectric tab tests: bar() writes a tab layout into MainActivity's
 * static tables, content() and current() read the Intent a tab holds through Robolectric's TabHost
 * shadows, and open() builds that Intent's activity so items() can read its list.
 */
package tsou.tabs;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import org.robolectric.Robolectric;

import java.util.Arrays;

import tsou.activity.MainActivity;
import tsou.activity.hand.zswuhu.R;

import static org.robolectric.Shadows.shadowOf;

/** Look-ups the tab tests share. */
final class Tabs {

	/** The rows of a screen's list (R.id.list), header views left out. */
	static ListAdapter items(Activity activity) {
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.list)).getAdapter();
		// When header views were added, ListView hands back a HeaderViewListAdapter around the
		// real adapter; unwrapping it keeps positions on the data rows.
		return adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The screen the tab with this tag shows now; null when the bar has no such tab. */
	static Intent content(TabHost host, String tag) {
		TabHost.TabSpec spec = shadowOf(host).getSpecByTag(tag);
		return spec == null ? null : shadowOf(spec).getContentAsIntent();
	}

	/** The screen of the selected tab. */
	static Intent current(TabHost host) {
		return shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
	}

	static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** Builds the screen an intent names, as the system (or a TabHost) would. */
	static Activity open(Intent intent) throws Exception {
		Class<?> cls = Class.forName(screen(intent));
		// setup() takes the activity through create, start, postCreate, resume and visible, so its
		// views exist when this returns.
		return Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
	}

	/** Sets the tab bar as main_tab0.. and main_tab_count would; TsouApplication's mapping. */
	static void bar(String... tags) {
		// Zeroing first drops positions left by an earlier call, so a tab not in this bar reads
		// position 0.
		Arrays.fill(MainActivity.TAB_INDEX, 0);
		MainActivity.MAIN_TAB_COUNT = tags.length;
		MainActivity.MAIN_TAB_ID = new int[tags.length];
		for (int i = 0; i < tags.length; i++) {
			MainActivity.MAIN_TAB_ID[i] = MainActivity.getTabId(tags[i]);
			MainActivity.TAB_INDEX[MainActivity.MAIN_TAB_ID[i]] = i;
		}
	}

	/** The bar the app's own strings give. */
	static void defaultBar() {
		bar("home", "personal", "search", "settings");
	}
}
