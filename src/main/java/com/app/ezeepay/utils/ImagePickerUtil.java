package com.app.ezeepay.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.app.ezeepay.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a profile picture with the camera (result code 200, photo at CAM_REQUESTED_URI) or from
 * the gallery (result code 201, Uri in the result data). Results go to the activity.
 */
public class ImagePickerUtil {
    private static final int REQUEST_CAMERA = 200;
    private static final int REQUEST_GALLERY = 201;
    private static final int MAX_IMAGE_SIDE = 1024;
    /**
     * Static, so it lasts only as long as the process. If the process dies while the camera is
     * open, the camera branch of getRealPathFromURI no longer matches and the Uri is copied
     * through the content resolver instead.
     */
    public static Uri CAM_REQUESTED_URI;
    private static File mCameraFile;

    /**
     * galleryOnly skips the camera/gallery choice; title, when given, heads the choice dialog.
     */
    public static void getPictureOnActivity(final Activity activity, boolean galleryOnly, String title) {
        if (galleryOnly) {
            openGallery(activity);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(new CharSequence[]{activity.getString(R.string.lbl_camera), activity.getString(R.string.lbl_gallery)},
                        (dialog, which) -> {
                            // which is the item index: 0 is camera, 1 is gallery.
                            if (which == 0) {
                                openCamera(activity);
                            } else {
                                openGallery(activity);
                            }
                        })
                .show();
    }

    private static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    private static void openCamera(Activity activity) {
        // External storage, like the other files the app shares; the picker asks for its permissions.
        mCameraFile = new File(Environment.getExternalStorageDirectory(), "profile_" + System.currentTimeMillis() + ".jpg");
        // getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
        // covers the file's directory.
        CAM_REQUESTED_URI = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", mCameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CAM_REQUESTED_URI);
        // Lets the camera app write the photo through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * A path to read the image from: the file itself for a file Uri or the camera photo, otherwise
     * a copy of the content in the cache. "" when the image cannot be read.
     */
    public static String getRealPathFromURI(Activity activity, Uri uri) {
        if (uri == null) {
            return "";
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (uri.equals(CAM_REQUESTED_URI) && mCameraFile != null) {
            return mCameraFile.getAbsolutePath();
        }
        // Each pick gets a new timestamped cache file. Nothing here deletes them.
        File copy = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int read;
            // A null stream from openInputStream throws here and ends in "" through the catch.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Writes a JPEG copy whose longer side is at most MAX_IMAGE_SIDE pixels and returns its path,
     * or the given path when the image cannot be decoded.
     */
    public static String reduceSizeofImageBeforeUpload(Activity activity, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Powers of two, since BitmapFactory rounds inSampleSize down to one. For 4000 x 3000:
        // 4000, 2000, then 1000 fits 1024, so sampleSize is 4 and the result is about 1000 x 750.
        // An undecodable file gives -1 sizes and leaves sampleSize at 1.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_IMAGE_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File reduced = new File(activity.getCacheDir(), "profile_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(reduced)) {
            // JPEG quality 80 for every reduced copy.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return reduced.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        } finally {
            // Recycled on both the success and the error path, after the compress has finished.
            bitmap.recycle();
        }
    }
}
