/*
 * Callback contract for Bluetooth broadcast events; each method receives the broadcast Intent, so
 * an implementer reads whatever extras it needs from it.
 */
package cn.ke51.manager.modules.printer.bt;

import android.content.Intent;

public interface BtInterface {
    /**蓝牙状态改变事件。*/
     void btStatusChanged(Intent intent);

    /**蓝牙配对请求事件。*/
     void btPairingRequest(Intent intent);

    /**蓝牙搜索结束事件。*/
     void btFinishDiscovery(Intent intent);

    /**蓝牙搜索事件。*/
     void btFoundDevice(Intent intent);

    /**蓝牙绑定状态改变事件。*/
     void btBondStatusChange(Intent intent);

    /**蓝牙开始搜索事件。*/
     void btStartDiscovery(Intent intent);
}
