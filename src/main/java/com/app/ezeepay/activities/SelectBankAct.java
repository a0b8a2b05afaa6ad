/*
 * Plain activity that only inflates act_select_bank in onCreate; it binds no views, sets no
 * listeners and returns no result.
 */
package com.app.ezeepay.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.ezeepay.R;

public class SelectBankAct extends AppCompatActivity {
    /**
     * Activity onCreate
     *
     * @param savedInstanceState : SavedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_bank);
    }
}
