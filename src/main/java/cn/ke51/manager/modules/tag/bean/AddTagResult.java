package cn.ke51.manager.modules.tag.bean;

import cn.ke51.manager.modules.bonus.bean.BaseBean;

/**
 * Reply of creating a tag ("labelCreate"). No screen reads it yet, so it holds only the status
 * fields every reply has.
 */
public class AddTagResult extends BaseBean {
}
