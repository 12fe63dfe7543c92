/*
 * Runs the home screen: initValue starts the image banner, the ripple animators on the scan icon
 * and the pulse on the star icon, creates the drawer and staggered fragments, then asks the
 * presenter for themes and banner entries. The presenter answers through onThemesImgGotSuccess and
 * onBannerImgGotSuccess, which store the beans later read by clickEvent and the banner click
 * listener. isShowBanner is shared: clickEvent flips it, and onResume reapplies it together with
 * restarting autoplay, which onPause stops. initValue, initListener, onResume and onPause all use
 * banner, so findViewsById must have run before them.
 */
package com.cysavan.magiclens.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cysavan.magiclens.R;
import com.cysavan.magiclens.activity.MainFragmentActivity;
import com.cysavan.magiclens.activity.WebViewActivity;
import com.cysavan.magiclens.beans.BannerImgBean;
import com.cysavan.magiclens.offlinecasehandle.ChannelModel;
import com.cysavan.magiclens.beans.PlateImgBean;
import com.cysavan.magiclens.presenter.HomePresenterImpl;
import com.cysavan.magiclens.view.BaseHomeFragment;
import com.cysavan.magiclens.view.HomeView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.normelor.lib.engineering.ExponentialInterpolator;
import org.normelor.lib.util.AppUtil;
import org.normelor.lib.util.GlideImageLoader;
import org.normelor.lib.widget.webview.WebviewHandlerImpl;
import org.json.JSONObject;

/**
 * Home Fragment
 *
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends BaseHomeFragment<HomeView, HomePresenterImpl> implements HomeView {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @Bind(R.id.iv_scan_anim)
    ImageView ivScanAnim;           // 扫描按钮

    @Bind(R.id.iv_show_banner)
    ImageView ivShowBanner;          // 是否展示广告栏

    private Banner banner;     // 广告栏

    @Bind(R.id.iv_show_staggered_item)
    ImageView ivShowStaggeredItem;      // 显示锁定的图片

    @Bind(R.id.clickable_block)
    View blockShowStaggeredItem;        // 块状点击区域

    @Bind(R.id.iv_show_drawer)
    ImageView ivShowDrawer;      // 显示抽屉

    @Bind(R.id.iv_i_want_you_to_click_here)
    ImageView ivClickHere;  // 闪亮星星

    @Bind(R.id.iv_show_drawer_img)
    ImageView ivShowDrawerImg;      // 显示抽屉图片

    private String mParam1;
    private String mParam2;

    private StaggeredFragment mStaggeredFragment;

    private DrawerFragment mDrawerFragment;
    private JSONObject openUnity;


    String[] mImages = new String[] {
            "http://203.0.113.7/bg_ad.png",
            "http://203.0.113.7/CgBkg1hZ4TGAf5aaAAYkJ6X3tHo788.jpg",
            "http://res.cdn.example//group1//M00//37//46//CgBkglhFG_2AV-UpAAY7_Th7_MI116.png",
            "http://res.cdn.example//group1//M00//34//60//CgBkg1gdoKCAJsh3AAiLSq_Udqs078.png",
            "http://res.cdn.example//group1//M00//33//C7//CgBkg1gUVkCAQhaVAAGgWLy2e5s376.jpg"
    };

    private AnimationSet animationSet;
    private Animation scaleClick;
    private Animation scaleClickClick;
    private Animator scaleAnim;
    private Animator alphaAnim;

    /**
     * True means the banner is visible; the toggle click flips it and onResume applies it to the
     * banner's visibility.
     */
    private boolean isShowBanner = true;

        private ArrayList<Integer> localImages = new ArrayList<>();

        private List<String> networkImages = new ArrayList<>();


    /**
     * Keeps one static instance: the first call creates it, later calls return the same object
     * with its arguments replaced by a new empty Bundle.
     */
    public static HomeFragment newInstance(Activity activity) {
        if (instance == null) {
            instance = new HomeFragment();
        }


        Bundle args = new Bundle();
        instance.setArguments(args);
        return instance;
    }

    private static HomeFragment instance;

    public HomeFragment() {
    }

    public HomeFragment getFragment() {
        return this;
    }

    @Override
    public int contentView() {
        return R.layout.fragment_home;
    }

    @Override
    public void findViewsById() {

        // The banner has no @Bind annotation, so it is looked up here by hand.
        banner = (Banner) findViewById(R.id.banner);
    }



    @Override
    public void initValue() {

        // NETWORK
        banner.setImages(networkImages)
                .setImageLoader(new GlideImageLoader())
                .setDelayTime(5000)
                .setBannerStyle(0)
                .start();


        // Both child fragments are created once here and reused by every drawer and block click in
        // clickEvent.
        mDrawerFragment = DrawerFragment.newInstance(activity, null, null);
        mStaggeredFragment = StaggeredFragment.newInstance(activity);

        animationSet = new AnimationSet(false);

        // 波纹动画
        scaleAnim = AnimatorInflater.loadAnimator(getActivity(), R.animator.scale_waving);
        alphaAnim = AnimatorInflater.loadAnimator(getActivity(), R.animator.alpha_waving);
        scaleAnim.setTarget(ivScanAnim);
        alphaAnim.setTarget(ivScanAnim);
        alphaAnim.setInterpolator(new ExponentialInterpolator());
        scaleAnim.start();
        alphaAnim.start();

        // 点击动画
        scaleClick = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_click);
        ivClickHere.startAnimation(scaleClick);

        // Reset to visible on each initValue, matching the banner that was just started.
        isShowBanner = true;

        // A bean is set before the theme request so the banner toggle has something to read before
        // onThemesImgGotSuccess replaces it.
        plateImgBean = new PlateImgBean();

        /**
         * 请求主题
         * 请求广告栏内容
         */
        mPresenter.loadThemes(aq);
        mPresenter.loadBanners(aq);
    }


    @Override
    public void onResume() {
        super.onResume();

        if (isShowBanner) {
            banner.setVisibility(View.VISIBLE);
        } else {
            banner.setVisibility(View.GONE);
        }
        banner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Autoplay is stopped while paused and restarted in onResume.
        banner.stopAutoPlay();
    }

    @Override
    public void initListener() {

        // 网络加载
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {

                // The banner's position is shifted down by one before indexing the list from
                // onBannerImgGotSuccess; a click at position 2 reads the bean at index 1.
                BannerImgBean bean = bannerImgBeans.get(position - 1);

                // Only direct type 1 opens a web page, with the bean's name as title and its
                // direct value as URL; other types do nothing.
                if (bean.getDirectType() == 1) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("webview-style", new WebviewHandlerImpl());
                    intent.putExtra("title", bean.getName());
                    intent.putExtra("url", bean.getDirectValue());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public String getSDPath() {
        File sdDir = null;
        // Returns the external storage root as a string only when the storage state equals
        // MEDIA_MOUNTED, otherwise null.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        }
        return sdDir == null ? null : sdDir.toString();

    }


    /**
     * 注解绑定控件事件
     */


    @OnClick({R.id.iv_show_banner, R.id.iv_scan_anim, R.id.clickable_block, R.id.iv_show_drawer})
    public void clickEvent(View mView) {

        // ignore clicks that follow too quickly
        if (!AppUtil.isFastClick()) {
            switch (mView.getId()) {

                case R.id.iv_scan_anim:      // 扫描
                    // The scan icon passes this fragment itself to onFragmentAction.
                    onFragmentAction(HomeFragment.this);
                    break;
                case R.id.clickable_block:  // 点块
                    // Each child fragment gets its action tag before it is handed to
                    // onFragmentAction.
                    mStaggeredFragment.setWhichAction("open-action");
                    onFragmentAction(mStaggeredFragment);
                    break;
                case R.id.iv_show_drawer:   // 抽屉
                    mDrawerFragment.setWhichAction("open-action");
                    onFragmentAction(mDrawerFragment);
                    ((MainFragmentActivity) activity).isShowDrawer = true;
                    break;


                case R.id.iv_show_banner:       // 广告栏

                    // Hiding the banner shows the unfold image on the toggle and showing it shows
                    // the fold image; an empty URL falls back to a bundled drawable, and while a
                    // remote image loads Glide shows the ph_ad placeholder.
                    if (isShowBanner) {

                        banner.setVisibility(View.GONE);
                        isShowBanner = false;

                        if (plateImgBean.getUnfoldImage().isEmpty()) {
                            ivShowBanner.setImageResource(R.drawable.ph_ad);
                        } else {
                            Glide.with(activity).load(plateImgBean
                                    .getUnfoldImage()).placeholder(R.drawable.ph_ad).into(ivShowBanner);
                        }

                    } else {
                        banner.setVisibility(View.VISIBLE);
                        isShowBanner = true;

                        if (plateImgBean.getFoldImage().isEmpty()) {
                            ivShowBanner.setImageResource(R.drawable.default_ad_banner_is_show);
                        } else {
                            Glide.with(activity).load(plateImgBean
                                    .getFoldImage()).placeholder(R.drawable.ph_ad).into(ivShowBanner);
                        }

                    }
                    break;



            }
        }


    }
    /**
     * Unity
     *
     */
    @Override
    protected void showUnity() {

    }

    @Override
    public void showMyLoadingDialog() {

    }

    @Override
    public void dismissMyLoadingDialog() {

    }

    @Override
    public void showMessage(String s) {
        showToastMsg(s);
    }

    @Override
    public void disMessage() {

    }

    @Override
    public void showMyToastMsg(int resId) {
        showToastMsg(resId);
    }

    /**
     * result
     */
    private PlateImgBean plateImgBean;
    @Override
    public void onThemesImgGotSuccess(String foldImage, String unfoldImage, PlateImgBean imgBean) {

        // Replaces the bean that the banner toggle reads from then on.
        plateImgBean = imgBean;

        // 显示样板
        Glide.with(getActivity()).load(foldImage).into(ivShowStaggeredItem);
        Glide.with(getActivity()).load(unfoldImage).into(ivShowDrawerImg);

        // 广告栏图片
        if (plateImgBean.getFoldImage().isEmpty()) {
            ivShowBanner.setImageResource(R.drawable.default_ad_banner_is_show);
        } else {
            Glide.with(activity).load(plateImgBean
                    .getFoldImage()).placeholder(R.drawable.ph_ad).into(ivShowBanner);
        }

    }


    /**
     * 广告栏
     * @param staticImgList
     */
    private List<BannerImgBean> bannerImgBeans = new ArrayList<>();
    @Override
    public void onBannerImgGotSuccess(List<BannerImgBean> staticImgList) {

        // Kept so the banner click listener can map a clicked position back to its bean.
        bannerImgBeans = staticImgList;

        // URLs are collected in the same order as the beans, so image n and bean n describe the
        // same entry; three beans give three images.
        List<String> netUrl = new ArrayList<>();
        for (BannerImgBean bean : staticImgList) {
            netUrl.add(bean.getImage());
        }

        // Replaces the banner's images, which started from the empty networkImages list in
        // initValue.
        banner.update(netUrl);
    }

    /**
     * 通道
     */
    private List<ChannelModel> channelBeans = new ArrayList<>();

    /**
     * Each call returns a new presenter.
     */
    @Override
    protected HomePresenterImpl createPresenter() {
        return new HomePresenterImpl();
    }

}
