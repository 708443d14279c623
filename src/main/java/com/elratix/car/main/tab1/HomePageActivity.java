/*
 * Builds the home tab as one scrolling list. The used-car list is the outer list, and its header
 * holds the category menu grid, the banner and a two-column new-car grid, while its footer holds
 * one promo picture. initViews wires the views and shows the refresh spinner, then initData runs
 * onRefresh, which fires four presenter requests. Each answer comes back through its own
 * HomePageContract.View callback and replaces one adapter's data. The spinner stops only when the
 * used-car list arrives or when a new-car or used-car request fails.
 */
package com.elratix.car.main.tab1;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.muzhi.camerasdk.library.utils.ScreenUtils;
import com.elratix.car.MainActivity;
import com.elratix.car.R;
import com.elratix.car.app.App;
import com.elratix.car.entity.BannerEntity;
import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.entity.NewCarEntity;
import com.elratix.car.entity.UsedCarEntity;
import com.elratix.car.main.tab1.adapter.HomeMenuAdapter;
import com.elratix.car.main.tab1.dealer.DealerActivity;
import com.elratix.car.main.tab2.adapter.NewCarAdapter;
import com.elratix.car.main.tab3.adapter.UsedCarAdapter;
import com.elratix.car.main.tab5.carValuation.CarValuationActivity;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.utils.GlideImageLoader;
import com.elratix.car.web.MyWebViewActivity;
import com.elratix.car.widget.NoScrollRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends BaseMVPActivity<HomePagePresenter, HomePageModel> implements HomePageContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private HomeMenuAdapter mMenuAdapter;
    private UsedCarAdapter mSCarAdapter;
    private NewCarAdapter mNCarAdapter;
    private SwipeRefreshLayout swipeLayout;
    private Banner banner;
    private List<BannerEntity.DatalistBean> mBannerList;//轮播图
    private ImageView mIvPic;
    private LinearLayout mLayPic;
    /**
     * Bottom promo picture from the last banner response, read by onClick when the footer picture
     * is tapped; it stays null until a banner response arrives.
     */
    private BannerEntity.DatalistBean mData;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab1_homepage);
    }

    @Override
    public void initViews() {
        // Outer list that scrolls the whole page; the header and footer inflated below are
        // attached to its adapter, not laid out separately.
        RecyclerView rlv_Schoose = (RecyclerView) getView(R.id.mSCRecyclerView);
        swipeLayout = (SwipeRefreshLayout) getView(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.c40d23);
        rlv_Schoose.setLayoutManager(new LinearLayoutManager(mContext));
        View headView = LayoutInflater.from(mContext).inflate(R.layout.homepage_head_layout, null);
        View footView = LayoutInflater.from(mContext).inflate(R.layout.homepage_foot_layout, null);
        NoScrollRecyclerView mMenu = (NoScrollRecyclerView) headView.findViewById(R.id.mMenu);
        RecyclerView mNCRecyclerView = (RecyclerView) headView.findViewById(R.id.mNCRecyclerView);
        mNCRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        headView.findViewById(R.id.mIvMore).setOnClickListener(this);
        headView.findViewById(R.id.mIvMores).setOnClickListener(this);
        banner = (Banner) headView.findViewById(R.id.banner);
        mIvPic = (ImageView) footView.findViewById(R.id.mIvPic);
        mLayPic = (LinearLayout) footView.findViewById(R.id.mLayPic);
        mIvPic.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // Keeps the banner at a 2:1 width-to-height ratio, e.g. a 1080 px wide screen gives a 540
        // px tall banner.
        layoutParams.height = ScreenUtils.getScreenWidth(mContext) / 2;
        banner.setLayoutParams(layoutParams);
        mMenu.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // Adapters start with no data; the presenter callbacks fill them later with setNewData.
        mMenuAdapter = new HomeMenuAdapter(null);
        mMenu.setAdapter(mMenuAdapter);

        mSCarAdapter = new UsedCarAdapter(null);
        // The header must be attached before setAdapter, so the menu, banner and new-car grid
        // scroll together with the used-car rows.
        mSCarAdapter.addHeaderView(headView);
        mSCarAdapter.addFooterView(footView);
        rlv_Schoose.setAdapter(mSCarAdapter);
        mNCarAdapter = new NewCarAdapter(null);
        mNCRecyclerView.setAdapter(mNCarAdapter);
        // Shows the spinner for the first load started by initData; getTCarusedList or
        // getListFailure turns it off.
        swipeLayout.setRefreshing(true);
    }

    @Override
    public void initListeners() {
        mMenuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CategoryEntity item = (CategoryEntity) adapter.getItem(position);
                // Items flagged "1" need a signed-in user; if App.checkLogin returns false the
                // click ends here with no navigation.
                if (item.getIs_login().equals("1")) {
                    if (!App.checkLogin(mContext)) {
                        return;
                    }
                }
                // Only a tap on the mLayout child navigates; link types not listed in the switch
                // are ignored.
                if (view.getId() == R.id.mLayout) {
                    switch (item.getLink_type()) {
                        case "new_car"://新车列表
                            // Switches the host MainActivity to index 1 instead of starting a new
                            // screen; "car" below uses index 2.
                            MainActivity.instence.setSelect(1);
                            break;
                        case "car"://购车
                            MainActivity.instence.setSelect(2);
                            break;
                        case "agency"://经销商
                            startActivity(new Intent(mContext, DealerActivity.class));
                            break;
                        case "h5":
                            startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("title", item.getTitle()).putExtra("url", item.getUrl()));
                            break;
                        case "valuation"://车辆估值
                            startActivity(new Intent(mContext, CarValuationActivity.class));
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        initList();
    }

    private void initList() {
        // The four requests are started together and answer on their own; their order here does
        // not set the order of the callbacks.
        mPresenter.getIndexLink(mContext);
        mPresenter.getTNewcarList(mContext);
        mPresenter.getTCarusedList(mContext);
        mPresenter.getTBannerList(mContext, "1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvMore:
                MainActivity.instence.setSelect(1);//新车
                break;
            case R.id.mIvMores:
                MainActivity.instence.setSelect(2);//看车
                break;
            case R.id.mLaySearch:
                MainActivity.instence.setSelect(1);//新车
                break;
            case R.id.mIvPic:
                // mData is the bottom picture saved by getTBannerList; before any banner response,
                // tapping the picture does nothing.
                if (mData != null) {
                    // Jump type "1" opens the link in the in-app web view, "2" hands it to
                    // whichever app handles ACTION_VIEW, and any other value does nothing; the
                    // banner click handler uses the same rule.
                    if (mData.getJump_type().equals("1")) {
                        startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("title", "详情").putExtra("url", mData.getLink_url()));
                    } else if (mData.getJump_type().equals("2")) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mData.getLink_url())));
                    }
                }
                break;
        }
    }

    /**
     * 轮播图
     *
     * @param list
     * @param mData
     */
    @Override
    public void getTBannerList(List<BannerEntity.DatalistBean> list, BannerEntity.DatalistBean mData) {
        // Saved before the null check, so the footer tap target changes even when the banner list
        // is null.
        this.mData = mData;
        // With a null list, the banner and the footer's visibility are left exactly as they were.
        if (list != null) {
            mBannerList = list;
            List<String> listImg = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                listImg.add(list.get(i).getPic_url());
            }
            // Only the image URLs go to the banner, in list order, so a click position maps back
            // to the same index in mBannerList; slides change every 3000 ms.
            banner.setImages(listImg).setBannerStyle(1).setImageLoader(new GlideImageLoader()).setIndicatorGravity(6).setDelayTime(3000).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    if (mBannerList.get(position) != null) {
                        if (mBannerList.get(position).getJump_type().equals("1")) {
                            startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("title", "详情").putExtra("url", mBannerList.get(position).getLink_url()));
                        } else if (mBannerList.get(position).getJump_type().equals("2")) {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mBannerList.get(position).getLink_url())));
                        }
                    }
                }
            }).start();
            banner.startAutoPlay();
            // The footer is hidden when the response has no bottom picture, so an empty block is
            // never shown.
            if (mData == null) {
                mLayPic.setVisibility(View.GONE);
            } else {
                mLayPic.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(mData.getPic_url()).into(mIvPic);
            }
        }
    }

    @Override
    public void getIndexLink(List<CategoryEntity> list) {
        mMenuAdapter.setNewData(list);
    }

    @Override
    public void getTNewcarList(List<NewCarEntity> list, int pageTotal) {
        mNCarAdapter.setNewData(list);
    }

    @Override
    public void getListFailure(String type) {
        // Called for new-car or used-car failures (type "NC" or "SC"); the type is not checked,
        // and any failure stops the spinner.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void getTCarusedList(List<UsedCarEntity> list, int pageTotal) {
        mSCarAdapter.setNewData(list);
        // The used-car answer is the one that ends the refresh, even if the new-car, menu or
        // banner requests are still pending.
        swipeLayout.setRefreshing(false);
    }

}
