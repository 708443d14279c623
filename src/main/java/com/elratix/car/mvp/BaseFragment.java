/*
 * Base fragment that stores its host activity and gets its view from loadXml. Once the host
 * activity is created, it runs initView, initListeners and initData in that order. The hooks
 * therefore run only after the inflated view exists.
 */
package com.elratix.car.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The suppression covers the unchecked cast in getViewById.
 */
@SuppressWarnings("unchecked")
public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    View mWaitView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity is read once here and is not refreshed later in this class.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return loadXml(inflater);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initListeners();
        initData();
    }

    public abstract View loadXml(LayoutInflater inflater);

    public abstract void initListeners();

    protected abstract void initData();

    protected abstract void initView();

    /**
     * Finds a child of the given parent and casts it to the assigned type; gives null if the id is
     * not under that parent.
     */
    protected <T extends View> T getViewById(View parent, int id) {
        return (T) parent.findViewById(id);
    }

}
