/*
 * Binds the main activity's layout views to its fields and sends their clicks to its single
 * clickEvent handler. bind looks up each id in source with findRequiredView and casts the result
 * into the matching field. Clickable ids also get a DebouncingOnClickListener that forwards to
 * target.clickEvent. unbind later nulls the same fields. Each description string is what
 * ButterKnife puts in its error when a required view is absent from the layout.
 */
package com.cysavan.magiclens.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cysavan.magiclens.R;

/**
 * Generic over T, so a subclass of MainFragmentActivity can be bound by this same binder.
 */
public class MainFragmentActivity$$ViewBinder<T extends MainFragmentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are assigned in layout-id order with no dependency between them, so a new binding can
   * go anywhere in the method; a missing view stops binding at that point.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every id that needs both a field and a listener, so each of those views is looked
    // up only once.
    View view;
    // The description names both the field and the method, so a missing btn_share is reported
    // against both bindings.
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'clickEvent'");
    target.btnShare = finder.castView(view, R.id.btn_share, "field 'btnShare'");
    // ButterKnife's debouncing listener drops a click that follows another before its posted
    // re-enable runs on the main thread; clickEvent adds its own fast-double-click check on top of
    // this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // Field-only bindings look up the view and cast it in one expression, because no listener is
    // attached to them.
    target.llDescriptionContent = finder.castView(finder.findRequiredView(source, R.id.ll_description_content, "field 'llDescriptionContent'"), R.id.ll_description_content, "field 'llDescriptionContent'");
    target.mContainerScanImg = finder.castView(finder.findRequiredView(source, R.id.fragment_container_scan_image, "field 'mContainerScanImg'"), R.id.fragment_container_scan_image, "field 'mContainerScanImg'");
    target.tvCaseName = finder.castView(finder.findRequiredView(source, R.id.tv_case_name, "field 'tvCaseName'"), R.id.tv_case_name, "field 'tvCaseName'");
    view = finder.findRequiredView(source, R.id.btn_heart, "field 'btnHeart' and method 'clickEvent'");
    target.btnHeart = finder.castView(view, R.id.btn_heart, "field 'btnHeart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // Three of these containers (fragment_container, fragment_container_out,
    // fragment_container_staggered) are the hosts the activity later swaps fragments into and
    // toggles by visibility.
    target.mContainer = finder.castView(finder.findRequiredView(source, R.id.fragment_container, "field 'mContainer'"), R.id.fragment_container, "field 'mContainer'");
    target.llBottomBar = finder.castView(finder.findRequiredView(source, R.id.ll_bottom_bar, "field 'llBottomBar'"), R.id.ll_bottom_bar, "field 'llBottomBar'");
    target.mContainerOut = finder.castView(finder.findRequiredView(source, R.id.fragment_container_out, "field 'mContainerOut'"), R.id.fragment_container_out, "field 'mContainerOut'");
    target.tvArCaseDesc = finder.castView(finder.findRequiredView(source, R.id.tv_arcase_description, "field 'tvArCaseDesc'"), R.id.tv_arcase_description, "field 'tvArCaseDesc'");
    target.mContainerStaggered = finder.castView(finder.findRequiredView(source, R.id.fragment_container_staggered, "field 'mContainerStaggered'"), R.id.fragment_container_staggered, "field 'mContainerStaggered'");
    target.ivScanImg = finder.castView(finder.findRequiredView(source, R.id.iv_scan_img, "field 'ivScanImg'"), R.id.iv_scan_img, "field 'ivScanImg'");
    target.scrollViewText = finder.castView(finder.findRequiredView(source, R.id.scroll_view_text, "field 'scrollViewText'"), R.id.scroll_view_text, "field 'scrollViewText'");
    target.ivShake = finder.castView(finder.findRequiredView(source, R.id.iv_have_a_shake, "field 'ivShake'"), R.id.iv_have_a_shake, "field 'ivShake'");
    target.tvToastLike = finder.castView(finder.findRequiredView(source, R.id.tv_toast_like, "field 'tvToastLike'"), R.id.tv_toast_like, "field 'tvToastLike'");
    target.llDescriptionContainer = finder.castView(finder.findRequiredView(source, R.id.ll_arcase_description_container, "field 'llDescriptionContainer'"), R.id.ll_arcase_description_container, "field 'llDescriptionContainer'");
    view = finder.findRequiredView(source, R.id.button_camera, "field 'buttonCamera' and method 'clickEvent'");
    target.buttonCamera = finder.castView(view, R.id.button_camera, "field 'buttonCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_show_staggered_item, "field 'btnShowStaggeredItem' and method 'clickEvent'");
    target.btnShowStaggeredItem = finder.castView(view, R.id.btn_show_staggered_item, "field 'btnShowStaggeredItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    target.tvArCaseName = finder.castView(finder.findRequiredView(source, R.id.tv_arcase_name, "field 'tvArCaseName'"), R.id.tv_arcase_name, "field 'tvArCaseName'");
    // phSpace is declared as a plain View, so the found view is stored without a castView step.
    target.phSpace = finder.findRequiredView(source, R.id.ph_space, "field 'phSpace'");
    view = finder.findRequiredView(source, R.id.btn_pic, "field 'btnPic' and method 'clickEvent'");
    target.btnPic = finder.castView(view, R.id.btn_pic, "field 'btnPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    target.llOuterContainer = finder.castView(finder.findRequiredView(source, R.id.ll_outer_container, "field 'llOuterContainer'"), R.id.ll_outer_container, "field 'llOuterContainer'");
    view = finder.findRequiredView(source, R.id.rl_arcase_name, "field 'rlArCaseName' and method 'clickEvent'");
    target.rlArCaseName = finder.castView(view, R.id.rl_arcase_name, "field 'rlArCaseName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    target.ivIconForPop = finder.castView(finder.findRequiredView(source, R.id.iv_icon_for_pop, "field 'ivIconForPop'"), R.id.iv_icon_for_pop, "field 'ivIconForPop'");
    view = finder.findRequiredView(source, R.id.btn_show_banner, "field 'btnShowBanner' and method 'clickEvent'");
    target.btnShowBanner = finder.castView(view, R.id.btn_show_banner, "field 'btnShowBanner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    target.llDescription = finder.castView(finder.findRequiredView(source, R.id.ll_arcase_description, "field 'llDescription'"), R.id.ll_arcase_description, "field 'llDescription'");
    view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'clickEvent'");
    target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_show_drawer, "field 'btnShowDrawer' and method 'clickEvent'");
    target.btnShowDrawer = finder.castView(view, R.id.btn_show_drawer, "field 'btnShowDrawer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // The six expansion ids have no field and only get a listener, and clickEvent groups each with
    // the centre button it is named after. That is why only a method binding appears here.
    view = finder.findRequiredView(source, R.id.the_left_expansion_of_btn_heart, "method 'clickEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // Same pattern as the heart expansion above; clickEvent sends this id to showScanImage like
    // btn_pic.
    view = finder.findRequiredView(source, R.id.the_left_expansion_of_btn_pic, "method 'clickEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // Routed to the share case in clickEvent together with btn_share.
    view = finder.findRequiredView(source, R.id.the_left_expansion_of_btn_share, "method 'clickEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.the_right_expansion_of_btn_heart, "method 'clickEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.the_right_expansion_of_btn_pic, "method 'clickEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.the_right_expansion_of_btn_share, "method 'clickEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEvent(v);
      }
    });
  }

  /**
   * Clears each field that bind assigned, so the activity no longer holds references to the views.
   * Listeners stay attached to the views. The expansion views had no field, so there is nothing to
   * clear for them.
   */
  @Override public void unbind(T target) {
    target.btnShare = null;
    target.llDescriptionContent = null;
    target.mContainerScanImg = null;
    target.tvCaseName = null;
    target.btnHeart = null;
    target.mContainer = null;
    target.llBottomBar = null;
    target.mContainerOut = null;
    target.tvArCaseDesc = null;
    target.mContainerStaggered = null;
    target.ivScanImg = null;
    target.scrollViewText = null;
    target.ivShake = null;
    target.tvToastLike = null;
    target.llDescriptionContainer = null;
    target.buttonCamera = null;
    target.btnShowStaggeredItem = null;
    target.tvArCaseName = null;
    target.phSpace = null;
    target.btnPic = null;
    target.llOuterContainer = null;
    target.rlArCaseName = null;
    target.ivIconForPop = null;
    target.btnShowBanner = null;
    target.llDescription = null;
    target.buttonBack = null;
    target.btnShowDrawer = null;
  }
}
