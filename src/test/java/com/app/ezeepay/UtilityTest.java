package com.app.ezeepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.app.ezeepay.model.AnonymousUserResponse;
import com.app.ezeepay.payement_api.PaymentReq;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
    private static final String PUB = "Ab3dEfGh1jKlMn0pQrStUvWxYz234567", PRIV = "Zy9xWvUt8sRqPo7nMlKj6iHg5fEd4cBa";

    @Test
    public void payRequestsReadOnTheServerAndServerEnvelopesReadInTheApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PrefrenceUtil.getInstance(app).writeString("prefEncryptionKey", PUB);
        PrefrenceUtil.getInstance(app).writeString("prefDecryptionKey", PRIV);
        PaymentReq req = new PaymentReq();
        req.setCustomer("0241000001");
        req.setISD("+233");
        String sent = Utility.getAESEncryptedString(app, Utility.getBeanToMap(req));
        JsonObject read = JsonParser.parseString(server("decrypt", sent, PUB)).getAsJsonObject();
        assertEquals("0241000001 +233", read.get("customer").getAsString() + " " + read.get("ISD").getAsString());
        String reply = server("encrypt", "{\"status\":200,\"isSuccess\":true,\"message\":\"Log saved.\"}", PRIV);
        AnonymousUserResponse got = Utility.getDecryptedObject(app, reply, AnonymousUserResponse.class);
        assertTrue(got.getStatus() == 200 && got.isSuccess() && got.getMessage().equals("Log saved."));
    }

    @Test
    public void serverUtcTimesShowInTheDeviceZone() {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
        try {
            assertEquals("05/03/2024 03:07 PM", Utility.parseDateToddMMyyyy("2024-03-05T14:07:09"));
            // Notifications ask for milliseconds, which the server's times do not carry.
            assertEquals("05/03/2024 03:07 PM", Utility.parseDateTimeUtc("2024-03-05T14:07:09",
                    "yyyy-MM-dd'T'HH:mm:ss.SSS", "dd/MM/yyyy hh:mm a"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    private static String server(String op, String text, String key) throws Exception {
        Method m = backend.Server.class.getDeclaredMethod(op, String.class, String.class);
        m.setAccessible(true);
        return (String) m.invoke(null, text, key);
    }
}
