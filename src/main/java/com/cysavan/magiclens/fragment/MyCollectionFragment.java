/*
 * Shows the user's collected AR cases in a swipe-menu list inside a pull-to-refresh layout and
 * hands each action to a presenter, which answers through the view callbacks. Loads come from
 * three places: initValue after a short delay (type 0), pull-down refresh (type 1) and push-up
 * load more (type 2). onDataGotSuccess then replaces or extends both the adapter and
 * collectedCases. Tapping a row's swiped delete button asks the presenter to cancel that
 * collection, and onDeleteItemSuccess removes the same position. Tapping a row loads its case
 * content and passes it to onFragmentAction, and row binding marks cases whose downloaded resource
 * file exists on disk.
 */
package com.cysavan.magiclens.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.cysavan.magiclens.R;
import com.cysavan.magiclens.StaticValue;
import com.cysavan.magiclens.activity.MainFragmentActivity;
import com.cysavan.magiclens.activity.base.BaseUnityActivity;
import com.cysavan.magiclens.beans.ArCaseContent;
import com.cysavan.magiclens.beans.ArCaseListBean;
import com.cysavan.magiclens.beans.UserLikeBean;
import com.cysavan.magiclens.offlinecasehandle.ResourcePath;
import com.cysavan.magiclens.presenter.MyCollectionPresenterImpl;
import com.cysavan.magiclens.view.BaseCollectionFragment;
import com.cysavan.magiclens.view.MyCollectionView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.normelor.lib.aquery.AndQuery;
import org.normelor.lib.base.AndAdapter;
import org.normelor.lib.base.BaseAdapter;
import org.normelor.lib.base.BaseFragment;
import org.normelor.lib.util.AppUtil;
import org.normelor.lib.util.DialogUtil;
import org.normelor.lib.util.HandlerUtil;
import org.normelor.lib.util.LogUtil;
import org.normelor.lib.widget.pullview.PullViewFooter;
import org.normelor.lib.widget.pullview.PullViewHeader;
import org.normelor.lib.widget.pullview.SuperSwipeRefreshLayout;

/**
 * 我的收藏Fragment页面
 */
@SuppressLint("ValidFragment")
public class MyCollectionFragment extends BaseCollectionFragment<MyCollectionView, MyCollectionPresenterImpl> implements
        SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, MyCollectionView, SuperSwipeRefreshLayout.OnPullRefreshListener, SuperSwipeRefreshLayout.OnPushLoadMoreListener {


    /**
     * Cached by newInstance. Once set, later calls return this same fragment and ignore the
     * activity they pass.
     */
    private static MyCollectionFragment instance;
    private RelativeLayout rlEmptyView;
    private SwipeMenuListView mSwipeMenuRefreshListView;

    private PullViewHeader pullViewHeader;
    private PullViewFooter pullViewFooter;
    private SuperSwipeRefreshLayout swipelayout;
    private List<UserLikeBean> msgList;
    /**
     * Rows in list order. The delete path indexes it by the position the list reports, so it has
     * to stay in step with the adapter's items.
     */
    private List<ArCaseListBean> collectedCases;
    private BaseAdapter<ArCaseListBean> adapter;
    /**
     * Position of the row whose delete button was tapped. It is kept until the presenter reports
     * that the delete succeeded.
     */
    private int delItemPosition;
    private String collectedUrl;
    /**
     * The row scaled down on the last ACTION_DOWN. It is kept so that ACTION_UP or ACTION_CANCEL
     * restores that same row.
     */
    protected View view;

    @Bind(R.id.tv_main_title)
    TextView tvTitle;
    @Bind(R.id.ll_loading_icon)
    LinearLayout llLoading;
    @Bind(R.id.iv_back_btn)
    ImageView ivBackBtn;
    @Bind(R.id.ll_back_btn)
    LinearLayout llBackBtn;
    @OnClick({R.id.ll_back_btn})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.ll_back_btn:
                backToLastFragment();
                if(!StaticValue.isDebug){
                    onFragmentAction(((MainFragmentActivity) activity).mDrawerFragment);
                }
                ((MainFragmentActivity) activity).showCollectionFragment = false;
                break;
        }
    }
    private boolean test = false;
    /**
     * The host activity viewed as BaseUnityActivity, used only for its ResourcePath DAO during row
     * binding.
     */
    private BaseUnityActivity baseUnityActivity;

    public MyCollectionFragment() {
    }

    public MyCollectionFragment(Activity activity) {
        super(activity);
    }

    public static MyCollectionFragment newInstance(Activity activity) {
        if (instance == null) {
            instance = new MyCollectionFragment(activity);
        }
        return instance;
    }

    @Override
    public int contentView() {
        return R.layout.fragment_my_collection;
    }

    @Override
    public void findViewsById() {
        rlEmptyView = (RelativeLayout) findViewById(R.id.rl_empty_view);
        mSwipeMenuRefreshListView = (SwipeMenuListView) findViewById(R.id.collection_list);
        swipelayout = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_container);

        // Each row gets a single delete button 90 dp wide, so the menu index passed to
        // onMenuItemClick is always 0.
        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
                deleteItem.setBackground(R.drawable.collect_list_delate);
                deleteItem.setWidth(AppUtil.dip2px(getActivity(), 90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        mSwipeMenuRefreshListView.setMenuCreator(menuCreator);
    }

    @Override
    public void initValue() {
        // isScale is the static BaseFragment flag the touch listener checks. Resetting it here
        // lets the first press scale a row.
        isScale = false;
        pageName = "我的收藏";
        tvTitle.setText("收藏");
        collectedCases = new ArrayList<ArCaseListBean>();
        adapter = new BaseAdapter<ArCaseListBean>(getActivity(), R.layout.list_item_collection_compatible) {
            @Override
            protected AndAdapter.IViewHolder<ArCaseListBean> createViewHolder() {
                return new AndAdapter.ViewHolder<ArCaseListBean>() {
                    @Override
                    public void bindData(ArCaseListBean item, int position, AndQuery aq) {
                        aq.find(R.id.tv_title).getTextView().setText(item.getName());
                        aq.find(R.id.tv_description).getTextView().setText(item.getDescription());
                        Glide.with(MyCollectionFragment.this).load(item.getDisplayImage()).into(aq.find(R.id.iv_icon).getImageView());
                        long arcaseid = item.getId();
                        ResourcePath resourcePath = baseUnityActivity.getResourcePathDao().load(arcaseid);
                        if (resourcePath != null && new File(resourcePath.getPath()).exists()) {
                            aq.find(R.id.iv_corner_signal).getView().setVisibility(View.VISIBLE);
                            item.setBuffered(true);
                        } else {
                            aq.find(R.id.iv_corner_signal).getView().setVisibility(View.GONE);
                            item.setBuffered(false);
                        }
                    }

                };
            }
        };
        // The adapter starts on an empty list, so no row binds before the first load returns. By
        // then baseUnityActivity, set at the end of this method, is available to bindData.
        adapter.setItems(collectedCases);
        mSwipeMenuRefreshListView.setAdapter(adapter);

        pullViewHeader = new PullViewHeader(getActivity());
        pullViewFooter = new PullViewFooter(getActivity());
        swipelayout.setHeaderView(pullViewHeader);
        swipelayout.setFooterView(pullViewFooter);
        // Each request asks the presenter for ten cases per page.
        mPresenter.setPageSize(10);
        noMoreData = false;
        // The first load, type 0, is delayed by the platform's config_mediumAnimTime in
        // milliseconds.
        HandlerUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.loadArCaseList(aq, 0);
            }
        }, getResources().getInteger(android.R.integer.config_mediumAnimTime));

        baseUnityActivity = (BaseUnityActivity) activity;

    }

    @Override
    public void initListener() {
        swipelayout.setOnPullRefreshListener(this);
        swipelayout.setOnPushLoadMoreListener(this);
        mSwipeMenuRefreshListView.setOnItemClickListener(this);
        mSwipeMenuRefreshListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
                LogUtil.debug("on start");
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
                LogUtil.debug("on end");
            }
        });

        mSwipeMenuRefreshListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // 更新状态
                if (!test) {
                    delItemPosition = position;
                    mPresenter.cancelCollection(aq, collectedCases.get(position).getId());
                }
            }
        });

        mSwipeMenuRefreshListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // pointToPosition gives an adapter position, but getChildAt needs an index
                        // among the visible children, hence the subtraction: position 7 with first
                        // visible 5 gives child 2. Off any row the position is -1, getChildAt
                        // returns null, and nothing is scaled.
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        int pos = mSwipeMenuRefreshListView.pointToPosition(x, y);
                        int firstVisibleItem = mSwipeMenuRefreshListView.getFirstVisiblePosition();
                        view = mSwipeMenuRefreshListView.getChildAt(pos - firstVisibleItem);
                        if (view != null && !isScale) {
                            view.setScaleX(0.9f);
                            view.setScaleY(0.9f);
                            BaseFragment.isScale = true;
                        }
                        break;

                    // Release or cancel restores the row pressed on ACTION_DOWN, but only while
                    // isScale is set, so each shrink is undone once.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:

                        if (view != null && isScale) {
                            view.setScaleX(1);
                            view.setScaleY(1);
                            BaseFragment.isScale = false;
                        }
                        break;

                    default:
                        break;
                }

                // Returning false leaves the event to the list, so item clicks and swipe menus
                // still work.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing is paired: onResume starts pageName and onPause ends it.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        // Pausing also stops any running download.
        cancelDownload();
    }

    @Override
    public void onRefresh() {
        pullViewHeader.setState(PullViewHeader.STATE_REFRESHING);
        // Type 1 makes onDataGotSuccess replace the rows and reset noMoreData.
        mPresenter.loadArCaseList(aq, 1);
    }

    @Override
    protected void showUnity() {
        HandlerUtil.clear();
    }

    /**
     * Maps full-width characters to their ASCII forms. The ideographic space U+3000 (12288)
     * becomes a plain space, and each code from U+FF01 to U+FF5E moves down by 65248, so '！'
     * (65281) becomes '!' (33). Other characters pass through unchanged, and a null input fails at
     * toCharArray.
     */
    public static String toDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }


    /**
     * The loading dialog belongs to MainFragmentActivity, so these casts require the fragment to
     * be hosted there.
     */
    @Override
    public void showMyLoadingDialog() {
        ((MainFragmentActivity) activity).dialogFragment.showImmersive(activity);

    }


    @Override
    public void dismissMyLoadingDialog() {
        ((MainFragmentActivity) activity).dialogFragment.dismiss();
    }

    @Override
    public void showMessage(String msg) {
        showToastMsg(msg);
    }

    @Override
    public void disMessage() {
    }

    @Override
    public void showMyToastMsg(int resId) {
        showToastMsg(resId);
    }


    /**
     * type is 0 for an initial load, 1 for a refresh and 2 for load more. Loads and refreshes
     * replace the adapter items, and load more appends to them.
     */
    @Override
    public void onDataGotSuccess(List<ArCaseListBean> list, int type) {
        // The loading indicator is hidden for every result type, before the type is examined.
        llLoading.setVisibility(View.GONE);
        switch (type) {
            case 0:// 加载数据
            case 1: // 刷新
                // A full reload clears noMoreData so load more can run again. On an empty result
                // only the empty view appears; the adapter keeps its previous rows and
                // collectedCases is left as it was.
                noMoreData = false;
                if (list != null && list.size() != 0) {
                    rlEmptyView.setVisibility(View.GONE);
                    adapter.setItems(list);
                    collectedCases = list;
                } else {
                    rlEmptyView.setVisibility(View.VISIBLE);
                }
                swipelayout.setRefreshing(false);
                break;
            case 2: // 加载更多
                // An empty page sets noMoreData, so later onLoadMore calls close the footer
                // without sending a request. The footer shows the no-more-found state for 200 ms
                // before it closes.
                if (list == null || list.size() == 0) {
                    pullViewFooter.setState(PullViewFooter.STATE_NO_MORE_FOUND);
                    noMoreData = true;
                    swipelayout.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            swipelayout.setLoadMore(false);
                        }
                    }, 200);
                    return;
                }
                // The page is appended to the adapter and also to collectedCases, which the delete
                // path indexes by row position.
                adapter.addItems(list);
                collectedCases.addAll(list);
                swipelayout.setLoadMore(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataGotFailure() {
        llLoading.setVisibility(View.GONE);
    }

    @Override
    protected MyCollectionPresenterImpl createPresenter() {
        return new MyCollectionPresenterImpl();
    }


    /**
     * collectedCases must hold the rows shown in the adapter for delItemPosition to point at the row
     * that was swiped. The empty view appears once the last row is gone.
     */
    @Override
    public void onDeleteItemSuccess() {
        collectedCases.remove(delItemPosition);
        // The adapter is reset from collectedCases, so the list redraws without the removed row.
        adapter.setItems(collectedCases);
        if (collectedCases.size() == 0) {
            rlEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore() {
        // With noMoreData set, the footer closes at once and no request is sent. Otherwise the
        // footer shows loading until onDataGotSuccess or stopFootView closes it.
        if (noMoreData) {
            swipelayout.setLoadMore(false);
        } else {
            pullViewFooter.setState(PullViewFooter.STATE_LOADING);
            mPresenter.loadArCaseList(aq, 2);
        }
    }


    @Override
    public void onPushDistance(int distance) {

    }

    @Override
    public void onPushEnable(boolean enable) {
        // The footer's prompt follows noMoreData, not the enable argument.
        if (noMoreData) {
            pullViewFooter.setState(PullViewFooter.STATE_NO_MORE);
        } else {
            pullViewFooter.setState(PullViewFooter.STATE_PULL_UP);
        }
    }

    @Override
    public void onPullDistance(int distance) {

    }

    @Override
    public void onPullEnable(boolean enable) {
        // enable selects the header's release state; otherwise the header shows its pull state.
        if (enable) {
            pullViewHeader.setState(PullViewHeader.STATE_RELEASE);
        } else {
            pullViewHeader.setState(PullViewHeader.STATE_PULL);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // AppUtil.isFastClick drops a tap that follows another too quickly, so rapid taps do not
        // each start a detail request.
        if (AppUtil.isFastClick()) return;
        mPresenter.loadArCaseInfo(aq, adapter.getItem(position));

    }


    @Override
    public void onArCaseInfoGotSuccess(ArCaseContent content) {
        onFragmentAction(content);
        // After the content is handed on, notifyDataSetChanged rebinds the rows. Each row's badge
        // and buffered flag are then read again from the DAO and the file system.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void stopHeadView() {
        // stopHeadView and stopFootView let the presenter close the header or footer without going
        // through onDataGotSuccess.
        swipelayout.setRefreshing(false);
    }

    @Override
    public void stopFootView() {
        swipelayout.setLoadMore(false);
    }

    public void onItemClickFormer(AdapterView<?> parent, View view, int position, long id) {
        if (AppUtil.isFastClick()) return;
        // When firstJumpWithWifi is set, allowVisit is cleared, so a mobile-only connection asks
        // for consent again.
        if (MainFragmentActivity.firstJumpWithWifi) {
            MainFragmentActivity.allowVisit = false;
        }

        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State mobile = null;
        NetworkInfo.State wifi = null;
        try {

            // On Wi-Fi, allowVisit is granted. On mobile data without Wi-Fi and without prior
            // consent, the dialog is shown. If getNetworkInfo returns null for either type, the
            // exception is caught and printed, and whichever states were already read are kept.
            if (cm != null) {
                wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                if (wifi != NetworkInfo.State.CONNECTED) {
                    if (mobile == NetworkInfo.State.CONNECTED) {
                        if (!MainFragmentActivity.allowVisit) {
                            showWifiDialog(parent, view, position, id);
                        }
                    }
                } else {
                    MainFragmentActivity.allowVisit = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without consent the method stops here while isNetworkUseful holds. The dialog's confirm
        // button then repeats the click through onItemClick.
        if (!MainFragmentActivity.allowVisit && isNetworkUseful()) {
            return;
        }

        // A known mobile state other than connected sets firstJumpWithWifi for the next click.
        if (mobile != null && mobile != NetworkInfo.State.CONNECTED) {
            MainFragmentActivity.firstJumpWithWifi = true;
        }

        if (getSDPath() == null) {

            showToastMsg(R.string.sdcard_is_not_exist);
            return;

        }
        // The zip path is built from the storage root and the case id: id 42 gives
        // <root>/Android/data/<package>/cache/HiARZip/42.zip. position indexes collectedCases, so
        // it must be a row position in that list. An analytics event then records the case name.
        String filePath = getSDPath() + File.separator + "Android/data/" + getActivity().getPackageName() + "/cache/" + "HiARZip/" + collectedCases.get(position).getId() + ".zip";
        LogUtil.debug("itemclick--TAG-file --> " + filePath);
        getArCaseDetail(collectedCases.get(position).getId(), new File(filePath), null, null, null);
        Map<String, String> map = new HashMap<>();
        map.put("name", collectedCases.get(position).getName());
        MobclickAgent.onEvent(getActivity(), "collectListARClick", map);
    }

    private void showWifiDialog(final AdapterView<?> parent, final View view, final int position, final long id) throws Resources.NotFoundException {
        // The dialog is kept in the inherited dialog field so both buttons can dismiss it.
        // Confirming grants allowVisit, clears firstJumpWithWifi and repeats the click through
        // onItemClick; cancelling only dismisses the dialog.
        dialog = DialogUtil.createDialog(
                getActivity(),
                getActivity().getResources().getString(R.string.attention_for_no_wifi),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        MainFragmentActivity.allowVisit = true;
                        MainFragmentActivity.firstJumpWithWifi = false;
                        onItemClick(parent, view, position, id);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
    }

    public BaseAdapter<ArCaseListBean> getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter<ArCaseListBean> adapter) {
        // Replaces only the field. The list view's adapter, set in initValue, is not changed here.
        this.adapter = adapter;
    }

}
