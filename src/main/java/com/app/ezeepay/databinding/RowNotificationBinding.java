/*
 * Abstract data-binding class for one notification row. The protected constructor fills its four
 * view fields once, so they are final and non-null for the life of the binding. Callers get an
 * instance by inflating row_notification or by binding a view already inflated from it.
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

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Typed access to the row_notification layout views.
 */
public abstract class RowNotificationBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final CircleImageView img;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  protected RowNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView description, CircleImageView img, TextView time, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.img = img;
    this.time = time;
    this.title = title;
  }

  @NonNull
  public static RowNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. When attachToRoot is false, root only supplies layout
    // parameters and the row is not added to it.
    return ViewDataBinding.<RowNotificationBinding>inflateInternal(inflater, R.layout.row_notification, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static RowNotificationBinding bind(@NonNull View view) {
    // The view must have been inflated from row_notification. The generic bind result is cast to
    // this type.
    return (RowNotificationBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.row_notification);
  }
}
