/*
 * Response body of the authorization-request list: besides the shared BaseBean fields it carries
 * one ListBean per request, and AuthorizationAdapter renders each ListBean as one row.
 */
package cn.ke51.manager.modules.Authorization.bean;

import cn.ke51.manager.modules.bonus.bean.BaseBean;

import java.util.List;

public class AuthorizationListBean extends BaseBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String id;
        /**
         * Typed as Object rather than String, so the adapter shows whatever value the response
         * held through string concatenation.
         */
        private Object staff_name;
        private String module_name;
        /**
         * Kept as a string and shown as it is; no date parsing happens here.
         */
        private String create_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getStaff_name() {
            return staff_name;
        }

        public void setStaff_name(Object staff_name) {
            this.staff_name = staff_name;
        }

        public String getModule_name() {
            return module_name;
        }

        public void setModule_name(String module_name) {
            this.module_name = module_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
