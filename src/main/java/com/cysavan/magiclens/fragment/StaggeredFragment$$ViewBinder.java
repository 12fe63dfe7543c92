/*
 * Connects each view that StaggeredFragment marks with @Bind to its layout id, and wires six
 * clickable views to the fragment's clickEvent. bind looks up each id in source through the
 * Finder, which requires the view to be present, casts it to the field's type and stores it on the
 * target. The string passed along names the field, so a missing or mistyped view is reported by
 * field name. unbind clears the same seventeen fields so the fragment no longer holds its view
 * references.
 */
package com.cysavan.magiclens.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cysavan.magiclens.R;

public class StaggeredFragment$$ViewBinder<T extends StaggeredFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * For each id the lookup comes first, then the cast into the field, and then, for clickable
   * views, the listener is set on that same view object. Both the lookup and the cast take the id
   * and the description so each can report which field failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tab_user, "field 'ivUser'");
    target.ivUser = finder.castView(view, R.id.tab_user, "field 'ivUser'");
    // The description mentions both the field and clickEvent because this one view backs both.
    // DebouncingOnClickListener drops clicks that arrive too close together, and clickEvent also
    // checks AppUtil.isFastDoubleClick, so each tap passes two filters before any action runs.
    view = finder.findRequiredView(source, R.id.rl_setting, "field 'rlSetting' and method 'clickEvent'");
    target.rlSetting = finder.castView(view, R.id.rl_setting, "field 'rlSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_user_photo, "field 'ivHeader'");
    target.ivHeader = finder.castView(view, R.id.iv_user_photo, "field 'ivHeader'");
    view = finder.findRequiredView(source, R.id.rl_my_collection, "field 'rlMyCollection' and method 'clickEvent'");
    target.rlMyCollection = finder.castView(view, R.id.rl_my_collection, "field 'rlMyCollection'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_shadow_top, "field 'ivShadowTop'");
    target.ivShadowTop = finder.castView(view, R.id.iv_shadow_top, "field 'ivShadowTop'");
    view = finder.findRequiredView(source, R.id.ll_default_title_bar, "field 'llDefaultTitleBar'");
    target.llDefaultTitleBar = finder.castView(view, R.id.ll_default_title_bar, "field 'llDefaultTitleBar'");
    view = finder.findRequiredView(source, R.id.vp_channel_item, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_channel_item, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tab_ar_scan, "field 'ivArScan'");
    target.ivArScan = finder.castView(view, R.id.tab_ar_scan, "field 'ivArScan'");
    view = finder.findRequiredView(source, R.id.ll_network_state_enable_tips, "field 'llNetworkStateEnableTips'");
    target.llNetworkStateEnableTips = finder.castView(view, R.id.ll_network_state_enable_tips, "field 'llNetworkStateEnableTips'");
    view = finder.findRequiredView(source, R.id.rl_user_info, "field 'rlAccountInfo' and method 'clickEvent'");
    target.rlAccountInfo = finder.castView(view, R.id.rl_user_info, "field 'rlAccountInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // rl_network_state_disable and rl_resume_network are wired to clickEvent like the others, but
    // its switch has no case for their ids, so their taps reach the default branch.
    view = finder.findRequiredView(source, R.id.rl_network_state_disable, "field 'rlNetworkStateDisable' and method 'clickEvent'");
    target.rlNetworkStateDisable = finder.castView(view, R.id.rl_network_state_disable, "field 'rlNetworkStateDisable'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_resume_network, "field 'rlResumeNetwork' and method 'clickEvent'");
    target.rlResumeNetwork = finder.castView(view, R.id.rl_resume_network, "field 'rlResumeNetwork'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back_to_scan, "field 'btnBackToScan' and method 'clickEvent'");
    target.btnBackToScan = finder.castView(view, R.id.btn_back_to_scan, "field 'btnBackToScan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_home, "field 'ivHome'");
    target.ivHome = finder.castView(view, R.id.tab_home, "field 'ivHome'");
    view = finder.findRequiredView(source, R.id.rl_container, "field 'rlContainer'");
    target.rlContainer = finder.castView(view, R.id.rl_container, "field 'rlContainer'");
    view = finder.findRequiredView(source, R.id.ll_network_state_disable_tips, "field 'llNetworkStateDisableTips'");
    target.llNetworkStateDisableTips = finder.castView(view, R.id.ll_network_state_disable_tips, "field 'llNetworkStateDisableTips'");
  }

  /**
   * Nulls each field that bind assigned, in the same set of seventeen. Click listeners that bind
   * set on the views are not removed here.
   */
  @Override public void unbind(T target) {
    target.tvUserName = null;
    target.ivUser = null;
    target.rlSetting = null;
    target.ivHeader = null;
    target.rlMyCollection = null;
    target.ivShadowTop = null;
    target.llDefaultTitleBar = null;
    target.mViewPager = null;
    target.ivArScan = null;
    target.llNetworkStateEnableTips = null;
    target.rlAccountInfo = null;
    target.rlNetworkStateDisable = null;
    target.rlResumeNetwork = null;
    target.btnBackToScan = null;
    target.ivHome = null;
    target.rlContainer = null;
    target.llNetworkStateDisableTips = null;
  }
}
