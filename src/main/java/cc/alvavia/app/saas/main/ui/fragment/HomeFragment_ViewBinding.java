/*
 * Connects a HomeFragment to its inflated layout. The constructor looks up each required view
 * under source, stores it in the fragment's fields, and wires the clickable views so that a tap
 * calls the fragment's onViewClicked or changeEnt. Views that only carry a click handler are also
 * kept in this object's own fields, because unbind needs them to remove the listeners. The
 * constructor must run once on the UI thread after inflation, and unbind once when the fragment's
 * views go away; a second unbind throws.
 */
package cc.alvavia.app.saas.main.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.alvavia.app.baselib.widget.StatesView;
import cc.alvavia.app.saas.R;

import com.youth.banner.Banner;

/**
 * Holds the fragment until unbind; a null target marks the binding as cleared.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept only so unbind can remove the click listener; the fragment's tvCity field points to the
   * same view.
   */
  private View tvCityView;

  private View llEntNameView;

  /**
   * Nothing else references the scan button, so without this field its listener could not be
   * removed.
   */
  private View btnScanView;

  private View clClassView;

  private View tvLawsMoreView;

  private View ivLawsMoreView;

  private View clTodoCountView;

  private View clTodoOverdueCountView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView call throws an IllegalStateException naming the field if the id is
    // absent under source. A layout missing any of these views therefore fails here rather than
    // later with a null field.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.rc = Utils.findRequiredViewAsType(source, R.id.rc, "field 'rc'", RecyclerView.class);
    target.homeState = Utils.findRequiredViewAsType(source, R.id.homeState, "field 'homeState'", StatesView.class);
    target.tvEntName = Utils.findRequiredViewAsType(source, R.id.tvEntName, "field 'tvEntName'", TextView.class);
    target.vf = Utils.findRequiredViewAsType(source, R.id.vf, "field 'vf'", ViewFlipper.class);
    target.clMsg = Utils.findRequiredView(source, R.id.clMsg, "field 'clMsg'");
    target.bannerInformation = Utils.findRequiredViewAsType(source, R.id.bannerInformation, "field 'bannerInformation'", Banner.class);
    target.rcLaws = Utils.findRequiredViewAsType(source, R.id.rcLaws, "field 'rcLaws'", RecyclerView.class);
    target.tvNowTime = Utils.findRequiredViewAsType(source, R.id.tvNowTime, "field 'tvNowTime'", TextView.class);
    // tvCity is both a field and a click target, so the view is found once, cast to TextView for
    // the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tvCity, "field 'tvCity' and method 'onViewClicked'");
    target.tvCity = Utils.castView(view, R.id.tvCity, "field 'tvCity'", TextView.class);
    tvCityView = view;
    // The debouncing listener drops a tap that arrives while an earlier tap on any debounced view
    // is still pending in the same frame, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tvWeather, "field 'tvWeather'", TextView.class);
    target.tvWeak = Utils.findRequiredViewAsType(source, R.id.tvWeak, "field 'tvWeak'", TextView.class);
    target.tvTodoCount = Utils.findRequiredViewAsType(source, R.id.tvTodoCount, "field 'tvTodoCount'", TextView.class);
    target.tvTodoOverdueCount = Utils.findRequiredViewAsType(source, R.id.tvTodoOverdueCount, "field 'tvTodoOverdueCount'", TextView.class);
    // Tapping the enterprise name row goes to changeEnt instead of the shared onViewClicked
    // handler.
    view = Utils.findRequiredView(source, R.id.llEntName, "field 'llEntName' and method 'changeEnt'");
    target.llEntName = Utils.castView(view, R.id.llEntName, "field 'llEntName'", LinearLayout.class);
    llEntNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeEnt(p0);
      }
    });
    target.ivEntChange = Utils.findRequiredViewAsType(source, R.id.ivEntChange, "field 'ivEntChange'", ImageView.class);
    // The next six views only call onViewClicked, so the fragment must tell them apart by the view
    // passed in, for example by its id.
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'onViewClicked'");
    btnScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clClass, "method 'onViewClicked'");
    clClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLawsMore, "method 'onViewClicked'");
    tvLawsMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLawsMore, "method 'onViewClicked'");
    ivLawsMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clTodoCount, "method 'onViewClicked'");
    clTodoCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clTodoOverdueCount, "method 'onViewClicked'");
    clTodoOverdueCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Guards against a second unbind: the first call sets target to null, so a repeat call throws
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment fields stops the fragment from holding views of a destroyed layout.
    target.container = null;
    target.rc = null;
    target.homeState = null;
    target.tvEntName = null;
    target.vf = null;
    target.clMsg = null;
    target.bannerInformation = null;
    target.rcLaws = null;
    target.tvNowTime = null;
    target.tvCity = null;
    target.tvWeather = null;
    target.tvWeak = null;
    target.tvTodoCount = null;
    target.tvTodoOverdueCount = null;
    target.llEntName = null;
    target.ivEntChange = null;

    // Listeners are removed before the references are dropped because each anonymous listener
    // captures the fragment; if left set, a view would keep the fragment reachable.
    tvCityView.setOnClickListener(null);
    tvCityView = null;
    llEntNameView.setOnClickListener(null);
    llEntNameView = null;
    btnScanView.setOnClickListener(null);
    btnScanView = null;
    clClassView.setOnClickListener(null);
    clClassView = null;
    tvLawsMoreView.setOnClickListener(null);
    tvLawsMoreView = null;
    ivLawsMoreView.setOnClickListener(null);
    ivLawsMoreView = null;
    clTodoCountView.setOnClickListener(null);
    clTodoCountView = null;
    clTodoOverdueCountView.setOnClickListener(null);
    clTodoOverdueCountView = null;
  }
}
