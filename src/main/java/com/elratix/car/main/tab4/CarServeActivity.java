/*
 * Car-service menu screen. The vertical list starts empty. initData asks the presenter for
 * category links, and the presenter's callback getIndexLink swaps them into the adapter. Tapping
 * an entry's mLayout opens its url in MyWebViewActivity, titled with the entry's title. Entries
 * whose is_login is "1" open only after App.checkLogin succeeds.
 */
package com.elratix.car.main.tab4;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elratix.car.R;
import com.elratix.car.app.App;
import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.main.tab4.adapter.CarServeAdapter;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.web.MyWebViewActivity;

import java.util.List;

public class CarServeActivity extends BaseMVPActivity<CarServePresenter, CarServeModel> implements CarServeContract.View {

    private CarServeAdapter mAdapter;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab4_car_serve);
    }

    @Override
    public void initViews() {
        RecyclerView mMenu = getView(R.id.mMenu);
        mMenu.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with null data, and setNewData fills it once the fetch returns.
        mAdapter = new CarServeAdapter(null);
        mMenu.setAdapter(mAdapter);
    }

    @Override
    public void initListeners() {
        // mAdapter is created in initViews, so initViews must run before this method.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CategoryEntity item = (CategoryEntity) adapter.getItem(position);
                // If an entry requires login and checkLogin returns false, the tap is dropped
                // before any navigation.
                if (item.getIs_login().equals("1") && !App.checkLogin(mContext))
                    return;
                switch (view.getId()) {
                    case R.id.mLayout:
                        startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("title", item.getTitle()).putExtra("url", item.getUrl()));
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        mPresenter.getIndexLink(mContext);
    }

    @Override
    public void getIndexLink(List<CategoryEntity> data) {
        mAdapter.setNewData(data);
    }
}
