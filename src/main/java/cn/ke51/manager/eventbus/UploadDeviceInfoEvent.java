/*
 * Carries a cid String, assigned once in the constructor but publicly writable.
 */
package cn.ke51.manager.eventbus;

/**
 * 上传设备信息
 */
public class UploadDeviceInfoEvent {

    public String cid;

    public UploadDeviceInfoEvent(String cid) {
        this.cid = cid;
    }
}
