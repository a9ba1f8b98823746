/*
 * Base adapter that holds a list of Tag items plus a set of selected positions, and builds one
 * View per tag through getView. Every change to the list or the selection goes through
 * notifyDataChanged, which calls the single registered listener so that its owner can redraw.
 * Selection is stored by index, so add and remove keep the set in step with the list.
 */
package cn.ke51.manager.widget.flowLayout;

import android.view.View;

import cn.ke51.manager.modules.tag.bean.Tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter {

    private List<Tag> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;
    /**
     * Indexes into mTagDatas that are selected; because it is a set, adding an index twice has no
     * effect.
     */
    private HashSet<Integer> mCheckedPosList = new HashSet<>();

    public TagAdapter(List<Tag> datas) {
        mTagDatas = datas;
    }

    public TagAdapter(Tag[] datas) {
        // Copied into an ArrayList because Arrays.asList is fixed-size, and add or remove on it
        // would throw UnsupportedOperationException.
        mTagDatas = new ArrayList<>(Arrays.asList(datas));
    }

    interface OnDataChangedListener {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    /**
     * 设置选择的Tag下标
     */
    public void setSelectedList(int... poses) {
        for (int i = 0; i < poses.length; i++) {
            mCheckedPosList.add(poses[i]);
        }
        notifyDataChanged();
    }

    public void setSelectedList(Set<Integer> set) {
        // Keeps the caller's set itself rather than a copy, so later changes on either side are
        // shared; the cast needs the set to be a HashSet.
        mCheckedPosList = (HashSet<Integer>) set;
        notifyDataChanged();
    }

    public void add(Tag tag) {
        mTagDatas.add(tag);
        mCheckedPosList.add(mTagDatas.size() - 1); //add default selected
        notifyDataChanged();
    }

    public void remove(Tag tag) {
        int pos = mTagDatas.indexOf(tag);
        mTagDatas.remove(tag);
        if (pos >= 0) {
            mCheckedPosList.remove(pos);
            // Indexes after the removed one move down by one, e.g. selected {0,2,3}, removing
            // index 1 leaves {0,1,2}.
            HashSet<Integer> shifted = new HashSet<>();
            for (Integer p : mCheckedPosList) {
                shifted.add(p > pos ? p - 1 : p);
            }
            mCheckedPosList.clear();
            mCheckedPosList.addAll(shifted);
        }
        notifyDataChanged();
    }

    public void unselect(Tag tag) {
        mCheckedPosList.remove(findPosByTag(tag));
        notifyDataChanged();
    }

    /**
     * Neither this nor removeCheckedPos notifies the listener.
     */
    public void addCheckedPos(int pos) {
        mCheckedPosList.add(pos);
    }

    public void removeCheckedPos(int pos) {
        mCheckedPosList.remove(pos);
    }

    /**
     * 根据Tag查找它在tagData中的序号（按id比较），找不到时返回-1
     */
    public int findPosByTag(Tag t) {
        for (int i = 0; i < mTagDatas.size(); i++) {
            if (t.getId().equals(mTagDatas.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    public void setDefaultAllSelected() {
        for (int i = 0; i < mTagDatas.size(); i++) {
            mCheckedPosList.add(i);
        }
        notifyDataChanged();
    }

    HashSet<Integer> getPreCheckedList() {
        // Returns the live set, so callers change the adapter's selection directly.
        return mCheckedPosList;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null)
            mOnDataChangedListener.onChanged();
    }

    public Tag getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, Tag t);

}
