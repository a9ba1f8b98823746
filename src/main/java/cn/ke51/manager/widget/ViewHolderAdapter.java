package cn.ke51.manager.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView/GridView adapter over the caller's own list (the caller changes it in place and calls
 * notifyDataSetChanged), one row layout a item. A new row gets its holder from createHolder, kept
 * as the row's tag; bind shows an item in it.
 */
public abstract class ViewHolderAdapter<T, H> extends BaseAdapter {

    protected final Context mContext;
    private final List<T> mData;
    private final int mLayout;

    protected ViewHolderAdapter(Context context, List<T> data, int layout) {
        mContext = context;
        mData = data;
        mLayout = layout;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        bind(holder, mData.get(position));
        return convertView;
    }

    protected abstract H createHolder(View row);

    protected abstract void bind(H holder, T item);
}
