/*
 * Lets the user choose a province, city and district from three linked NumberPickers and reports
 * the three names through Listener when confirmed. onCreateDialog reads the region data from the
 * arguments. initData flattens it into an array of province names, a map from province to city
 * names and a map from city to district names, and onViewCreated wires the pickers. Moving the
 * province picker refills the city picker, which in turn refills the district picker. The name
 * fields these updates keep current are what the confirm button sends, and picker positions are
 * saved and restored as indices.
 */
package cn.ke51.manager.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.loginAndReg.info.ProvinceCityDistinctData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PCDPickerDialog extends DialogFragment implements NumberPicker.OnValueChangeListener {

   /**
    * Argument key under which the caller places a ProvinceCityDistinctData parcelable before the
    * dialog is created.
    */
   public static final String EXTRA_DATA = "extra_data";

    private static final String PROVINCE_STATE = "province";
    private static final String CITY_STATE = "city";
    private static final String DISTRICT_STATE = "district";
    /**
     * Keyed by province name. mDistrictDatasMap is keyed by city name alone, so a city name that
     * appears in two provinces keeps the districts of the later one.
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<>();

    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName = "";

    protected String[] mProvinceDatas;

    private NumberPicker mViewProvince;
    private NumberPicker mViewCity;
    private NumberPicker mViewDistrict;

    private Listener mListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProvinceCityDistinctData data = getArguments().getParcelable(EXTRA_DATA);
        initData(data);
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.pca_picker_dialog, null,
                false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("选择地区");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    mListener.onPickCompleted(mCurrentProviceName, mCurrentCityName, mCurrentDistrictName);
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.setView(contentView);
        // The content view is built here rather than returned from onCreateView, so the pickers
        // are wired by calling onViewCreated directly before the dialog is created.
        onViewCreated(contentView, savedInstanceState);
        return builder.create();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewProvince = (NumberPicker) view.findViewById(R.id.province);
        mViewCity = (NumberPicker) view.findViewById(R.id.city);
        mViewDistrict = (NumberPicker) view.findViewById(R.id.district);
        mViewProvince.setOnValueChangedListener(this);
        mViewCity.setOnValueChangedListener(this);
        mViewDistrict.setOnValueChangedListener(this);

        // 设置不可编辑
        mViewProvince.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mViewCity.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mViewDistrict.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // 设置数据
        mViewProvince.setMinValue(0);
        mViewProvince.setMaxValue(mProvinceDatas.length - 1);
        mViewProvince.setDisplayedValues(mProvinceDatas);
        updateCities();
        updateAreas();
    }

    private void initData(ProvinceCityDistinctData data) {
        if(data != null) {
            List<ProvinceCityDistinctData.ListBean> provinceCityList = data.getList();
            if(!provinceCityList.isEmpty()) {
                // The defaults are the first province, its first city and that city's first
                // district, so confirming without scrolling sends those.
                mCurrentProviceName = data.getList().get(0).getName();
                List<ProvinceCityDistinctData.ListBean.CityBean> cities = data.getList().get(0).getCity();
                if(cities != null && !cities.isEmpty()) {
                    mCurrentCityName = cities.get(0).getName();
                    mCurrentDistrictName = cities.get(0).getDist().get(0).getName();
                }
            }

            // Every province gets a slot in mProvinceDatas, but only provinces with a non-empty
            // city list get an entry in mCitisDatasMap. Likewise, only cities with a non-empty
            // district list get an entry in mDistrictDatasMap.
            mProvinceDatas = new String[provinceCityList.size()];
            for (int i = 0; i < provinceCityList.size(); i++) {
                // 遍历所有省的数据
                mProvinceDatas[i] = provinceCityList.get(i).getName();
                List<ProvinceCityDistinctData.ListBean.CityBean> cities = provinceCityList.get(i).getCity();

                String[] cityNames = null;
                if (cities == null) {
                    continue;
                } else if (cities.size() > 0) {
                    cityNames = new String[cities.size()];
                } else {
                    continue;
                }
                for (int j = 0; j < cities.size(); j++) {
                    cityNames[j] = cities.get(j).getName();
                    List<ProvinceCityDistinctData.ListBean.CityBean.DistBean> dist = cities.get(j).getDist();
                    String[] districtNames = null;
                    if (dist == null) {
                        continue;
                    } else if (dist.size() > 0) {
                        districtNames = new String[dist.size()];
                    } else {
                        continue;
                    }

                    // Each district is rebuilt as a DistBean from its name only, and only that
                    // name is stored.
                    ProvinceCityDistinctData.ListBean.CityBean.DistBean[] districtArray = new ProvinceCityDistinctData.ListBean.CityBean.DistBean[dist.size()];
                    for (int k = 0; k < dist.size(); k++) {
                        districtArray[k] = new ProvinceCityDistinctData.ListBean.CityBean.DistBean(dist.get(k).getName());
                        districtNames[k] = districtArray[k].getName();
                    }
                    mDistrictDatasMap.put(cityNames[j], districtNames);
                }
                mCitisDatasMap.put(provinceCityList.get(i).getName(), cityNames);
            }
        }
    }

    public interface Listener {
        void onPickCompleted(String province, String city, String district);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

        // Only the picker that moved drives a refresh. Province refills cities and districts, city
        // refills districts, and district just records its name by indexing the current city's
        // district array with the new value.
        if (picker == mViewProvince) {
            updateCities();
        } else if (picker == mViewCity) {
            updateAreas();
        } else if (picker == mViewDistrict)
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newVal];

    }

    /**
     * 根据当前的省，更新市WheelView信息
     */
    private void updateCities() {
        int pCurrent = mViewProvince.getValue();
        // The province picker's value indexes straight into mProvinceDatas, the same array it
        // displays.
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        // A province with no cities shows a single blank entry, so the picker keeps a valid range
        // of 0 to 0.
        if (cities == null || cities.length == 0) {
            cities = new String[]{" "};
        }

        // Displayed values are cleared before the range changes, so the old array never has to
        // cover a new range it is shorter than.
        mViewCity.setDisplayedValues(null);
        mViewCity.setMinValue(0);
        mViewCity.setMaxValue(cities.length - 1);
        mViewCity.setDisplayedValues(cities);
        // The city resets to the first entry on every province change, and updateAreas then reads
        // that position.
        mViewCity.setValue(0);
        updateAreas();
    }

    /**
     * 根据当前的市，更新区WheelView信息
     */
    private void updateAreas() {
        int cCurrent = mViewCity.getValue();
        // Relies on mCurrentProviceName as set by updateCities, so after a province change this
        // must run after that method.
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities != null && cities.length > 0) {

            // For example, city value 2 in a province whose cities are A, B and C makes C current.
            mCurrentCityName = cities[cCurrent];
            String[] areas = mDistrictDatasMap.get(mCurrentCityName);

            if (areas == null || areas.length == 0) {
                areas = new String[]{" "};
            }
            mViewDistrict.setDisplayedValues(null);
            mViewDistrict.setMinValue(0);
            mViewDistrict.setMaxValue(areas.length - 1);
            mViewDistrict.setDisplayedValues(areas);
            mViewDistrict.setValue(0);

            // The district name follows the reset to position 0, so confirming sends the first
            // district or a blank.
            mCurrentDistrictName = areas[0];
        } else {
            // With no cities, the city and district names become a single space, matching the
            // blank entries the pickers show.
            mCurrentCityName = " ";
            mViewDistrict.setDisplayedValues(null);
            mViewDistrict.setMinValue(0);
            mViewDistrict.setMaxValue(0);
            mViewDistrict.setValue(0);
            mViewDistrict.setDisplayedValues(new String[]{" "});
            mCurrentDistrictName = " ";
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the three picker positions under the keys declared at the top of the class.
        outState.putInt(PROVINCE_STATE, mViewProvince.getValue());
        outState.putInt(CITY_STATE, mViewCity.getValue());
        outState.putInt(DISTRICT_STATE, mViewDistrict.getValue());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        int pos = savedInstanceState.getInt(PROVINCE_STATE);
        int cityPos = savedInstanceState.getInt(CITY_STATE);
        int disPos = savedInstanceState.getInt(DISTRICT_STATE);

        // Positions are read back under the same keys that onSaveInstanceState wrote.
        mViewProvince.setValue(pos);
        mViewCity.setValue(cityPos);
        mViewDistrict.setValue(disPos);
    }
}
