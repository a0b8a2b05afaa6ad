/*
 * Typed view-holder for the activity_pay_service_edsa layout, built on AndroidX ViewDataBinding.
 * The protected constructor receives every view already located by a subclass and stores each one
 * in a public final field, so view references stay fixed for the binding's lifetime. The static
 * inflate overloads create a new tree from the layout, and bind wraps an existing one. The
 * overloads without a component fall through to the deprecated ones with DataBindingUtil's default
 * component. The included ShowBalanceBinding is attached as a contained binding.
 */
package com.app.ezeepay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;

public abstract class ActivityPayServiceEdsaBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layAccountNumber;

  @NonNull
  public final RelativeLayout layoutAccNo;

  @NonNull
  public final LinearLayout layoutComission;

  @NonNull
  public final RelativeLayout layoutPayServiceAmount;

  @NonNull
  public final RelativeLayout layoutSelectChannel;

  @NonNull
  public final LinearLayout linRecentPay;

  @NonNull
  public final LinearLayout mIsdParent;

  @NonNull
  public final EditText payBeneficiaryName;

  @NonNull
  public final EditText payServiceAmount;

  @NonNull
  public final EditText payServiceDesc;

  @NonNull
  public final LinearLayout payServiceHeader;

  @NonNull
  public final TextView payServiceIsdName;

  @NonNull
  public final AutoCompleteTextView payServiceMeterNo;

  @NonNull
  public final RelativeLayout payServiceParent;

  @NonNull
  public final RelativeLayout payServicePhnoParent;

  @NonNull
  public final AutoCompleteTextView payServicePhoneNo;

  @NonNull
  public final Button payServiceSubmit;

  @NonNull
  public final TextView payServicesPhoneImage;

  @NonNull
  public final TextView payServicesPhonePick;

  @NonNull
  public final RecyclerView recentTransactionView;

  /**
   * Nested binding for the included show_balance layout; its views are reached through it, not
   * through fields here.
   */
  @NonNull
  public final ShowBalanceBinding showBalance;

  @NonNull
  public final TextView tvCommissionFee;

  @NonNull
  public final TextView tvCommissionFeeAmount;

  @NonNull
  public final TextView tvNetPayable;

  @NonNull
  public final TextView tvNetPayableAmount;

  @NonNull
  public final TextView tvSelectProvider;

  /**
   * The parameter order is the contract with the subclass. Eight TextView and two
   * AutoCompleteTextView parameters differ only by position, so a reordering still compiles but
   * routes views to the wrong fields.
   */
  protected ActivityPayServiceEdsaBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout layAccountNumber, RelativeLayout layoutAccNo,
      LinearLayout layoutComission, RelativeLayout layoutPayServiceAmount,
      RelativeLayout layoutSelectChannel, LinearLayout linRecentPay, LinearLayout mIsdParent,
      EditText payBeneficiaryName, EditText payServiceAmount, EditText payServiceDesc,
      LinearLayout payServiceHeader, TextView payServiceIsdName,
      AutoCompleteTextView payServiceMeterNo, RelativeLayout payServiceParent,
      RelativeLayout payServicePhnoParent, AutoCompleteTextView payServicePhoneNo,
      Button payServiceSubmit, TextView payServicesPhoneImage, TextView payServicesPhonePick,
      RecyclerView recentTransactionView, ShowBalanceBinding showBalance,
      TextView tvCommissionFee, TextView tvCommissionFeeAmount, TextView tvNetPayable,
      TextView tvNetPayableAmount, TextView tvSelectProvider) {
    // Runs before any field is set, passing the root, the component and the observable slot count
    // to the base class.
    super(_bindingComponent, _root, _localFieldCount);
    this.layAccountNumber = layAccountNumber;
    this.layoutAccNo = layoutAccNo;
    this.layoutComission = layoutComission;
    this.layoutPayServiceAmount = layoutPayServiceAmount;
    this.layoutSelectChannel = layoutSelectChannel;
    this.linRecentPay = linRecentPay;
    this.mIsdParent = mIsdParent;
    this.payBeneficiaryName = payBeneficiaryName;
    this.payServiceAmount = payServiceAmount;
    this.payServiceDesc = payServiceDesc;
    this.payServiceHeader = payServiceHeader;
    this.payServiceIsdName = payServiceIsdName;
    this.payServiceMeterNo = payServiceMeterNo;
    this.payServiceParent = payServiceParent;
    this.payServicePhnoParent = payServicePhnoParent;
    this.payServicePhoneNo = payServicePhoneNo;
    this.payServiceSubmit = payServiceSubmit;
    this.payServicesPhoneImage = payServicesPhoneImage;
    this.payServicesPhonePick = payServicesPhonePick;
    this.recentTransactionView = recentTransactionView;
    this.showBalance = showBalance;
    // Must follow the assignment above. It makes this binding the container of showBalance, so
    // nested invalidation and execution run through this one.
    setContainedBinding(this.showBalance);
    this.tvCommissionFee = tvCommissionFee;
    this.tvCommissionFeeAmount = tvCommissionFeeAmount;
    this.tvNetPayable = tvNetPayable;
    this.tvNetPayableAmount = tvNetPayableAmount;
    this.tvSelectProvider = tvSelectProvider;
  }

  @NonNull
  public static ActivityPayServiceEdsaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Gives the same result as the four-argument form, using DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPayServiceEdsaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_pay_service_edsa. When root is non-null and attachToRoot is true,
    // the tree is added to root; otherwise root at most supplies layout params.
    return ViewDataBinding.<ActivityPayServiceEdsaBinding>inflateInternal(inflater, R.layout.activity_pay_service_edsa, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPayServiceEdsaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPayServiceEdsaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the tree comes back detached and the XML root's layout params are not
    // resolved.
    return ViewDataBinding.<ActivityPayServiceEdsaBinding>inflateInternal(inflater, R.layout.activity_pay_service_edsa, null, false, component);
  }

  public static ActivityPayServiceEdsaBinding bind(@NonNull View view) {
    // Uses the default component again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPayServiceEdsaBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated activity_pay_service_edsa tree for the base lookup
    // to yield this type.
    return (ActivityPayServiceEdsaBinding)bind(component, view, R.layout.activity_pay_service_edsa);
  }
}
