/*
 * Fills a verification code field from incoming SMS: each message in the broadcast whose text
 * contains a fixed marker string is searched for a six-digit code, which is written into the
 * EditText given at construction.
 */
package com.cysavan.magiclens.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSReceiver extends BroadcastReceiver {
	EditText verificationCodeView;

	public SMSReceiver(EditText verificationCodeView) {
		this.verificationCodeView = verificationCodeView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 获得短信数据
		Bundle bundle = intent.getExtras();
		Object[] pdus;
		if (bundle != null) {
			pdus = (Object[]) bundle.get("pdus");
			for (Object pdu : pdus) {
				SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
				// 获取短信的内容
				String body = sms.getDisplayMessageBody();
				if (body.contains("幻镜")) {
					Log.d("num", "time:" + sms.getTimestampMillis());

					// Takes the first six consecutive digits, so a longer number yields only its
					// first six; when several messages match, the last one written wins.
					Pattern p = Pattern.compile("[0-9]{6}");// 查找数字
					Matcher m = p.matcher(sms.getDisplayMessageBody());
					if (m.find()) {
						if (verificationCodeView != null)
							verificationCodeView.setText(m.group());
					}
				}
			}
			return;
		}
	}

}
