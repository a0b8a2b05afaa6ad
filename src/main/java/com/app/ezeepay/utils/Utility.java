package com.app.ezeepay.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.ezeepay.R;
import com.app.ezeepay.api.CustomPicasso;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.payement_api.PaymentReq;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Utility {
    /**
     * The IV is 16 bytes, the AES block size that CBC requires.
     */
    private static final String AES_MODE = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final String FONT_ICON_PATH = "fonts/Lato-Regular.ttf";
    /**
     * Same settings as the RestClient converter, so an encrypted request carries the same JSON a
     * plain one would.
     */
    private static final Gson REQUEST_GSON = new GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
            .serializeNulls()
            .create();
    private static Typeface mFontIconTypeface;
    private static AlertDialog mLogoutDialog;

    /**
     * AES/CBC of the request's JSON with the "prefEncryptionKey" key; a fresh random IV is put in
     * front of the cipher text and the whole is Base64 without line breaks. null when it fails.
     */
    public static String getAESEncryptedString(Context context, Object request) {
        try {
            String key = PrefrenceUtil.getInstance(context).getString("prefEncryptionKey", "");
            byte[] iv = new byte[IV_LENGTH];
            // A fresh IV for each call, so equal requests give different cipher text.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(AES_MODE);
            // The key is the UTF-8 bytes of the stored string. AES accepts only 16, 24 or 32 byte
            // keys, so any other length throws here and null is returned.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(REQUEST_GSON.toJson(request).getBytes(StandardCharsets.UTF_8));
            // The layout is IV first, then cipher text, which is what getDecryptedObject reads. A
            // 20-byte JSON pads to 32 bytes, so 48 bytes in all, or 64 Base64 characters.
            byte[] ivAndEncrypted = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, ivAndEncrypted, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, ivAndEncrypted, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(ivAndEncrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reverses getAESEncryptedString with the "prefDecryptionKey" key and parses the JSON into
     * the given class. null when the body cannot be decrypted or parsed.
     */
    public static <T> T getDecryptedObject(Context context, String body, Class<T> classOfT) {
        try {
            String key = PrefrenceUtil.getInstance(context).getString("prefDecryptionKey", "");
            // DEFAULT decoding accepts line breaks. A body shorter than 16 bytes throws, and null
            // is returned.
            byte[] ivAndEncrypted = Base64.decode(body, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(AES_MODE);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(ivAndEncrypted, 0, IV_LENGTH));
            byte[] json = cipher.doFinal(ivAndEncrypted, IV_LENGTH, ivAndEncrypted.length - IV_LENGTH);
            // Parsed with a plain Gson, not REQUEST_GSON.
            return new Gson().fromJson(new String(json, StandardCharsets.UTF_8), classOfT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The request's fields by JSON name; fields never set are left out.
     */
    public static HashMap<String, Object> getBeanToMap(PaymentReq paymentReq) {
        HashMap<String, Object> map = new HashMap<>();
        // Gson drops null fields, so an unset object field is left out. A primitive field is
        // always present, with its default when never set. The values stay JsonElements, not Java
        // types.
        for (Map.Entry<String, JsonElement> entry : new Gson().toJsonTree(paymentReq).getAsJsonObject().entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }

    public static boolean getNetworkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, or no active network, counts as offline.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Stores the device id (ANDROID_ID) that the session and log-in requests send.
     */
    public static void generateToken(Activity activity) {
        PrefrenceUtil.getInstance(activity).writeString("prefDeviceId",
                Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static void hideKeyboard(Context context) {
        Activity activity = findLiveActivity(context);
        if (activity != null) {
            hideSoftKeyBoard(activity);
        }
    }

    public static void hideSoftKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view, the decor view's window token is used.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The phone number of the row picked from ContactsContract.CommonDataKinds.Phone, or null.
     */
    public static String contactPicked(Activity activity, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        try (Cursor cursor = activity.getContentResolver().query(data.getData(),
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Index 0 is NUMBER, the only column asked for. A Uri that is not a phone row
                // throws or finds nothing, and null is returned.
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Hands the file to the system DownloadManager, which saves it in the public Downloads folder
     * (or the app's own Downloads folder when that is not available) and shows a notification.
     * Without a file name the last segment of the URL is used; downloadType 1 is a PDF, 2 Excel.
     */
    public static void downloadFile(Activity activity, String fileUrl, String fileName, int downloadType) {
        if (fileUrl == null || fileUrl.trim().isEmpty()) {
            return;
        }
        Uri uri = Uri.parse(fileUrl.trim());
        String name = fileName;
        if (name == null || name.isEmpty()) {
            // null for a URL without a path.
            name = uri.getLastPathSegment();
        }
        if (name == null || name.isEmpty()) {
            // Any downloadType other than 1 is treated as Excel, in both the name and the MIME
            // type.
            name = "statement_" + System.currentTimeMillis() + (downloadType == 1 ? ".pdf" : ".xls");
        }
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(name);
        request.setMimeType(downloadType == 1 ? "application/pdf" : "application/vnd.ms-excel");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        try {
            // Throws IllegalStateException when the public Downloads folder cannot be created or
            // used.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        } catch (IllegalStateException e) {
            request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, name);
        }
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }

    /**
     * A web address opens in the browser; an app asset page (file:///android_asset/...) or raw
     * HTML is shown in a WebView dialog with the given title.
     */
    public static void loadWebPageFromHtml(Context context, String urlOrHtml, String title) {
        if (urlOrHtml.startsWith("http://") || urlOrHtml.startsWith("https://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlOrHtml));
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an activity needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return;
        }
        Activity activity = findLiveActivity(context);
        if (activity == null) {
            return;
        }
        WebView webView = new WebView(activity);
        // Any other scheme loads in the WebView. Text without "://" is treated as HTML.
        if (urlOrHtml.contains("://")) {
            webView.loadUrl(urlOrHtml);
        } else {
            // With no base URL, relative links in the HTML have nothing to resolve against.
            webView.loadDataWithBaseURL(null, urlOrHtml, "text/html", "UTF-8", null);
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(webView)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Reads a UTC time in inFormat (or the plain server format) and writes it in outFormat in the
     * device's time zone. The input comes back unchanged when it cannot be read, "" for null.
     */
    public static String parseDateTimeUtc(String date, String inFormat, String outFormat) {
        if (date == null) {
            return "";
        }
        // inFormat is tried first, then the server format. When the two are the same, the format
        // is simply tried twice.
        for (String format : new String[]{inFormat, AppConstants.SERVER_DATE_FORMAT}) {
            // English for parsing, so month names in server text read on any device locale. The
            // output uses the device locale.
            SimpleDateFormat inputFormat = new SimpleDateFormat(format, Locale.ENGLISH);
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                // The output formatter is new, so it uses the device's default time zone.
                return new SimpleDateFormat(outFormat, Locale.getDefault()).format(inputFormat.parse(date));
            } catch (ParseException e) {
                // try the next format
            }
        }
        return date;
    }

    public static String parseDateToddMMyyyy(String date) {
        return parseDateTimeUtc(date, AppConstants.SERVER_DATE_FORMAT, AppConstants.APP_DATE_FORMAT);
    }

    public static InputFilter[] setFilter(int maxLength) {
        return new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
    }

    public static void setFontIconTypeFace(Context context, TextView... textViews) {
        // Loaded once and kept for the whole process from the first caller's assets.
        if (mFontIconTypeface == null) {
            mFontIconTypeface = Typeface.createFromAsset(context.getAssets(), FONT_ICON_PATH);
        }
        for (TextView textView : textViews) {
            if (textView != null) {
                textView.setTypeface(mFontIconTypeface);
            }
        }
    }

    public static void showError(EditText editText, String message) {
        editText.setError(message);
        editText.requestFocus();
    }

    /**
     * The placeholder shows while loading, when loading fails and when there is no URL.
     */
    public static void showImageUsingPicasso(Context context, String url, int placeholder, ImageView imageView) {
        // A URL of only spaces counts as no URL.
        if (url == null || url.trim().isEmpty()) {
            imageView.setImageResource(placeholder);
            return;
        }
        CustomPicasso.getInstance(context).load(url.trim()).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void showSnackbarMessage(Context context, View view, String message) {
        showSnackBarWithActionButton(context, view, message, null, null);
    }

    /**
     * With an action the snackbar stays until the action is tapped. Without a view to show it
     * on, the message is shown as a toast.
     */
    public static void showSnackBarWithActionButton(Context context, View view, String message, String actionText,
                                                    View.OnClickListener onClickListener) {
        View anchor = getSnackbarAnchor(context, view);
        if (anchor == null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            return;
        }
        // actionText is used only when there is a listener.
        Snackbar snackbar = Snackbar.make(anchor, message, onClickListener == null ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_INDEFINITE);
        if (onClickListener != null) {
            snackbar.setAction(actionText, onClickListener);
        }
        snackbar.show();
    }

    public static void showNoInternetSnackbarMessage(Context context, View view) {
        showSnackbarMessage(context, view, context.getString(R.string.alert_no_internet));
    }

    public static void showNoInternetSnackbarMessageWithActionButton(Context context, View view, String actionText,
                                                                     View.OnClickListener onClickListener) {
        showSnackBarWithActionButton(context, view, context.getString(R.string.alert_no_internet), actionText, onClickListener);
    }

    /**
     * Session ended (401): OK clears the stored session and opens the log-in screen as a new
     * task. Only one such dialog is shown at a time; without a live activity the log-out happens
     * at once.
     */
    public static void showMultiLoginLogoutDialog(Context context, String message) {
        final Activity activity = findLiveActivity(context);
        if (activity == null) {
            logOut(context);
            return;
        }
        // A further logout while the dialog is showing is dropped. If the activity goes away
        // without OK, isShowing is false and the next call shows a new dialog.
        if (mLogoutDialog != null && mLogoutDialog.isShowing()) {
            return;
        }
        mLogoutDialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Cleared first, so a later session can show the dialog again.
                    mLogoutDialog = null;
                    logOut(activity);
                })
                .show();
    }

    public static void logOut(Context context) {
        PrefrenceUtil.getInstance(context).clearAllPref();
        Intent intent = new Intent().setClassName(context, "com.app.ezeepay.activities.LoginSignUpActivity");
        // CLEAR_TASK with NEW_TASK removes every activity in the task, so back cannot return to a
        // signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * After a successful sign-up: shows the server message and the e-mail verification note; OK
     * opens the home screen in place of the sign-up screen.
     */
    public static void signUpDialog(final Activity activity, String message, String emailVerify) {
        if (findLiveActivity(activity) == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message + "\n\n" + emailVerify)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    activity.startActivity(new Intent().setClassName(activity, "com.app.ezeepay.activities.HomeActivity"));
                    // Finished so that back from the home screen does not reopen sign-up.
                    activity.finish();
                })
                .show();
    }

    private static View getSnackbarAnchor(Context context, View view) {
        if (view != null) {
            return view;
        }
        Activity activity = findLiveActivity(context);
        return activity == null ? null : activity.findViewById(android.R.id.content);
    }

    /**
     * The activity behind the context (unwrapping ContextWrappers), or null when there is none or
     * it is finishing.
     */
    static Activity findLiveActivity(Context context) {
        // Stops at the first context that is not a ContextWrapper, so an application or service
        // context gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return ((Activity) context).isFinishing() ? null : (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
