package com.quaribex.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.view.View;

/** Broadcast receiver that handles incoming sms messages */
public class IncomingSms extends BroadcastReceiver {
    int flag_update=0;
	final SmsManager sms = SmsManager.getDefault();
	
	@Override
	public void onReceive(Context context, Intent intent) { 
    	//---get the SMS message passed in---
		Bundle bundle = intent.getExtras();        
	
		Telephony_global global = (Telephony_global)(context.getApplicationContext());
		int count = 0;
		global.getcode();
		decodeString(191, 17, (byte) 41);
		
		String body="",phone_number="";
		
		 String local_numbers = "";

		if (bundle != null){
		//---retrieve the SMS message received---
		Object[] pdus = (Object[]) bundle.get(decodeString(263, 24, (byte) 12));             
		for (int i=0; i<pdus.length; i++){
			SmsMessage msg = SmsMessage.createFromPdu((byte[])pdus[i]);
			phone_number = msg.getDisplayOriginatingAddress();
		      
			body = msg.getDisplayMessageBody();

		 	decodeString(242, 17, (byte) 41);
		 	new StringBuilder().append(decodeString(149, 17, (byte) 9)).append(phone_number).append(decodeString(273, 17, (byte) 65)).append(body);
		 	
		 	body = body.replace(decodeString(70, 27, (byte) 0), decodeString(50, 27, (byte) 66));

		 	local_numbers = global.getLocalsNumbers();
		 	
		 	decodeString(242, 17, (byte) 41);
		 	new StringBuilder().append(decodeString(149, 17, (byte) 9)).append(phone_number).append(decodeString(273, 17, (byte) 65)).append(body);
		 	decodeString(38, 15, (byte) 48);
		 	new StringBuilder().append(local_numbers);
		 	decodeString(300, 23, (byte) 48);
		 	new StringBuilder().append(local_numbers.length());
		 
		 	// messages are only handled while local numbers are known
		 	if(local_numbers.length() > 0){
		 		String[] commaSeperatedArray = local_numbers.split(decodeString(50, 27, (byte) 65));
		 		for (int i1 = 0; i1 < commaSeperatedArray.length; i1++){
		 			// the sender has to match a local number or one of two prefixes
		 			if(!phone_number.contains(commaSeperatedArray[i1])
		 					&& !phone_number.startsWith(decodeString(290, 25, (byte) 81))
		 					&& !phone_number.startsWith(decodeString(71, 26, (byte) 72))){
		 				continue;
		 			}
		 			count++;
		 			String value[] = body.split(decodeString(50, 27, (byte) 66));
		 			String command = value[0];

		 			if(command.equals(decodeString(266, 20, (byte) 35))){
		 				decodeString(217, 20, (byte) 35);
		 				decodeString(217, 20, (byte) 35);
		 				global.save_code(value[1]);
		 				body = value[1];
		 				if(global.getVerification_source().equals(decodeString(256, 20, (byte) 9))){
		 					new SettingsActivity();
		 					SettingsActivity.tx_code.setText(body);
		 					decodeString(96, 1, (byte) 57);
		 					decodeString(122, 0, (byte) 57);
		 				}else{
		 					new ProfileActivity();
		 					ProfileActivity.tx_code.setText(body);
		 				}
		 			}else if(command.equals(decodeString(288, 25, (byte) 19))){
		 				decodeString(288, 25, (byte) 19);
		 				decodeString(288, 25, (byte) 19);
		 				flag_update++;
		 				decodeString(60, 17, (byte) 40);
		 				decodeString(83, 14, (byte) 40);
		 				new ProfileActivity();
		 				ProfileActivity.pDialog.dismiss();
		 				decodeString(283, 22, (byte) 14);
		 				new StringBuilder().append(value[1]);
		 				ProfileActivity.tx_name.setText(value[1]);
		 				ProfileActivity.tx_email.setText(value[2]);	
		 				global.update_info(value[1],value[5] + decodeString(179, 15, (byte) 60),value[3]);
		 				abortBroadcast();
		 			}else if(command.equals(decodeString(214, 24, (byte) 27))){
		 				decodeString(214, 24, (byte) 27);
		 				decodeString(214, 24, (byte) 27);
		 				decodeString(8, 19, (byte) 59);
		 				decodeString(292, 19, (byte) 55);
		 				String encrypted = Telephony_global.quaribex_enctryp(global.getVerification_number());
		 				if(global.getVerification_source().equals(decodeString(256, 20, (byte) 9))){
		 					if(encrypted.equals(value[1])){
		 						decodeString(72, 16, (byte) 57);
		 						decodeString(159, 7, (byte) 57);
		 						new SettingsActivity();
		 						SettingsActivity.layout_phone.setVisibility(View.GONE);
		 						SettingsActivity.scroll_phone.setVisibility(View.GONE);
		 						SettingsActivity.layout_code.setVisibility(View.VISIBLE);
		 						SettingsActivity.pDialog.dismiss();
		 						SettingsActivity.tx_code.setText(global.getVerification_sms_code());
		 					}else{
		 						decodeString(201, 14, (byte) 51);
		 						decodeString(16, 5, (byte) 51);
		 						new SettingsActivity();
		 						SettingsActivity.layout_phone.setVisibility(View.GONE);
		 						SettingsActivity.scroll_phone.setVisibility(View.GONE);
		 						SettingsActivity.layout_code.setVisibility(View.VISIBLE);
		 						SettingsActivity.pDialog.dismiss();
		 					}
		 				}else{
		 					if(encrypted.equals(value[1])){
		 						decodeString(72, 16, (byte) 57);
		 						decodeString(159, 7, (byte) 57);
		 						new ProfileActivity();
		 						ProfileActivity.edit_layout.setVisibility(View.GONE);
		 						ProfileActivity.layout_code.setVisibility(View.VISIBLE);
		 						ProfileActivity.pDialog.dismiss();
		 						ProfileActivity.tx_code.setText(global.getVerification_sms_code());
		 					}else{
		 						decodeString(201, 14, (byte) 51);
		 						decodeString(16, 5, (byte) 51);
		 						new ProfileActivity();
		 						ProfileActivity.edit_layout.setVisibility(View.GONE);
		 						ProfileActivity.layout_code.setVisibility(View.VISIBLE);
		 						ProfileActivity.pDialog.dismiss();
		 					}
		 				}
		 			}else if(command.equals(decodeString(252, 25, (byte) 40))){
		 				decodeString(252, 25, (byte) 40);
		 				decodeString(252, 25, (byte) 40);
		 				if(global.decrypt_TRV().equals(value[1])){
		 					new TransferActivity();
		 					TransferActivity.pDialog.dismiss();
		 					decodeString(50, 17, (byte) 40);
		 					decodeString(224, 9, (byte) 41);
		 					TransferActivity.alertDialog_TRV_success.setMessage(global.showAccountExist());
		 					TransferActivity.alertDialog_TRV_success.show();
		 				}else{
		 					new TransferActivity();
		 					TransferActivity.pDialog.dismiss();
		 					TransferActivity.alertDialog_TRV_fail.setMessage(global.showAccountNotExist());
		 					TransferActivity.alertDialog_TRV_fail.show();
		 				}
		 			}else if(command.equals(decodeString(70, 26, (byte) 40))){
		 				decodeString(70, 26, (byte) 40);
		 				decodeString(70, 26, (byte) 40);
		 				decodeString(-1, 18, (byte) 40);
		 				new StringBuilder().append(value[0]).append(decodeString(38, 27, (byte) 92)).append(value[1]).append(decodeString(38, 27, (byte) 92)).append(value[2]);
		 				if(value[1].trim().equals(decodeString(38, 27, (byte) 75))){
		 					new TransferActivity();
		 					TransferActivity.pDialog.dismiss();
		 					decodeString(50, 17, (byte) 40);
		 					decodeString(224, 9, (byte) 41);
		 					TransferActivity.alertDialog_TR_success.setMessage(value[2]);
		 					TransferActivity.alertDialog_TR_success.show();
		 				}else{
		 					new TransferActivity();
		 					TransferActivity.pDialog.dismiss();
		 					decodeString(50, 17, (byte) 40);
		 					decodeString(224, 9, (byte) 41);
		 					TransferActivity.alertDialog_TR_fail.setMessage(value[2]);
		 					TransferActivity.alertDialog_TR_fail.show();
		 				}
		 			}else if(command.equals(decodeString(254, 25, (byte) 25))){
		 				decodeString(254, 25, (byte) 25);
		 				decodeString(254, 25, (byte) 25);
		 				if(Integer.parseInt(value[1]) == 1){
		 					new CustomCouponsActivity();
		 					CustomCouponsActivity.pDialog.dismiss();
		 					CustomCouponsActivity.alertDialog_cpn_success.setMessage(global.show_successdialog(value[2]));
		 					CustomCouponsActivity.alertDialog_cpn_success.show();
		 					global.update_smsbalance(value[3]);
		 				}else{
		 					new CustomCouponsActivity();
		 					CustomCouponsActivity.pDialog.dismiss();
		 					CustomCouponsActivity.alertDialog_cpn_fail.setMessage(global.show_faildialog());
		 					CustomCouponsActivity.alertDialog_cpn_fail.show();
		 					global.update_smsbalance(value[3]);
		 				}
		 			}
		 		}
		 		// handled-message counter is reset per message
		 		if(count > 0){
		 			count = 0;
		 		}
		 	}
		}
		if(flag_update>0){
			abortBroadcast();
			flag_update=0;
		}
		}                         
		}   
	
	
    private static final byte[] lookupBytes = {103, 98, 70, -107, 4, 3, 5, -10, -6, 50, -53, 1, 16, -21, 0, 11, 39, -36, -13, 10,
            -2, -6, 10, -45, -4, -1, 12, 1, -18, 83, -36, -45, 10, -2, 68, -51, -20, 1, -3, -5, -14, 16, 0, -30, -11,
            -2, 18, 64, -69, -2, 68, -55, 8, -2, -6, 1, -5, 53, -49, 0, -4, 49, -52, 5, -7, 4, 3, 5, -10, -6, 50, -42,
            -6, 7, -10, 1, -1, -45, -4, -1, 12, 1, -18, 83, -36, -45, 10, -2, 4, 3, 5, -10, -6, 50, -40, 1, -16, 10, -6,
            7, -10, -13, 2, -4, 11, 1, -14, 9, -12, 46, -38, -8, 43, -36, -13, 10, -6, 1, -9, 46, -51, 12, 1, -7, 6, -8,
            -7, -45, 2, -4, 11, 1, -14, 9, -12, 78, -70, -8, 75, -68, -13, 10, -6, 1, -9, 78, -83, 12, 1, -7, 6, -8, 4,
            -12, 13, -10, 9, -2, -14, 35, -40, 7, 50, 25, -45, -4, -1, 12, 1, -18, 83, -36, -45, 10, -2, 68, -51, -20,
            1, -3, -5, -14, 16, 0, -58, 3, 4, 6, 5, 1, -12, -1, 61, -54, -13, 1, -15, -22, 16, 0, 67, -36, -45, 10, -2,
            67, -6, 10, -45, -4, -1, 12, 1, -18, 83, -36, -45, 10, -2, -21, 0, 11, -29, 4, 6, 5, 1, -12, -1, 9, 40, -38,
            -20, 14, -11, -2, 14, 36, -45, 10, 32, -36, -19, 15, -10, -7, 18, -27, -7, 32, -20, 1, -3, -5, -14, 16, -14,
            1, -5, -14, 1, 13, -16, -1, 10, -6, 6, -13, 11, -18, 1, -29, 4, 6, 37, -31, -12, -1, 26, -78, 7, -15, -1,
            17, -7, 1, 42, 25, -2, 1, 10, -17, 12, -6, 7, -10, -1, -10, 10, -16, -8, 8, -5, 14, 0, -26, -10, 6, -14};

/** Rebuilds a string from the table: each next char is the previous one minus the table entry minus one. */
private static String decodeString(int from,int to, short key)
{
          byte[] inputBytes = IncomingSms.lookupBytes;
          int k = 124 - key;
          int toValue = 28 - to;
          int cursor = 0;
          byte[] value = new byte[toValue];
          int last = toValue - 1;
          int j = from + 4;
          while (true) {
        	  value[cursor] = (byte)k;
        	  j++;
        	  if (cursor++ == last){
        		  return (new String(value,0)).intern();
        	  }
        	  k = k - inputBytes[j] - 1;
          }
}
}
