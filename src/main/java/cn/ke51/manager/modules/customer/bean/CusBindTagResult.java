package cn.ke51.manager.modules.customer.bean;

import java.util.List;

import cn.ke51.manager.modules.tag.bean.Tag;

/**
 * Reply of binding tags to a customer ("customerBindLabel"): the customer's tags afterwards.
 */
public class CusBindTagResult {

    private List<Tag> list;

    public List<Tag> getList() {
        return list;
    }
}
