package cn.ke51.manager.modules.coupon.bean;

/**
 * Reply of orderDinnerCouponDetail: the dine-in coupon setting. Despite its name, list is a
 * single object.
 */
public class DinnerCouponDetail {

    private ListBean list;

    public ListBean getList() {
        return list;
    }

    /**
     * status is "开启" or "关闭"; coupon is null while none is chosen; posterUrl and ylbUrl are the
     * poster and roll-up banner pictures.
     */
    public static class ListBean {

        private String status;
        private String posterUrl;
        private String ylbUrl;
        private CouponBean coupon;

        public String getStatus() {
            return status;
        }

        public String getPosterUrl() {
            return posterUrl;
        }

        public String getYlbUrl() {
            return ylbUrl;
        }

        public CouponBean getCoupon() {
            return coupon;
        }

        public static class CouponBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
