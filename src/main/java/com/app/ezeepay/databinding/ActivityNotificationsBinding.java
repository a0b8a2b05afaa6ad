/*
 * Holds the notifications screen's views as final fields, each set once in the constructor, with
 * the toolbar and balance sections as nested bindings of their own. inflate and bind both use the
 * default binding component for activity_notifications, and bind expects a view already inflated
 * from that layout.
 */
package com.app.ezeepay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;

/**
 * Typed access to the activity_notifications layout views and its two included layouts.
 */
public abstract class ActivityNotificationsBinding extends ViewDataBinding {
  /**
   * Filled from the view with id no_data_found.
   */
  @NonNull
  public final View noDataFound;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShowBalanceBinding showBalance;

  @NonNull
  public final ToolbarNotificationBinding toolbar;

  protected ActivityNotificationsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View noDataFound, RecyclerView recyclerView,
      ShowBalanceBinding showBalance, ToolbarNotificationBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noDataFound = noDataFound;
    this.recyclerView = recyclerView;
    this.showBalance = showBalance;
    // Registering the included binding ties its pending changes and its rebinding to this binding.
    setContainedBinding(this.showBalance);
    this.toolbar = toolbar;
    setContainedBinding(this.toolbar);
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // inflateInternal creates the concrete binding for this layout; attachToRoot decides whether
    // the new tree is added to root.
    return ViewDataBinding.<ActivityNotificationsBinding>inflateInternal(inflater, R.layout.activity_notifications, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityNotificationsBinding bind(@NonNull View view) {
    return (ActivityNotificationsBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_notifications);
  }
}
