/*
 * Turns user gestures into presenter loads: the tab's load listener asks for mode 0, a pull down
 * for mode 1 and a push up for mode 2, each through loadArCaseList with the same channel and
 * AndQuery. The presenter answers through the SubItemPageView callbacks, which fill or extend the
 * adapter and end the header or footer animation. The noMoreData flag is set by an empty page 2
 * and cleared by modes 0 and 1. It is read by onLoadMore and onPushEnable.
 */
package com.cysavan.magiclens.view;

import android.view.View;
import android.widget.AdapterView;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.activity.MainFragmentActivity;
import com.cysavan.magiclens.adapter.StaggeredAdapter;
import com.cysavan.magiclens.beans.ArCaseContent;
import com.cysavan.magiclens.beans.ArCaseListBean;
import com.cysavan.magiclens.fragment.StaggeredFragment;
import com.cysavan.magiclens.offlinecasehandle.ChannelModel;
import com.cysavan.magiclens.presenter.SubItemPagePresenterImpl;
import com.etsy.android.grid.StaggeredGridView;

import java.util.List;

import org.normelor.lib.aquery.AndQuery;
import org.normelor.lib.base.BaseAssemblyPageView;
import org.normelor.lib.widget.pullview.PullViewFooter;
import org.normelor.lib.widget.pullview.PullViewHeader;
import org.normelor.lib.widget.pullview.SuperSwipeRefreshLayout;

/**
 * One channel's page of the staggered screen: the channel's AR cases in a grid (R.layout.page_staggered:
 * swipe_container holding grid_view). The first load starts from showLoadView(), a pull down
 * reloads what is loaded so far and a pull up appends the next page.
 */
public class SubItemPage extends BaseAssemblyPageView<SubItemPageView, SubItemPagePresenterImpl>
        implements SubItemPageView, SuperSwipeRefreshLayout.OnPullRefreshListener,
        SuperSwipeRefreshLayout.OnPushLoadMoreListener {
    /**
     * Handed unchanged to every presenter call made by this page.
     */
    private AndQuery aq;
    /**
     * Fixed at construction and sent with every list request.
     */
    private ChannelModel channel;
    private SuperSwipeRefreshLayout swipeLayout;
    private PullViewHeader pullViewHeader;
    private PullViewFooter pullViewFooter;
    /**
     * True once a pull-up page came back empty. While it is set, onLoadMore sends no request and
     * the footer shows the no-more state.
     */
    private boolean noMoreData;

    public SubItemPage(StaggeredFragment fragment, View contentView, AndQuery aq, ChannelModel channel) {
        super(fragment, contentView);
        this.aq = aq;
        this.channel = channel;
        // The presenter reads the fragment (and through it the activity) from here.
        setBaseFragment(fragment);

        // staggeredAdapter is inherited. It is created here before the grid gets it; the item
        // click and the list callbacks all read it.
        staggeredAdapter = new StaggeredAdapter(context);
        StaggeredGridView gridView = (StaggeredGridView) contentView.findViewById(R.id.grid_view);
        gridView.setAdapter(staggeredAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's bean goes to the presenter, which answers through
                // onArCaseInfoGotSuccess.
                mPresenter.loadArCaseInfo(aq, (ArCaseListBean) staggeredAdapter.getItem(position));
            }
        });

        swipeLayout = (SuperSwipeRefreshLayout) contentView.findViewById(R.id.swipe_container);
        pullViewHeader = new PullViewHeader(context);
        pullViewFooter = new PullViewFooter(context);
        swipeLayout.setHeaderView(pullViewHeader);
        swipeLayout.setFooterView(pullViewFooter);
        // The page handles both gestures itself: onRefresh for the header and onLoadMore for the
        // footer.
        swipeLayout.setOnPullRefreshListener(this);
        swipeLayout.setOnPushLoadMoreListener(this);

        // showLoadView() -> load() -> onLoad: the first load of the channel.
        setTabOnLoadListener(new TabOnLoadListener() {
            @Override
            public void onLoad() {
                mPresenter.loadArCaseList(channel, aq, 0);
            }
        });
    }

    @Override
    protected SubItemPagePresenterImpl createPresenter() {
        return new SubItemPagePresenterImpl();
    }

    /**
     * Modes 0 and 1 replace the grid's items (an empty list shows the empty view), mode 2 appends
     * them; an empty page 2 ends paging.
     */
    @Override
    public void onArCaseListGotSuccess(List<ArCaseListBean> list, int loadMode) {
        switch (loadMode) {
        case 0:
        case 1:
            // A fresh list makes paging possible again, so a flag left by an earlier empty page 2
            // is cleared.
            noMoreData = false;
            if (list.size() != 0) {
                staggeredAdapter.setList(list);
                showContentView();
            } else {
                showEmptyView();
            }
            // Marks the first load done, so a later stopHeadView keeps the shown content instead
            // of switching to the refresh view.
            setHasLoad(true);
            swipeLayout.setRefreshing(false);
            break;
        case 2:
            if (list.size() == 0) {
                // The footer keeps this state until the next push, when onPushEnable shows
                // STATE_NO_MORE.
                pullViewFooter.setState(PullViewFooter.STATE_NO_MORE_FOUND);
                noMoreData = true;
            } else {
                staggeredAdapter.addItems(list);
            }
            // Ends the footer animation whether or not items came.
            swipeLayout.setLoadMore(false);
            break;
        // Any other mode changes nothing, and neither the header nor the footer is reset.
        default:
            break;
        }
    }

    @Override
    public void onArCaseInfoGotSuccess(ArCaseContent content) {
        // The content goes to the fragment to act on; the page itself does not open it.
        baseFragment.onFragmentAction(content);
        // Rows re-check the downloaded packages for their corner marks.
        staggeredAdapter.notifyDataSetChanged();
    }

    /**
     * A failed first load leaves the load view for the refresh view, whose button loads again.
     */
    @Override
    public void stopHeadView() {
        swipeLayout.setRefreshing(false);
        if (!isHasLoad()) {
            showRefreshView();
        }
    }

    @Override
    public void stopFootView() {
        // Ends the pull-up animation after a failed page. noMoreData is left as it is, so the next
        // push tries the page again.
        swipeLayout.setLoadMore(false);
    }

    /**
     * context must be a MainFragmentActivity; the cast throws otherwise.
     */
    @Override
    public void showMyLoadingDialog() {
        ((MainFragmentActivity) context).dialogFragment.showImmersive((MainFragmentActivity) context);
    }

    @Override
    public void dismissMyLoadingDialog() {
        ((MainFragmentActivity) context).dialogFragment.dismiss();
    }

    @Override
    public void showMessage(String msg) {
        baseFragment.showToastMsg(msg);
    }

    @Override
    public void showMyToastMsg(int resId) {
        baseFragment.showToastMsg(resId);
    }

    @Override
    public void onRefresh() {
        // The header shows refreshing before the request; the answer or stopHeadView ends the
        // spinner.
        pullViewHeader.setState(PullViewHeader.STATE_REFRESHING);
        mPresenter.loadArCaseList(channel, aq, 1);
    }

    @Override
    public void onPullDistance(int distance) {
    }

    @Override
    public void onPullEnable(boolean enable) {
        pullViewHeader.setState(enable ? PullViewHeader.STATE_RELEASE : PullViewHeader.STATE_PULL);
    }

    @Override
    public void onLoadMore() {
        // With paging ended, the footer closes at once and no request is sent. For example, after
        // an empty page 2, every later push ends here until a first load or a pull down clears the
        // flag.
        if (noMoreData) {
            swipeLayout.setLoadMore(false);
        } else {
            pullViewFooter.setState(PullViewFooter.STATE_LOADING);
            mPresenter.loadArCaseList(channel, aq, 2);
        }
    }

    @Override
    public void onPushDistance(int distance) {
    }

    @Override
    public void onPushEnable(boolean enable) {
        // Once paging has ended, the footer shows STATE_NO_MORE instead of the pull-up prompt,
        // whatever enable says.
        pullViewFooter.setState(noMoreData ? PullViewFooter.STATE_NO_MORE : PullViewFooter.STATE_PULL_UP);
    }
}
