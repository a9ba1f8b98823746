/*
 * Carries an activity name String, assigned once in the constructor but publicly writable.
 */
package cn.ke51.manager.eventbus;

/**
 * 授权之后重新检查
 */
public class AuthBackEvent {

    public String activityName;

    public AuthBackEvent(String activityName) {
        this.activityName = activityName;
    }
}
