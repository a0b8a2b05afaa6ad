/*
 * Abstract binding type for the toolbar_notification layout. It exposes the back-button image, the
 * root RelativeLayout and the title text as public final fields. The inflate overloads build the
 * layout with either the default DataBindingComponent or a given one. The bind overloads wrap a
 * view that already exists. Every path ends in ViewDataBinding, which supplies the concrete
 * subclass for R.layout.toolbar_notification, so a subclass constructor receives the views already
 * found in the hierarchy.
 */
package com.app.ezeepay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.ezeepay.R;

public abstract class ToolbarNotificationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icBackButton;

  @NonNull
  public final RelativeLayout parentViewToolbar;

  @NonNull
  public final TextView titleNotification;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks. The
   * three views are assigned here once and never change afterwards.
   */
  protected ToolbarNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icBackButton, RelativeLayout parentViewToolbar, TextView titleNotification) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icBackButton = icBackButton;
    this.parentViewToolbar = parentViewToolbar;
    this.titleNotification = titleNotification;
  }

  @NonNull
  public static ToolbarNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated toolbar is added to root. With false, root only
    // supplies layout parameters, and a null root gives none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the layout id so that ViewDataBinding creates the binding class registered for this
    // layout, rather than a generic one.
    return ViewDataBinding.<ToolbarNotificationBinding>inflateInternal(inflater, R.layout.toolbar_notification, root, attachToRoot, component);
  }

  @NonNull
  public static ToolbarNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the returned toolbar is detached and
    // has no parent-derived layout parameters.
    return ViewDataBinding.<ToolbarNotificationBinding>inflateInternal(inflater, R.layout.toolbar_notification, null, false, component);
  }

  public static ToolbarNotificationBinding bind(@NonNull View view) {
    // Works only on a view that was inflated from toolbar_notification, because the layout id
    // passed below selects which binding class is built.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ToolbarNotificationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the binding for R.layout.toolbar_notification being a
    // ToolbarNotificationBinding.
    return (ToolbarNotificationBinding)bind(component, view, R.layout.toolbar_notification);
  }
}
