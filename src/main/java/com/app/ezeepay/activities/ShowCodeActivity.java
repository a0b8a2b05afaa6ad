/*
 * Displays the user's name, phone number and QR code from stored preferences, and lets the user
 * share a screenshot of the screen. The QR code is first drawn locally from "prefQrCode", then
 * replaced by an image downloaded from "prefQrCodeUrl" when the device is online. The share menu
 * item checks storage permissions, captures the root layout as a bitmap and writes it as a PNG to
 * external storage. The PNG then goes to a chooser through a FileProvider URI; a denied permission
 * request shows a snackbar instead.
 */
package com.app.ezeepay.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.app.ezeepay.R;
import com.app.ezeepay.api.CustomPicasso;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.ScreenShotUtil;
import com.app.ezeepay.utils.Utility;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.squareup.picasso.Callback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShowCodeActivity extends BaseActivity {
    private TextView userNametv;
    private TextView userMobNumbertv;
    private ImageView qrCodeIv;
    /**
     * Root layout that serves as both the screenshot source and the anchor for snackbars.
     */
    LinearLayout mParent;


    @Override
    public int getLayoutId() {
        return R.layout.activity_show_code;
    }

    @Override
    public void initializeUi() {
        setUpToolbar(getString(R.string.label_show_code), R.drawable.back, true);
        // Views are bound before any setter below uses them; setUpQRCode runs last and also starts
        // the remote image load.
        setUpFindViewById();
        setUpFontIcon();
        setUpMyFirstName();
        setUpMyMobileNumber();
        setUpQRCode();
    }

    private void setUpQRCode() {
        try {
            // A WriterException from encoding is only logged, and it also skips loadQRCode,
            // because that call comes after the drawing inside encodeAsBitmap.
            encodeAsBitmap(PrefrenceUtil.getInstance(this).getString("prefQrCode", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpMyMobileNumber() {
        userMobNumbertv.setText(PrefrenceUtil.getInstance(this).getString("preUserCountryCode", "") + " " + PrefrenceUtil.getInstance(this).getString("preUserMobile", ""));
    }

    private void setUpMyFirstName() {
        userNametv.setText(PrefrenceUtil.getInstance(this).getString("prefUserFirstName", ""));
    }

    private void setUpFontIcon() {
        Utility.setFontIconTypeFace(this, (TextView) findViewById(R.id.show_code_phone_image));
    }

    private void setUpFindViewById() {
        mParent = (LinearLayout) findViewById(R.id.activity_show_code);
        qrCodeIv = (ImageView) findViewById(R.id.show_code_qr_code_iv);
        userMobNumbertv = (TextView) findViewById(R.id.show_code_mob_number_tv);
        userNametv = (TextView) findViewById(R.id.show_code_username);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_show_code, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.show_code_share) {
            if (Build.VERSION.SDK_INT >= 23) {
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when
                // both are granted; a single denial gives -1 and triggers the request.
                int permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) + checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
                    // Returns true after asking; the share continues in onRequestPermissionsResult
                    // once the user answers.
                    return true;
                } else {
                    Bitmap image = ScreenShotUtil.takescreenshotOfRootView(mParent);
                    storeScreenshot(image, "eziPayQRCode.png");
                }
            } else {
                // Below API 23, storage permissions are granted at install time, so the screenshot
                // is taken at once.
                Bitmap image = ScreenShotUtil.takescreenshotOfRootView(mParent);
                storeScreenshot(image, "eziPayQRCode.png");
            }
        }
        // Returns false both for other items and after a completed share.
        return false;
    }

    /**
     * Order matters: onRequestPermissionsResult looks only at grantResults[0], which here is the
     * result for WRITE_EXTERNAL_STORAGE.
     */
    private static String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not compared, and the read-permission result at index 1 is not
        // examined.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Bitmap image = ScreenShotUtil.takescreenshotOfRootView(mParent);
            storeScreenshot(image, "eziPayQRCode.png");
        } else {
            Utility.showSnackbarMessage(this, mParent, getString(R.string.msg_permission_denied));
        }
    }

    public void storeScreenshot(Bitmap bmp, String fileName) {
        // The file has a fixed name in the external storage root, so each share overwrites the
        // previous image.
        String path = Environment.getExternalStorageDirectory().toString() + "/" + fileName;
        File imageFile = new File(path);
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value of 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, fout);
            fout.flush();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            try {
                // Sharing only happens once the file could be opened
                if (fout != null) {
                    fout.close();
                    // Closing first makes sure the compressed bytes reach the file before another
                    // app reads it; write errors caught above do not stop the share.
                    shareIt(imageFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void shareIt(File f) {
        // The authority is the package name plus ".provider". It must match a FileProvider
        // declared for the app whose paths cover this file, or getUriForFile throws. That
        // exception is caught in storeScreenshot's finally block.
        Uri uri = FileProvider.getUriForFile(getContext(), getApplicationContext().getPackageName() + ".provider", f);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.lable_share_qr_code));
        // Html.fromHtml followed by toString keeps only the text and drops the tags, so the
        // message and URL are sent as plain text.
        shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<p>" + getString(R.string.share_code_msg) + "</p>" + "<href>" + PrefrenceUtil.getInstance(this).getString("prefQrCodeUrl", "") + "</href>").toString());
        // Lets the chosen app read the content URI without needing a storage permission of its
        // own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        try {
            startActivity(Intent.createChooser(shareIntent, getString(R.string.lable_share_qr_code)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.no_app_available), Toast.LENGTH_SHORT).show();
        }
    }

    private void encodeAsBitmap(String str) throws WriterException {
        BitMatrix result;
        String converString = Uri.encode(str, "utf-8");
        // The loops below read only the 257 by 257 region requested here, matching the bitmap's
        // size.
        result = new MultiFormatWriter().encode(converString, BarcodeFormat.QR_CODE, 257, 257);
        Bitmap bitmap = Bitmap.createBitmap(257, 257, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 257; y++) {
            for (int x = 0; x < 257; x++) {
                // Each set module becomes a black pixel and each unset one a white pixel, which is
                // 257 × 257 = 66,049 setPixel calls per render.
                bitmap.setPixel(x, y, result.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }

        qrCodeIv.setImageBitmap(bitmap);
        // The remote image replaces the local one once it loads; the local bitmap stays visible
        // when offline or when the URL is empty.
        loadQRCode();

    }

    private void loadQRCode() {
        // Both a network connection and a non-empty "prefQrCodeUrl" are required; otherwise no
        // dialog is shown and the locally drawn code remains.
        if (Application.getInstance().isNetworkConnected() && PrefrenceUtil.getInstance(this).getString("prefQrCodeUrl", "") != null && !PrefrenceUtil.getInstance(this).getString("prefQrCodeUrl", "").isEmpty()) {
            showHideProgressDialog(true);
            CustomPicasso.getInstance(this).load(PrefrenceUtil.getInstance(this).getString("prefQrCodeUrl", "")).into(qrCodeIv, new Callback() {
                @Override
                public void onSuccess() {
                    showHideProgressDialog(false);
                }

                @Override
                public void onError(Exception e) {
                    Utility.showSnackBarWithActionButton(getContext(), mParent, getResources().getString(R.string.txt_could_not_load_qr_code_try_again_msg), getResources().getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retry calls loadQRCode again, which repeats the network and URL
                            // checks before reloading.
                            loadQRCode();
                        }
                    });
                    showHideProgressDialog(false);
                }
            });
        }
    }
}
