package cn.ke51.manager.modules.settings.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.settings.adapter.SettingListAdapter;
import cn.ke51.manager.modules.settings.bean.SettingBean;
import cn.ke51.manager.modules.settings.bean.SettingList;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.CommonUtils;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.RouteUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.melvono.volley.VolleyError;

import java.util.ArrayList;

/**
 * The settings the server lists (ApiRequests.newSettingListRequest): its groups are laid out one
 * after another, each a header row with the group's name followed by its rows. A row shows a
 * title, a subtitle and an arrow or a switch; the switches (do not disturb, auto accept) keep their
 * value on the phone, and tapping another row opens its link_url: a "tel:" link in the dialer,
 * anything else through RouteUtil.
 */
public class NewSettingActivity extends BaseActivity implements RequestFragment.Listener<SettingList, Object> {

    private static final int REQUEST_CODE_SETTING_LIST = 0;

    private static final String TEL_PREFIX = "tel:";

    private final ArrayList<SettingBean> mSettings = new ArrayList<>();
    private SettingListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_setting);
        setTitle(R.string.core1_setting_title);

        ListView listView = (ListView) findViewById(R.id.list_view);
        mAdapter = new SettingListAdapter(mSettings, this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSettingClick(mSettings.get(position));
            }
        });

        loadSettings();
    }

    private void loadSettings() {
        DialogUtil.showProgressDialog(this, "加载中...");
        RequestFragment.startRequest(REQUEST_CODE_SETTING_LIST, ApiRequests.newSettingListRequest(this), null, this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean successful, SettingList response, VolleyError error, Object state) {
        if (requestCode != REQUEST_CODE_SETTING_LIST) {
            return;
        }
        DialogUtil.dismissProgressDialog();
        if (successful) {
            showSettings(response);
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }

    /**
     * Flattens the groups into the adapter's rows: a header (name, empty title) per group, then
     * the group's rows. Missing texts become "", as the adapter reads them all.
     */
    private void showSettings(SettingList settingList) {
        mSettings.clear();
        if (settingList != null && settingList.list != null) {
            for (SettingList.ListBeanX group : settingList.list) {
                SettingBean header = new SettingBean();
                header.name = nonNull(group.name);
                header.title = "";
                header.subtitle = "";
                header.link_url = "";
                header.accessory_type = "";
                mSettings.add(header);
                if (group.list == null) {
                    continue;
                }
                for (SettingList.ListBeanX.ListBean item : group.list) {
                    SettingBean row = new SettingBean();
                    row.name = "";
                    row.title = nonNull(item.title);
                    row.subtitle = nonNull(item.subtitle);
                    row.link_url = nonNull(item.link_url);
                    row.accessory_type = nonNull(item.accessory_type);
                    if (item.conf != null) {
                        row.conf = new SettingBean.ConfBean();
                        row.conf.name = item.conf.name;
                        row.conf.value = item.conf.value;
                    }
                    mSettings.add(row);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Headers and switch rows do nothing on a tap (a switch row's switch takes it); another row
     * opens its link.
     */
    private void onSettingClick(SettingBean setting) {
        if (TextUtils.isEmpty(setting.title) || TextUtils.isEmpty(setting.link_url)
                || setting.accessory_type.startsWith("switch")) {
            return;
        }
        if (setting.link_url.startsWith(TEL_PREFIX)) {
            CommonUtils.call(this, setting.link_url.substring(TEL_PREFIX.length()));
        } else {
            RouteUtil.open(this, setting.link_url);
        }
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
