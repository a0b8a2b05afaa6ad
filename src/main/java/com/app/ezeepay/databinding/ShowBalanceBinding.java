/*
 * Abstract data-binding class for the balance header. It holds the currency-symbol, balance and
 * passbook text views, which are set once in the protected constructor. Instances come from
 * inflating show_balance or from binding an existing view of that layout.
 */
package com.app.ezeepay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.ezeepay.R;

/**
 * Typed access to the show_balance layout views.
 */
public abstract class ShowBalanceBinding extends ViewDataBinding {
  @NonNull
  public final TextView showBalanceCurrencySymbolTv;

  @NonNull
  public final TextView showBalanceHeaderBalanceTv;

  @NonNull
  public final TextView showBalancePassbookTv;

  protected ShowBalanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView showBalanceCurrencySymbolTv, TextView showBalanceHeaderBalanceTv,
      TextView showBalancePassbookTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.showBalanceCurrencySymbolTv = showBalanceCurrencySymbolTv;
    this.showBalanceHeaderBalanceTv = showBalanceHeaderBalanceTv;
    this.showBalancePassbookTv = showBalancePassbookTv;
  }

  @NonNull
  public static ShowBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates show_balance with the default binding component. With attachToRoot false, root only
    // lends its layout parameters.
    return ViewDataBinding.<ShowBalanceBinding>inflateInternal(inflater, R.layout.show_balance, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ShowBalanceBinding bind(@NonNull View view) {
    // Casts the generic bind result. Passing a view from any layout other than show_balance does
    // not give a usable binding.
    return (ShowBalanceBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.show_balance);
  }
}
