package com.google.zxing.client.android;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment whose view is the layout named by {@link #getResouceLayout()}; subclasses call
 * super.onCreateView and then look up or bind the views of the returned root.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The layout resource this fragment shows.
     */
    public abstract int getResouceLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getResouceLayout(), container, false);
    }
}
