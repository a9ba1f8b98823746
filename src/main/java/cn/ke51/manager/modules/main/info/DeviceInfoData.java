/*
 * A response bean extending BaseBean, whose info field holds a device's id, client id, mark and
 * type as strings.
 */
package cn.ke51.manager.modules.main.info;

import cn.ke51.manager.modules.bonus.bean.BaseBean;

public class DeviceInfoData extends BaseBean{
    public InfoBean info;

    public static class InfoBean {
        public String device_id;
        public String client_id;
        public String device_mark;
        public String device_type;
    }
}
