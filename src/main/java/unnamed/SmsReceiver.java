package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.telnovel.tpoxiaozhan.ReceiverCodeActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * While the code screen is open, this fills its verification-code field from incoming SMS.
 */
public class SmsReceiver extends BroadcastReceiver {	
	final ReceiverCodeActivity activity;
	public SmsReceiver(ReceiverCodeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		StringBuffer sb = new StringBuffer();
		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Each PDU is one message part, and a long SMS arrives as several parts.
				Object[] pdus = (Object[]) bundle.get("pdus");
				SmsMessage[] smsMessages = new SmsMessage[pdus.length];
				for (int i = 0; i < pdus.length; i++) {
					smsMessages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
				}
				for (SmsMessage sms : smsMessages) {
					sb.append("短信来自：" + sms.getDisplayOriginatingAddress() + "\n");
					sb.append("短信内容：" + sms.getMessageBody());
					sms.getDisplayOriginatingAddress();
					sms.getMessageBody();
					Date date = new Date(sms.getTimestampMillis());
					SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
					format.format(date);
					// With several parts, each overwrites the field, so the code taken from the
					// last part is what remains.
					String code = AppUtils.extractSixCharsAfterMarker(sms.getMessageBody());
					ReceiverCodeActivity.getCodeEdit(this.activity).setText(code);
				}
				Log.d("ReceiverCodeActivity", "sb======" + sb);
			}
		}
	}
}
