package cn.ke51.manager.modules.Authorization.bean;

import cn.ke51.manager.modules.bonus.bean.BaseBean;

/**
 * Reply of kwyModuleAuthorizationDetail: one staff permission request; the status fields come
 * from BaseBean.
 */
public class AuthorizationDetailBean extends BaseBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * The module asked for, the request number, the staff member's name, the shop, when it was
     * asked, a remark, and the status ("等待授权", "成功授权", "拒绝授权", or
     * another text for a cancelled request).
     */
    public static class InfoBean {

        private String module_name;
        private String no;
        private String name;
        private String shop_name;
        private String create_time;
        private String remark;
        private String status;

        public String getModule_name() {
            return module_name;
        }

        public String getNo() {
            return no;
        }

        public String getName() {
            return name;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getRemark() {
            return remark;
        }

        public String getStatus() {
            return status;
        }
    }
}
