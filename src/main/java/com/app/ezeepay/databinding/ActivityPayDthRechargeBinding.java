/*
 * Holds the DTH recharge screen's views as final fields: text inputs, three spinners with their
 * labels, the commission and net amount texts, the recent transaction list, the submit button and
 * the included balance binding. The constructor sets each field once, and its parameters follow
 * the fields' alphabetical order. inflate and bind use the default binding component with
 * activity_pay_dth_recharge.
 */
package com.app.ezeepay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;

/**
 * Typed access to the activity_pay_dth_recharge layout views and its included balance layout.
 * The sections are typed only as far as the screen uses them.
 */
public abstract class ActivityPayDthRechargeBinding extends ViewDataBinding {
  /**
   * Slot 15, id layout_comission; this view must be a LinearLayout in the layout, or the cast at
   * construction fails.
   */
  @NonNull
  public final LinearLayout layoutComission;

  /**
   * layoutProduct (slot 11) and layoutService (slot 4) are typed as plain View, so only View
   * methods such as visibility work without a cast.
   */
  @NonNull
  public final View layoutProduct;

  @NonNull
  public final View layoutService;

  /**
   * Slot 2, id mIsd_parent; payServiceIsdName comes from slot 3.
   */
  @NonNull
  public final LinearLayout mIsdParent;

  /**
   * Account number, beneficiary name and description inputs come from slots 14, 18 and 19.
   */
  @NonNull
  public final EditText payAccountNumber;

  @NonNull
  public final EditText payBeneficiaryName;

  @NonNull
  public final EditText payServiceDesc;

  @NonNull
  public final TextView payServiceIsdName;

  @NonNull
  public final Button payServiceSubmit;

  @NonNull
  public final RecyclerView recentTransactionView;

  /**
   * relOperatorFields (slot 8) and relServiceFields (slot 5) are also plain Views.
   */
  @NonNull
  public final View relOperatorFields;

  @NonNull
  public final View relServiceFields;

  @NonNull
  public final ShowBalanceBinding showBalance;

  /**
   * The three spinners come from slots 13, 10 and 7, and each label TextView sits one slot before
   * its spinner (12, 9 and 6).
   */
  @NonNull
  public final Spinner spinnerSelectBundleProduct;

  @NonNull
  public final Spinner spinnerSelectOperator;

  @NonNull
  public final Spinner spinnerSelectService;

  /**
   * Commission fee and net payable texts come from slots 16 and 17.
   */
  @NonNull
  public final TextView tvCommissionFeeAmount;

  @NonNull
  public final TextView tvNetPayableAmount;

  @NonNull
  public final TextView tvSelectBundle;

  @NonNull
  public final TextView tvSelectOperator;

  @NonNull
  public final TextView tvSelectService;

  protected ActivityPayDthRechargeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout layoutComission, View layoutProduct, View layoutService,
      LinearLayout mIsdParent, EditText payAccountNumber, EditText payBeneficiaryName,
      EditText payServiceDesc, TextView payServiceIsdName, Button payServiceSubmit,
      RecyclerView recentTransactionView, View relOperatorFields, View relServiceFields,
      ShowBalanceBinding showBalance, Spinner spinnerSelectBundleProduct,
      Spinner spinnerSelectOperator, Spinner spinnerSelectService, TextView tvCommissionFeeAmount,
      TextView tvNetPayableAmount, TextView tvSelectBundle, TextView tvSelectOperator,
      TextView tvSelectService) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutComission = layoutComission;
    this.layoutProduct = layoutProduct;
    this.layoutService = layoutService;
    this.mIsdParent = mIsdParent;
    this.payAccountNumber = payAccountNumber;
    this.payBeneficiaryName = payBeneficiaryName;
    this.payServiceDesc = payServiceDesc;
    this.payServiceIsdName = payServiceIsdName;
    this.payServiceSubmit = payServiceSubmit;
    this.recentTransactionView = recentTransactionView;
    this.relOperatorFields = relOperatorFields;
    this.relServiceFields = relServiceFields;
    this.showBalance = showBalance;
    // Registers the balance binding, so its pending changes count as pending for this screen as
    // well.
    setContainedBinding(this.showBalance);
    this.spinnerSelectBundleProduct = spinnerSelectBundleProduct;
    this.spinnerSelectOperator = spinnerSelectOperator;
    this.spinnerSelectService = spinnerSelectService;
    this.tvCommissionFeeAmount = tvCommissionFeeAmount;
    this.tvNetPayableAmount = tvNetPayableAmount;
    this.tvSelectBundle = tvSelectBundle;
    this.tvSelectOperator = tvSelectOperator;
    this.tvSelectService = tvSelectService;
  }

  @NonNull
  public static ActivityPayDthRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // inflateInternal creates the concrete binding for this layout; attachToRoot decides whether
    // the new tree is added to root.
    return ViewDataBinding.<ActivityPayDthRechargeBinding>inflateInternal(inflater, R.layout.activity_pay_dth_recharge, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPayDthRechargeBinding bind(@NonNull View view) {
    return (ActivityPayDthRechargeBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_pay_dth_recharge);
  }
}
