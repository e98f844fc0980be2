/*
 * Links a product row's name, code and quantity spinner views to the fields of a
 * ViewHolderConsignment, and releases them again. The constructor looks up each view by id in the
 * row. It fails with that field's description if a view is missing or of the wrong type. unbind
 * nulls the fields and may run only once.
 */
package com.WELSATRA.Mapp.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.WELSATRA.Mapp.R;

public class SelectProductActivity$ProductAdapter$ViewHolderConsignment_ViewBinding implements Unbinder {
  private SelectProductActivity.ProductAdapter.ViewHolderConsignment target;

  @UiThread
  public SelectProductActivity$ProductAdapter$ViewHolderConsignment_ViewBinding(SelectProductActivity.ProductAdapter.ViewHolderConsignment target,
      View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.sp_product, "field 'spinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectProductActivity.ProductAdapter.ViewHolderConsignment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail the null check above.
    this.target = null;

    target.tv_name = null;
    target.tv_code = null;
    target.spinner = null;
  }
}
