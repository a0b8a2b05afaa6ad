/*
 * Typed view-holder for the international recharge screen layout, built on AndroidX
 * ViewDataBinding. Each public final field holds one view of that layout. The protected
 * constructor fills the fields once, from views a subclass has already located, and they are never
 * reassigned. The static inflate overloads create a fresh view tree, while bind wraps a tree that
 * is already inflated. The overloads without a component argument pass DataBindingUtil's default
 * component on to the deprecated ones. The nested ShowBalanceBinding is registered as a contained
 * binding, so its rebinding runs through this one.
 */
package com.app.ezeepay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.custom_ui.IspBundleSpinner;

public abstract class ActivityPayInternationalRechargeBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout countryCodeLayout;

  @NonNull
  public final ImageView dropDownImg;

  @NonNull
  public final RelativeLayout layoutBundle;

  @NonNull
  public final LinearLayout layoutComission;

  @NonNull
  public final LinearLayout linRecentPay;

  @NonNull
  public final LinearLayout mIsdParent;

  @NonNull
  public final EditText payBeneficiaryName;

  @NonNull
  public final EditText payServiceDesc;

  @NonNull
  public final LinearLayout payServiceHeader;

  @NonNull
  public final TextView payServiceIsdName;

  @NonNull
  public final EditText payServiceName;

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

  @NonNull
  public final RelativeLayout relPayFields;

  /**
   * Binding of the nested show_balance layout rather than a plain view; it keeps its own views and
   * pending state, and the subclass drives it through this field.
   */
  @NonNull
  public final ShowBalanceBinding showBalance;

  @NonNull
  public final IspBundleSpinner spinnerSelectBundle;

  @NonNull
  public final TextView tvCommissionFee;

  @NonNull
  public final TextView tvCommissionFeeAmount;

  @NonNull
  public final TextView tvNetPayable;

  @NonNull
  public final TextView tvNetPayableAmount;

  @NonNull
  public final TextView tvSelectBundle;

  /**
   * The subclass must supply the views in this exact parameter order. Many parameters share a
   * type, such as the nine TextViews, so swapping two of them still compiles but wires the wrong
   * widget to a field. _localFieldCount is the number of observable slots the base class tracks.
   */
  protected ActivityPayInternationalRechargeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout countryCodeLayout, ImageView dropDownImg,
      RelativeLayout layoutBundle, LinearLayout layoutComission, LinearLayout linRecentPay,
      LinearLayout mIsdParent, EditText payBeneficiaryName, EditText payServiceDesc,
      LinearLayout payServiceHeader, TextView payServiceIsdName, EditText payServiceName,
      RelativeLayout payServiceParent, RelativeLayout payServicePhnoParent,
      AutoCompleteTextView payServicePhoneNo, Button payServiceSubmit,
      TextView payServicesPhoneImage, TextView payServicesPhonePick,
      RecyclerView recentTransactionView, RelativeLayout relPayFields, ShowBalanceBinding showBalance,
      IspBundleSpinner spinnerSelectBundle, TextView tvCommissionFee,
      TextView tvCommissionFeeAmount, TextView tvNetPayable, TextView tvNetPayableAmount,
      TextView tvSelectBundle) {
    // The base constructor must run first; it records the root view and the binding component
    // before any view field is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.countryCodeLayout = countryCodeLayout;
    this.dropDownImg = dropDownImg;
    this.layoutBundle = layoutBundle;
    this.layoutComission = layoutComission;
    this.linRecentPay = linRecentPay;
    this.mIsdParent = mIsdParent;
    this.payBeneficiaryName = payBeneficiaryName;
    this.payServiceDesc = payServiceDesc;
    this.payServiceHeader = payServiceHeader;
    this.payServiceIsdName = payServiceIsdName;
    this.payServiceName = payServiceName;
    this.payServiceParent = payServiceParent;
    this.payServicePhnoParent = payServicePhnoParent;
    this.payServicePhoneNo = payServicePhoneNo;
    this.payServiceSubmit = payServiceSubmit;
    this.payServicesPhoneImage = payServicesPhoneImage;
    this.payServicesPhonePick = payServicesPhonePick;
    this.recentTransactionView = recentTransactionView;
    this.relPayFields = relPayFields;
    this.showBalance = showBalance;
    // This must come after the field is assigned, since it needs the non-null nested binding. It
    // makes this binding the container of showBalance, so the nested binding is invalidated and
    // executed through this one.
    setContainedBinding(this.showBalance);
    this.spinnerSelectBundle = spinnerSelectBundle;
    this.tvCommissionFee = tvCommissionFee;
    this.tvCommissionFeeAmount = tvCommissionFeeAmount;
    this.tvNetPayable = tvNetPayable;
    this.tvNetPayableAmount = tvNetPayableAmount;
    this.tvSelectBundle = tvSelectBundle;
  }

  @NonNull
  public static ActivityPayInternationalRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, so callers that never set one get the
    // same result as the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPayInternationalRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_pay_international_recharge through
    // DataBindingUtil. When root is non-null and attachToRoot is true, the new tree is added to
    // root; otherwise root at most supplies layout params.
    return ViewDataBinding.<ActivityPayInternationalRechargeBinding>inflateInternal(inflater, R.layout.activity_pay_international_recharge, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPayInternationalRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPayInternationalRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false, so the tree comes back detached and the XML
    // root's layout params are not resolved against any parent.
    return ViewDataBinding.<ActivityPayInternationalRechargeBinding>inflateInternal(inflater, R.layout.activity_pay_international_recharge, null, false, component);
  }

  public static ActivityPayInternationalRechargeBinding bind(@NonNull View view) {
    // Uses the default component, as the inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPayInternationalRechargeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind looks up the binding for this layout id, so the view must be the root of an
    // inflated activity_pay_international_recharge tree for the result to be this type.
    return (ActivityPayInternationalRechargeBinding)bind(component, view, R.layout.activity_pay_international_recharge);
  }
}
