/*
 * Connects MainActivity to its layout: the constructor looks up the ad overlay, ad image and tips
 * views into the activity's fields and routes clicks on main_ad_tv to OnClick. unbind clears those
 * fields and the listener.
 */
package com.valrezo.mall.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrezo.mall.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View adTvView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or of another type, so a layout change
    // shows up at bind time.
    target.rlView = Utils.findRequiredViewAsType(source, R.id.main_ad_rl, "field 'rlView'", RelativeLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.main_ad_iv, "field 'imageView'", ImageView.class);
    target.llTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'llTips'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.main_ad_tv, "method 'OnClick'");
    adTvView = view;
    // The debouncing listener drops taps that come in right after one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlView = null;
    target.imageView = null;
    target.llTips = null;

    adTvView.setOnClickListener(null);
    adTvView = null;
  }
}
