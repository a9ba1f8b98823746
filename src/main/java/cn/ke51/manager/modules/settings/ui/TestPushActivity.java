/*
 * Diagnostic screen for push delivery that shows the push device ID, brand, model, OS release, app
 * version and media volume. The button asks the server to push a test message to this device's ID
 * and records the send time. When a PushTestSuccessdEvent with message "testPush" arrives on the
 * EventBus, the screen records the receive time and shows the delay. The text of pushState serves
 * as shared state: the timeout runnable and the copy action both test it for the success text. The
 * copy menu item starts disabled and is enabled after success, failure, or a 10 second wait.
 */
package cn.ke51.manager.modules.settings.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.PushTestSuccessdEvent;
import cn.ke51.manager.modules.account.AccountUtils;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TestPushActivity extends BaseActivity implements RequestFragment.Listener {

    private TextView clientID;// 推送id
    private TextView modelType;//机型
    private TextView vendorInfo;//厂商信息
    private TextView systemVersion;//系统版本
    private TextView appVersion;//当前版本
    private TextView outVolume;//设备音量
    private TextView pushState;
    private Button testBtn;
    private TextView sendTime;//发送时间
    private TextView receivedTime;// 接收时间
    private TextView delayTime;// 延迟时间

    /**
     * Passed to RequestFragment, but onVolleyResponse handles every reply the same way without
     * checking it.
     */
    private static final int REQUEST_TESTPUSH = 0;

    /**
     * Uses the same pattern as getCurrentDate, so getTimeDifference can parse it back.
     */
    private String sendTimeStr;
    private String receivedTimeStr;
    private String delayTimeStr;

    /**
     * Assigned in onPrepareOptionsMenu; the event and response handlers enable it through this
     * field.
     */
    private MenuItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_push);
        // Must run before anything below, because every view field is null until it is looked up.
        getControls();
        testBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden for the test run and shown again only when the request
                // itself fails.
                testBtn.setVisibility(View.GONE);
                pushState.setText("推送中...");
                pushState.setVisibility(View.VISIBLE);
                sendTimeStr=getCurrentDate();
                sendTime.setText("推送时间:" + sendTimeStr);
                sendTime.setVisibility(View.VISIBLE);
                // The target is the push SDK's own device ID for this install.
                String cid = PushServiceFactory.getCloudPushService().getDeviceId();
                RequestFragment.startRequest(REQUEST_TESTPUSH,
                        ApiRequests.testPushRequest(TestPushActivity.this, cid), null, TestPushActivity.this);
                Toast.makeText(TestPushActivity.this, "已发出推送", Toast.LENGTH_SHORT).show();
            }
        });
        clientID.setText(PushServiceFactory.getCloudPushService().getDeviceId());
        getPhoneInfo();
        appVersion.setText(getAppVersion());
        outVolume.setText(getCurrentVolume());
        // Registration makes onEventMainThread receive events on the main thread until onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(PushTestSuccessdEvent event) {
        // Events with any other message are ignored.
        if (event.getMsg().equals("testPush")) {
            setVibration(500);
            pushState.setText("推送成功");
            receivedTimeStr = getCurrentDate();
            receivedTime.setText("收到时间:" + receivedTimeStr);
            receivedTime.setVisibility(View.VISIBLE);
            // Both strings share one format, so the delay is their parsed difference, e.g. about
            // 1.8 s apart gives "1秒".
            delayTimeStr = getTimeDifference(sendTimeStr, receivedTimeStr);
            delayTime.setText("延迟时间:" + delayTimeStr);
            delayTime.setVisibility(View.VISIBLE);
            item.setEnabled(true);
        }
    }

    private void setVibration(long time) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(time);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean isSuccess, Object result, VolleyError error, Object extra) {
        DialogUtil.dismissProgressDialog();
        if (isSuccess) {
            // Success only means the server accepted the request. The screen then waits 10 s and
            // marks failure if the success text has not appeared by then; the test button stays
            // hidden on this path.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!pushState.getText().equals("推送成功")) {
                        pushState.setText("推送失败");
                    }
                    item.setEnabled(true);
                }
            }, 10000);
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
            pushState.setText("推送失败");
            testBtn.setVisibility(View.VISIBLE);
            item.setEnabled(true);
        }
    }

    public void getPhoneInfo() {
        vendorInfo.setText(Build.BRAND); // 厂商信息
        modelType.setText(Build.MODEL);
        systemVersion.setText(Build.VERSION.RELEASE);
    }

    public String getAppVersion() {
        String versionName = "";
        try {
            PackageManager pm = this
                    .getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            // The app name is prefixed to versionName. If the package lookup throws, the empty
            // string is returned.
            versionName = "客无忧管家" + pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public String getCurrentVolume() {
        String currentVolume = "0";
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Music-stream volume is divided by 15 and formatted with up to two decimals, e.g. 9 gives
        // "0.6", 10 gives "0.67" and 15 gives "1". A volume of 0 keeps "0".
        double volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                / (double) 15;
        if (volume > 0) {
            currentVolume = new DecimalFormat("0.##").format(volume);
        }
        return currentVolume;
    }

    public void getControls() {
        clientID = (TextView) findViewById(R.id.clientID);
        modelType = (TextView) findViewById(R.id.modelType);
        vendorInfo = (TextView) findViewById(R.id.vendorInfo);
        systemVersion = (TextView) findViewById(R.id.systemVersion);
        appVersion = (TextView) findViewById(R.id.appVersion);
        outVolume = (TextView) findViewById(R.id.outVolume);
        pushState = (TextView) findViewById(R.id.pushState);
        sendTime = (TextView) findViewById(R.id.sendTime);
        receivedTime = (TextView) findViewById(R.id.receivedTime);
        delayTime = (TextView) findViewById(R.id.delayTime);
        testBtn = (Button) findViewById(R.id.pushBtn);
    }

    public String getCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat
                ("yyyy-MM-dd HH:mm:ss:SSS");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * Gives whole seconds once the gap reaches 1000 ms, otherwise milliseconds. For example, 1800
     * ms gives "1秒" and 800 ms gives "800毫秒". An unparsable input such as a null send time leaves
     * "error time".
     */
    public String getTimeDifference(String startTime1, String endTime1) {
        String returnTime = "error time";
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        try {
            Date start = formatter.parse(startTime1);
            Date end = formatter.parse(endTime1);
            long differenceTime = end.getTime() - start.getTime();
            long differenceTimeSecond = differenceTime / 1000;
            if (differenceTimeSecond > 0) {
                returnTime = differenceTimeSecond + "秒";
            } else {
                returnTime = differenceTime + "毫秒";
            }
        } catch (Exception e) {

        }
        return returnTime;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt each time it is prepared, and that rebuild disables the copy item
        // again until the next result.
        menu.clear();
        getMenuInflater().inflate(R.menu.field_copy, menu);
        item = menu.findItem(R.id.copy);
        item.setEnabled(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.copy) {
            // The report includes the receive and delay times only when the state reads as
            // success. Its push ID comes from the stored account rather than the push SDK.
            String text = pushState.getText().equals("推送成功") ?
                    "推送ID：" + AccountUtils.getInstance().getAccount().getCid() + "\n" +
                    "手机型号：" + modelType.getText() + "\n" +
                    "厂商信息：" + vendorInfo.getText() + "\n" +
                    "系统名称：" + systemVersion.getText() + "\n" +
                    "版本号：" + appVersion.getText() + "\n" +
                    "设备音量：" + outVolume.getText() + "\n" +
                    "推送时间：" + sendTimeStr + "\n" +
                    "收到时间：" + receivedTimeStr + "\n" +
                    "延迟时间：" + delayTimeStr + "\n" +
                    "推送状态：" + pushState.getText() :
                    "推送ID：" + AccountUtils.getInstance().getAccount().getCid() + "\n" +
                    "手机型号：" + modelType.getText() + "\n" +
                    "厂商信息：" + vendorInfo.getText() + "\n" +
                    "系统名称：" + systemVersion.getText() + "\n" +
                    "版本号：" + appVersion.getText() + "\n" +
                    "设备音量：" + outVolume.getText() + "\n" +
                    "推送时间：" + sendTimeStr + "\n" +
                    "推送状态：" + pushState.getText();
            // Uses the android.text ClipboardManager variant, whose setText puts plain text on the
            // clipboard.
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
            Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

}
