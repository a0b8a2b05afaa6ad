/*
 * Lets the user pick a from-date and a to-date, choose a statement type from a spinner, and
 * download the statement as PDF or Excel. Both date icons open one DatePickerDialog. Its callback
 * writes the day into a shared calendar, and mValue decides which field receives it after the day
 * is checked against the other field. A download button validates both fields, checks for storage
 * write permission or asks for it, then sends an AES-encrypted request. A successful reply carries
 * a file URL that is handed to Utility.downloadFile.
 */
package com.app.ezeepay.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.DownloadStatementTypAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.model.DownloadRequestModel;
import com.app.ezeepay.model.DownloadResponseModel;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownLoadStatementActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The single permission asked for before a download; requestPermissions receives this array
     * with the download type as its request code.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    DatePickerDialog mDatePicker;
    /**
     * Shared by both date pickers: it holds the last picked day, so whichever picker opens next
     * starts on that day, and it keeps a rejected pick as well.
     */
    Calendar mMyCalendar = Calendar.getInstance();
    View mParent;
    TextView mFromDateIcon, mToDateIcon, mDropdownIcon;
    Button mDownloadPdf, mDownloadExl;
    EditText mFromDate, mToDate;
    Spinner mSpinner;
    String[] mTransactionTypeList;
    // 0 when the from-date is being picked, 1 for the to-date
    int mValue = 0;

    /**
     * Serves both pickers: it writes the chosen day into mMyCalendar and leaves it to updateLabel
     * to route that day to the field chosen by mValue.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mMyCalendar.set(Calendar.YEAR, year);
            mMyCalendar.set(Calendar.MONTH, monthOfYear);
            mMyCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };

    /**
     * Views must be looked up first, since every later step dereferences the fields that lookup
     * sets.
     */
    @Override
    public void initializeUi() {
        setUpToolbar(getString(R.string.download_statement), R.drawable.back, true);
        setUpFindViewById();
        setUpOnclickListener();
        setFontIcon();
        setSpinnerAdapter();
    }

    private void setSpinnerAdapter() {
        mTransactionTypeList = getResources().getStringArray(R.array.download_type);
        DownloadStatementTypAdapter adapter = new DownloadStatementTypAdapter(this, mTransactionTypeList);

        mSpinner.setAdapter(adapter);
        // Preselects the last entry; with four entries that is position 3, which CheckPermission
        // sends as transaction type 4.
        mSpinner.setSelection(mTransactionTypeList.length - 1);

    }

    private void setFontIcon() {
        Utility.setFontIconTypeFace(this, mFromDateIcon, mToDateIcon, mDropdownIcon);
    }

    private void setUpOnclickListener() {
        mFromDateIcon.setOnClickListener(this);
        mToDateIcon.setOnClickListener(this);
        mDownloadExl.setOnClickListener(this);
        mDownloadPdf.setOnClickListener(this);
    }

    private void setUpFindViewById() {

        mParent = findViewById(R.id.downloadstatement_parent);
        mFromDateIcon = (TextView) findViewById(R.id.from_date_calender);
        mToDateIcon = (TextView) findViewById(R.id.to_date_calender);
        mDropdownIcon = (TextView) findViewById(R.id.download_statement_type_dropdown);
        mDownloadPdf = (Button) findViewById(R.id.download_pdf);
        mDownloadExl = (Button) findViewById(R.id.download_excel);
        mFromDate = (EditText) findViewById(R.id.from_date);
        mToDate = (EditText) findViewById(R.id.to_date);
        mSpinner = (Spinner) findViewById(R.id.download_statement_spinner);

    }

    @Override
    public int getLayoutId() {
        return R.layout.download_statement;
    }

    @Override
    public void onClick(View v) {

        // The date icons set mValue before opening the picker so the callback knows which field to
        // fill; the download buttons validate first, then pass 1 for PDF or 2 for Excel.
        switch (v.getId()) {
            case R.id.from_date_calender:
                mValue = 0;
                setDatePicker();
                break;

            case R.id.to_date_calender:
                mValue = 1;
                setDatePicker();
                break;
            case R.id.download_excel:
                if (isAllValid()) {
                    CheckPermission(2);
                }

                break;
            case R.id.download_pdf:
                if (isAllValid()) {
                    CheckPermission(1);
                }
                break;
        }
    }

    /**
     * method : setDatePicker
     * details: To set date on edit text from the calendar on image button click.
     */
    public void setDatePicker() {

        mDatePicker = new DatePickerDialog(this, date, mMyCalendar
                .get(Calendar.YEAR), mMyCalendar.get(Calendar.MONTH),
                mMyCalendar.get(Calendar.DAY_OF_MONTH));

        // Blocks days after today; the picker's starting day comes from mMyCalendar, not from the
        // text already in the field.
        mDatePicker.getDatePicker().setMaxDate(new Date().getTime());
        mDatePicker.show();

    }

    /**
     * method: updateLabel()
     */

    private void updateLabel() {
        // The two setters also use this pattern to parse the fields back, so the field text must
        // stay in this form for their comparisons to work.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        if (mValue == 0) {
            setFromDateFromCalender(sdf);
        } else {
            setToDateFromCalender(sdf);
        }
    }

    /**
     * method: setToDateFromCalender()
     */

    private void setToDateFromCalender(SimpleDateFormat sdf) {
        // With no from-date yet, any to-date is taken as it is.
        if (mFromDate.getText().toString().trim().isEmpty()) {
            mToDate.setText(sdf.format(mMyCalendar.getTime()));
        } else {
            // Formatting and then parsing drops the time of day, so both dates sit at midnight and
            // compare by day alone.
            String compareDate = sdf.format(mMyCalendar.getTime());
            String fromDate = mFromDate.getText().toString().trim();
            try {
                Date date1 = sdf.parse(compareDate);
                Date date2 = sdf.parse(fromDate);

                if (date1 != null) {

                    // Only a strictly later day passes: with the from-date on day 5, a to-date on
                    // day 6 is set, while day 5 or day 3 gives a snackbar and leaves the field
                    // unchanged.
                    if (date1.compareTo(date2) > 0) {
                        mToDate.setText(sdf.format(mMyCalendar.getTime()));
                    } else {
                        Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.validation_from_date_selection_error));
                    }
                }

            } catch (ParseException e) {
                // Field text that is not in dd MMM yyyy form lands here, and the pick is dropped
                // without a message.
                e.printStackTrace();
            }
        }
    }

    /**
     * method: setFromDateFromCalender()
     */

    private void setFromDateFromCalender(SimpleDateFormat sdf) {
        // Mirror of the to-date rule: a from-date is accepted only if it is strictly earlier than
        // a filled to-date.
        if (mToDate.getText().toString().trim().isEmpty()) {
            mFromDate.setText(sdf.format(mMyCalendar.getTime()));

        } else {
            String compareDate = sdf.format(mMyCalendar.getTime());
            String toDate = mToDate.getText().toString().trim();
            try {
                Date date1 = sdf.parse(compareDate);
                Date date2 = sdf.parse(toDate);

                if (date1 != null) {

                    // With the to-date on day 10, a from-date of day 9 is set, while day 10 or day
                    // 11 is rejected with a snackbar.
                    if (date1.compareTo(date2) < 0) {
                        mFromDate.setText(sdf.format(mMyCalendar.getTime()));
                    } else {
                        Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.validation_from_date_selection_error));
                    }
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * method:isAllValid()
     * details: checks that both the start and the end date are filled in
     */

    public boolean isAllValid() {
        // The from-date is checked first, so with both fields empty only the start-date message
        // shows.
        if (mFromDate.getText().toString().length() <= 0) {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.validation_start_date));
            return false;
        } else if (mToDate.getText().toString().length() <= 0) {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.validation_end_date));
            return false;
        }
        return true;
    }

    /**
     * The parameter is the download type (1 for PDF, 2 for Excel). Below API 23 the permission is
     * granted at install time, so the call goes ahead directly.
     */
    public void CheckPermission(int downloadType) {
        // The downloadType value doubles as the request code, so onRequestPermissionsResult knows
        // which format to resume. Spinner positions start at zero, hence the +1: position 0 is
        // sent as 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                callDownloadStatement(downloadType, mSpinner.getSelectedItemPosition()+1);
            } else {
                ActivityCompat.requestPermissions(this,
                        PERMISSIONS,
                        downloadType);
            }
        } else {
            callDownloadStatement(downloadType, mSpinner.getSelectedItemPosition()+1);
        }
    }

    private void callDownloadStatement(final int downloadType, final int transactionType) {
        // Offline, a snackbar with a retry label is shown and no request is made.
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(this);
            // The request body is built from the field text at this moment, so later edits don't
            // change a call already queued.
            final Call<String> call = RestClient.getApis(true).downloadTransaction(getDownloadRequest(downloadType, transactionType));
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // Progress is hidden before handling, so the dialog is already closed if
                        // handling throws; any exception from decrypting or reading the result
                        // ends in the generic message below.
                        showHideProgressDialog(false);
                        handleDownloadStatementResponse(response, downloadType);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utility.showSnackbarMessage(DownLoadStatementActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(DownLoadStatementActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showSnackBarWithActionButton(DownLoadStatementActivity.this, mParent, getResources().getString(R.string.unable_to_fetch_data), getResources().getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * HTTP failure goes to the error-body handler and an empty body to the generic message; only a
     * decrypted body is checked for status. Success starts the file download for the same
     * downloadType and shows the server message, the logout status shows that message in a dialog,
     * and any other status shows it in a snackbar.
     */
    private void handleDownloadStatementResponse(Response<String> response, int downloadType) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                DownloadResponseModel responseResult = Utility.getDecryptedObject(DownLoadStatementActivity.this,
                        response.body(), DownloadResponseModel.class);
                if (responseResult.getStatus() == AppConstants.STATUS_SUCCESS) {
                    String fileUrl = responseResult.getResult().getFileUrl();
                    Lg.d("FileUrl", " - " + fileUrl);
                    Utility.downloadFile(this, fileUrl, "", downloadType);
                    Utility.showSnackbarMessage(DownLoadStatementActivity.this, mParent, responseResult.getMessage());
                } else if (responseResult.getStatus() == AppConstants.STATUS_LOGOUT) {
                    Utility.showMultiLoginLogoutDialog(DownLoadStatementActivity.this, responseResult.getMessage());
                } else {
                    Utility.showSnackbarMessage(DownLoadStatementActivity.this, mParent, responseResult.getMessage());
                }
            } else {
                Utility.showSnackbarMessage(DownLoadStatementActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(DownLoadStatementActivity.this, getResources().getString(R.string.msg_something_went_wrong), mParent);
        }

    }


    /**
     * Dates are sent as they appear in the fields, in dd MMM yyyy form; the model is AES-encrypted
     * into a string, and only that string is placed in the bean.
     */
    private EncryptedRequestBean getDownloadRequest(int downloadType, int transactionType) {
        DownloadRequestModel request = new DownloadRequestModel();
        request.setDownloadType(downloadType);
        request.setTransactionType(transactionType);
        request.setDateTo(mToDate.getText().toString().trim());
        request.setDateFrom(mFromDate.getText().toString().trim());
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, request));
        return encryptedRequestBean;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result counts as denied. Request codes 1 and 2 map back to PDF and Excel, and
        // the spinner is read again here, so its current selection is the one used.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1)
                callDownloadStatement(1, mSpinner.getSelectedItemPosition()+1);
            if (requestCode == 2)
                callDownloadStatement(2, mSpinner.getSelectedItemPosition()+1);
        } else {
            Utility.showSnackbarMessage(DownLoadStatementActivity.this, mParent, getString(R.string.msg_permission_denied));
        }
    }

}
