package sss.taxi.myapplication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the verification SMS that the SMS Retriever started by Entry.start_sms_read finds, and
 * hands its text to Entry as an sms_read command, which fills in the code and submits it.
 */
public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                    Entry.send_cmd_sms("<cmd>sms_read</cmd><sms>" + extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE) + "</sms>");
                }
            }
        } catch (Exception error) {
        }
    }
}
