/*
 * Holder for one tag's id, text, custom flag, TextView and index.
 */
package cn.ke51.manager.widget.flowLayout;

import android.widget.TextView;

public class TagItem {

    public String id;
    public String tagText;
    /**
     * 标记 Tag 是否为 本地自定义的动态Tag
     */
    public boolean tagCustomEdit;
    public TextView mView;
    public int idx;

}
