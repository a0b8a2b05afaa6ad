/*
 * Robolectric tests of the drawer screens: profile edit and save with a gallery picture, the
 * profile and feedback field checks, KYC upload, feedback, FAQ, contact-us call back and help
 * video. The open helper finds a drawer row by its visible title and clicks it. editOrSave fires
 * the toolbar item that switches the profile into edit mode on one call and saves it on the next,
 * so calls come in pairs. pick chooses Camera or Gallery in the picker dialog, and the device
 * hands back the file set in device.photo, made by photo(). leaveBeforeAFailedAnswer makes the
 * Backend slow and then drop one path while the user leaves that screen.
 */
package com.app.ezeepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toolbar;

import com.app.ezeepay.utils.PrefrenceUtil;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ProfileHelpTest {

    @Test
    public void profileSavesTheNamesAndAPictureFromTheGallery() throws Exception {
        Device device = Users.onHome("76140001");
        // The camera and the gallery both return this file when the app asks for a picture.
        device.photo = photo();
        open(device, R.string.label_my_profile);
        assertTrue(device.waitFor(() -> device.saw("76140001") && device.saw("[user76140001@example.com]"), 10000));
        // The first call switches the form into edit mode; the call at the save step below saves
        // it.
        editOrSave(device);
        Users.type(device, R.id.my_profile_last_user_name, "Kamara");
        Users.tap(device, R.id.profile_camera);
        pick(device, 1);
        editOrSave(device);
        assertTrue(device.waitFor(() -> device.saw("Profile updated successfully."), 10000));
        String image = PrefrenceUtil.getInstance(device.top()).getString("prefUserImage", "");
        // The saved picture is stored in the preferences as a URL under the profile image host.
        assertTrue(image, image.startsWith("https://profile-images.example/"));
        // The upload lands under the files dir at s3/profile-images, named by the URL's last path
        // segment, and must not be empty.
        assertTrue(new File(device.top().getFilesDir(), "s3/profile-images/" + image.substring(image.lastIndexOf('/') + 1)).length() > 0);
        // Leaving and reopening the profile makes it read the saved names back.
        open(device, R.string.label_home);
        open(device, R.string.label_my_profile);
        assertTrue(device.waitFor(() -> "Kamara".equals(Users.<TextView>view(device, R.id.my_profile_last_user_name).getText().toString()), 10000));
        // a save without a new picture keeps the picture
        editOrSave(device);
        Users.type(device, R.id.my_profile_first_user_name, "Aminata");
        editOrSave(device);
        assertTrue(device.waitFor(() -> "Aminata".equals(PrefrenceUtil.getInstance(device.top()).getString("prefUserFirstName", "")), 10000));
        assertEquals(image, PrefrenceUtil.getInstance(device.top()).getString("prefUserImage", ""));
        // a save after the account logged in elsewhere logs out
        Backend.get().logInElsewhere("76140001");
        // Edit, then save. The save fails because the session was replaced, and the app shows the
        // logged-out message.
        editOrSave(device);
        editOrSave(device);
        assertTrue(device.waitFor(() -> device.saw("You have been logged out because your account was used to log in on another device."), 10000));
    }

    @Test
    public void profileAndFeedbackFieldChecksShowTheirMessages() {
        Device device = Users.onHome("76140002");
        open(device, R.string.label_my_profile);
        assertTrue(device.waitFor(() -> device.saw("[User76140002]"), 10000));
        // Edit, then save with no last name, which must show the last-name error.
        editOrSave(device);
        editOrSave(device);
        assertTrue(device.saw(device.top().getString(R.string.error_last_name)));
        Users.type(device, R.id.my_profile_last_user_name, "Kamara");
        // A first name of only a space counts as missing and shows the first-name error.
        Users.type(device, R.id.my_profile_first_user_name, " ");
        editOrSave(device);
        assertTrue(device.saw(device.top().getString(R.string.error_first_name)));
        open(device, R.string.label_feedback);
        // Waits until the feedback screen shows its submit button. Submitting with no message
        // shows err_feedbackMessage.
        assertTrue(device.waitFor(() -> Users.view(device, R.id.feedback_submit).getVisibility() == View.VISIBLE, 10000));
        Users.tap(device, R.id.feedback_submit);
        assertTrue(device.saw(device.top().getString(R.string.err_feedbackMessage)));
    }

    @Test
    public void kycUploadsACameraPhotoOfTheDocumentAndTheProfileShowsItVerified() throws Exception {
        Device device = Users.onHome("76140003");
        device.photo = photo();
        open(device, R.string.kyc_details);
        assertTrue(device.waitFor(() -> device.saw("KYC status: Not uploaded"), 10000));
        // Uploading before choosing a document type shows msg_choose_document.
        Users.tap(device, R.id.kyc_upload);
        assertTrue(device.saw(device.top().getString(R.string.msg_choose_document)));
        // Selection 1 is the document type the profile later reports as Passport.
        Users.<Spinner>view(device, R.id.kyc_document_type).setSelection(1);
        Users.tap(device, R.id.kyc_choose_image);
        // 0 chooses Camera, which returns device.photo.
        pick(device, 0);
        Users.tap(device, R.id.kyc_upload);
        assertTrue(device.waitFor(() -> device.saw("KYC status: Verified"), 10000));
        assertTrue(device.saw("Passport: Verified"));
        // Exactly one file is stored under s3/kyc-documents for the upload.
        assertEquals(1, new File(device.top().getFilesDir(), "s3/kyc-documents").list().length);
        open(device, R.string.label_my_profile);
        // The profile's KYC row now reads Verified.
        assertTrue(device.waitFor(() -> device.saw("KYC Details\n  Verified"), 10000));
    }

    @Test
    public void feedbackSendsTheChosenTypeAndMessage() {
        Device device = Users.onHome("76140004");
        open(device, R.string.label_feedback);
        assertTrue(device.waitFor(() -> Users.view(device, R.id.feedback_submit).getVisibility() == View.VISIBLE, 10000));
        Users.<Spinner>view(device, R.id.feedback_spinner).setSelection(1);
        Users.type(device, R.id.feedback_request_description_et, "The statement took long to load");
        Users.tap(device, R.id.feedback_submit);
        assertTrue(device.waitFor(() -> device.saw("Thank you for your feedback."), 10000));
        // A successful send clears the description field.
        assertEquals("", Users.<TextView>view(device, R.id.feedback_request_description_et).getText().toString());
        leaveBeforeAFailedAnswer(device, R.string.label_feedback, "FeedBackTypes");
    }

    @Test
    public void faqShowsTheQuestionsAndATappedOneOpensItsAnswers() {
        Device device = Users.onHome("76140005");
        open(device, R.string.label_faq);
        assertTrue(device.waitFor(() -> device.saw("How do points work?"), 10000));
        ExpandableListView list = Users.view(device, R.id.faq_parent_expandable);
        // Clicking group position 2 expands that question so its answer rows appear under it.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        assertTrue(device.waitFor(() -> device.saw("How do points work?\n  You earn 1 point for every LE 10 you pay."), 5000));
        leaveBeforeAFailedAnswer(device, R.string.label_faq, "FAQ");
    }

    /** Opens the drawer screen and goes home before its request to the path fails. */
    private static void leaveBeforeAFailedAnswer(Device device, int title, String path) {
        // Both fields name the same path, so its request is first delayed and then dropped. The
        // test leaves for home before the answer, and run(3000, true) lets the drop happen while
        // another screen is on top.
        Backend.get().slow = path;
        Backend.get().drop = path;
        try {
            open(device, title);
            open(device, R.string.label_home);
            device.run(3000, true);
        } finally {
            Backend.get().slow = "";
            Backend.get().drop = "";
        }
    }

    @Test
    public void contactUsRequestsACallBackOnce() {
        Device device = Users.onHome("76140006");
        open(device, R.string.contact_us);
        Users.tap(device, R.id.request_call_back_button);
        assertTrue(device.waitFor(() -> device.saw(device.top().getString(R.string.support_teammsg_sent)), 10000));
        // After a successful request the button's label changes to request_sent.
        assertEquals(device.top().getString(R.string.request_sent), Users.<TextView>view(device, R.id.request_call_back_button).getText().toString());
        // A second tap must not send another request, as the log count below checks.
        Users.tap(device, R.id.request_call_back_button);
        device.run(1000, true);
        // Counts the call-back log lines for this user over a snapshot array of the backend log;
        // it must be exactly 1.
        assertEquals(1, java.util.Arrays.stream(Backend.get().log.toArray(new String[0])).filter(l -> l.contains("CALL-BACK request for customer care: User76140006, +232 76140006")).count());
    }

    @Test
    public void helpVideoLoadsTheVideoPageWithJavaScript() {
        Device device = Users.onHome("76140007");
        open(device, R.string.txt_help_video);
        WebView web = Users.view(device, R.id.help_webview);
        // The help screen loads a fixed video URL, not a backend page.
        assertEquals("https://www.youtube.com/watch?v=sampleVideo", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    /** Taps the drawer row with this title. */
    private static void open(Device device, int title) {
        // Users.first walks the nav_view tree depth first and returns the first TextView whose
        // text equals the resolved title string. If no row matches, it returns null and the click
        // throws.
        Users.first(device.top().findViewById(R.id.nav_view), v -> v instanceof TextView && ((TextView) v).getText().toString().equals(device.top().getString(title))).performClick();
        // Lets the drawer close and the new screen start before the caller goes on.
        device.run(500, false);
    }

    /** The profile's edit / save menu item. */
    private static void editOrSave(Device device) {
        // performIdentifierAction runs the item's handler as a tap would, without the menu being
        // shown.
        Users.<Toolbar>view(device, R.id.tool_bar).getMenu().performIdentifierAction(R.id.profile_update, 0);
        device.settle();
    }

    /** Chooses Camera (0) or Gallery (1) in the picker's dialog; the phone hands back its photo. */
    private static void pick(Device device, int which) {
        assertTrue(device.waitFor(() -> device.dialog() instanceof AlertDialog, 5000));
        ((AlertDialog) device.dialog()).getListView().performItemClick(null, which, which);
        device.run(500, false);
    }

    private static File photo() throws Exception {
        // A 640×480 solid-colour bitmap, written as a PNG to a temp file so there is real image
        // data to upload.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
