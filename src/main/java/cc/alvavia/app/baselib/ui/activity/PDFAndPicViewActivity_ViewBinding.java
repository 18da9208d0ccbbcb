/*
 * Connects PDFAndPicViewActivity's view fields and its refresh, print and share handlers to views
 * found under a root view. Each lookup throws with a description of the field or method when the
 * id is missing or the view has the wrong type. Clicks reach the handlers through debouncing
 * listeners. unbind nulls the fields, removes the three listeners and may be called only once.
 */
package cc.alvavia.app.baselib.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.alvavia.app.baselib.R;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class PDFAndPicViewActivity_ViewBinding implements Unbinder {
  private PDFAndPicViewActivity target;

  /**
   * These three views are held only so unbind can detach their listeners.
   */
  private View btnRefreshView;

  private View btnPrintView;

  private View btnShareView;

  @UiThread
  public PDFAndPicViewActivity_ViewBinding(PDFAndPicViewActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PDFAndPicViewActivity_ViewBinding(final PDFAndPicViewActivity target, View source) {
    this.target = target;

    View view;
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfview, "field 'pdfView'", PDFView.class);
    target.txtProgress = Utils.findRequiredViewAsType(source, R.id.txtProgress, "field 'txtProgress'", TextView.class);
    // The refresh button is both a field and a click target; print and share are click targets
    // only.
    view = Utils.findRequiredView(source, R.id.btnRefresh, "field 'btnRefresh' and method 'refresh'");
    target.btnRefresh = Utils.castView(view, R.id.btnRefresh, "field 'btnRefresh'", FloatingActionButton.class);
    btnRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
    target.photoview = Utils.findRequiredViewAsType(source, R.id.photoview, "field 'photoview'", PhotoView.class);
    view = Utils.findRequiredView(source, R.id.btnPrint, "method 'print'");
    btnPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so print can run its repeat-click check against it.
        target.print(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "method 'share'");
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PDFAndPicViewActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.txtProgress = null;
    target.btnRefresh = null;
    target.photoview = null;

    // Removing the listeners stops the views from keeping the cleared activity reachable.
    btnRefreshView.setOnClickListener(null);
    btnRefreshView = null;
    btnPrintView.setOnClickListener(null);
    btnPrintView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}
