/*
 * Service response holding the owned services list and the further services list.
 */
package cn.ke51.manager.modules.service.bean;

import cn.ke51.manager.modules.bonus.bean.BaseBean;

import java.util.List;

public class ServiceResult extends BaseBean {
    public List<ServiceBean> my_service;
    public List<ServiceBean> more_service;
}
