/*
 * Shows AR cases in a cover-flow carousel and up to four liked items, in one of two modes picked
 * by the constructor flag: the whole list, or the list with the channel parameter. initValue sets
 * up the carousels, then getNetworkData loads the list and, on success, loadingHot fills the liked
 * slots. Centering an item shows either its enter text or a hook, depending on whether its zip is
 * already cached. A carousel click, or the enter button of a liked item's dialog, checks Wi-Fi and
 * mobile-data consent before calling getArCaseDetail. downloadAssetBundle queues zip downloads,
 * and whichLoadingCircle, set before each attempt, picks which of the shared static widget sets
 * the download callbacks redraw.
 */
package com.cysavan.magiclens.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cysavan.magiclens.R;
import com.cysavan.magiclens.activity.MainFragmentActivity;
import com.cysavan.magiclens.activity.base.BaseUnityActivity;
import com.cysavan.magiclens.beans.TextBeans;
import com.cysavan.magiclens.beans.UserLikeBean;
import com.cysavan.magiclens.beans.UserLikeBeans;
import com.cysavan.magiclens.interator.CommonInterator;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.normelor.lib.aquery.AQuery;
import org.normelor.lib.aquery.callback.AjaxCallback;
import org.normelor.lib.aquery.callback.AjaxStatus;
import org.normelor.lib.base.BaseFragment;
import org.normelor.lib.util.AppUtil;
import org.normelor.lib.util.DialogUtil;
import org.normelor.lib.util.FileUtil;
import org.normelor.lib.util.HandlerUtil;
import org.normelor.lib.util.LogUtil;
import org.normelor.lib.util.MD5;
import org.normelor.lib.util.PreferencesUtils;
import org.normelor.lib.util.download.DownloadTask;
import org.normelor.lib.util.download.DownloadTaskListener;
import org.normelor.lib.varyview.VaryViewHelper;
import org.normelor.lib.widget.DrawHookView;
import org.normelor.lib.widget.ProgressWheel;
import org.normelor.lib.widget.coverflow.CoverFlowAdapter;
import org.normelor.lib.widget.coverflow.CoverFlowView;
import org.normelor.lib.widget.coverflow.RecyclerItemClickListener;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab 首页
 */
@SuppressLint("ValidFragment")
public class HomeTabFragment extends BaseFragment implements View.OnClickListener, BaseUnityActivity.OnCallbackFragmentMethodListener,
        CoverFlowView.CoverFlowItemListener {

    private static final String TAG = HomeTabFragment.class.getSimpleName();
    /**
     * 推荐加载中的环形按钮
     */
    private static DrawHookView pushHvLoading;

    /**
     * 推荐tab 点击进入或内容初次的时候
     */
    private static TextView pushTvScan;
    /**
     * 推荐tab  下载好后勾图图标
     */
    private static ImageView pushIvHook;
    /**
     * 推荐tab 二级页面 ，加载中的环形按钮
     */
    private static DrawHookView pushSubHvLoading;
    /**
     * 推荐tab 二级页面 ，点击进入或内容初次的时候
     */
    private static TextView pushSubTvScan;
    /**
     * 推荐tab 二级页面 ，下载好后勾图图标
     */
    private static ImageView pushSubIvHook;
    /**
     * 全部加载中的环形按钮
     */
    private static DrawHookView allHvLoading;
    /**
     * 全部tab
     * 点击进入或内容初次的时候出现
     */
    private static TextView allTvScan;
    /**
     * 全部tab
     * 下载好后勾图图标
     */
    private static ImageView allIvHook;
    /**
     * 全部tab
     * 二级页环形加载按钮
     */
    private static DrawHookView allSubHvLoading;

    /**
     * 二级页的进入按钮
     */
    private static TextView allSubTvScan;
    /**
     * 二级页面下载好后勾图图标
     */
    private static ImageView allSubIvHook;

    /**
     * Bound in findViewsById to the same hv_load_complete view as allIvHook or pushIvHook. It is
     * the main-screen hook of this instance: onCompleted shows it whichever circle was active, and
     * removeHook hides it.
     */
    private ImageView ivHook;
    /**
     * 加载中 环形加载按钮
     */
    private static final int PUSH_LOADING_CIRCLE = 1;
    /**
     * These values, together with PUSH_LOADING_CIRCLE, select the widget set that the download
     * callbacks update. 1 and 2 are the carousel circles of the recommended and all tabs; 3 and 4
     * are the circles in the liked-item dialog of the all and recommended tabs.
     */
    private static final int ALL_LOADING_CIRCLE = 2;
    private static final int ALL_DIALOG_LOADING_CIRCLE = 3;
    private static final int PUSH_DIALOG_LOADING_CIRCLE = 4;
    /**
     * Static, so both fragment instances share it, and the most recent click in either tab decides
     * where progress is drawn. It starts at 0, which matches no case, so callbacks that arrive
     * before any assignment redraw no circle.
     */
    private static int whichLoadingCircle;
    /**
     * 点击进入,下载完成,yes
     */
    private static boolean clearHaveDone = false;
    /**
     * 全局进度条
     */
    private ProgressWheel mLoadingProgress;

    /**
     * 请求网络用到url
     */
    private String arcaseItemUrl;

    /**
     * Wraps the items list itself, so the carousel is updated by clearing and refilling items and
     * then calling notifyDataSetChanged.
     */
    private CoverFlowAdapter coverFlowAdapter;
    private LinkedList<TextBeans.ItemsBean> items;
    /**
     * Maps an item id to its position in items. Entries are only put after a successful list load
     * and are not removed in this class, so ids from an earlier load stay mapped to their old
     * positions.
     */
    private Map<Integer, Integer> indexById;

    /**
     * Adapter for the placeholder carousel, which holds two empty beans and is hidden once a
     * non-empty list arrives.
     */
    private CoverFlowAdapter coverFlowAdapterPh;
    private CoverFlowView coverFlowView;
    private CoverFlowView coverFlowViewPh;
    private TextView tvDescription;
    /**
     * Set when a download starts and cleared on pause, cancel, completion or error; onItemClick
     * ignores carousel clicks while it is true.
     */
    private boolean downloadLock = false;

    /**
     * 用于加载、错误、空显示界面
     */
    private VaryViewHelper mVaryViewHelper;

    /**
     * loadingHot sends a request only while this is true. A success sets it false, so later shows
     * do not request again. A null response sets it true again, and a nonzero retCode or a parse
     * failure leaves it unchanged.
     */
    private boolean noLoadedHot = true;
    /**
     * Set by showDialog from whether the liked item's zip exists. The dialog's enter click reads
     * it to decide between opening the case directly and going through the network check.
     */
    boolean loaded = false;
    /**
     * 这个变量用于测试，假数据
     */
    private boolean test = false;
    /**
     * 判断是全部页还是推荐界面  true --> 全部
     */
    private boolean isAll = false;

    /**
     * CenterView 手机屏幕中央X值
     */
    private int screenWidthCenter = 540;
    /**
     * The last position passed to onItemChanged; it is reused when the tab is shown again and
     * after onCallbackMethod.
     */
    private int centeredPosition;
    /**
     * Stays false until the first onScrolled call, which uses that first call only to scroll to
     * item 1.
     */
    private boolean isFirstInit;

    /**
     * Appended to on each successful like response. Because noLoadedHot blocks later requests
     * after a success, loadingHot fills it at most once.
     */
    private List<UserLikeBean> userLike = new ArrayList<>();

    /**
     * Set by onCallbackMethod so that the onItemChanged call that follows leaves the description
     * and the running download alone; onItemChanged then clears it.
     */
    private boolean backFromUnity = false;

    private RelativeLayout rlCircleCenter;

    /**
     * Id of the task that last reported progress, written from onDownloading. onItemChanged pauses
     * this task when the centered item changes, unless the string is empty.
     */
    public static String currentTask = "";

    private final int UPDATE_VIEW = 1;
    @SuppressLint("NewApi")
	private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case UPDATE_VIEW:
                    // One value drives both the scale of the enter circle and the alpha of the
                    // description. As an item moves off center, the circle shrinks and the text
                    // fades; both return as the next item nears the center.
                    rlCircleCenter.setScaleX(Math.abs((Float) msg.obj));
                    rlCircleCenter.setScaleY(Math.abs((Float) msg.obj));
                    tvDescription.setAlpha((Float) msg.obj);
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Leaves isAll false and arcaseItemUrl unset, so only the other constructor supplies a list
     * URL.
     */
    public HomeTabFragment() {
        super();
    }

    /**
     * all=true requests the list without a channel parameter; false appends channel=1. The flag
     * also decides which static widget set this instance binds and updates.
     */
    public HomeTabFragment(Activity activity, boolean all) {
        super(activity);
        this.activity = activity;
        if (all) {
            arcaseItemUrl = "https://api.service.example/v1/api/arcase?client=Android&count=50&start=0&&";
        } else {
            arcaseItemUrl = "https://api.service.example/v1/api/arcase?client=Android&count=50&start=0&&channel=1&";
        }
        isAll = all;
    }

    public HomeTabFragment getFragment() {
        return HomeTabFragment.this;
    }

    /**
     * Both branches are the same. The recommended tab sets isShow in initValue, so it is counted
     * from its first resume, while the all tab is counted only after onHiddenChanged shows it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isAll) {
            if (isShow) {
                MobclickAgent.onPageStart(pageName);
            }
        } else {
            if (isShow) {
                MobclickAgent.onPageStart(pageName);
            }
        }
    }

    /**
     * Ends the page and cancels downloads only while the tab is shown; a hidden tab was already
     * handled in onHiddenChanged.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isAll) {
            if (isShow) {
                MobclickAgent.onPageEnd(pageName);
                cancelDownload();
            }
        } else {
            if (isShow) {
                MobclickAgent.onPageEnd(pageName);
                cancelDownload();

            }
        }
    }

    @Override
    public int contentView() {
        return R.layout.fragment_hometab;
    }

    @Override
    public void findViewsById() {
        if (isAll) {
            allTvScan = findTextView(R.id.tv_scan);
            allHvLoading = (DrawHookView) findViewById(R.id.hv_loading);
            allIvHook = findImageView(R.id.hv_load_complete);
        } else {
            pushTvScan = findTextView(R.id.tv_scan);
            pushHvLoading = (DrawHookView) findViewById(R.id.hv_loading);
            pushIvHook = findImageView(R.id.hv_load_complete);
        }
        coverFlowView = (CoverFlowView) findViewById(R.id.cover_flow);
        coverFlowViewPh = (CoverFlowView) findViewById(R.id.ph_cover_flow);
        tvDescription = findTextView(R.id.tv_description);
        ivHook = findImageView(R.id.hv_load_complete);
        rlCircleCenter = (RelativeLayout) findViewById(R.id.rl_circle_enter);
    }

    @Override
    public void initValue() {
        if (isAll) {
            pageName = "“全部”页面";
        } else {
            isShow = true;
            pageName = "“推荐”页面";
        }
        items = new LinkedList<>();
        // Half the screen width in pixels; for a 1080-pixel-wide screen this gives 540, the same
        // as the default.
        screenWidthCenter = AppUtil.getScreenWidth(getActivity()) / 2;
        new BitmapFactory.Options().inSampleSize = 2;
        indexById = new HashMap<>();
        int width30 = AppUtil.dip2px(getActivity(), 30);
        coverFlowView.setOrientation(2, width30);
        coverFlowViewPh.setOrientation(2, width30);
        coverFlowAdapter = new CoverFlowAdapter(items, getActivity());
        // Two empty beans give the placeholder carousel something to show before the list arrives;
        // its listener scrolls it to position 1 once.
        LinkedList<TextBeans.ItemsBean> ph = new LinkedList<>();
        ph.add(new TextBeans.ItemsBean());
        ph.add(new TextBeans.ItemsBean());
        coverFlowAdapterPh = new CoverFlowAdapter(ph, getActivity());
        coverFlowView.setAdapter(coverFlowAdapter);
        coverFlowViewPh.setAdapter(coverFlowAdapterPh);
        coverFlowView.setCoverFlowListener(this);
        coverFlowViewPh.setCoverFlowListener(new CoverFlowView.CoverFlowItemListener() {
            private boolean scrolled;

            @Override
            public void onScrolled(int position, View centerView) {
                // Only the first scroll callback recenters the placeholder. Without the flag,
                // every scroll would snap it back to item 1.
                if (!scrolled) {
                    scrolled = true;
                    coverFlowViewPh.scrollToCenter(1);
                }
            }

            @Override
            public void onItemSelected(int position) {

            }

            @Override
            public void onItemChanged(int position) {

            }
        });
        // Taps on carousel items reach onItemClick through this listener.
        coverFlowView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));
        // The back listener is this fragment, so the refresh button in the error view reaches
        // onClick, which calls getNetworkData again.
        mVaryViewHelper = new VaryViewHelper.Builder()
                .setRootView(aq.find(R.id.vary_content).getRelativeLayout())
                .setLoadingView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_loadingview, null))
                .setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_emptyview, null))
                .setBackView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_errorview, null))
                .setBackListener(this)
                .build();
        // test starts false and is not changed in this class, so getNetworkData runs. The test
        // branch fills the carousel with four copies of one bean.
        if (test) {
            coverFlowView.setVisibility(View.VISIBLE);
            coverFlowViewPh.setVisibility(View.GONE);
            TextBeans textBeans = new TextBeans();
            List<TextBeans.ItemsBean> bean = new ArrayList<>();
            TextBeans.ItemsBean item = new TextBeans.ItemsBean();
            item.setName("hello world");
            item.setDescription(getResources().getString(R.string.description));
            item.setAssetbundle_url("https://files.example/s/demo");
            item.setDisplay_image("https://upload.wikimedia.org/wikipedia/zh/3/3f/Warcraft_Film_Poster.jpg");
            bean.add(item);
            items.addAll(bean);
            items.addAll(bean);
            items.addAll(bean);
            items.addAll(bean);
            coverFlowAdapter.notifyDataSetChanged();

            List<UserLikeBean> list = new ArrayList<>();
            UserLikeBean bean1 = new UserLikeBean();
            bean1.setDescription(getResources().getString(R.string.description));
            bean1.setDescription("https://images.example/artwork_01.jpg");
            bean1.setId(12);
            bean1.setName("Hello");
            list.add(bean1);
        } else {
            getNetworkData();
        }
    }

    /**
     * Shows the loading view first, and only retCode 0 restores the data view. A null response, a
     * nonzero retCode or a missing retCode key (JSONException) shows the back view.
     */
    private void getNetworkData() {
        mVaryViewHelper.showLoadingView();
        aq.ajax(arcaseItemUrl, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                onResult(url, json, status);
            }

            public void onResult(String url, JSONObject json, AjaxStatus status) {
                if (isAll) {
                    LogUtil.log("全部－－轮播图－－status --> " + status.getCode());
                } else {
                    LogUtil.log("推荐－－轮播图status --> " + status.getCode());
                }
                if (json != null) {
                    if (isAll) {
                        LogUtil.log("全部－－toString()--> " + json.toString());
                    } else {
                        LogUtil.log("推荐--toString()--> " + json.toString());
                    }
                    try {
                        // retCode is a field not declared here and is overwritten by each
                        // response. getInt throws JSONException when the key is missing or not
                        // numeric.
                        retCode = json.getInt("retCode");
                        if (retCode == CommonInterator.RET_CODE_SUCCESS) {
                            // Restores the content view before the items are checked, so the empty
                            // case below replaces it with the back view right away.
                            mVaryViewHelper.restore();
                            TextBeans textBeans = new Gson().fromJson(json.toString(), TextBeans.class);
                            List<TextBeans.ItemsBean> bean = textBeans.getItems();
                            // Empty or missing items keep the previous list and show the back
                            // view. indexById is still walked and the hot list still requested.
                            if (textBeans.getItems() != null && textBeans.getItems().size() != 0) {
                                items.clear();
                                items.addAll(bean);
                                coverFlowAdapter.notifyDataSetChanged();
                                rlCircleCenter.setVisibility(View.VISIBLE);
                                coverFlowView.setVisibility(View.VISIBLE);
                                coverFlowViewPh.setVisibility(View.GONE);
                            } else {
                                mVaryViewHelper.showBackView();
                            }
                            // Walks items, which still holds the previous list when the new one is
                            // empty, so the map is rebuilt from whatever the carousel shows.
                            for (int i = 0; i < items.size(); i++) {
                                indexById.put(items.get(i).getId(), i);
                            }
                            // The liked list is requested only after a list response with retCode
                            // 0, whether or not that list had items.
                            loadingHot();
                        } else {
                            mVaryViewHelper.showBackView();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mVaryViewHelper.showBackView();
                    }
                    LogUtil.log("retCode --> " + retCode);
                } else {
                    mVaryViewHelper.showBackView();
                }
            }
        });
    }

    /**
     * Fills up to four hot slots. Index 0 goes to slot 0, 1 to slot 1, 2 to slot 2 and 3 to slot 3.
     */
    private void loadingHot() {
        // Also called each time the tab is shown. noLoadedHot turns repeated calls into no-ops
        // after the first success.
        if (noLoadedHot) {
            aq.ajax("https://api.service.example/v1/api/like?", JSONObject.class, new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    onResult(url, json, status);
                }

                public void onResult(String url, JSONObject json, AjaxStatus status) {
                    if (isAll) {
                        LogUtil.log("全部－－猜你喜欢－－status --> " + status.getCode());
                    } else {
                        LogUtil.log("推荐－－猜你喜欢status --> " + status.getCode());
                    }
                    if (json != null) {
                        if (isAll) {
                            LogUtil.log("全部－－guess-you-like-toString()--> " + json.toString());
                        } else {
                            LogUtil.log("推荐--guess-you-like-toString()--> " + json.toString());
                        }
                        try {
                            retCode = json.getInt("retCode");
                            if (retCode == CommonInterator.RET_CODE_SUCCESS) {
                                noLoadedHot = false;
                                UserLikeBeans userLikeBeans = new Gson().fromJson(json.toString(), UserLikeBeans.class);
                                if (userLikeBeans.getItems() != null) {
                                    // A null items field adds nothing, and the block below then
                                    // does nothing if userLike is still empty.
                                    userLike.addAll(userLikeBeans.getItems());
                                }
                                if (userLike != null && userLike.size() != 0) {
                                    final int size = userLike.size();
                                    // Slots 1 to 3 are filled only when the list is long enough.
                                    // For example, with size 2, bean1 is userLike.get(1) while
                                    // bean2 and bean3 are null, so only slots 0 and 1 are set and
                                    // slots 2 and 3 keep their layout content.
                                    final UserLikeBean bean1 = size > 1 ? userLike.get(1) : null;
                                    final UserLikeBean bean2 = size > 2 ? userLike.get(2) : null;
                                    final UserLikeBean bean3 = size > 3 ? userLike.get(3) : null;
                                    final UserLikeBean bean = userLike.get(0);
                                    if (bean1 != null) {
                                        TextView tvHotItemTitle = aq.find(R.id.tv_hot_item_title_1).getTextView();
                                        tvHotItemTitle.setText(bean1.getName());
                                        aq.find(R.id.iv_icon_1).image(bean1.getDisplayImage()).clicked(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Rapid repeated taps are ignored; the dialog opened
                                                // is stored in the inherited dialog field.
                                                if (!AppUtil.isFastDoubleClick()) {
                                                    dialog = showDialog(bean1);

                                                }
                                            }
                                        });
                                    }
                                    if (bean2 != null) {
                                        TextView tvHotItemTitle = aq.find(R.id.tv_hot_item_title_2).getTextView();
                                        tvHotItemTitle.setText(bean2.getName());
                                        aq.find(R.id.iv_icon_2).image(bean2.getDisplayImage()).clicked(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!AppUtil.isFastDoubleClick()) {
                                                    dialog = showDialog(bean2);

                                                }
                                            }
                                        });
                                    }
                                    if (bean3 != null) {
                                        TextView tvHotItemTitle = aq.find(R.id.tv_hot_item_title_3).getTextView();
                                        tvHotItemTitle.setText(bean3.getName());
                                        aq.find(R.id.iv_icon_3).image(bean3.getDisplayImage()).clicked(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!AppUtil.isFastDoubleClick()) {
                                                    dialog = showDialog(bean3);

                                                }
                                            }
                                        });
                                    }
                                    if (bean != null) {
                                        TextView tvHotItemTitle = aq.find(R.id.tv_hot_item_title_0).getTextView();
                                        tvHotItemTitle.setText(bean.getName());
                                        aq.find(R.id.iv_icon_0).image(bean.getDisplayImage()).clicked(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!AppUtil.isFastDoubleClick()) {
                                                    dialog = showDialog(bean);

                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LogUtil.log("retCode --> " + retCode);
                    } else {
                        // A null response marks the liked list as not loaded, so the next show
                        // requests it again.
                        noLoadedHot = true;
                    }
                }
            });
        }
    }

    /**
     * Builds the dialog for one liked item, using its own AQuery over the inflated view. It
     * rebinds the dialog widget statics for this mode, so download callbacks for the two dialog
     * circles redraw this dialog. It returns the dialog even when it is not shown.
     */
    private Dialog showDialog(final UserLikeBean bean) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hot_item, null);
        final Dialog arCaseDialog = new Dialog(getActivity(), R.style.custom_dialog_dim_enabled);
        AQuery aq = new AQuery(getActivity());
        aq.recycle(view);
        aq.find(R.id.tv_ar_case_name).getTextView().setText(bean.getName());
        aq.find(R.id.tv_ar_case_description).getTextView().setText(bean.getDescription());
        if (isAll) {
            allSubIvHook = aq.find(R.id.hv_load_complete).getImageView();
            allSubTvScan = aq.find(R.id.tv_enter).getTextView();
            allSubHvLoading = aq.find(R.id.hv_loading).getDrawHookView();
        } else {
            pushSubIvHook = aq.find(R.id.hv_load_complete).getImageView();
            pushSubTvScan = aq.find(R.id.tv_enter).getTextView();
            pushSubHvLoading = aq.find(R.id.hv_loading).getDrawHookView();
        }

        // Dismissing the dialog, either through iv_cancel or after entering, cancels the base
        // class's downloads.
        arCaseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelDownload();
            }
        });
        aq.find(R.id.iv_cancel).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arCaseDialog.dismiss();
            }
        });
        // Cache path is sd root + /Android/data/<package>/cache/HiARZip/<id>.zip. For id 12 it
        // ends in HiARZip/12.zip. onItemChanged and onItemClick build the same path, so a zip
        // cached by one is seen by the others.
        final String zipPath = getSDPath() + File.separator + "Android/data/" + getActivity().getPackageName() + "/cache/HiARZip/" + bean.getId() + ".zip";
        File file = new File(zipPath);
        // A cached zip shows the hook with empty text and sets loaded. Otherwise the enter text
        // shows and the hook is hidden.
        if (file.exists()) {
            if (isAll) {
                allSubTvScan.setText("");
                allSubIvHook.setVisibility(View.VISIBLE);
            } else {
                pushSubTvScan.setText("");
                pushSubIvHook.setVisibility(View.VISIBLE);
            }
            loaded = true;
        } else {
            if (isAll) {
                allSubTvScan.setText("进入");
                allSubIvHook.setVisibility(View.GONE);
            } else {
                pushSubTvScan.setText("进入");
                pushSubIvHook.setVisibility(View.GONE);
            }
            loaded = false;
        }
        // Cancels downloads before the new dialog opens, so a download started for an earlier item
        // stops here.
        cancelDownload();
        Glide.with(getActivity()).load(bean.getDisplayImage())
                .placeholder(R.drawable.ph_channel_glr_img).into(aq.find(R.id.iv_case_img).getImageView());

        aq.find(R.id.rl_circle_enter).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log("is enter clicked?");
                if (!AppUtil.isFastDoubleClick()) {
                    // With the zip cached, the case opens at once and the dialog closes. Otherwise
                    // the dialog circle for this mode is chosen first, so progress from
                    // enterUnityThrowDialog is drawn inside the dialog.
                    if (loaded) {
                        LogUtil.log("is loaded?");
                        getArCaseDetail(bean.getId(), new File(zipPath), allSubTvScan, allSubHvLoading, null);
                        arCaseDialog.dismiss();
                    } else {
                        if (isAll) {
                            whichLoadingCircle = ALL_DIALOG_LOADING_CIRCLE;
                        } else {
                            whichLoadingCircle = PUSH_DIALOG_LOADING_CIRCLE;
                        }
                        enterUnityThrowDialog(bean, allSubTvScan, allSubHvLoading, zipPath, arCaseDialog);
                    }
                    // Logs a hotCase analytics event with the item name, the tab, and YES for
                    // login when the stored login expiry in milliseconds is later than the current
                    // time, otherwise NO.
                    Map<String, String> map = new HashMap<>();
                    map.put("name", bean.getName());
                    if (isAll){
                        map.put("tab", "全部");
                    }else {
                        map.put("tab", "推荐");
                    }
                    if (PreferencesUtils.getLoginExpireTime() > System.currentTimeMillis()) {
                        map.put("isLogin", "YES");
                    } else {
                        map.put("isLogin", "NO");
                    }
                    MobclickAgent.onEvent(getActivity(), "hotCase", map);
                }
            }
        });
        arCaseDialog.setContentView(view);
        arCaseDialog.getWindow().setWindowAnimations(R.style.dialog_pop_animate);
        // The dialog is shown only while the activity is not finishing.
        if (!getActivity().isFinishing()) {
            arCaseDialog.show();
        }
        return arCaseDialog;
    }

    @Override
    public void initListener() {
    }

    /**
     * 停止进度条
     */
    private void stopProgressLoading() {
        // Does nothing when the wheel is null or not spinning, so repeated calls are harmless;
        // startProgressLoading follows the same rule in reverse.
        if (mLoadingProgress != null && mLoadingProgress.isSpinning()) {
            mLoadingProgress.setVisibility(View.GONE);
            mLoadingProgress.stopSpinning();
        }
    }

    /**
     * 启动进度条
     */
    private void startProgressLoading() {
        if (mLoadingProgress != null && !mLoadingProgress.isSpinning()) {
            mLoadingProgress.setVisibility(View.VISIBLE);
            mLoadingProgress.spin();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vv_error_refresh:
                getNetworkData();
                break;
        }
    }

    @Override
    protected void downloadAssetBundle(File zipFile, final File assetBundle, String url, final long id, final JSONObject json, TextView tvLoading, DrawHookView hvLoading, final Dialog unityDialog) {
        // The task id is the MD5 of the URL, so the same URL maps to the same task in the shared
        // download manager.
        final String taskId = MD5.getMD5(url);
        LogUtil.log("myurl --> " + url);
        // An existing task for this URL whose status equals 6 is resumed; in every other case a
        // new task is built and added.
        if (MainFragmentActivity.downloadManager.getTask(taskId) != null && MainFragmentActivity.downloadManager.getTask(taskId).getStatus() == 6) {
            MainFragmentActivity.downloadManager.resume(taskId);
        } else {
            final String zipFileName = zipFile.getName();
            final String zipFilePath = zipFile.getParent();
            File folder = new File(zipFilePath);
            // Creates the cache folder when it is missing, so the download has a directory to
            // write into.
            if (!folder.exists()) {
                FileUtil.createDirs(zipFilePath);
            }
            DownloadTask task = new DownloadTask();
            task.setFileName(zipFileName);
            task.setId(taskId);
            task.setFilePath(zipFilePath + File.separator);
            task.setUrl(url);
            // Each new task id is added to the inherited taskIds and the whole list is saved to
            // preferences as JSON.
            taskIds.add(taskId);
            PreferencesUtils.saveTaskIds(new Gson().toJson(taskIds));
            MainFragmentActivity.downloadManager.addTask(task, new DownloadTaskListener() {
                @Override
                public void onPrepare(DownloadTask task) {

                    if (isAll) {
                        LogUtil.log("全部 －－ 》collection-prepare");
                    } else {
                        LogUtil.log("推荐－－ --collection-prepare");
                    }
                    LogUtil.log("prepare -- task id --> " + task.getTaskId() + ",complete" + task.getCompletedSize());
                }

                @Override
                public void onStart(DownloadTask task) {
                    if (isAll) {
                        LogUtil.log("全部 》》》collection-start");
                    } else {
                        LogUtil.log("推荐－－－collection-start");
                    }
                    LogUtil.log("start -- task id --> " + task.getTaskId() + ",complete" + task.getCompletedSize());
                    // Blocks carousel clicks until a terminal callback clears the lock.
                    downloadLock = true;
                }

                @Override
                public void onDownloading(final DownloadTask task) {
                    LogUtil.log("percent --> " + task.getPercent());
                    // Records the active task so that moving the carousel to another item pauses
                    // this download.
                    currentTask = task.getId();
                    // View updates are posted to the inherited handler instead of being made
                    // directly inside the listener.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Closes the activity's dialog fragment, when one is resumed, as soon
                            // as progress arrives.
                            if (((MainFragmentActivity) getActivity()).dialogFragment != null
                                    && ((MainFragmentActivity) getActivity()).dialogFragment.isResumed()) {
                                ((MainFragmentActivity) getActivity()).dialogFragment.dismiss();
                            }
                            switch (whichLoadingCircle) {
                                case PUSH_LOADING_CIRCLE:
                                    // Shows the whole percent as text, e.g. 42.7 is shown as 42,
                                    // and passes the exact value to the circle.
                                    pushTvScan.setText(((int) task.getPercent()) + "");
                                    pushHvLoading.setProgress(task.getPercent());
                                    pushHvLoading.invalidate();
                                    break;
                                case ALL_LOADING_CIRCLE:
                                    allTvScan.setText(((int) task.getPercent()) + "");
                                    allHvLoading.setProgress(task.getPercent());
                                    allHvLoading.invalidate();
                                    break;
                                case ALL_DIALOG_LOADING_CIRCLE:
                                    allSubTvScan.setText(((int) task.getPercent()) + "");
                                    allSubHvLoading.setProgress(task.getPercent());
                                    allSubHvLoading.invalidate();
                                    break;
                                case PUSH_DIALOG_LOADING_CIRCLE:
                                    pushSubTvScan.setText(((int) task.getPercent()) + "");
                                    pushSubHvLoading.setProgress(task.getPercent());
                                    pushSubHvLoading.invalidate();
                                    break;
                            }
                        }
                    });

                }

                @Override
                public void onPause(DownloadTask task, final boolean isFullData) {
                    LogUtil.log("pause --> " + task.getId());
                    downloadLock = false;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isFullData){
                                if (((MainFragmentActivity) getActivity()).dialogFragment != null
                                        && ((MainFragmentActivity) getActivity()).dialogFragment.isResumed()) {
                                    ((MainFragmentActivity) getActivity()).dialogFragment.dismiss();
                                }
                                showToastMsg(R.string.full_data_to_show_ar);
                            }else {
                                switch (whichLoadingCircle) {
                                    case PUSH_LOADING_CIRCLE:
                                        pushTvScan.setText("进入");
                                        pushHvLoading.setProgress(0);
                                        pushHvLoading.invalidate();
                                        break;
                                    case ALL_LOADING_CIRCLE:
                                        allTvScan.setText("进入");
                                        allHvLoading.setProgress(0);
                                        allHvLoading.invalidate();
                                        break;
                                    case ALL_DIALOG_LOADING_CIRCLE:
                                        allSubTvScan.setText("进入");
                                        allSubHvLoading.setProgress(0);
                                        allSubHvLoading.invalidate();
                                        break;
                                    case PUSH_DIALOG_LOADING_CIRCLE:
                                        pushSubTvScan.setText("进入");
                                        pushSubHvLoading.setProgress(0);
                                        pushSubHvLoading.invalidate();
                                        break;
                                }
                            }
                        }
                     });
                }

                @Override
                public void onCancel(DownloadTask downloadTask) {
                    LogUtil.log("cancel");
                    downloadLock = false;
                }

                @Override
                public void onCompleted(final DownloadTask task) {
                    LogUtil.log("complete --> " + task.getFilePath());
                    downloadLock = false;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            switch (whichLoadingCircle) {
                                case PUSH_LOADING_CIRCLE:
                                    pushHvLoading.setProgress(0);
                                    pushHvLoading.invalidate();
                                    pushTvScan.setText("");
                                    break;
                                case ALL_LOADING_CIRCLE:
                                    allHvLoading.setProgress(0);
                                    allHvLoading.invalidate();
                                    allTvScan.setText("");
                                    break;
                                case ALL_DIALOG_LOADING_CIRCLE:
                                    allSubHvLoading.setProgress(0);
                                    allSubHvLoading.invalidate();
                                    allSubTvScan.setText("");
                                    break;
                                case PUSH_DIALOG_LOADING_CIRCLE:
                                    pushSubHvLoading.setProgress(0);
                                    pushSubHvLoading.invalidate();
                                    pushSubTvScan.setText("");
                                    break;
                            }
                            // ivHook is the main-screen hook, so it is shown even when the
                            // finished download started from a dialog.
                            ivHook.setVisibility(View.VISIBLE);
                            try {
                                String path = task.getFilePath() + task.getFileName();
                                long fileZipByte = FileUtil.getZipContentSize(path);
                                LogUtil.log("path --> " + path + ",fileZipByte --> " + fileZipByte + " ,isEnoughSpace --> " + FileUtil.hasEnoughSpace(fileZipByte));
                                // Compares free space with the size of the zip's contents rather
                                // than the size of the zip file.
                                if (FileUtil.hasEnoughSpace(fileZipByte)) {
                                    openUnityArCase(id, json, unityDialog);
                                } else {
                                    showToastMsg(R.string.full_data_to_show_ar);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // A return of 0 from copyFile only writes a log line; no other result is acted
                    // on here.
                    if (FileUtil.copyFile(task.getFilePath() + task.getFileName(), assetBundle.getAbsolutePath()) == 0) {
                        LogUtil.log("进入Unity");
                    }
                }

                @Override
                public void onError(DownloadTask task, int code) {
                    LogUtil.log("error --> " + code);
                    downloadLock = false;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (((MainFragmentActivity) getActivity()).dialogFragment != null
                                    && ((MainFragmentActivity) getActivity()).dialogFragment.isResumed()) {
                                ((MainFragmentActivity) getActivity()).dialogFragment.dismiss();
                            }
                            showToastMsg("网络出错了");
                            switch (whichLoadingCircle) {
                                case PUSH_LOADING_CIRCLE:
                                    pushHvLoading.setProgress(0);
                                    pushHvLoading.invalidate();
                                    pushTvScan.setText("进入");
                                    break;
                                case ALL_LOADING_CIRCLE:
                                    allHvLoading.setProgress(0);
                                    allHvLoading.invalidate();
                                    allTvScan.setText("进入");
                                    break;
                                case ALL_DIALOG_LOADING_CIRCLE:
                                    allSubHvLoading.setProgress(0);
                                    allSubHvLoading.invalidate();
                                    allSubTvScan.setText("进入");
                                    break;
                                case PUSH_DIALOG_LOADING_CIRCLE:
                                    pushSubHvLoading.setProgress(0);
                                    pushSubHvLoading.invalidate();
                                    pushSubTvScan.setText("进入");
                                    break;
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * Appends each entry with an ampersand, e.g. ["a=1","b=2"] gives ...count=10&a=1&b=2; an empty
     * list returns the base URL.
     */
    private String getRequestUrl(List<String> ids) {
        String url = "https://api.service.example/v1/api/arcase?client=Android&count=10";
        for (String id : ids) {
            url += ("&" + id);
        }
        return url;
    }

    @Override
    public void onCallbackMethod() {

        LogUtil.log("call --> this callback method");
        backFromUnity = true;
        onItemChanged(centeredPosition);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isAll) {
            if (!hidden) {
                MobclickAgent.onPageStart(pageName);
                loadingHot();
                onItemChanged(centeredPosition);
                isShow = true;
            } else {
                if (isShow) {
                    MobclickAgent.onPageEnd(pageName);
                    isShow = false;
                    cancelDownload();
                }
            }
        } else {
            if (!hidden) {
                MobclickAgent.onPageStart(pageName);
                loadingHot();
                onItemChanged(centeredPosition);
                isShow = true;
            } else {
                if (isShow) {
                    MobclickAgent.onPageEnd(pageName);
                    isShow = false;
                    cancelDownload();
                }
            }
        }
    }

    /***
     * 点击进入后，下载中，下载完成后，还原勾图和进入文字
     */
    private void removeHookWhenHideAndShow() {
        // Undoes removeHook: it acts only after removeHook has set clearHaveDone, then clears the
        // flag so a second call does nothing.
        if (clearHaveDone) {
            switch (whichLoadingCircle) {
                case PUSH_LOADING_CIRCLE:
                    pushTvScan.setText("进入");
                    break;
                case ALL_LOADING_CIRCLE:
                    allTvScan.setText("进入");
                    break;
                default:
                    break;
            }
            ivHook.setVisibility(View.GONE);
            clearHaveDone = false;
        }
    }

    /**
     * Restores the enter text on the carousel circle last chosen and hides the main hook. Only the
     * two carousel circles are handled; dialog circles fall to default.
     */
    private void removeHook(boolean haveDone) {
        if (haveDone) {
            switch (whichLoadingCircle) {
                case PUSH_LOADING_CIRCLE:
                    pushTvScan.setText("进入");
                    break;
                case ALL_LOADING_CIRCLE:
                    allTvScan.setText("进入");
                    break;
                default:
                    break;
            }
            ivHook.setVisibility(View.GONE);
            clearHaveDone = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("on-activtiY-result");
    }

    @Override
    protected void showUnity() {
        HandlerUtil.showUnity();
    }

    /**
     * Wi-Fi sets allowVisit for the whole app, since it is static. On mobile data without consent,
     * the Wi-Fi dialog opens and nothing loads here. With no usable network it falls through to
     * getArCaseDetail. A network type the device lacks counts as not connected.
     */
    @Override
    protected void enterUnityThrowDialog(UserLikeBean bean, TextView tvLoading, DrawHookView hvLoading, String path, Dialog unityDialog) {
        ConnectivityManager conMan = (ConnectivityManager) this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMan != null) {
            try {
                //手机网络连接状态
                NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
                NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
                if (wifi == NetworkInfo.State.CONNECTED) {
                    MainFragmentActivity.allowVisit = true;
                } else if (mobile == NetworkInfo.State.CONNECTED) {
                    if (!MainFragmentActivity.allowVisit) {
                        showWifiDialog(bean, tvLoading, hvLoading, path, unityDialog);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // allowVisit may already be true from an earlier consent, so mobile data with consent also
        // goes on to getArCaseDetail.
        if (MainFragmentActivity.allowVisit || !isNetworkUseful()) {
            getArCaseDetail(bean.getId(), new File(path), tvLoading, hvLoading, unityDialog);
        }
    }

    /**
     * 先判断有没有下载好的
     */
    @Override
    public void onItemChanged(int position) {
        // Stored first, so the tab can refresh this item when it is shown again or after
        // onCallbackMethod.
        centeredPosition = position;
        if (isAll) {
            LogUtil.logEvent("all----onItemchange --> " + position);
        } else {
            LogUtil.logEvent("push-----onItemchange --> " + position);
        }
        if (getSDPath() == null) {
            showToastMsg(R.string.sdcard_is_not_exist);
        } else {
            // An empty list skips everything, which covers shows that happen before the list
            // arrives, when centeredPosition is still 0.
            if (items != null && items.size() != 0) {
                final String zipPath = getSDPath() + File.separator + "Android/data/" + getActivity().getPackageName() + "/cache/HiARZip/" + items.get(position).getId() + ".zip";
                LogUtil.log("itemselected--TAG-file --> " + zipPath);
                File file = new File(zipPath);
                if (file.exists()) {
                    if (isAll) {
                        allTvScan.setText("");
                        allIvHook.setVisibility(View.VISIBLE);
                    } else {
                        pushTvScan.setText("");
                        pushIvHook.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isAll) {
                        allTvScan.setText("进入");
                        allIvHook.setVisibility(View.GONE);
                    } else {
                        pushTvScan.setText("进入");
                        pushIvHook.setVisibility(View.GONE);
                    }
                }

                // On a normal change, the new description is shown and the running download is
                // paused, or the circle is reset when no task is recorded. The one call that
                // follows onCallbackMethod only clears the flag.
                if (!backFromUnity) {
                    tvDescription.setText(items.get(position).getDescription());
                    if (!currentTask.isEmpty()) {
                        MainFragmentActivity.downloadManager.pause(currentTask);
                    } else {
                        if (isAll) {
                            allHvLoading.setProgress(0);
                            allHvLoading.invalidate();
                        } else {
                            pushHvLoading.setProgress(0);
                            pushHvLoading.invalidate();
                        }
                    }
                } else {
                    backFromUnity = false;
                }
            }
        }
    }

    @Override
    public void onItemSelected(int position) {

    }

    @Override
    protected void showWifiDialog(final View parent, final int position) throws Resources.NotFoundException {
        dialog = DialogUtil.createDialog(getActivity(),
                getActivity().getResources().getString(R.string.attention_for_no_wifi),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        MainFragmentActivity.allowVisit = true;
                        MainFragmentActivity.firstJumpWithWifi = false;
                        onItemClick(parent, position);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onItemClick(View v, int position) {

        // Ignores double taps and any click while a download is running.
        if (!AppUtil.isFastDoubleClick() && !downloadLock) {
            //可以保证，进入AR界面后，每点击一次，强制连一次WIFI
            if (MainFragmentActivity.firstJumpWithWifi) {
                // When the previous entry was made on Wi-Fi, consent is withdrawn, so a click on
                // mobile data asks again.
                MainFragmentActivity.allowVisit = false;
            }
            ConnectivityManager conMan = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo.State mobile = null;
            if (conMan != null) {
                try {
                    //手机网络连接状态
                    NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
                    mobile = mobileInfo != null ? mobileInfo.getState() : null;
                    if (wifi == NetworkInfo.State.CONNECTED) {
                        MainFragmentActivity.allowVisit = true;
                    } else if (mobile == NetworkInfo.State.CONNECTED) {
                        if (!MainFragmentActivity.allowVisit) {
                            showWifiDialog(v, position);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LogUtil.logEvent("on--Item--Click --> " + position);
            // Scrolls the clicked item to the center before any network decision, so the
            // onItemChanged state matches the item being opened.
            coverFlowView.scrollToCenter(position);
            // The carousel circle for this mode is chosen before the case starts, so download
            // callbacks redraw the carousel and not a dialog.
            if (isAll) {
                whichLoadingCircle = ALL_LOADING_CIRCLE;
            } else {
                whichLoadingCircle = PUSH_LOADING_CIRCLE;
            }
            if (MainFragmentActivity.allowVisit || !isNetworkUseful()) {
                // When the mobile state is known and not connected, for example on Wi-Fi with
                // mobile data off, the next click clears allowVisit again.
                if ((mobile != null) && (mobile != NetworkInfo.State.CONNECTED)) {
                    MainFragmentActivity.firstJumpWithWifi = true;
                }
                if (getSDPath() == null) {
                    showToastMsg(R.string.sdcard_is_not_exist);
                } else {
                    final String zipPath = getSDPath() + File.separator + "Android/data/" + getActivity().getPackageName() + "/cache/HiARZip/" + items.get(position).getId() + ".zip";
                    LogUtil.log("itemclick--TAG-file --> " + zipPath);
                    // Passes null widgets; progress still reaches the carousel through
                    // whichLoadingCircle and the static fields.
                    getArCaseDetail(items.get(position).getId(), new File(zipPath), null, null, null);
                    LogUtil.log("itemclick--TAG-file --> " + zipPath);
                    Map<String, String> map = new HashMap<>();
                    map.put("name", items.get(position).getName());
                    if (isAll){
                        map.put("tab", "全部");
                    }else {
                        map.put("tab", "推荐");
                    }
                    // Same login rule as the hotCase event: YES only when the stored expiry in
                    // milliseconds is later than now.
                    if (PreferencesUtils.getLoginExpireTime() > System.currentTimeMillis()) {
                        map.put("isLogin", "YES");
                    } else {
                        map.put("isLogin", "NO");
                    }
                    MobclickAgent.onEvent(getActivity(), "arCase", map);
                }
            }
        }
    }

    /**
     * The first call only scrolls to item 1. Later calls turn the center view's distance from the
     * screen center into a 0..1 value for doUpdate.
     */
    @Override
    public void onScrolled(int distance, View v) {
        float alphaUp;
        int left = v.getLeft();
        int width = v.getWidth();
        int center = left + width / 2;
        if (!isFirstInit) {
            isFirstInit = true;
            coverFlowView.scrollToCenter(1);
        } else {
            // Example: width 400 gives a middle of 200. With the screen center at 540 and the view
            // center at 640, the distance is 100 and (200-100)/200 gives 0.5. A distance of 0
            // gives 1, and exactly 200 gives 0.
            alphaUp = Math.abs(center - screenWidthCenter);
            int middle = width / 2;
            if (alphaUp == 0) {
                alphaUp = 1;
            } else if (alphaUp <= middle) {
                alphaUp = (middle - alphaUp) / middle;
            } else if (alphaUp > middle) {
                // Past half a width the value rises again from 0. For example, a distance of 250
                // with a middle of 200 gives (50 % 200)/200 = 0.25.
                alphaUp = ((alphaUp - middle) % middle) / middle;
            }
            doUpdate(alphaUp);
        }
    }

    private void doUpdate(float alphaUp) {
        // The float is boxed into the message's obj, and handleMessage casts it back to Float.
        Message message = mHandler.obtainMessage();
        message.what = UPDATE_VIEW;
        message.obj = alphaUp;
        mHandler.sendMessage(message);
    }
}
