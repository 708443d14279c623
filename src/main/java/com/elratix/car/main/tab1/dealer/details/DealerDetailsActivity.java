/*
 * Shows one dealer's profile with two paged car lists, new and used, plus search, follow, call,
 * map and intro-page actions. Startup loads the dealer by the id from the intent. When the dealer
 * arrives, its sell flags decide which tab buttons appear, and a refresh follows. isLeft picks the
 * active tab, and each tab keeps its own page number and page total: a refresh resets that tab to
 * page 1, a load more advances it, and both go through initList. The swipe layout's enabled and
 * refreshing flags together tell the result and failure callbacks whether a reply answers a
 * refresh or a load more.
 */
package com.elratix.car.main.tab1.dealer.details;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elratix.car.R;
import com.elratix.car.entity.DealerEntity;
import com.elratix.car.entity.NewCarEntity;
import com.elratix.car.entity.UsedCarEntity;
import com.elratix.car.main.LocationActivity;
import com.elratix.car.main.tab2.adapter.NewCarAdapter;
import com.elratix.car.main.tab3.adapter.UsedCarAdapter;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.utils.ToastUtil;
import com.elratix.car.web.MyWebViewActivity;
import com.elratix.car.widget.InfoDialog;
import com.webxh.common.view.sortlistview.ClearEditText;

import java.util.List;

public class DealerDetailsActivity extends BaseMVPActivity<DealerDetailsPresenter, DealerDetailsModel>
        implements DealerDetailsContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private ClearEditText mEtSearch;
    private ImageView mIvCar, mIvFollow;
    private TextView mTvName, mTvPhone, mTvAddress, mTvBtn1, mTvBtn2;
    private View mViewBtn1, mViewBtn2;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mNewRv, mUsedRv;
    private NewCarAdapter mNewCarAdapter;
    private UsedCarAdapter mUsedCarAdapter;
    /**
     * Each tab has its own counters. Totals start at 1, so a load more before any response sees
     * page 1 >= total 1 and just ends the footer.
     */
    private int nPageNo = 1, sPageNo = 1, nPageTotal = 1, sPageTotal = 1;
    private String dealer_id="";
    /**
     * onRefresh overwrites this with the search box text before any list request is sent, so the
     * initial value never reaches the server.
     */
    private String keyword="'";
    /**
     * true means the new-car tab is active and false means the used-car tab. Every list callback
     * and load more branches on it.
     */
    private boolean isLeft=true;
    /**
     * These stay empty or null until the dealer arrives. The intro click checks url for emptiness,
     * but the map and call actions pass lat, lng, address and tel along as they are.
     */
    private String lat,lng,url="",tel,address;
    /**
     * Remembers the selected tab button so that tapping it again does not reload.
     */
    private int clickID = R.id.mLayBtn1;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab1_dealer_details);
    }

    @Override
    public void initViews() {
        mEtSearch = (ClearEditText) getView(R.id.mEtSearch);
        mIvCar = (ImageView) getView(R.id.mIvCar);
        mTvName = (TextView) getView(R.id.mTvName);
        mTvPhone = (TextView) getView(R.id.mTvPhone);
        mTvAddress = (TextView) getView(R.id.mTvAddress);
        mIvFollow = (ImageView) getView(R.id.mIvFollow);
        mTvBtn1 = (TextView) getView(R.id.mTvBtn1);
        mTvBtn2 = (TextView) getView(R.id.mTvBtn2);
        mViewBtn1 = getView(R.id.mViewBtn1);
        mViewBtn2 = getView(R.id.mViewBtn2);
        mSwipeRefresh = (SwipeRefreshLayout) getView(R.id.mSwipeRefresh);
        mNewRv = (RecyclerView) getView(R.id.mNewRv);
        mUsedRv = (RecyclerView) getView(R.id.mUsedRv);

        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.register_button_bg);
        // New cars use a two-column staggered grid, and used cars use a single-column list.
        mNewRv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mUsedRv.setLayoutManager(new LinearLayoutManager(mContext));
        //新车列表
        mNewCarAdapter = new NewCarAdapter(null);
        // Both adapters use this activity as their load-more listener, so onLoadMoreRequested
        // relies on isLeft to know which list asked.
        mNewCarAdapter.setOnLoadMoreListener(this, mNewRv);
        mNewCarAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        //二手车列表
        mUsedCarAdapter = new UsedCarAdapter(null);
        mUsedCarAdapter.setOnLoadMoreListener(this, mUsedRv);
        mUsedCarAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        mNewRv.setAdapter(mNewCarAdapter);
        mUsedRv.setAdapter(mUsedCarAdapter);

    }

    @Override
    public void initListeners() {
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm;
                // Only the search action is handled. It hides the keyboard, shows the spinner and
                // refreshes the active tab, which reads the new keyword.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    mSwipeRefresh.setRefreshing(true);
                    onRefresh();
                }
                // Returning false leaves the action unconsumed, so default editor handling still
                // runs.
                return false;
            }
        });

    }

    @Override
    public void initData() {
        // The dealer id is read from the "user_id" extra. The car lists do not load until this
        // dealer lookup returns.
        dealer_id=getIntent().getStringExtra("user_id");
        mPresenter.getTDealerByID(mContext,dealer_id);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mLayFollow:
                // Sends a follow request for this dealer. The icon changes only when
                // getTNewcarrFollow returns the new state.
                mPresenter.getTNewcarrFollow(mContext,dealer_id);
                break;
            case R.id.mLayBtn1:
                // Tapping the tab that is already selected returns early, so its list is not
                // reloaded.
                if (clickID==R.id.mLayBtn1)
                    return;
                else
                    clickID=R.id.mLayBtn1;
                isLeft=true;
                changeBtnBg();
                mTvBtn1.setTextColor(getResources().getColor(R.color.c40d23));
                mViewBtn1.setVisibility(View.VISIBLE);
                mSwipeRefresh.setRefreshing(true);
                onRefresh();
                break;
            case R.id.mLayBtn2:
                if (clickID==R.id.mLayBtn2)
                    return;
                else
                    clickID=R.id.mLayBtn2;
                isLeft=false;
                changeBtnBg();
                mTvBtn2.setTextColor(getResources().getColor(R.color.c40d23));
                mViewBtn2.setVisibility(View.VISIBLE);
                mSwipeRefresh.setRefreshing(true);
                onRefresh();
                break;
            case R.id.mLayIntroduce:
                // The intro url is filled only by the dealer lookup, so before then the user gets
                // a try-later toast.
                if (url.isEmpty()){
                    ToastUtil.showShortToast("暂未获取到数据，请稍后重试");
                    return;
                }
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("title","商家介绍").putExtra("url",url));
                break;
            case R.id.mLayMap:
                startActivity(new Intent(mContext, LocationActivity.class).putExtra("address",address).putExtra("lat",lat).putExtra("lng",lng));
                break;
            case R.id.mLayPhone:
                // Confirming dismisses the dialog and opens the dialer with the dealer's number
                // filled in. ACTION_DIAL does not place the call itself.
                InfoDialog infoDialog = new InfoDialog(mContext, "", tel);
                infoDialog.setCancelButtonText("取消");
                infoDialog.setConfirmButtonText("呼叫");
                infoDialog.setCancelButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                infoDialog.setConfirmButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
                infoDialog.show();
                break;
        }
    }

    /**
     * Resets both tab labels to grey and hides both underlines. Callers then highlight the chosen
     * tab.
     */
    private void changeBtnBg() {
        mTvBtn1.setTextColor(getResources().getColor(R.color.c_666));
        mTvBtn2.setTextColor(getResources().getColor(R.color.c_666));
        mViewBtn1.setVisibility(View.INVISIBLE);
        mViewBtn2.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRefresh() {
        // Only the active tab's page is reset. For example, refreshing the used tab at page 4 sets
        // sPageNo to 1 and leaves nPageNo where it was.
        if (checkedWifi()) {
            keyword = mEtSearch.getText().toString();
            if (isLeft)
                nPageNo = 1;
            else
                sPageNo = 1;
            initList();
            // Load more is switched off while the refresh request is out. The refresh branch of
            // the result callback switches it back on.
            if (isLeft)
                mNewCarAdapter.setEnableLoadMore(false);
            else
                mUsedCarAdapter.setEnableLoadMore(false);
        } else {
            // Without a connection, the spinner stops. If the active list already has rows, the
            // user gets a toast; an empty list instead hides both lists.
            mSwipeRefresh.setRefreshing(false);
            if (isLeft) {
                if (mNewCarAdapter.getData().size() > 0) {
                    ToastUtil.showShortToast("您的网络不太畅通，请检查网络！");
                } else {
                    mNewRv.setVisibility(View.GONE);
                    mUsedRv.setVisibility(View.GONE);
                }
            } else {
                if (mUsedCarAdapter.getData().size() > 0) {
                    ToastUtil.showShortToast("您的网络不太畅通，请检查网络！");
                } else {
                    mNewRv.setVisibility(View.GONE);
                    mUsedRv.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe refresh is disabled until the next page arrives or fails, so a refresh cannot
        // start during a load more.
        mSwipeRefresh.setEnabled(false);
        if (isLeft) {
            // For example, with page 3 of 3 shown, the footer ends and swipe is re-enabled at once
            // because no request is sent.
            if (nPageNo >= nPageTotal) {
                mNewCarAdapter.loadMoreEnd();
                mSwipeRefresh.setEnabled(true);
            } else {
                // The page is advanced before the request. getListFailure steps it back if that
                // page fails.
                nPageNo++;
                initList();
            }
        } else {
            if (sPageNo >= sPageTotal) {
                mUsedCarAdapter.loadMoreEnd();
                mSwipeRefresh.setEnabled(true);
            } else {
                sPageNo++;
                initList();
            }
        }
    }

    private void initList() {
        // Shows only the active tab's list and requests its current page, converted to a string.
        if (isLeft){
            mNewRv.setVisibility(View.VISIBLE);
            mUsedRv.setVisibility(View.GONE);
            mPresenter.getTNewcarList(mContext, dealer_id, keyword, nPageNo + "");
        }else {
            mNewRv.setVisibility(View.GONE);
            mUsedRv.setVisibility(View.VISIBLE);
            mPresenter.getTCarusedList(mContext,dealer_id,keyword,sPageNo+"");
        }
    }

    @Override
    public void getTDealerByID(DealerEntity dealerEntity) {
        // A null dealer leaves the screen as it is, and no car list is requested.
        if (dealerEntity!=null){
            url=dealerEntity.getInfo_url();
            Glide.with(mContext).load(dealerEntity.getHead_portrait()).error(R.mipmap.icon_newcar_default).placeholder(R.mipmap.ic_head).into(mIvCar);
            mTvName.setText(dealerEntity.getNick_name());
            mTvPhone.setText(dealerEntity.getTel());
            mTvAddress.setText(dealerEntity.getAddress());
            // An is_follow value of "1" shows the filled heart; any other value shows the empty
            // heart.
            mIvFollow.setImageResource(dealerEntity.getIs_follow().equals("1")?R.mipmap.ic_heart_select:R.mipmap.ic_heart_unselect);
            lat=dealerEntity.getLat();
            lng=dealerEntity.getLng();
            tel=dealerEntity.getTel();
            address=dealerEntity.getAddress();
            // Both sell flags "1" shows both tabs with new selected; only sell_type "1" shows just
            // the new tab; only sell_used_type "1" shows just the used tab. If neither is "1", no
            // branch runs, and isLeft and the buttons keep their current state.
            if (dealerEntity.getSell_type().equals("1") && dealerEntity.getSell_used_type().equals("1")) {
                getView(R.id.mLayBtn1).setVisibility(View.VISIBLE);
                getView(R.id.mLayBtn2).setVisibility(View.VISIBLE);
                clickID = R.id.mLayBtn1;
                isLeft = true;
                changeBtnBg();
                mTvBtn1.setTextColor(getResources().getColor(R.color.c40d23));
                mViewBtn1.setVisibility(View.VISIBLE);
            } else if (dealerEntity.getSell_type().equals("1") && !dealerEntity.getSell_used_type().equals("1")) {
                getView(R.id.mLayBtn1).setVisibility(View.VISIBLE);
                getView(R.id.mLayBtn2).setVisibility(View.GONE);
                clickID = R.id.mLayBtn1;
                isLeft = true;
                changeBtnBg();
                mTvBtn1.setTextColor(getResources().getColor(R.color.c40d23));
                mViewBtn1.setVisibility(View.VISIBLE);
            } else if (!dealerEntity.getSell_type().equals("1") && dealerEntity.getSell_used_type().equals("1")) {
                getView(R.id.mLayBtn1).setVisibility(View.GONE);
                getView(R.id.mLayBtn2).setVisibility(View.VISIBLE);
                clickID = R.id.mLayBtn2;
                isLeft = false;
                changeBtnBg();
                mTvBtn2.setTextColor(getResources().getColor(R.color.c40d23));
                mViewBtn2.setVisibility(View.VISIBLE);
            }
            // The refresh starts only after the tab is chosen, so it loads the list that matches
            // the dealer's flags.
            mSwipeRefresh.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void getTNewcarList(List<NewCarEntity> list, int pageTotal) {
        mUsedRv.setVisibility(View.GONE);
        mNewRv.setVisibility(View.VISIBLE);

        stopLoading();
        // The page total is refreshed from every response, so load more always compares against
        // the latest count.
        nPageTotal = pageTotal;
        // A refresh replaces the data and turns load more back on; otherwise (swipe refresh
        // disabled by a load more) the page is appended and load more completes.
        if (mSwipeRefresh.isRefreshing() && mSwipeRefresh.isEnabled()) {
            mNewCarAdapter.setNewData(list);
            mSwipeRefresh.setRefreshing(false);
            mNewCarAdapter.setEnableLoadMore(true);
        } else {
            mNewCarAdapter.addData(list);
            mNewCarAdapter.loadMoreComplete();
            mSwipeRefresh.setEnabled(true);
        }
    }

    /**
     * A failed first page clears the current tab's data; a failed later page keeps the rows and
     * steps the tab's page number back, so the footer's retry asks for that page again.
     */
    @Override
    public void getListFailure() {
        // A disabled swipe layout means a load more was in flight. Swipe is re-enabled first,
        // whichever branch follows.
        if (!mSwipeRefresh.isEnabled()) {
            mSwipeRefresh.setEnabled(true);
            if (mSwipeRefresh.isRefreshing()) return;
            if (isLeft) {
                // For example, a load more moved nPageNo from 2 to 3 and failed. nPageNo returns
                // to 2, so the footer's retry increments it back to 3.
                nPageNo--;
                mNewCarAdapter.loadMoreFail();
            } else {
                sPageNo--;
                mUsedCarAdapter.loadMoreFail();
            }
            return;
        }
        // On a failed refresh, the spinner stops, the active list is emptied, and the footer shows
        // failure before the no-data view.
        mSwipeRefresh.setRefreshing(false);
        if(isLeft) {
            mNewCarAdapter.setNewData(null);
            mNewCarAdapter.loadMoreFail();
        }else {
            mUsedCarAdapter.setNewData(null);
            mUsedCarAdapter.loadMoreFail();
        }
        showNodata(0);
    }

    @Override
    public void getTCarusedList(List<UsedCarEntity> list, int pageTotal) {
        mNewRv.setVisibility(View.GONE);
        mUsedRv.setVisibility(View.VISIBLE);
        stopLoading();
        sPageTotal = pageTotal;
        // This follows the same refresh-or-append rule as the new-car callback, using the used-car
        // adapter and sPageTotal.
        if (mSwipeRefresh.isRefreshing() && mSwipeRefresh.isEnabled()) {
            mUsedCarAdapter.setNewData(list);
            mSwipeRefresh.setRefreshing(false);
            mUsedCarAdapter.setEnableLoadMore(true);
        } else {
            mUsedCarAdapter.addData(list);
            mUsedCarAdapter.loadMoreComplete();
            mSwipeRefresh.setEnabled(true);
        }
    }

    @Override
    public void getTNewcarrFollow(String follow_state) {
        // A follow state of "1" shows the filled heart; any other value shows the empty one.
        mIvFollow.setImageResource(follow_state.equals("1")?R.mipmap.ic_heart_select:R.mipmap.ic_heart_unselect);
    }
}
