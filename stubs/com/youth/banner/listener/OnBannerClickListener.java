// A stand-in for the banner library's click listener: position counts the pages from 1.
package com.youth.banner.listener;

public interface OnBannerClickListener {

    void OnBannerClick(int position);
}
