/*
 * Carries a status String, assigned once in the constructor but publicly writable.
 */
package cn.ke51.manager.eventbus;

/**
 * 堂食状态修改成功
 */
public class DinnerStatusChangeEvent {

    public String status;

    public DinnerStatusChangeEvent(String status) {
        this.status = status;
    }
}
