/*
 * Shows a dialog with three linked NumberPicker wheels for province, city and district, built from
 * a province tree passed in the arguments. onCreateDialog runs initData first, which flattens the
 * tree into name and code arrays and maps. It then wires the wheels through onViewCreated. Turning
 * a wheel cascades: a province change refills the cities, and each city change refills the
 * districts, updating the mCurrent fields. The positive button hands those fields to the Listener.
 * Only the province and city wheel positions go into saved state.
 */
package cn.ke51.manager.modules.shopAuth.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.shopAuth.bean.ShopAuthInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityPickerDialog extends DialogFragment implements NumberPicker.OnValueChangeListener {


    /**
     * Bundle keys for the province and city wheel positions.
     */
    private static final String PROVINCE_STATE = "province";
    private static final String CITY_STATE = "city";

    /**
     * Argument key for the parcelable province list. It must be set before the dialog is shown,
     * because onCreateDialog reads it with no fallback.
     */
    public static final String EXTRA_DATA = "extra_data";
    private NumberPicker mViewProvince;
    private NumberPicker mViewCity;

    private NumberPicker mViewCounty;

    /**
     * Parallel arrays indexed by the province wheel's value.
     */
    protected String[] mProvinceCodeDatas;
    protected String[] mProvinceNameDatas;
    protected String[] mCityCodeDatas;
    protected String[] mCityNameDatas;
    /**
     * The current selection. It is rewritten by updateCities, updateDistrict and the district
     * branch of onValueChange, and read when the positive button is pressed.
     */
    protected String mCurrentProvinceName;
    protected String mCurrentCityName;
    protected String mCurrentCountyName;
    protected String mCurrentProvinceCode;
    protected String mCurrentCityCode;
    protected String mCurrentCountyCode;

    /**
     * Keyed by province name. The name and code arrays line up by city index, which is the city
     * wheel's value.
     */
    protected Map<String, String[]> mCityNamesDatasMap = new HashMap<>();
    protected Map<String, String[]> mCityCodesDatasMap = new HashMap<>();

    /**
     * Keyed by province name and city name together, so same-named cities in different provinces
     * keep separate entries.
     */
    protected Map<String, String[]> mDistrictNamesMap = new HashMap<>();
    /**
     * Same keys as mDistrictNamesMap. The code arrays line up by district wheel index.
     */
    protected Map<String, String[]> mDistrictCodesMap = new HashMap<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // initData must fill the province arrays before onViewCreated sets the province wheel's
        // range from them.
        ArrayList<ShopAuthInfo.AddressBean> provinces = getArguments().getParcelableArrayList(EXTRA_DATA);
        initData(provinces);
        View view = getActivity().getLayoutInflater().inflate(R.layout.pca_picker_dialog, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("选择城市");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    // Reports the selection as it stands. City or district codes may be null, and
                    // names may be a single space, when the data had none.
                    mListener.onPickCompleted(mCurrentProvinceName, mCurrentCityName, mCurrentProvinceCode, mCurrentCityCode, mCurrentCountyName, mCurrentCountyCode);
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.setView(view);
        // Called directly so the wheels are found and filled before the dialog is returned.
        onViewCreated(view, savedInstanceState);
        return builder.create();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewProvince = (NumberPicker) view.findViewById(R.id.province);
        mViewCity = (NumberPicker) view.findViewById(R.id.city);
        mViewCounty = (NumberPicker) view.findViewById(R.id.district);
        mViewProvince.setOnValueChangedListener(this);
        mViewCity.setOnValueChangedListener(this);
        mViewCounty.setOnValueChangedListener(this);
        // Blocking descendant focus keeps the wheels' inline text field from taking focus and
        // raising the keyboard. The district wheel is left as is.
        mViewProvince.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mViewCity.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mViewProvince.setMinValue(0);
        // Needs a non-empty province list: for null or empty input, initData leaves
        // mProvinceNameDatas null.
        mViewProvince.setMaxValue(mProvinceNameDatas.length - 1);
        mViewProvince.setDisplayedValues(mProvinceNameDatas);
        // Fills the city and district wheels for the first province.
        updateCities();

    }

    private void initData(List<ShopAuthInfo.AddressBean> mDatasList) {
        if (mDatasList != null && !mDatasList.isEmpty()) {
            mProvinceNameDatas = new String[mDatasList.size()];
            mProvinceCodeDatas = new String[mDatasList.size()];
            for (int i = 0; i < mDatasList.size(); i++) {
                // 遍历所有省的数据
                mProvinceNameDatas[i] = mDatasList.get(i).getName();
                mProvinceCodeDatas[i] = mDatasList.get(i).getCode();
                List<ShopAuthInfo.AddressBean.CitiesBean> cities = mDatasList.get(i).getCities();
                // Provinces with no cities get no map entry. updateCities then shows a single
                // blank city.
                if (cities != null && cities.size() > 0) {
                    String[] cityNames = new String[cities.size()];
                    String[] cityCodes = new String[cities.size()];

                    for (int j = 0; j < cities.size(); j++) {
                        // 遍历省下面的所有市的数据
                        cityNames[j] = cities.get(j).getName();
                        cityCodes[j] = cities.get(j).getCode();

                        List<ShopAuthInfo.AddressBean.CitiesBean.Cities> districts = mDatasList.get(i).getCities().get(j).cities;
                        // A null district list adds no entry, while an empty one stores empty
                        // arrays. updateDistrict treats both as one blank row.
                        if (districts != null) {
                            String[] districtNames = new String[districts.size()];
                            String[] districtCodes = new String[districts.size()];
                            // 遍历市下面所有区/县的数据
                            for (int k = 0; k < districts.size(); k++) {
                                // 区/县的名称和编码
                                districtNames[k] = districts.get(k).name;
                                districtCodes[k] = districts.get(k).code;
                            }
                            // 市-区/县的数据，保存到mDistrictNamesMap和mDistrictCodesMap
                            mDistrictNamesMap.put(districtKey(mDatasList.get(i).getName(), cityNames[j]), districtNames);
                            mDistrictCodesMap.put(districtKey(mDatasList.get(i).getName(), cityNames[j]), districtCodes);
                        }

                    }
                    // 省-市的数据，保存到mCityNamesDatasMap和mCityCodesDatasMap
                    mCityNamesDatasMap.put(mDatasList.get(i).getName(), cityNames);
                    mCityCodesDatasMap.put(mDatasList
                            .get(i).getName(), cityCodes);
                }

            }
        }

    }


    private Listener mListener;

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

        // The shared listener tells the wheels apart by identity.
        if (picker == mViewProvince) {
            // 如果是修改的省份监听，则更新城市列表数据
            updateCities();
        } else if (picker == mViewCity) {
            updateDistrict();
        } else if (picker == mViewCounty) {
            // newVal indexes the district arrays of the province and city chosen by the last
            // cascade.
            mCurrentCountyName = mDistrictNamesMap.get(districtKey(mCurrentProvinceName, mCurrentCityName))[newVal];
            mCurrentCountyCode = mDistrictCodesMap.get(districtKey(mCurrentProvinceName, mCurrentCityName))[newVal];
        }

    }

    /**
     * 更新县区数据
     */
    private void updateDistrict() {
        int cCurrent = mViewCity.getValue();
        String[] cityNames = mCityNamesDatasMap.get(mCurrentProvinceName);
        String[] cityCodes = mCityCodesDatasMap.get(mCurrentProvinceName);
        // With no cities for the province, the name becomes a single space and the code null. The
        // district lookup below then finds nothing.
        mCurrentCityName = cityNames != null ? cityNames[cCurrent] : " ";
        mCurrentCityCode = cityCodes != null ? cityCodes[cCurrent] : null;
        String[] district = mDistrictNamesMap.get(districtKey(mCurrentProvinceName, mCurrentCityName));
        String[] districtCodes = mDistrictCodesMap.get(districtKey(mCurrentProvinceName, mCurrentCityName));
        // A one-item blank list keeps the wheel's range at 0..0 and district[0] valid.
        if (district == null || district.length == 0)
            district = new String[]{" "};//避免 NPE
        // Clearing the displayed values first lets the range change without the wheel indexing the
        // old, possibly shorter array. The new array is set only once the range fits it.
        mViewCounty.setDisplayedValues(null);
        mViewCounty.setMinValue(0);
        mViewCounty.setMaxValue(district.length - 1);
        mViewCounty.setDisplayedValues(district);
        mViewCounty.setValue(0);
        // Starts at the first district. The code is null when no code array exists, for example
        // for a blank row.
        mCurrentCountyName = district[0];
        mCurrentCountyCode = districtCodes != null && districtCodes.length > 0 ? districtCodes[0] : null;

    }


    /**
     * 更新城市数据
     */
    private void updateCities() {
        int pCurrent = mViewProvince.getValue();
        // pCurrent comes from the province wheel, whose range is 0 to mProvinceNameDatas.length -
        // 1, so it stays in bounds.
        mCurrentProvinceName = mProvinceNameDatas[pCurrent];
        mCurrentProvinceCode = mProvinceCodeDatas[pCurrent];
        String[] cities = mCityNamesDatasMap.get(mCurrentProvinceName);
        String[] cityCodes = mCityCodesDatasMap.get(mCurrentProvinceName);
        if (cities == null || cities.length == 0) cities = new String[]{" "};// 避免 NPE
        mViewCity.setDisplayedValues(null);
        mViewCity.setMinValue(0);
        mViewCity.setMaxValue(cities.length - 1);
        mViewCity.setDisplayedValues(cities);
        // The city wheel always restarts at the first city of the new province.
        mViewCity.setValue(0);
        mCurrentCityName = cities[0];
        mCurrentCityCode = cityCodes != null && cityCodes.length > 0 ? cityCodes[0] : null;
        // Refills the districts for that first city, so all three wheels agree.
        updateDistrict();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only wheel indices are stored, not the district index or the mCurrent fields.
        outState.putInt(PROVINCE_STATE, mViewProvince.getValue());
        outState.putInt(CITY_STATE, mViewCity.getValue());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Reads back the indices written in onSaveInstanceState, which default to 0 when missing.
        int province = savedInstanceState.getInt(PROVINCE_STATE);
        int city = savedInstanceState.getInt(CITY_STATE);
        mViewProvince.setValue(province);
        mViewCity.setValue(city);
    }

    private static String districtKey(String province, String city) {
        // The newline separates the parts, so that province "AB" with city "C" and province "A"
        // with city "BC" give different keys.
        return province + "\n" + city;
    }

    public interface Listener {
        /**
         * The parameters mix names and codes: province and city names, then their codes, then
         * district name and code.
         */
        void onPickCompleted(String mCurrentProvinceName, String mCurrentCityName, String mCurrentProvinceCode, String mCurrentCityCode, String mCurrentCountyName, String mCurrentCountyCode);
    }
}
