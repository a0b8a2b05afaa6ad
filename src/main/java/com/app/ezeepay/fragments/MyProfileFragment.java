/*
 * Shows the signed-in user's wallet profile and lets them edit their name, email and photo,
 * sending changes as an AES-encrypted REST request. On setup the fragment binds its views, wires
 * the listeners and fetches the profile. The decrypted profile fills the fields, the verification
 * labels and shared preferences. One options-menu item toggles between edit mode and save. Saving
 * validates the fields, uploads a newly picked photo to S3 first if there is one, and sends the
 * update only once that upload completes. A successful update locks the fields, re-caches the sent
 * values in preferences and refreshes the home activity's navigation header.
 */
package com.app.ezeepay.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.app.ezeepay.R;
import com.app.ezeepay.activities.HomeActivity;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.aws.AmazonUtil;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GetProfileResponse;
import com.app.ezeepay.model.UpdateProfileModelRequest;
import com.app.ezeepay.model.UpdateProfileResponse;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.ImagePickerUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.app.ezeepay.utils.ValidHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Permissions needed before opening the image picker. onRequestPermissionsResult checks the
     * grant results by index, so the order here (camera, write, read) must match the order it
     * checks.
     */
    private static String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private EditText mEdit_first;
    private EditText mEdit_last;
    private TextView mVerify_layout_email;
    private EditText mEmail;
    private FloatingActionButton mFloatingActionButton;
    private CircleImageView mImageView;
    /**
     * Local path of an image picked in this session, or empty if none was picked. While it is
     * empty, saveProfileChanges skips the S3 upload. After a pick it is replaced by the path of
     * the resized copy.
     */
    private String mImagePath = "";
    private TextView kycDetail;
    private TextView kycVerificationStatus;
    private PrefrenceUtil mPrefrencre;
    private View mParent;
    private TextView mMobile;
    private TextView mVerify_layout_mobile;
    /**
     * Becomes true only in updateEmailVerifiedView, and nothing here sets it back. While it is
     * true, switchToEditProfile leaves the email field disabled.
     */
    private boolean isEmailVerified;
    /**
     * Mode of the single menu item: true means the next tap enters edit mode, false means the next
     * tap saves. disableClickAfterUpdate sets it back to true after a successful update.
     */
    private boolean mIsEdit = true;

    /**
     * Holds the last request built by getUpdateProfileRequest, so updateSharedPreferenceData can
     * cache exactly the values that were sent once the server confirms them.
     */
    private UpdateProfileModelRequest updateProfileModelRequest;

    @Override
    public int getLayoutId() {
        return R.layout.my_profile_fragment;
    }

    @Override
    public void initializeUi() {
        // This order is required: preferences must exist before the profile response writes to
        // them, and views must be found before setUpClickListener uses them, or it would
        // dereference null fields.
        initSharedPreference();
        setUpFindViewById();
        setUpClickListener();
        callGetProfileApi();

    }

    private void initSharedPreference() {
        mPrefrencre = PrefrenceUtil.getInstance(getActivity());
    }

    private void setUpFindViewById() {

        // If the root view does not exist yet, every view field stays null and setUpClickListener
        // would throw on the camera button.
        if (getView() != null) {
            kycDetail = getView().findViewById(R.id.my_profile_user_kyc_id);
            mParent = getView().findViewById(R.id.my_profile_parent);
            kycVerificationStatus = getView().findViewById(R.id.verify_layout_kyc);
            mImageView = getView().findViewById(R.id.profile_image);
            mEdit_first = getView().findViewById(R.id.my_profile_first_user_name);
            mEdit_last = getView().findViewById(R.id.my_profile_last_user_name);

            mVerify_layout_mobile = getView().findViewById(R.id.verify_layout_mobile);
            mVerify_layout_email = getView().findViewById(R.id.verify_layout_email);

            mEmail = getView().findViewById(R.id.my_profile_user_email_id);
            mMobile = getView().findViewById(R.id.my_profile_user_mobile_);
            mFloatingActionButton = getView().findViewById(R.id.profile_camera);
        }
    }


    private void setUpClickListener() {
        mFloatingActionButton.setOnClickListener(this);
        mVerify_layout_email.setOnClickListener(this);

        // The camera button starts disabled, so the photo can only be changed after
        // switchToEditProfile. setHasOptionsMenu makes onCreateOptionsMenu run so the edit/save
        // item appears.
        mFloatingActionButton.setEnabled(false);
        setHasOptionsMenu(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.profile_camera:
               openImagePickerDialog();
                break;
        }
    }

    private void openImagePickerDialog() {
        if (getActivity() == null)
            return;
        // Runtime permissions apply from API 23. Below that they are granted at install, so the
        // picker opens directly. If a permission is missing, the picker opens later from
        // onRequestPermissionsResult, and only if all three are granted.
        if (Build.VERSION.SDK_INT >= 23) {
            if (isAllImagePickerPermissionGranted()) {
                ImagePickerUtil.getPictureOnActivity(getActivity(), false, null);
            } else {
                requestPermissions(PERMISSIONS, 1);
            }
        } else {
            ImagePickerUtil.getPictureOnActivity(getActivity(), false, null);
        }

    }

    private boolean isAllImagePickerPermissionGranted() {
        if (getActivity() == null)
            return false;
        // All three permissions must be granted. If any one is missing, the whole PERMISSIONS
        // array is requested again.
        return getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves mImagePath and the displayed image unchanged.
        if (resultCode == Activity.RESULT_OK) {
            getIntentImageAndSetData(requestCode, data);
        }
    }

    private void getIntentImageAndSetData(int requestCode, Intent data) {
        // 201: picked from the gallery, 200: taken with the camera
        if (requestCode == 201) {
            mImagePath = ImagePickerUtil.getRealPathFromURI(getActivity(), data.getData());
        } else if (requestCode == 200) {
            mImagePath = ImagePickerUtil.getRealPathFromURI(getActivity(), ImagePickerUtil.CAM_REQUESTED_URI);
        }
        // For any other request code, mImagePath keeps its previous value, and setDataOnImageView
        // shows it again if it is non-empty.
        setDataOnImageView();
    }

    private void setDataOnImageView() {
        if (!mImagePath.isEmpty()) {
            // The path is replaced by the resized copy's path, so the later S3 upload sends the
            // reduced file rather than the original.
            mImagePath = ImagePickerUtil.reduceSizeofImageBeforeUpload(getActivity(), mImagePath);
            Bitmap imageBitmap = BitmapFactory.decodeFile(mImagePath);
            mImageView.setImageBitmap(imageBitmap);
        }
    }

    private void callGetProfileApi() {
        // Without a connection no request is made and only the no-internet snackbar appears. With
        // a connection, the progress dialog is hidden in every callback branch, including when
        // handling throws.
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(getActivity());
            showHideProgressDialog(true);
            Call<String> getProfilePojoCall = RestClient.getApis(true).getprofileapi();
            getProfilePojoCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        // An HTTP-level logout code shows the multi-login dialog, and
                        // handleGetProfileResponse still runs afterwards on the same response.
                        if (response.code() == AppConstants.STATUS_LOGOUT)
                            Utility.showMultiLoginLogoutDialog(getActivity(), "" + response.message());
                        handleGetProfileResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showHideProgressDialog(false);
                        if (getActivity() != null) {
                            Utility.showSnackbarMessage(getActivity(), mParent, getActivity().getResources().getString(R.string.msg_something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    if (getActivity() != null) {
                        Utility.showSnackbarMessage(getActivity(), mParent, getActivity().getResources().getString(R.string.msg_something_went_wrong));
                    }
                }
            });

        } else if (getActivity() != null) {
            Utility.showNoInternetSnackbarMessage(getActivity(), mParent);
        }
    }

    private void handleGetProfileResponse(Response<String> response) {
        // The callback can arrive after the fragment has detached. With no activity the response
        // is dropped, since every branch needs it for resources or snackbars.
        if (getActivity() != null) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    // The body is an encrypted string that is decrypted into the model. Success
                    // requires both the numeric status and the isSuccess flag. A success status
                    // with isSuccess false shows the server message.
                    GetProfileResponse getProfileResponse = Utility.getDecryptedObject(getActivity(), response.body(), GetProfileResponse.class);
                    if (getProfileResponse.getStatus() == AppConstants.STATUS_SUCCESS) {
                        if (getProfileResponse.isIsSuccess()) {
                            // The preferences are cached before the views are filled, so other
                            // screens reading these keys see the fresh values even if a later view
                            // step throws.
                            setUpDataInSharedPreference(getProfileResponse);
                            setMobileVerificationStatus(getProfileResponse);
                            updateEmailVerification(getProfileResponse.getResult().isEmailVerified());
                            updateUserDetailsOnView(getProfileResponse);
                            setKycVerificationStatus(getProfileResponse.getResult().getDocumetStatus());

                            // Loads the remote profile image into the circular view through
                            // Picasso, passing the default profile drawable as the fallback image.
                            Utility.showImageUsingPicasso(getActivity(),getProfileResponse.getResult().getProfileImage(),R.drawable.default_user_profile,mImageView);
                        } else {
                            Utility.showSnackbarMessage(getActivity(), mParent,
                                    getProfileResponse.getMessage());
                        }
                    }
                    else if(getProfileResponse.getStatus()==AppConstants.STATUS_LOGOUT){
                        Utility.showMultiLoginLogoutDialog(getActivity(),getProfileResponse.getMessage());
                    }
                    else {
                        Utility.showSnackbarMessage(getActivity(), mParent, getProfileResponse.getMessage());
                    }

                } else {
                    Utility.showSnackbarMessage(getActivity(), mParent, getActivity().getResources().getString(R.string.msg_something_went_wrong));
                }
            } else {
                ErrorUtils.handleErrorBodyResponse(getActivity(), getActivity().getResources().getString(R.string.msg_something_went_wrong), mParent);
            }
        }
    }

    /**
     * A verified email shows a green label and locks the email field in the next edit. An
     * unverified email shows a red label.
     */
    private void updateEmailVerification(boolean emailVerified) {
        if (emailVerified)
            updateEmailVerifiedView();
        else
            updateEmailNotVerifiedView();
    }

    private void updateEmailNotVerifiedView() {
        mVerify_layout_email.setTextColor(Color.RED);
        mVerify_layout_email.setVisibility(View.VISIBLE);
        mVerify_layout_email.setText(R.string.not_verified);
    }

    private void updateEmailVerifiedView() {
        mVerify_layout_email.setTextColor(Color.GREEN);
        mVerify_layout_email.setVisibility(View.VISIBLE);
        mVerify_layout_email.setText(R.string.verified);
        isEmailVerified = true;
    }

    private void updateUserDetailsOnView(GetProfileResponse getProfileResponse) {

        mEdit_first.setText(getProfileResponse.getResult().getFirstName());
        mEdit_last.setText(getProfileResponse.getResult().getLastName());
        mEmail.setText(getProfileResponse.getResult().getEmailId());
        mMobile.setText(getProfileResponse.getResult().getMobileNo());
    }

    private void setMobileVerificationStatus(GetProfileResponse getProfileResponse) {
        // The mobile label is made visible in green whatever the response holds, and its text is
        // not changed here.
        mVerify_layout_mobile.setVisibility(View.VISIBLE);
        mVerify_layout_mobile.setTextColor(Color.GREEN);
    }

    private void setUpDataInSharedPreference(GetProfileResponse getProfileResponse) {
        // These keys are read elsewhere. For example, saveProfileChanges reads prefUserImage as
        // the image to keep when no new photo was picked. The wallet user id is the only value
        // stored as an int.
        mPrefrencre.writeString("prefUserFirstName", getProfileResponse.getResult().getFirstName());
        mPrefrencre.writeString("prefUserLastName", getProfileResponse.getResult().getLastName());
        mPrefrencre.writeString("prefUserEmail", getProfileResponse.getResult().getEmailId());
        mPrefrencre.writeString("preUserMobile", getProfileResponse.getResult().getMobileNo());
        mPrefrencre.writeString("preUserCountryCode", getProfileResponse.getResult().getStdCode());
        mPrefrencre.writeString("prefQrCode", getProfileResponse.getResult().getQrCode());
        mPrefrencre.writeString("prefCurrentBalance", getProfileResponse.getResult().getCurrentBalance());
        mPrefrencre.writeString("prefUserImage", getProfileResponse.getResult().getProfileImage());
        mPrefrencre.writeInt("prefUserId", getProfileResponse.getResult().getWalletUserId());
    }

    private void setKycVerificationStatus(int kycVerificationFlag) {
        // document status 2 means the KYC documents are verified
        if (kycVerificationFlag == 2)
            setKycVerifiedView();
        else
            setKycNotVerifiedView();
    }

    /**
     * Every status other than 2, including 0 or any unknown code, ends here and shows a red "not
     * verified" label.
     */
    private void setKycNotVerifiedView() {
        kycDetail.setVisibility(View.VISIBLE);
        kycVerificationStatus.setVisibility(View.VISIBLE);
        kycVerificationStatus.setText(R.string.not_verified);
        kycVerificationStatus.setTextColor(Color.RED);
     }

    private void setKycVerifiedView() {
        kycDetail.setVisibility(View.VISIBLE);
        kycVerificationStatus.setVisibility(View.VISIBLE);
        kycVerificationStatus.setText(R.string.verified);
        kycVerificationStatus.setTextColor(Color.GREEN);
      }

    /**
     * Fields are checked in order (first name, last name, email), and checking stops at the first
     * empty one. Only one snackbar shows, anchored to that field. The email is checked only for
     * emptiness, not format.
     */
    private boolean isAllValid() {
        ValidHelper mValidhelper = new ValidHelper(getActivity());
        if (getActivity() == null)
            return false;
        if (mValidhelper.isTextFieldEmpty(mEdit_first)) {
            Utility.showSnackbarMessage(getActivity(), mEdit_first, getActivity().getResources().getString(R.string.error_first_name));
            return false;
        }

        if (mValidhelper.isTextFieldEmpty(mEdit_last)) {
            Utility.showSnackbarMessage(getActivity(), mEdit_last, getActivity().getResources().getString(R.string.error_last_name));
            return false;
        }

        if (mValidhelper.isTextFieldEmpty(mEmail)) {
            Utility.showSnackbarMessage(getActivity(), mEmail, getActivity().getResources().getString(R.string.error_email_name));
            return false;
        }
        return true;
    }

    /**
     * uploadedImagePath is either the URL built after an S3 upload or the cached prefUserImage
     * value when no new image was picked.
     */
    private void callUpdateProfile(String uploadedImagePath, final MenuItem item) {
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(getActivity());
            showHideProgressDialog(true);
            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            // The request model is serialised and AES-encrypted into the bean's request field.
            // getUpdateProfileRequest also stores the model in updateProfileModelRequest, which
            // updateSharedPreferenceData reads after a successful update.
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(getActivity(), getUpdateProfileRequest(uploadedImagePath)));
            Call<String> updateProfilePojoCall = RestClient.getApis(true).updateprofileapi(encryptedRequestBean);
            updateProfilePojoCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == AppConstants.STATUS_LOGOUT)
                            Utility.showMultiLoginLogoutDialog(getActivity(), "" + response.message());
                        handleUpdateProfileResponse(response, item);
                    } catch (Exception e) {
                        // Unlike the profile fetch, an exception here only hides the progress
                        // dialog and shows no message.
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    if (getActivity() != null) {
                        Utility.showSnackbarMessage(getActivity(), mParent, getActivity().getResources().getString(R.string.msg_something_went_wrong));
                    }
                }
            });
        } else if (getActivity() != null) {
            Utility.showNoInternetSnackbarMessage(getActivity(), mParent);
        }
    }

    private void handleUpdateProfileResponse(Response<String> response, MenuItem item) {

        // An unsuccessful HTTP response produces no message here. Only a successful response with
        // an empty body shows the error-body handling.
        if (response.isSuccessful()) {
            if (response.body() != null) {
                UpdateProfileResponse updateProfileResponse = Utility.getDecryptedObject(getActivity(), response.body(), UpdateProfileResponse.class);
                updateUserData(updateProfileResponse, item);
            } else if (getActivity() != null) {
                ErrorUtils.handleErrorBodyResponse(getActivity(), getActivity().getResources().getString(R.string.msg_something_went_wrong), mParent);
            }
        }
    }

    private void updateUserData(UpdateProfileResponse updateProfileResponse, MenuItem item) {

        // Only a success status with isSuccess true locks the form, re-caches the sent values and
        // refreshes the navigation header.
        if (updateProfileResponse.getStatus() == AppConstants.STATUS_SUCCESS) {
            if (updateProfileResponse.isIsSuccess()) {
                disableClickAfterUpdate(item);
                updateSharedPreferenceData();
                updateHomeNavigationData();
            }
        }
        // The server message is shown in every non-logout case, so a successful update also shows
        // a snackbar with the server's text.
        if (updateProfileResponse.getStatus() == AppConstants.STATUS_LOGOUT) {
            Utility.showMultiLoginLogoutDialog(getActivity(), updateProfileResponse.getMessage());
        } else {
            Utility.showSnackbarMessage(getActivity(), mParent, updateProfileResponse.getMessage());
        }
    }

    private void updateHomeNavigationData() {

            // The header refresh runs only when the host is HomeActivity; other hosts skip it.
            if(getActivity() instanceof HomeActivity)
                 ((HomeActivity)getActivity()).updateNavigationViewHeaderData();
    }

    /**
     * Values are trimmed, so surrounding whitespace is neither sent nor cached. For example, "
     * Sam " becomes "Sam".
     */
    private UpdateProfileModelRequest getUpdateProfileRequest(String imagePath) {

        updateProfileModelRequest = new UpdateProfileModelRequest();
        updateProfileModelRequest.setFirstName(mEdit_first.getText().toString().trim());
        updateProfileModelRequest.setLastName(mEdit_last.getText().toString().trim());
        updateProfileModelRequest.setEmailId(mEmail.getText().toString().trim());
        updateProfileModelRequest.setProfileImage(imagePath);
        return updateProfileModelRequest;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes items the host activity added, so only the profile menu's items
        // are shown.
        menu.clear();
        inflater.inflate(R.menu.menu_profile, menu);
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The same item acts in two steps: the first tap unlocks the fields and turns the icon
        // into save, and the next tap validates and submits.
        if (item.getItemId() == R.id.profile_update) {
            if (mIsEdit) {
                switchToEditProfile(item);
            } else {
                saveProfileChanges(item);
            }
        }
        // The superclass result is returned even after the item has been handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private void saveProfileChanges(final MenuItem item) {
        if (isAllValid()) {
            if (Application.getInstance().isNetworkConnected()) {
                // A picked image is uploaded first, and that upload's completion triggers the
                // profile update. With no image, the update is sent right away with the stored
                // image, which it keeps.
                if (mImagePath != null && !mImagePath.equals("")) {
                    uploadImageToS3(item);
                } else {
                 callUpdateProfile(mPrefrencre.getString("prefUserImage", ""), item);
                }
            } else
                DialogUtil.showAlertDialog(mContext, getString(R.string.alert_no_internet));
        }
    }

    /**
     * Unlocks the photo button and both name fields, and swaps the icon to save. The email stays
     * locked once it is verified.
     */
    private void switchToEditProfile(MenuItem item) {
        mIsEdit = false;
        item.setIcon(R.drawable.save);
        mFloatingActionButton.setEnabled(true);
        mEdit_first.setEnabled(true);
        mEdit_last.setEnabled(true);
        if (!isEmailVerified)
            mEmail.setEnabled(true);
    }


    /**
     * The object key is the local file name, and the URL built on completion uses that same name,
     * so the two must stay in step.
     */
    private void uploadImageToS3(final MenuItem item) {

        showHideProgressDialog(true);
        TransferUtility transferUtility = AmazonUtil.getTransferUtility(getActivity());

        final File file = new File(mImagePath);
        TransferObserver transferObserver = transferUtility.upload(
                "profile-images",     /* The bucket to upload to */
                file.getName(),        /* The key for the uploaded object */
                file/* The file where the data to upload exists */
        );

        transferObserver.setTransferListener(new TransferListener() {
            String imageText;

            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED is acted on. The progress dialog stays up while the transfer
                // runs, and failures go to onError. callUpdateProfile then shows its own progress
                // dialog.
                if (state == TransferState.COMPLETED) {
                    showHideProgressDialog(false);
                    // The URL is the bucket's URL prefix joined with the same file name used as
                    // the upload key, and it becomes the profile image sent to the server.
                    imageText = "https://profile-images.example/" + file.getName();
                    callUpdateProfile(imageText, item);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Logs only the total size; the bytes sent so far are not reported.
                Lg.i("S3 Progress", "" + bytesTotal);
            }

            @Override
            public void onError(int id, Exception ex) {
                showHideProgressDialog(false);
                // Retry runs the whole upload again with the same menu item, so a later completion
                // still leads to callUpdateProfile and updates the icon.
                Utility.showSnackBarWithActionButton(getActivity(), mParent, getString(R.string.msg_error_uploading_image), getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        uploadImageToS3(item);
                    }
                });
                Lg.d("error", "error while uploading");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. All three results must be present and granted, by index
        // in PERMISSIONS order, before the picker opens; otherwise a permission-denied snackbar
        // shows.
        if (grantResults.length >= 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
            ImagePickerUtil.getPictureOnActivity(getActivity(), false, null);
        } else {
            Utility.showSnackbarMessage(getActivity(), mParent, getString(R.string.msg_permission_denied));
        }
    }

    /**
     * Returns the form to view mode: the photo button and all three fields are locked, whatever
     * the email's status. The item may be null, in which case only the icon swap is skipped.
     */
    private void disableClickAfterUpdate(MenuItem item) {
        mFloatingActionButton.setEnabled(false);
        mEdit_first.setEnabled(false);
        mEdit_last.setEnabled(false);
        mEmail.setEnabled(false);
        mIsEdit = true;
        if (item != null)
            item.setIcon(R.drawable.edit);
    }

    private void updateSharedPreferenceData() {
        // This stays null until an update request has been built. The cached values are the ones
        // sent, not ones returned by the server, and the image key gets either the upload URL or
        // the previously cached image.
        if (updateProfileModelRequest != null) {
            mPrefrencre.writeString("prefUserFirstName", updateProfileModelRequest.getFirstName());
            mPrefrencre.writeString("prefUserLastName", updateProfileModelRequest.getLastName());
            mPrefrencre.writeString("prefUserImage", updateProfileModelRequest.getProfileImage());
            mPrefrencre.writeString("prefUserEmail", updateProfileModelRequest.getEmailId());
        }
    }
}
