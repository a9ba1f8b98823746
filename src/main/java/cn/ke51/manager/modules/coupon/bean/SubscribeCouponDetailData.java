package cn.ke51.manager.modules.coupon.bean;

/**
 * Reply of subscribeCouponDetail, subscribeCouponSet and qrCodeRefresh: the follow-the-shop gift.
 * subscribe is null while none is set.
 */
public class SubscribeCouponDetailData {

    private SubscribeBean subscribe;

    public SubscribeBean getSubscribe() {
        return subscribe;
    }

    /**
     * The gift coupon, how many are left, how many people have followed, the status ("开启" or
     * "关闭") and the WeChat follow QR code.
     */
    public static class SubscribeBean {

        private CouponBean coupon;
        private String stock_sum;
        private String subscribe_num;
        private String status;
        private QrBean qr;

        public CouponBean getCoupon() {
            return coupon;
        }

        public String getStock_sum() {
            return stock_sum;
        }

        public String getSubscribe_num() {
            return subscribe_num;
        }

        public String getStatus() {
            return status;
        }

        public QrBean getQr() {
            return qr;
        }

        /**
         * validtime is the number of days the coupon stays valid.
         */
        public static class CouponBean {

            private String price;
            private String name;
            private String validtime;

            public String getPrice() {
                return price;
            }

            public String getName() {
                return name;
            }

            public String getValidtime() {
                return validtime;
            }
        }

        /**
         * ticket is the URL of the QR image; overdue_time its expiry date as "yyyy-MM-dd".
         */
        public static class QrBean {

            private String ticket;
            private String overdue_time;

            public String getTicket() {
                return ticket;
            }

            public String getOverdue_time() {
                return overdue_time;
            }
        }
    }
}
