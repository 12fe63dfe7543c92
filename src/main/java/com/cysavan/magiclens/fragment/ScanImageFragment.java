/*
 * Shows a case's images in a swipeable pager with one indicator dot per page, and shares a capture
 * of the host activity's outer container to Weibo, WeChat or WeChat Moments. setArgs supplies the
 * case, initValue turns its instances into image URLs, dots and page views for
 * ImageViewPagerAdapter, and onPageSelected keeps the dots in step with the pager. A share click
 * goes through showShare, which calls saveShareImage for the image path and hands it to ShareSDK.
 * isSharing is set once a share starts and the three PlatformActionListener callbacks clear it.
 */
package com.cysavan.magiclens.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.activity.MainFragmentActivity;
import com.cysavan.magiclens.adapter.ImageViewPagerAdapter;
import com.cysavan.magiclens.beans.ArCaseContent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.normelor.lib.base.BaseFragment;
import org.normelor.lib.util.AppUtil;
import org.normelor.lib.util.BitmapUtil;
import org.normelor.lib.util.HandlerUtil;
import org.normelor.lib.util.LogUtil;

/**
 * 描述:扫码图片的Fragment
 */
public class ScanImageFragment extends BaseFragment implements ViewPager.OnPageChangeListener, PlatformActionListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Bundle key under which onSaveInstanceState keeps args as JSON.
     */
    private static final String STATE_ARGS = "args";
    /**
     * Holds the value BitmapUtil.saveBitmap returns in saveShareImage, which showShare passes on as the
     * image path. It stays empty until the first share.
     */
    private String url = "";
    private String mParam1;
    private String mParam2;
    /**
     * The host activity, cast in initValue; it is null until then, and saveShareImage and the case
     * name label depend on its public views.
     */
    private MainFragmentActivity baseUnityActivity;
    @Bind(R.id.ll_inner_container)
    LinearLayout llInnerContainer;
    @Bind(R.id.ll_indicator_container)
    LinearLayout llContainer;
    @Bind(R.id.vp_scan_img)
    ViewPager vpScanImg;
    @Bind(R.id.btn_share_weibo)
    Button btnShareWeibo;
    @Bind(R.id.btn_close)
    Button btnClose;
    @Bind(R.id.btn_share_wechat)
    Button btnShareWechat;
    @Bind(R.id.btn_share_moments)
    Button btnShareMoments;
    private List<String> images;
    private ImageViewPagerAdapter adapter;
    /**
     * True from the moment a share is handed to ShareSDK until onCancel, onComplete or onError
     * runs; showShare does nothing while it is set.
     */
    private boolean isSharing;
    /**
     * Must be set through setArgs before initValue runs, because initValue reads its instance list
     * and name. It is kept in the saved state, so a re-created fragment has it too.
     */
    private ArCaseContent args;

    public ScanImageFragment() {
    }

    public ScanImageFragment(Activity activity) {
        super(activity);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ScanImageFragment.
     */
    public static ScanImageFragment newInstance(Activity activity, String param1, String param2) {
        ScanImageFragment fragment = new ScanImageFragment(activity);
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // A re-created fragment gets back the case that setArgs gave it before.
        if (savedInstanceState != null) {
            args = new Gson().fromJson(savedInstanceState.getString(STATE_ARGS), ArCaseContent.class);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Gson writes a null args as the text null, which fromJson in onCreate reads back as null,
        // so an unset case stays unset.
        outState.putString(STATE_ARGS, new Gson().toJson(args));
    }

    @Override
    public int contentView() {
        return R.layout.fragment_scan_image;
    }

    @OnClick({R.id.btn_share_wechat, R.id.btn_share_moments, R.id.btn_share_weibo, R.id.btn_close, R.id.ll_inner_container})
    public void clickEvent(View view) {
        // ll_inner_container is also routed here, but no case matches its id, so tapping it does
        // nothing; each share button maps to its ShareSDK platform name.
        switch (view.getId()) {
            case R.id.btn_close:
                onFragmentAction(ScanImageFragment.this);
                break;
            case R.id.btn_share_weibo:
                showShare(SinaWeibo.NAME);
                break;
            case R.id.btn_share_moments:
                showShare(WechatMoments.NAME);
                break;
            case R.id.btn_share_wechat:
                showShare(Wechat.NAME);
                break;
        }
    }

    @Override
    public void findViewsById() {

    }

    @Override
    public void initValue() {
        // images is rebuilt from scratch, one material URL per instance in list order, so page i
        // shows instance i's image.
        images = new ArrayList<>();
        for (ArCaseContent.InstanceBean instanceBean : args.getInstance()) {
            images.add(instanceBean.getMaterialUrl());
        }
        List<View> views = new ArrayList<>();
        //创建指示器
        LayoutInflater mInflater = LayoutInflater.from(activity);
        // Each pass adds one unselected dot with 2.5dp side margins and one page view inflated
        // from vp_item_img, so dots, pages and URLs always have the same count; three instances
        // give three dots and three pages.
        for (int i = 0; i < images.size(); i++) {
            ImageView indicatorImg = new ImageView(getActivity());
            indicatorImg.setImageDrawable(getResources().getDrawable(R.drawable.indicator_unselected));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = AppUtil.dip2px(getActivity(), 2.5f);
            lp.rightMargin = AppUtil.dip2px(getActivity(), 2.5f);
            indicatorImg.setLayoutParams(lp);
            llContainer.addView(indicatorImg);
            views.add(mInflater.inflate(R.layout.vp_item_img, null));
        }
        // Page 0 is shown first, so dot 0 starts selected; the check keeps getChildAt(0) from
        // returning null when the case has no instances.
        if (!images.isEmpty()) {
            ((ImageView) llContainer.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.indicator_selected));
        }
        // A single image has nothing to swipe to, so the dot row is hidden; with zero images it
        // stays visible but empty.
        if (images.size() == 1) {
            llContainer.setVisibility(View.GONE);
        }
        // The adapter gets the page views and URLs in the same order; showShare later asks it
        // whether the image can be shared, and saveShareImage takes its drawable.
        adapter = new ImageViewPagerAdapter(ScanImageFragment.this, views, images);
        vpScanImg.setAdapter(adapter);
        vpScanImg.setOnPageChangeListener(this);
        // The host must be a MainFragmentActivity or this cast throws; its tvCaseName label then
        // shows the case name.
        baseUnityActivity = (MainFragmentActivity) activity;
        baseUnityActivity.tvCaseName.setText(args.getName());

    }

    /**
     * Shows the adapter's current drawable in the host's ivScanImg, then draws the host's outer
     * container into a bitmap and keeps the result of BitmapUtil.saveBitmap in url.
     */
    private void saveShareImage() {
        baseUnityActivity.ivScanImg.setImageDrawable(adapter.getDrawable());
        // The bitmap is screen-sized in ARGB_8888, 4 bytes per pixel, so a 1080 x 1920 screen
        // needs about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(AppUtil.getScreenWidth(activity), AppUtil.getScreenHeight(activity), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // layout is given the container's own current bounds, so its position and size stay
        // unchanged before it is drawn into the canvas.
        baseUnityActivity.llOuterContainer.layout(baseUnityActivity.llOuterContainer.getLeft(), baseUnityActivity.llOuterContainer.getTop(), baseUnityActivity.llOuterContainer.getRight(), baseUnityActivity.llOuterContainer.getBottom());
        baseUnityActivity.llOuterContainer.draw(canvas);
        url = BitmapUtil.saveBitmap(bitmap, activity);
        // The bitmap is recycled only after BitmapUtil.saveBitmap has returned, and it must not be used
        // after this point.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

    }

    @Override
    public void initListener() {
    }

    @Override
    protected void showUnity() {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Resets every indicator, then marks position. Since there are as many indicators as pages,
        // position is always a valid child index.
        for (int i = 0; i < images.size(); i++) {
            ((ImageView) llContainer.getChildAt(i)).setImageDrawable(getResources().getDrawable(R.drawable.indicator_unselected));
        }
        ((ImageView) llContainer.getChildAt(position)).setImageDrawable(getResources().getDrawable(R.drawable.indicator_selected));
    }

    private void showShare(String platform) {
        if (!isSharing) {
            // When the adapter reports the current image cannot be shared, only the network error
            // toast shows and nothing is saved.
            if (!adapter.isCanBeShared()) {
                showToastMsg(R.string.abnormal_network);
            } else {
                // The capture is saved before the client check, so a file is written even when the
                // chosen app turns out to be missing.
                saveShareImage();
                if (platform.equals(SinaWeibo.NAME)) {
                    SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                    sp.setText("幻镜AR截图");
                    sp.setImagePath(url);
                    // Weibo is looked up by name alone, while the two WeChat branches also pass
                    // the activity.
                    Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                    if (weibo.isClientValid()) {
                        LogUtil.log("安装了微博");
                        weibo.setPlatformActionListener(this);
                        weibo.share(sp);
                    } else {
                        showToastMsg("请先安装微博");
                        // Returning here skips the isSharing assignment below, so the user can try
                        // again after installing the app.
                        return;
                    }
                } else if (platform.equals(Wechat.NAME)) {
                    Wechat.ShareParams sp = new Wechat.ShareParams();
                    sp.setTitle("幻镜");
                    sp.setImagePath(url);
                    // SHARE_IMAGE selects an image share, so the file at url is what gets sent.
                    sp.setShareType(Platform.SHARE_IMAGE);
                    Platform weChat = ShareSDK.getPlatform(activity, Wechat.NAME);
                    if (weChat.isClientValid()) {
                        LogUtil.log("安装了微信");
                        weChat.setPlatformActionListener(this);
                        weChat.share(sp);
                    } else {
                        LogUtil.log("没有安装了微信");
                        showToastMsg("请先安装微信~");
                        return;
                    }
                } else if (platform.equals(WechatMoments.NAME)) {
                    WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
                    sp.setTitle("幻镜");
                    sp.setImagePath(url);
                    sp.setShareType(Platform.SHARE_IMAGE);
                    Platform weChatMoment = ShareSDK.getPlatform(activity, WechatMoments.NAME);
                    if (weChatMoment.isClientValid()) {
                        LogUtil.log("安装了微信");
                        weChatMoment.setPlatformActionListener(this);
                        weChatMoment.share(sp);
                    } else {
                        LogUtil.log("没有安装了微信");
                        showToastMsg("请先安装微信~");
                        return;
                    }
                }
                // For the three names clickEvent passes, this is reached only after a platform's
                // share call has been made; the callbacks below reset it.
                isSharing = true;
            }
        }

    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Each of the three callbacks clears isSharing, so the next share click is acted on.
        HandlerUtil.showToast("取消分享");
        isSharing = false;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The toast is picked by the name of the platform that finished; isSharing is cleared
        // whatever that platform is.
        if (platform.getName().equals(Wechat.NAME)) {
            HandlerUtil.showToast("微信分享成功");
        } else if (platform.getName().equals(WechatMoments.NAME)) {
            HandlerUtil.showToast("朋友圈分享成功");
        } else if (platform.getName().equals(SinaWeibo.NAME)) {
            HandlerUtil.showToast("新浪微博分享成功");
        }
        isSharing = false;
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The failure is only logged and reported with a generic toast; no retry is made.
        throwable.printStackTrace();
        HandlerUtil.showToast(R.string.abnormal_share);
        isSharing = false;
    }

    public ArCaseContent getArgs() {
        return args;
    }

    /**
     * Replacing the case after initValue has run does not rebuild the pager, the dots or the name
     * label.
     */
    public void setArgs(ArCaseContent args) {
        this.args = args;
    }
}
