/*
 * Lets the user pick a country calling code from a list. onCreate submits a GetCountyCoedOp to the
 * ViewDealer queue and shows a loading indicator. The list arrives later through showCountryList,
 * and failures arrive through showMessage. Tapping a row sends the chosen code twice, as a
 * broadcast with action getCountry and extra CountryCode and as the activity result with code 9890
 * and extra CountyCode, and then finishes the activity.
 */
package com.lenovo.vcs.weaverth.profile.forgetpassword;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.profile.forgetpassword.op.GetCountyCoedOp;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.List;

public class SelectCountyCodeActivity extends MyBaseAbstractContactActivity {
    private ListView listView;
    CountryListAdapter adapter;

    /**
     * Receivers must match the action getCountry and read the extra CountryCode; the result intent
     * in onCreate uses the key CountyCode instead.
     */
    final void sendCountryCodeBroadcast(String countryCode) {
		Intent intent = new Intent();
		intent.putExtra("CountryCode", countryCode);
		intent.setAction("getCountry");
		sendBroadcast(intent);
	}

	public void showMessage(String showMessage) {
		// A null or empty message falls back to the generic set_countrycode_msg_fail string.
		if (showMessage == null || showMessage.isEmpty()) {
			Toast.makeText(this, 
					this.getResources().getString(R.string.set_countrycode_msg_fail),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, showMessage, Toast.LENGTH_SHORT).show();
		}
	}

    public void showCountryList(List<CountryItem> countryList){
        // Each call replaces the adapter, so the list on screen is exactly the list passed in.
        adapter = new CountryListAdapter(this,countryList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_selectcountycode);

        initTitle(R.string.resetpw_select_county);

        GetCountyCoedOp op = new GetCountyCoedOp(this);
        ViewDealer.getVD().submit(op);

        showLoading(this.getResources().getString(R.string.set_conutry_loading));
        listView = (ListView) findViewById(R.id.iv_code);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// canClick comes from the base activity, and a tap is ignored when it returns
				// false.
				if (canClick()) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// Rows can only exist after showCountryList has set the adapter, so adapter is
					// not null when a row is tapped.
					CountryItem item = (CountryItem) adapter.getItem(position);
					Log.d("TMP", ">>>>>CountyCode:" + item.getCode());
					bundle.putString("CountyCode",item.getCode());
					sendCountryCodeBroadcast(item.getCode());
					intent.putExtras(bundle);
					// The caller must check for result code 9890 to read CountyCode from the
					// bundle.
					setResult(9890, intent);
					finish();
				}
			}
		});
    }
}
