// Stand-in for youth Banner 1.x (com.youth.banner.listener.OnBannerClickListener): the old click
// listener, whose position counts from 1 as in the library.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
