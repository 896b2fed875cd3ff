/*
 * Records the outcome of an outgoing SMS in two static FishingActivity flags: smsNotSent follows
 * the broadcast's result code, then smsStateRecieved becomes true.
 */
package com.gartavel.fishing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SmsStateReciever extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
			if (getResultCode() != Activity.RESULT_OK) {
				FishingActivity.smsNotSent = true;
			} else {
				FishingActivity.smsNotSent = false;
			}
	
			FishingActivity.smsStateRecieved = true;
	}
};
