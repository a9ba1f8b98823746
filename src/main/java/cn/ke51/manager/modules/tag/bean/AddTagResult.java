package cn.ke51.manager.modules.tag.bean;

import cn.ke51.manager.modules.bonus.bean.BaseBean;

/**
 * Reply of creating a tag ("labelCreate"): the status fields every reply has and the new tag.
 */
public class AddTagResult extends BaseBean {

    private Tag detail;

    public Tag getDetail() {
        return detail;
    }
}
