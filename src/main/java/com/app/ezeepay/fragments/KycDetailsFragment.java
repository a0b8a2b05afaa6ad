/*
 * Shows the user's KYC status and document list and lets the user add a document image.
 * initializeUi fetches the detail. Choosing an image goes through the permission check, the picker
 * and onActivityResult, which stores the path of a reduced copy in mImagePath. Uploading sends
 * that file to S3 and, once the transfer completes, posts the document type and URL. A successful
 * answer clears the choice and reloads the detail. Every request is wrapped by encrypted() and
 * sent through call(), which checks the network, manages the progress dialog and routes the body
 * by its upload flag.
 */
package com.app.ezeepay.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.app.ezeepay.R;
import com.app.ezeepay.activities.HomeActivity;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.aws.AmazonUtil;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.model.AccVerifyTvReq;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GeneralResponse;
import com.app.ezeepay.model.KycDetailResponse;
import com.app.ezeepay.utils.ImagePickerUtil;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * KYC screen: the user's KYC state and documents, and the upload of a document image (to S3, like
 * the profile picture) that is then sent with its type.
 */
public class KycDetailsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The same array is used both to check and to request permissions. All three must be granted
     * before the picker opens.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private View mParent;
    private TextView mStatus;
    private LinearLayout mDocuments;
    private Spinner mType;
    private ImageView mImage;
    /**
     * An empty string means no document has been chosen. onClick relies on this, and a successful
     * upload resets it.
     */
    private String mImagePath = "";

    @Override
    public int getLayoutId() {
        return R.layout.kyc_details_fragment;
    }

    @Override
    public void initializeUi() {
        // The KYC toolbar is set only when the host is HomeActivity. Under any other host this
        // step is skipped.
        if (getActivity() instanceof HomeActivity)
            ((HomeActivity) getActivity()).setUpKycToolBar();
        mParent = getView().findViewById(R.id.kyc_parent);
        mStatus = getView().findViewById(R.id.kyc_status);
        mDocuments = getView().findViewById(R.id.kyc_documents);
        mType = getView().findViewById(R.id.kyc_document_type);
        mImage = getView().findViewById(R.id.kyc_document_image);
        getView().findViewById(R.id.kyc_choose_image).setOnClickListener(this);
        getView().findViewById(R.id.kyc_upload).setOnClickListener(this);
        callKycDetail();
    }

    private void callKycDetail() {
        AccVerifyTvReq request = new AccVerifyTvReq();
        // The user id comes from preferences and falls back to 0 when it was never stored.
        request.setWalletUserId(PrefrenceUtil.getInstance(getActivity()).getInt("prefUserId", 0));
        // The false flag sends the body to showKycDetail.
        call(RestClient.getApis(true).getKycDetail(encrypted(request)), false);
    }

    @Override
    public void onClick(View v) {
        // Only the choose-image and upload views register this listener, so any other id here
        // means the upload button was pressed.
        if (v.getId() == R.id.kyc_choose_image) {
            if (isAllImagePickerPermissionGranted())
                ImagePickerUtil.getPictureOnActivity(getActivity(), false, null);
            else
                requestPermissions(PERMISSIONS, 1);
        } else if (mImagePath.isEmpty()) {
            Utility.showSnackbarMessage(getActivity(), mParent, getString(R.string.msg_choose_document));
        } else if (Application.getInstance().isNetworkConnected()) {
            uploadImageToS3();
        } else {
            Utility.showNoInternetSnackbarMessage(getActivity(), mParent);
        }
    }

    private boolean isAllImagePickerPermissionGranted() {
        for (String permission : PERMISSIONS)
            if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Ignores grantResults and checks all three permissions again, so a partial grant is
        // treated as a denial and shows the message.
        if (getActivity() != null && isAllImagePickerPermissionGranted())
            ImagePickerUtil.getPictureOnActivity(getActivity(), false, null);
        else
            Utility.showSnackbarMessage(getActivity(), mParent, getString(R.string.msg_permission_denied));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 201: picked from the gallery, 200: taken with the camera
        if (resultCode != Activity.RESULT_OK || (requestCode != 200 && requestCode != 201))
            return;
        // A gallery pick carries its URI in the intent, while a camera shot uses the URI that
        // ImagePickerUtil stored when it launched the camera.
        String path = ImagePickerUtil.getRealPathFromURI(getActivity(), requestCode == 201 ? data.getData() : ImagePickerUtil.CAM_REQUESTED_URI);
        // An empty path leaves any earlier choice and its preview in place.
        if (!path.isEmpty()) {
            // mImagePath becomes the path of the reduced copy, and the preview is decoded from
            // that copy rather than from the original.
            mImagePath = ImagePickerUtil.reduceSizeofImageBeforeUpload(getActivity(), path);
            mImage.setImageBitmap(BitmapFactory.decodeFile(mImagePath));
        }
    }

    private void uploadImageToS3() {
        showHideProgressDialog(true);
        // The object key is only the file's name, and the same name later forms the document URL,
        // so the key and the URL stay in step.
        final File file = new File(mImagePath);
        AmazonUtil.getTransferUtility(getActivity()).upload("kyc-documents", file.getName(), file).setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED is acted on; every other state is ignored. The dialog is hidden
                // here because callDocUpload shows it again through call().
                if (state == TransferState.COMPLETED) {
                    showHideProgressDialog(false);
                    callDocUpload("https://kyc-documents.example/" + file.getName());
                }
            }

            // Progress is not shown: the dialog stays up until the transfer completes or fails.
            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onError(int id, Exception ex) {
                // On failure mImagePath is kept, so pressing upload again retries the same file.
                showHideProgressDialog(false);
                Utility.showSnackbarMessage(getActivity(), mParent, getString(R.string.msg_error_uploading_image));
            }
        });
    }

    private void callDocUpload(String documentUrl) {
        Map<String, String> request = new HashMap<>();
        // The document type sent is the text of the spinner's selected entry.
        request.put("documentType", mType.getSelectedItem().toString());
        request.put("documentUrl", documentUrl);
        // The true flag sends the body to handleDocUploadResponse.
        call(RestClient.getApis(true).docUpload(encrypted(request)), true);
    }

    private void handleDocUploadResponse(String body) {
        GeneralResponse response = Utility.getDecryptedObject(getActivity(), body, GeneralResponse.class);
        // A logout status shows the multi-login dialog and skips the message and reset below.
        if (response.getStatus() == AppConstants.STATUS_LOGOUT) {
            Utility.showMultiLoginLogoutDialog(getActivity(), response.getMessage());
            return;
        }
        Utility.showSnackbarMessage(getActivity(), mParent, response.getMessage());
        // On success the choice is cleared and the detail is reloaded, so the new document shows
        // in the list.
        if (response.isSuccess()) {
            mImagePath = "";
            mImage.setImageDrawable(null);
            callKycDetail();
        }
    }

    private void showKycDetail(String body) {
        KycDetailResponse response = Utility.getDecryptedObject(getActivity(), body, KycDetailResponse.class);
        if (response.getStatus() == AppConstants.STATUS_LOGOUT) {
            Utility.showMultiLoginLogoutDialog(getActivity(), response.getMessage());
        } else if (response.getStatus() != AppConstants.STATUS_SUCCESS || !response.isIsSuccess()) {
            Utility.showSnackbarMessage(getActivity(), mParent, response.getMessage());
        } else {
            // Status ints index this array directly, so each status must lie within its bounds;
            // for example, status 1 picks the array's second entry.
            String[] states = getResources().getStringArray(R.array.kyc_states);
            mStatus.setText(getResources().getString(R.string.kyc_status, states[response.getResult().getDocumetStatus()]));
            // The list is emptied before it is refilled, so repeated loads do not duplicate rows.
            mDocuments.removeAllViews();
            for (KycDetailResponse.Document document : response.getResult().getDocuments()) {
                TextView row = new TextView(getActivity());
                row.setText(getResources().getString(R.string.kyc_document, document.getDocumentType(), states[document.getStatus()],
                        Utility.parseDateToddMMyyyy(document.getUploadedDate())));
                mDocuments.addView(row);
            }
        }
    }

    /**
     * Serializes and encrypts the object into the bean's single request field. It accepts both
     * model objects and plain maps.
     */
    private EncryptedRequestBean encrypted(Object request) {
        EncryptedRequestBean bean = new EncryptedRequestBean();
        bean.setRequest(Utility.getAESEncryptedString(getActivity(), request));
        return bean;
    }

    /** Sends the call with the progress dialog up; a successful body goes to the upload or the detail handler. */
    private void call(Call<String> call, final boolean upload) {
        // Offline, no dialog appears and nothing is sent. This check covers callKycDetail; onClick
        // has already checked the network before an upload.
        if (!Application.getInstance().isNetworkConnected()) {
            Utility.showNoInternetSnackbarMessage(getActivity(), mParent);
            return;
        }
        // The dialog goes up before enqueue, and both callbacks take it down.
        showHideProgressDialog(true);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                showHideProgressDialog(false);
                // If the fragment has been detached, the result is dropped after the dialog is
                // hidden.
                if (getActivity() == null)
                    return;
                // This tests the HTTP code. A logout status inside a decrypted body is handled
                // separately by the two handlers.
                if (response.code() == AppConstants.STATUS_LOGOUT)
                    Utility.showMultiLoginLogoutDialog(getActivity(), "" + response.message());
                // Both a success code and a non-null body are needed; anything else goes to the
                // generic error handling.
                if (response.isSuccessful() && response.body() != null) {
                    if (upload)
                        handleDocUploadResponse(response.body());
                    else
                        showKycDetail(response.body());
                } else
                    ErrorUtils.handleErrorBodyResponse(getActivity(), getString(R.string.msg_something_went_wrong), mParent);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The dialog is hidden even when the fragment is detached; the message needs an
                // attached activity.
                showHideProgressDialog(false);
                if (getActivity() != null)
                    Utility.showSnackbarMessage(getActivity(), mParent, getString(R.string.msg_something_went_wrong));
            }
        });
    }
}
