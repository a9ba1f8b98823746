/*
 * Describes a response that groups labels under shops: each group pairs one shop, with an id, name
 * and count, with its list of labels. Both levels carry an isSelect flag alongside the server
 * fields.
 */
package cn.ke51.manager.modules.promotion.bean;

import cn.ke51.manager.modules.bonus.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class PromotionGroupListData extends BaseBean {

  public List<LabelListGroupBean> labelListGroup;

  public static class LabelListGroupBean {

    public ShopBean shop;
    public List<LabelListBean> labelList;

    public static class ShopBean {

      public String id;
      public String name;
      public int count;
      public boolean isSelect;
    }

    /**
     * This is the only nested type that implements Serializable, so only single labels can be
     * passed as Serializable extras.
     */
    public static class LabelListBean implements Serializable {

      public String id;
      public String name;
      public String type;
      public String pic_url;
      public int total;
      public boolean isSelect;
    }
  }
}
