package com.app.ezeepay.api;

import android.app.Activity;
import android.view.View;

import com.app.ezeepay.R;
import com.app.ezeepay.utils.Utility;

import org.json.JSONObject;

/**
 * Shows the message for a response that was not successful (non-2xx).
 */
public class ErrorUtils {

    /**
     * The message is either a fallback text or a raw error body; a JSON body shows its "message"
     * field and an empty one the generic error.
     */
    public static void handleErrorBodyResponse(Activity activity, String message, View view) {
        if (activity == null) {
            return;
        }
        String text = message == null ? "" : message.trim();
        // Only text starting with "{" is parsed. A body that fails to parse is shown as it is.
        if (text.startsWith("{")) {
            try {
                JSONObject jsonObject = new JSONObject(text);
                // "message" wins over "Message". With neither, text is empty and the generic
                // message follows.
                text = jsonObject.optString("message", jsonObject.optString("Message", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (text.isEmpty()) {
            text = activity.getString(R.string.msg_something_went_wrong);
        }
        Utility.showSnackbarMessage(activity, view, text);
    }
}
