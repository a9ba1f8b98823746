package cn.ke51.manager.modules.coupon.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.ViewHolderAdapter;

import java.util.ArrayList;

/**
 * ListView adapter for the lines of text shown under a scanned coupon (its tips), one line a row.
 * The list is the caller's own: after changing it the caller calls notifyDataSetChanged.
 */
public class CouponContentAdapter extends ViewHolderAdapter<String, TextView> {

    public CouponContentAdapter(ArrayList<String> data, Context context) {
        super(context, data, R.layout.item_coupon_content);
    }

    @Override
    protected TextView createHolder(View row) {
        return (TextView) row.findViewById(R.id.tv_coupon_content);
    }

    @Override
    protected void bind(TextView contentTxt, String line) {
        contentTxt.setText(line);
    }
}
