/*
 * Receives incoming SMS broadcasts and checks only the first PDU. When that message comes from one
 * of two fixed sender numbers, it cuts a one-time code out of the body, hands it to the login
 * screen's fillCredentialsAndLogin and saves it in private SharedPreferences. Any exception on
 * that path, such as missing pdus or a code cut past the end of the body, is caught and printed,
 * and then nothing is saved.
 */
package com.elvitor.nayatel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class SmsBroadcastReciever extends BroadcastReceiver{
    /**
     * Senders are matched by exact string equality with getOriginatingAddress, so the same number
     * written in another format does not match.
     */
    String allowedSenderA = "+15550100001";
    String allowedSenderB = "+15550100002";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("SMSBroadRec", "In onReceive()");

        Object[] pdus;
        String messageBody;
        String sender;
        Bundle extras = intent.getExtras();

        try {
            if (extras.isEmpty()) {
                Log.d("SMSBroadRec", "Intent must be empty!");
            } else {
                Log.d("SMSBroadRec", "Sms received");
                pdus = (Object[]) extras.get("pdus");
                String otp = null;
                // Only the first PDU is inspected
                if (0 < pdus.length) {
                    SmsMessage smsMessage= SmsMessage.createFromPdu((byte[]) pdus[0]);
                    messageBody = smsMessage.getMessageBody();
                    sender = smsMessage.getOriginatingAddress();
                    Log.d("SMSBroadRec", sender);
                    if (allowedSenderA.equals(sender) || allowedSenderB.equals(sender)) {
                        otp = extractOtp(messageBody);
                        deliverOtp(otp);
                        Log.d("SMSBroadRec", "OTP received");
                    } else {
                        Log.d("SMSBroadRec", "wrong sender");
                    }
                }
                // The preferences file name and the key are both the current AppConfig.otpCode
                // value.
                SharedPreferences sharedPreferences = context.getSharedPreferences(AppConfig.otpCode, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                // A message with no code (or from another sender) keeps the code saved before.
                if (otp != null)
                    editor.putString(AppConfig.otpCode, otp);
                // commit writes synchronously even when nothing was put, and returns whether the
                // write succeeded.
                boolean edit = editor.commit();
                if(edit) {
                    Log.d("SMSBroadRec", "commit succesful");
                }else {
                    Log.d("SMSBroadRec", "commit unsuccessful");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The OTP is the 8 characters following ": " in the message body
    private String extractOtp(String smsBody) {
        String otp = null;

        // The code starts two characters after the first colon. In "Code: 12345678 ok" the colon
        // is at 4, so the code is characters 6 to 13. A body too short after the colon throws
        // StringIndexOutOfBoundsException, which onReceive catches.
        int otpStartingIndex = smsBody.indexOf(":");
        int otpLength = 8;
        if(otpStartingIndex != -1) {
            otpStartingIndex+=2;
            otp = smsBody.substring(otpStartingIndex, otpStartingIndex + otpLength);
        }

        return otp;
    }

    private void deliverOtp(String otp){
        // If getInstance returns null, the next call throws and the catch in onReceive skips the
        // save.
        login loginScreen = login.getInstance();
        Log.d("SMSBroadRec", String.valueOf(loginScreen));
        loginScreen.fillCredentialsAndLogin(otp);
    }
}
