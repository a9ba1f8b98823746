package cn.ke51.manager.modules.Authorization.bean;

import cn.ke51.manager.modules.bonus.bean.BaseBean;

/**
 * Reply of scanKwyModuleAuthorization: the id of the permission request named by the scanned QR
 * code; the status fields come from BaseBean.
 */
public class ScanAuthorizationBean extends BaseBean {

    private String id;

    public String getId() {
        return id;
    }
}
