package cn.ke51.manager.modules.tag.bean;

import java.util.List;

/**
 * Reply of the tag list ("labelList"). The list is kept and changed in place as tags are added,
 * renamed or deleted.
 */
public class TagListData {

    private List<Tag> labelList;

    public List<Tag> getLabelList() {
        return labelList;
    }
}
