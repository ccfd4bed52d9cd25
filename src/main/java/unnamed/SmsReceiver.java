/*
 * Fills the code field of ReceiverCodeActivity from an incoming SMS. On the SMS_RECEIVED broadcast
 * it rebuilds each message from its PDUs, joins the bodies and passes the text to AppUtils to
 * extract the code. Sender and body are also gathered into a debug log line.
 */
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

public class SmsReceiver extends BroadcastReceiver {	
	final ReceiverCodeActivity activity;
	public SmsReceiver(ReceiverCodeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		StringBuffer sb = new StringBuffer();
		// Broadcasts with any other action are ignored.
		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Each PDU is one part of a message, and a long SMS can arrive as several parts.
				Object[] pdus = (Object[]) bundle.get("pdus");
				SmsMessage[] smsMessages = new SmsMessage[pdus.length];
				for (int i = 0; i < pdus.length; i++) {
					smsMessages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
				}
				StringBuilder body = new StringBuilder();
				for (SmsMessage sms : smsMessages) {
					// sb feeds only the log line below; the code is taken from body.
					sb.append("短信来自：" + sms.getDisplayOriginatingAddress() + "\n");
					sb.append("短信内容：" + sms.getMessageBody());
					sms.getDisplayOriginatingAddress();
					sms.getMessageBody();
					Date date = new Date(sms.getTimestampMillis());
					SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
					format.format(date);
					body.append(sms.getMessageBody());
				}
				// The parts are joined first, so the code is taken once from the whole message.
				String code = AppUtils.extractSixCharsAfterMarker(body.toString());
				ReceiverCodeActivity.getCodeEdit(this.activity).setText(code);
				Log.d("ReceiverCodeActivity", "sb======" + sb);
			}
		}
	}
}
