/*
 * Two-level picker for the user's province and city, built from AreaManager's area lists in the ZH
 * language. onCreate picks the starting code and the save mode. By default it starts from the
 * account's area code and submits an EditCityOp on save. When the intent's upload_user_city extra
 * is false, it starts from the city_code extra and returns the choice to the caller in a city_code
 * result extra. Tapping a province fills the city list from that province's code and swaps the
 * lists; the title back area and the back key reverse that swap before they leave the screen.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.profile.persion.edit.op.CityAdapter;
import com.lenovo.vcs.weaverth.profile.persion.edit.op.EditCityOp;
import com.lenovo.vcs.weaverth.profile.persion.edit.op.SelectItem;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.area.AreaManager;
import com.lenovo.vctl.weaverth.model.area.AreaManager.LANGUAGE;
import com.lenovo.vctl.weaverth.model.area.AreaModel;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.List;

public class EditCityActivity extends MyBaseAbstractContactActivity {
    private static final String TAG = "EditCityActivity";

    private final String defaultCode = "990100";

    /**
     * Set by saveSelection and read again by onSaveSuccess, so it holds the code that was
     * submitted.
     */
    private String selectedCode;

    ListView provinceList, cityList;

    int selectedLevel = 1; // 1 : select province , 2 : select city , 3 : select area.

    /**
     * Set while the province rows are built to the position of the starting province; stays -1
     * when no row matched.
     */
    private int selectedProvinceIndex = -1;

    int selectedCityIndex = -1;

    CityAdapter provinceAdapter, cityAdapter;

    /**
     * Set in onCreate and emptied when too short; passed to loadCities as the code to preselect.
     */
    String areaCode; // current city code.

    private TextView sendButton;

    TextView titleBackText;

    private AccountDetailInfo accountDetail;

    /**
     * Starting province code, made in onCreate from the first two characters of areaCode plus
     * "0000"; empty when there is no usable area code.
     */
    private String provinceCode;

    /**
     * True unless the caller passes false in the intent; decides whether saveSelection uploads the
     * code or hands it back.
     */
    private boolean uploadUserCity;

    /**
     * Builds a new city adapter each time a province is tapped, so a city selection does not carry
     * over to another province.
     */
    final void loadCities(String code, String lastAreacode) {
        List<SelectItem> cityList = this.buildCityItems(code, lastAreacode);
        this.cityAdapter = new CityAdapter(this, cityList);
        this.cityList.setAdapter(this.cityAdapter);
    }

    /**
     * Turns the province's cities into non-expandable rows keyed by area code; a null list gives
     * no rows. A row whose code equals lastAreacode starts selected, and its index is stored.
     */
    private List<SelectItem> buildCityItems(String areaCode, String lastAreacode) {
        List<AreaModel> list = AreaManager.getCityList(areaCode, LANGUAGE.ZH);
        SelectItem item = null;
        List<SelectItem> codeList = new ArrayList<SelectItem>();
        if (list == null)
            list = new ArrayList<AreaModel>();
        for (int i = 0; i < list.size(); i++) {
            AreaModel model = list.get(i);
            item = new SelectItem();
            item.value = model.getCode();
            item.label = model.getText();
            item.expandable = false;
            if (lastAreacode != null && lastAreacode.equals(item.value)) {
                item.selected = true;
                this.selectedCityIndex = i;
            } else {
                item.selected = false;
            }
            codeList.add(item);
        }
        return codeList;
    }

    private void bindClickListeners() {
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int location,
                                    long cityID) {
                // Selection is tracked by code inside the adapter; selectedLevel 3 records that a
                // city has been chosen.
                SelectItem item = cityAdapter.getItems().get(location);
                cityAdapter.selectItem(item.value);

                selectedCityIndex = location;
                selectedLevel = 3;

            }
        });
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int location,
                                    long provinceID) {
                SelectItem item = provinceAdapter.getItems().get(
                        location);
                provinceAdapter.selectItem(item.value);
                selectedCityIndex = location;
                selectedLevel = 2;

                String areaCode = provinceAdapter.getItems().get(
                        location).value;
                // The activity's areaCode, not the province code, is passed so the user's saved
                // city is preselected when it belongs to this province.
                loadCities(areaCode, EditCityActivity.this.areaCode);
                cityList.setVisibility(View.VISIBLE);
                provinceList.setVisibility(View.GONE);
                titleBackText.setText(getResources().getString(
                        R.string.persioin_title_bar_back_city));

                // Records an analytics action carrying the tapped province's name.
                WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActCode(
                        "P1015",
                        "E1097",
                        "", item.label);
            }
        });
    }

    /**
     * The code is emptied first, so a failed read leaves no value from an earlier attempt. A null
     * cityAdapter, which happens when no province has been opened yet, or a null selected item
     * makes the read below throw, and that is shown as the no-selection toast.
     */
    final void saveSelection() {
        selectedCode = "";
        try {
            selectedCode = cityAdapter.getSelectedItem().value;
        } catch (Exception e) {
            Logger2.debug(TAG, "save fail ", e);
            showFailToast(getResources().getString(R.string.set_edit_city_noselect));
            return;
        }

        // 需要上传select_code
        if (uploadUserCity) {
            if (!CommonUtil.checkNetwork(this)) {
                this.showErrorToast(getResources().getString(R.string.dataerror));
            } else {
                // The op is given both the new code and the account's current code.
                ViewDealer.getVD().submit(
                        new EditCityOp(this, accountDetail, selectedCode, accountDetail
                                .getAreaCode()));
            }
        } else {
            // Without an upload, the code goes straight back to the caller in the same city_code
            // extra that onSaveSuccess uses.
            Intent intent = new Intent();
            intent.putExtra("city_code", selectedCode);
            setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    /**
     * Built once from onCreate; the same adapter is shown again whenever the user returns from the
     * city list.
     */
    private void loadProvinces(String lastAreacode) {
        List<SelectItem> pList = buildProvinceItems(lastAreacode);
        provinceAdapter = new CityAdapter(this, pList);
        provinceList.setAdapter(provinceAdapter);
        provinceAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the province rows and remembers the index of the given province code.
     *
     * @param lastAreacode
     * @return
     */

    private List<SelectItem> buildProvinceItems(String lastAreacode) {
        List<SelectItem> codeList = new ArrayList<SelectItem>();
        List<AreaModel> provinceList = AreaManager.getProvinceList(LANGUAGE.ZH);

        for (int i = 0; i < provinceList.size(); i++) {
            AreaModel model = provinceList.get(i);
            SelectItem item = new SelectItem();
            item.value = model.getCode();
            item.label = model.getText();
            // Province rows are marked expandable because each one opens a city list; city rows
            // are not.
            item.expandable = true;
            // A match records selectedProvinceIndex; in either branch the row itself is left
            // unselected.
            if (lastAreacode != null && lastAreacode.equals(item.value)) {
                item.selected = false;
                selectedProvinceIndex = i;
            } else {
                item.selected = false;
            }
            codeList.add(item);
        }
        return codeList;
    }

    /**
     * Runs after an upload; it returns the same city_code extra as the non-upload path, so callers
     * read a single key.
     */
    public void onSaveSuccess() {
        isGetFailMsg = false;
        Intent intent = new Intent();
        intent.putExtra("city_code", selectedCode);
        setResult(RESULT_OK, intent);
        this.closeMyself();
    }

    public void showFailToast(final String message) {
        isGetFailMsg = true;
        super.showToastMsg(message);
    }

    public void showErrorToast(final String message) {
        isGetFailMsg = true;
        super.showToastMsg(message);
    }

    @Override
    public void closeMyself() {
        this.finish();
    }

    @Override
    public void initTitle(int id) {
        titleBackText = (TextView) this.findViewById(R.id.tv_topbar_back);
        RelativeLayout rlBack = (RelativeLayout) this.findViewById(R.id.rl_back);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen only from the province level; from the city level it swaps
                // back and restores the plain back label.
                if (provinceList.getVisibility() == View.VISIBLE) {
                    getActivity().finish();
                } else {
                    cityList.setVisibility(View.INVISIBLE);
                    provinceList.setVisibility(View.VISIBLE);
                    // 设置头部返回按钮显示字符串为 返回
                    titleBackText.setText(getResources().getString(
                            R.string.persioin_title_bar_back));
                }
            }
        });
        if (id != 0)
            ((TextView) this.findViewById(R.id.edit_title)).setText(getResources()
                    .getString(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_editself_city);
        this.initTitle(R.string.set_edit_city);

        AccountInfo accountInfo = (new AccountServiceImpl(this)).getCurrentAccount();
        accountDetail = (new AccountServiceCacheImpl(this)).getAccountDetailInfo(
                accountInfo.getToken()).value;

        sendButton = (TextView) this.findViewById(R.id.tv_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canClick()) {
                    saveSelection();
                }
            }
        });

        provinceList = (ListView) findViewById(R.id.lv_area);
        provinceList.setVisibility(View.VISIBLE);
        cityList = (ListView) findViewById(R.id.lv_city);
        cityList.setVisibility(View.INVISIBLE);

        // The intent is read after the account code, so a non-upload caller's city_code replaces
        // it. With no intent, uploadUserCity keeps its default of false.
        areaCode = accountDetail.getAreaCode();
        Intent intent = getIntent();
        if (intent != null) {
            uploadUserCity = intent.getBooleanExtra("upload_user_city", true);
            if (!uploadUserCity) {
                areaCode = intent.getStringExtra("city_code");
            }
        }
        // A code of two characters or fewer cannot give a province prefix. Otherwise, for example,
        // "123456" gives provinceCode "120000".
        if (areaCode == null || areaCode.trim().length() <= 2) {
            provinceCode = "";
            areaCode = "";
        } else {
            printLog("areacode getAreaCode():" + areaCode);
            provinceCode = areaCode.substring(0, 2) + "0000";
        }
        // The city list stays empty and invisible until a province is tapped.
        loadProvinces(provinceCode);
        this.bindClickListeners();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // The back key mirrors the title back area. At the province level it falls to the default
        // handling; at the city level it returns to provinces and consumes the event.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                if (provinceList.getVisibility() == View.VISIBLE) {
                    return super.onKeyUp(keyCode, event);
                }
                if (cityList.getVisibility() == View.VISIBLE) {
                    cityList.setVisibility(View.INVISIBLE);
                    provinceList.setVisibility(View.VISIBLE);
                    // 设置头部返回按钮显示字符串为 返回
                    titleBackText.setText(getResources().getString(
                            R.string.persioin_title_bar_back));
                    return true;
                }
        }
        // Other keys, and back when neither list is visible, use the default handling.
        return super.onKeyUp(keyCode, event);
    }
}
