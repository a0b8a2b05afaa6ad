/*
 * Handles Firebase Cloud Messaging callbacks. It saves each refreshed token to preferences and
 * turns each data message into either an in-app broadcast or a system notification. The data map's
 * "notification" entry is parsed as JSON, and its pushType decides three things: whether a
 * logged-out user sees the message, whether the stored balance is updated, and which screen a tap
 * opens. When the app reports a visible activity, the alert goes out as a local broadcast on
 * "pushReceiverFilter"; otherwise sendNotification builds a notification suited to the device's
 * API level. NOTIFICATION_ID is set for each message and serves both as the notification id and as
 * the PendingIntent request code.
 */
package com.app.ezeepay.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.ezeepay.R;
import com.app.ezeepay.activities.HomeActivity;
import com.app.ezeepay.activities.PaymentRequestActivity;
import com.app.ezeepay.activities.SplashActivity;
import com.app.ezeepay.activities.TransactionHistoryActivity;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * onMessageReceived sets this to a new random value for each message, and sendNotification and
     * getPendingIntentWithStackBuilder then read it. Because it is an instance field, it always
     * holds the latest message's value.
     */
    public int NOTIFICATION_ID;
    private NotificationManager notificationManager;
    private PrefrenceUtil mPrefrenceInstance;
    private NotificationChannel mChannel;
    /**
     * On API 26 and above, every notification is posted to this channel id, and the channel is
     * registered under channelName.
     */
    String channelId = "channel-id";
    String channelName = "EziPay";

    @Override
    public void onNewToken(String s) {
        Log.d(TAG, "Refreshed token: " + s);
        sendRegistrationToServer(s);
    }

    /**
     * Only writes the token to preferences under "prefFcmToken"; nothing is sent over the network
     * from this method.
     */
    private void sendRegistrationToServer(String token) {
        PrefrenceUtil mPrefrenceInstance = PrefrenceUtil.getInstance(this);
        mPrefrenceInstance.writeString("prefFcmToken", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Lg.d(TAG, "From: " + remoteMessage.getData());

        mPrefrenceInstance = PrefrenceUtil.getInstance(this);

        // Only data payloads are processed; a message with just a notification payload is logged
        // below and nothing more. A parse failure, such as a missing "notification" key or a
        // non-integer pushType, is caught and printed, and the message is dropped.
        if (remoteMessage.getData().size() > 0) {
            try {
                boolean isLogin = mPrefrenceInstance.getBoolean("prefIsLogin", false);
                PrefrenceUtil.getInstance(MyFirebaseMessagingService.this).getInt("prefUserId", 0);

                // The "notification" entry is a JSON string stored inside the data map; it is not
                // the FCM notification payload that is checked below.
                JSONObject notification = new JSONObject(remoteMessage.getData().get("notification"));

                // Each notification gets its own id, so it does not replace the previous one.
                NOTIFICATION_ID = (new Random()).nextInt();

                Lg.d("MyFirebaseMsgService", "notification" + notification.toString());

                int pushType = notification.getInt("pushType");
                // Logged-in users receive every push type, while logged-out users receive only
                // anonymous-user pushes; every other message is dropped silently.
                if (!isLogin && pushType == AppConstants.NOTIFICATION_TYPE_ANONYMOUS_USER) {
                    checkForAppVisibility(notification);
                } else if (isLogin) {
                    checkForAppVisibility(notification);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (remoteMessage.getNotification() != null) {
            Lg.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void checkForAppVisibility(JSONObject jsonObject) {
        try {
            int pushType = jsonObject.getInt("pushType");

            // The balance is stored for every type except log-out, make-payment-request,
            // reject-make-payment-request and anonymous-user, and only when CurrentBalance is
            // non-empty. If that key is absent, getString throws and the message is neither
            // broadcast nor shown.
            if (pushType != AppConstants.NOTIFICATION_TYPE_LOG_OUT && pushType != AppConstants.NOTIFICATION_TYPE_MAKE_PAYMENT_REQUEST && pushType != AppConstants.NOTIFICATION_TYPE_REJECT_MAKE_PAYMENT_REQUEST && pushType != AppConstants.NOTIFICATION_TYPE_ANONYMOUS_USER) {
                if (!jsonObject.getString("CurrentBalance").isEmpty()) {
                    PrefrenceUtil.getInstance(MyFirebaseMessagingService.this).writeString("prefCurrentBalance", jsonObject.getString("CurrentBalance"));
                }
            }

            // While an activity is visible, the alert text and push type are broadcast inside the
            // process for that activity to handle, and no system notification is posted.
            if (Application.getInstance().getActivity() != null && Application.getInstance().getActivity().isActivityVisible()) {

                Lg.d("MyFirebaseMsgService", "isLogin2");
                String message = jsonObject.getString("alert");
                Intent intent = new Intent("pushReceiverFilter");
                intent.putExtra("keyPushMsg", message);
                intent.putExtra("keyPushType", pushType);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            } else {
                sendNotification(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendNotification(JSONObject jsonObject) {
        Lg.d("MyFirebaseMsgService", "isLogin3" + jsonObject);
        Intent intent = null;
        try {
            String message = jsonObject.getString("alert");
            int pushType = jsonObject.getInt("pushType");

            switch (pushType) {
                case 0:
                    intent = new Intent(this, PaymentRequestActivity.class);
                    break;
                case 2:
                case 5:
                case 9:
                case 6:
                case 7:
                    intent = new Intent(this, HomeActivity.class);
                    // These flags start HomeActivity in a new task and clear the existing one, so
                    // earlier screens do not stay behind it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    break;
                case 1:
                case 3:
                    intent = new Intent(this, TransactionHistoryActivity.class);
                    intent.putExtra("keyTabSelectionPosition", AppConstants.TAB_POSITION_RECEIVED);
                    break;
                case 4:
                    intent = new Intent(this, TransactionHistoryActivity.class);
                    intent.putExtra("keyTabSelectionPosition", AppConstants.TAB_POSITION_ALL);
                    break;
                case 8:
                    intent = new Intent(this, TransactionHistoryActivity.class);
                    intent.putExtra("keyTabSelectionPosition", AppConstants.TAB_POSITION_PAID);
                    break;
                case 10:
                    intent = new Intent(this, SplashActivity.class);
                    break;
            }

            PendingIntent pendingIntent = getPendingIntentWithStackBuilder(intent, pushType);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.app_iconn);

            // On API 26 and above the channel is registered before each notify; calling
            // createNotificationChannel again with an existing id leaves the user's settings for
            // that channel in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder builder = new Notification.Builder(this, channelId)
                        .setLargeIcon(icon)
                        .setSmallIcon(R.drawable.app_iconn)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(message)
                        .setStyle(new Notification.BigTextStyle())
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                        .setVibrate(new long[]{1000, 1000})
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
                builder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));

                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
                notificationManager.notify(NOTIFICATION_ID /* ID of notification */, builder.build());
            }
            // The two version ranges do not overlap, so at most one branch posts a notification;
            // below API 21 nothing is posted.
            if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 26) {
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setLargeIcon(icon)
                        .setSmallIcon(R.drawable.app_iconn)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(message)
                        .setStyle(new NotificationCompat.BigTextStyle())
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                        .setVibrate(new long[]{1000, 1000})
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

                notificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                if (notificationManager != null) {
                    notificationManager.notify(NOTIFICATION_ID /* ID of notification */, notificationBuilder.build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Using NOTIFICATION_ID as the request code gives each notification its own PendingIntent, so
     * FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier notification's intent.
     */
    private PendingIntent getPendingIntentWithStackBuilder(Intent intent, int pushType) {
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntent(intent);
        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }
}
