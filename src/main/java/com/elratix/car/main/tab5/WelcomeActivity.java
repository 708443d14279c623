/*
 * Runs the first-launch guide. It marks the first launch as done, fills a ViewPager with one
 * full-screen image per page, and leaves for MainActivity either through the mTvOpen button or
 * through a gesture on the last page. Page changes update currentIndex. The touch listener reads
 * currentIndex, together with the pager's current item, to decide when a drag or release on the
 * last page should launch MainActivity.
 */
package com.elratix.car.main.tab5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.elratix.car.MainActivity;
import com.elratix.car.R;
import com.elratix.car.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener, View.OnTouchListener {

    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private List<View> views;
    private ImageView[] dots;
    /**
     * Index of the last page reported by onPageSelected. It starts at 0, and onTouch compares it
     * with the last page during a drag.
     */
    private int currentIndex;
    /**
     * X coordinate of the last ACTION_DOWN, in pixels, used to measure how far the finger has
     * moved left.
     */
    private int lastX = 0;

    /**
     * Default guide images, used when mPicList is empty. pics.length - 1 is treated as the last
     * page in every bounds check and gesture test.
     */
    private static final int[] pics = {R.drawable.icon_start1,
            R.drawable.icon_start2, R.drawable.icon_start3,
            R.drawable.icon_start4, R.drawable.icon_start5};
    /**
     * Image sources loaded through Glide instead of pics when this list has entries. It starts
     * empty.
     */
    private List<String> mPicList = new ArrayList<>();
    private int mImageCount = 0;
    /**
     * Set once the swipe gesture has launched MainActivity, so further MOVE or UP events in the
     * same gesture do not launch it again.
     */
    private boolean mStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.mTvOpen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),MainActivity.class));
                finish();
            }
        });
        // Cleared as soon as the guide opens, so SplashActivity sends later launches to
        // MainActivity even if this screen is left early.
        PreferencesManager.getInstance().setIsFirst(false);
        views = new ArrayList<>();
        // 初始化图片资源
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // One ImageView is built per image up front and kept in views. The adapter reuses these
        // same instances rather than creating pages on demand.
        if (mPicList.size()>0) {
            mImageCount = mPicList.size();
            for (int i = 0; i < mPicList.size(); i++) {
                ImageView iv = new ImageView(this);
                // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setLayoutParams(mParams);
                Glide.with(this).load(mPicList.get(i)).into(iv);
                views.add(iv);
            }
        } else {
            mImageCount = pics.length;
            for (int i = 0; i < pics.length; i++) {
                ImageView iv = new ImageView(this);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setLayoutParams(mParams);
                Glide.with(this).load(pics[i]).into(iv);
                views.add(iv);
            }
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // 实例化ViewPager适配器
        viewPagerAdapter = new ViewPagerAdapter(views);
        viewPager.setOnTouchListener(this);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnPageChangeListener(this);
        initBottomDots();
    }

    private void initBottomDots() {
        // Only resets currentIndex to the first page.
        currentIndex = 0;
    }

    @Override
    public void onClick(View v) {
        // Expects the clicked view to carry its page position as an Integer tag; a missing tag
        // makes the unboxing throw.
        int position = (Integer) v.getTag();
        setCurView(position);
        setCurDot(position);
    }

    @Override
    public void onPageSelected(int position) {
        setCurDot(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 设置当前页
     *
     * @param position
     */
    private void setCurDot(int position) {
        // 值越界处理
        if (position < 0 || position > pics.length - 1
                || currentIndex == position) {
            // Positions outside 0 to pics.length - 1, or equal to the current index, leave
            // currentIndex unchanged.
            return;
        }
        currentIndex = position;
    }

    private void setCurView(int position) {
        // Uses the same bounds as setCurDot, so only indices 0 to pics.length - 1 move the pager.
        if (position < 0 || position >= pics.length) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    // 自定义ViewPager适配器
    public class ViewPagerAdapter extends PagerAdapter {
        private List<View> views;

        public ViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        // 获得当前界面数
        @Override
        public int getCount() {
            return views.size();
        }

        // 判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough here.
            return (view == object);
        }

        // 销毁position位置的界面
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));

        }

        @Override
        public void finishUpdate(View container) {
        }

        // 实例化position位置的界面
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            // The page view is added at index 0 of the container and returned as its own key.
            // destroyItem removes the same instance, so a page can be added again later.
            return views.get(position);
        }

        @Override
        public Parcelable saveState() {
            return super.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            super.restoreState(state, loader);
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records where the gesture started so that ACTION_MOVE can measure how far the
                // finger has travelled leftward.
                lastX = (int) event.getX();

                break;
            case MotionEvent.ACTION_MOVE:
                // Launches when the finger is more than 100 px left of where it went down while
                // the last page is selected. For example, a touch down at x=600 followed by a move
                // to x=480 gives a distance of 120 on page index 4, which launches.
                if (lastX - event.getX() > 100 && currentIndex == pics.length - 1 && !mStart) {
                    mStart = true;
                    startActivity(new Intent(getApplicationContext(),MainActivity.class));
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
                // On release, being on the last page is enough, even without a swipe. This check
                // uses the pager's own current item rather than currentIndex, and it is skipped
                // when ACTION_MOVE has already launched.
                if (viewPager.getCurrentItem() == pics.length - 1 && !mStart) {
                    startActivity(new Intent(getApplicationContext(),
                            MainActivity.class));
                    finish();

                }
                break;

            default:
                break;
        }

        // Returning false leaves the event to the ViewPager, so paging still works normally
        // alongside these checks.
        return false;
    }
}
