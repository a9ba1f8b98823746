package cn.ke51.manager.modules.customer.bean;

import cn.ke51.manager.modules.bonus.bean.BaseBean;

/**
 * Reply of a customer's detail ("customerDetail"). No screen reads it yet, so it holds only the
 * status fields every reply has.
 */
public class CustomerDetailData extends BaseBean {
}
