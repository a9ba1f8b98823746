package cn.ke51.manager.modules.promotion.bean;

import java.util.List;

/**
 * Reply of promotionTemplate: the templates a promotion can be made from.
 */
public class TemplateListData {

    private List<Template> list;

    public List<Template> getList() {
        return list;
    }
}
