/*
 * Keeps typed delivery addresses in a local SQLite table and lets the user add one or pick one.
 * initData opens the database and creates the table, initView builds the adapter over
 * mAddressList, and getData then fills the list. loadAddresses needs both mDb and mAdapter to
 * exist already. The database stays open until onDestroy closes it.
 */
package tsou.activity.address;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tsou.activity.TsouActivity;
import tsou.activity.hand.zswuhu.R;
import tsou.constant.CONST;

/**
 * Picks a delivery address. Addresses are kept on the device in their own table of the app's
 * database. A tap returns the address as RESULT_OK with the "Address" extra; back leaves the
 * default RESULT_CANCELED.
 */
public class AddressListActivity extends TsouActivity {

	private SQLiteDatabase mDb;
	/**
	 * Backs the adapter directly. loadAddresses refills this same list in place rather than
	 * replacing it, so the adapter keeps seeing its contents.
	 */
	private List<String> mAddressList = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	private EditText mEtAddress;

	@Override
	protected void initData() {
		super.initData();
		mDb = openOrCreateDatabase(CONST.DB_NAME, MODE_PRIVATE, null);
		// IF NOT EXISTS lets this statement run on every start without failing once the table is
		// there.
		mDb.execSQL("CREATE TABLE IF NOT EXISTS address (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)");
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_address_list);
	}

	@Override
	protected void initView() {
		super.initView();
		mTvHeaderTitle.setText("收货地址");

		mEtAddress = (EditText) findViewById(R.id.address);
		findViewById(R.id.btnNewAddress).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming makes an entry of only spaces count as empty, so it is refused with a
				// toast.
				String address = mEtAddress.getText().toString().trim();
				if (address.length() == 0) {
					showToast("请输入收货地址");
					return;
				}
				// The bound argument carries the text, so quotes inside an address do not break
				// the statement.
				mDb.execSQL("INSERT INTO address (address) VALUES (?)", new Object[] { address });
				mEtAddress.setText("");
				loadAddresses();
			}
		});

		// Each row inflates list_item_address and writes the string into its R.id.title view.
		mAdapter = new ArrayAdapter<String>(this, R.layout.list_item_address, R.id.title, mAddressList);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("Address", mAddressList.get(position)));
				finish();
			}
		});
	}

	@Override
	protected void getData() {
		super.getData();
		loadAddresses();
	}

	private void loadAddresses() {
		mAddressList.clear();
		// Ordering by _id lists addresses in insertion order, so list positions match the
		// mAddressList index the click handler reads.
		Cursor cursor = mDb.rawQuery("SELECT address FROM address ORDER BY _id", null);
		while (cursor.moveToNext()) {
			mAddressList.add(cursor.getString(0));
		}
		cursor.close();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDb.close();
	}
}
