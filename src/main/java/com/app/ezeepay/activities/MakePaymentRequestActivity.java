/*
 * Sets up the payment-request screen: an amount field and a description field, with the keyboard
 * action moving from amount to description and ending there, plus a footer view that gets a click
 * listener.
 */
package com.app.ezeepay.activities;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.app.ezeepay.R;

public class MakePaymentRequestActivity extends BaseActivity {

    private EditText mEditAmount;
    private EditText mEditDescription;
    private RelativeLayout mMakeRequest;

    @Override
    public int getLayoutId() {
        return R.layout.activity_make_payment_request;
    }


    @Override
    public void initializeUi() {

        mEditAmount = findViewById(R.id.make_request_amount);
        // The keyboard's action key moves focus to the description field.
        mEditAmount.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mEditDescription  = findViewById(R.id.make_request_description);
        // On the last field the action key shows Done instead of Next.
        mEditDescription.setImeOptions(EditorInfo.IME_ACTION_DONE);

        mMakeRequest = findViewById(R.id.make_request_footer);
        mMakeRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }
}
