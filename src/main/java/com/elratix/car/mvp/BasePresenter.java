/*
 * Holds a presenter's view and model. setVM sets both and then calls onStart; onDestroy clears the
 * weak view reference.
 */
package com.elratix.car.mvp;

import android.content.Context;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<M, T> {
    public T mView;
    public M mModel;

    private Reference<T> mViewRef;
    public Context context;

    public void setVM(T v, M m) {
        this.mViewRef = new WeakReference<>(v);
        // mView keeps the reference taken here, so onDestroy clearing mViewRef leaves mView and
        // mModel set.
        this.mView = mViewRef.get();
        this.mModel = m;
        onStart();
    }


    public void onDestroy() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }


    public abstract void onStart();

}
