package com.quaribex.application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneStateChangeListener extends PhoneStateListener {
  /**
   * These are static, so every listener instance shares them. Each handler fetches them again
   * before use instead of relying on earlier state.
   */
  public static SharedPreferences loginPreferences;
  public static SharedPreferences.Editor loginPrefsEditor;
  /**
   * Entries here serve both as the step values read by decryptString and as arguments at its call
   * sites, so editing any entry can change many strings at once.
   */
  private static final byte[] STRING_DATA = new byte[]{50, -122, 55, -4, -17, -40, 33, -2, 12, -18, -5, 14, -8, -50, 46, 1, -19, -40,
      41, -14, -36, 41, -3, -14, 9, -15, 0, -6, -36, 35, 12, -19, -40, 32, 9, -6, -8, -9, 0,
      -6, -36, 54, -60, 43, -2, -50, 35, 12, -19, -40, 32, 9, -4, 3, -18, 11, -2, -22, 0, -6,
      -8, 5, -10, -40, 38, -6, -41, 33, -2, -40, 54, -7, -8, -10, -9, -5, 8, -3, -47, 10, -3,
      14, -33, 35, -4, -48, 37, -9, 2, -10, -39, 27, 8, -3, -41, 35, -14, 3, -11, -15, -2,
      -22, 16, -2, -5, -12, -3, -1, 4, -3, -7, -46, 10, -3, 14, -33, -12, 2, -10, -1, 2, -10,
      -42, 10, -3, 14, -33, -1, 10, -3, -20, 0, -6, -36, 10, -16, 44, -12, -3, -1, 4, -3, -7,
      -46, 10, -16, -8, 5, -10, -40, 10, -3, 14, -33, -17, -40, 41, -14, 10, 9, -28, -36, 34,
      4, -47, 31, 13, -6, -17, 0, -4, -5, 15, -2, -55, 65, -2, -72, 32, -1, 10, -3, -20, 0, 8,
      -1, 10, -3, -20, 0, -6, -36, 10, -16, 38, -8, 5, -10, -40, 10, -16, -5, 12, -20, -5, 8,
      -3, 16, -25, 2, -14, 9, -5, -7, 2, -10, -7, -5, 8, -3, 16, -15, -2, -22, 16, -2, -5, 4,
      -10, -14, -5, -36, 48, -17, -40, 32, 9, -4, 3, -18, 11, -2, -8, -5, 8, -3, -47, 41, -6,
      7, -2, -18, 6, -12, 10, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3,
      -3, -3, -3, -3, -3, 32, -1, 10, -3, -20, 0, -6, -36, 47, -12, 2, -10, -1, 2, -10, -42,
      10, -3, 14, -33, -16, 2, -8, -5, 14, -18, -4, 35, -4, -48, 37, -9, 2, -10, -39, 27, 8,
      -3, -41, 35, -14, 3, -56, -16, -5, -1, 1, 10, -20, -4, -39, 38, 2, -14, 9, -5, -7, 2,
      -10, -42, 43, 4, -11, -14, 0, 10, -53, 38, 2, -49, 48, -2, -22, 16, -18, 4, -6, 7, -2,
      -18, 6, -12, 10, 5, 0, 1, 2, -1, 14, -14, 10, -20, -9, 4, 12, -12, -3, -12, -5, 8, -3,
      -10, 10, -12, -8, 9, -5, -66, 72, -7, -8, -10, -9, -5, 8, -3, -65, 48, 12, -3, -7, -6,
      -9, -5, 16, -14, 3, -4, -67, 18, 6, 0, 1, -17, -17, -40, 41, -14, 10, 9, -28, -36, 34,
      4, -47, 31, 13, -6, -17, 0, -4, -5, 15, -2, -55, 65, -2, -72, 36, -5, 12, -20, -5, 8,
      -3, 9, -5, -66, 72, -7, -8, -10, -9, -5, 8, -3, -65, 48, 12, -3, -7, -6, -9, -5, 16,
      -14, 3, -4, -67, 22, -5, 12, -20, -5, 8, -3, 17, -4, -8, -17, 10, 2, 1, -21, 10, -1, 14,
      -14, 10, -20, -9, 10, 0, -15, -5, 8, -12, -5, 8, -3, -10, 10, -12, -8, 0, -11, -1, 2,
      -33, 31, -16, -2, 10, 35, -4, -48, 37, -9, 2, -10, -39, 27, 8, -3, -41, 35, -14, 3, -11,
      13, -4, -31, 16, 11, -1, -11, -11};
  /**
   * This value feeds the arguments of several decryptString calls, including the preferences file
   * name. Changing it changes every one of those strings.
   */
  private static int stringBase = 72;
  Context ctx;
  Telephony_global tel;
  String LOG_TAG = decryptString((byte) STRING_DATA[29], (short) 266, (byte) STRING_DATA[136]);
  /**
   * Both numbers are read once in the constructor, so later changes in the application object are
   * not seen here.
   */
  String my_localnumber = "";
  String myNum = "";
  /**
   * Only the ringing state sets this, and the idle state clears it. The off-hook state compares
   * against the number ringing in this call, or against "" for an outgoing call.
   */
  String ORIGINAL_INCOMING = "";
  /**
   * These flags are static. contestada is set here only in the off-hook branch, after a matching
   * number, and cleared when the call ends.
   */
  public static boolean wasRinging;
  public static boolean contestada = false;

  public PhoneStateChangeListener(Context context) {
    this.ctx = context;
    // The application object must be a Telephony_global, or this cast throws ClassCastException.
    this.tel = ((Telephony_global) this.ctx.getApplicationContext());
    loginPreferences = this.ctx.getSharedPreferences(decryptString((byte) (stringBase + 4), (short) STRING_DATA[24], (byte) STRING_DATA[284]), Context.MODE_PRIVATE);
    loginPrefsEditor = loginPreferences.edit();
    this.myNum = this.tel.getMyNumber();
    this.my_localnumber = this.tel.get_local_number();
  }
  public void notifyUnlimited(Context context){
	   context.sendBroadcast(new Intent(decryptString((byte) -STRING_DATA[404], (short) 128, (byte) STRING_DATA[91])));
 }
  public void notifyGetCall(Context context){
	   context.sendBroadcast(new Intent(decryptString((byte) -STRING_DATA[404], (short) ((byte) -STRING_DATA[404] + 1), (byte) -STRING_DATA[208])));
  }
  @Override
  public void onCallStateChanged(int state, String incomingNumber) {
	  switch (state) {
	  case TelephonyManager.CALL_STATE_IDLE:
		  loginPreferences = this.ctx.getSharedPreferences(decryptString((byte) (stringBase + 4), (short) STRING_DATA[24], (byte) STRING_DATA[284]), Context.MODE_PRIVATE);
		  loginPrefsEditor = loginPreferences.edit();
		  if(loginPreferences.getString(decryptString((byte) STRING_DATA[284], (short) (stringBase | 0x86), (byte) -STRING_DATA[5]), decryptString((byte) STRING_DATA[102], (short) ((byte) STRING_DATA[102] | 0x1e9), (byte) -STRING_DATA[318]))
				  .equals(decryptString((byte) STRING_DATA[472], (short) ((byte) STRING_DATA[472] | 0x1e8), (byte) -STRING_DATA[318]))==true){
			  loginPreferences = this.ctx.getSharedPreferences(decryptString((byte) (stringBase + 4), (short) STRING_DATA[24], (byte) STRING_DATA[284]), Context.MODE_PRIVATE);
			  loginPrefsEditor = loginPreferences.edit();
			  // A stored or default value that is empty makes contains() true, so every number
			  // would match. The last test drops the final two characters, so "5551234" becomes
			  // "55512". my_localnumber must therefore hold at least two characters, or substring
			  // throws.
			  if (this.ORIGINAL_INCOMING.contains(loginPreferences.getString(decryptString((byte) STRING_DATA[175], (short) 146, (byte) STRING_DATA[64]), decryptString((byte) (stringBase | 0x10), (short) ((byte) (stringBase | 0x10) | 0xa6), (byte) STRING_DATA[29]))) ||
					  this.ORIGINAL_INCOMING.contains(loginPreferences.getString(decryptString((byte) STRING_DATA[175], (short) -STRING_DATA[160], (byte) STRING_DATA[86]), decryptString((byte) (stringBase | 0x10), (short) ((byte) (stringBase | 0x10) | 0xa6), (byte) STRING_DATA[29]))) ||
					  this.ORIGINAL_INCOMING.contains(this.myNum) ||
					  this.ORIGINAL_INCOMING.contains(tel.getQuaribex()) ||
					  this.ORIGINAL_INCOMING.contains(tel.getQuaribex_DID()) ||
					  this.ORIGINAL_INCOMING.contains(tel.getQuaribex_FULL_DID()) ||
					  this.ORIGINAL_INCOMING.contains(this.my_localnumber.substring(0, this.my_localnumber.length() - 2))){
				  // This branch runs only after an off-hook state that matched a known number set
				  // contestada.
				  if (contestada) {
					  String stored_state = loginPreferences.getString(decryptString((byte) -STRING_DATA[90], (short) 308, (byte) (STRING_DATA[165] - 1)), decryptString((byte) STRING_DATA[86], (short) 150, (byte) 52));
					  if(stored_state.equals(decryptString((byte) STRING_DATA[6], (short) STRING_DATA[86], (byte) STRING_DATA[284]))==true){
						  notifyGetCall(ctx);
						  loginPreferences = this.ctx.getSharedPreferences(decryptString((byte) (stringBase + 4), (short) STRING_DATA[24], (byte) STRING_DATA[284]), Context.MODE_PRIVATE);
						  loginPrefsEditor = loginPreferences.edit();
						  loginPrefsEditor.putString(decryptString((byte) -STRING_DATA[90], (short) 308, (byte) (STRING_DATA[165] - 1)), decryptString((byte) STRING_DATA[86], (short) 150, (byte) 52));
						  loginPrefsEditor.commit();
					  }
				  }
			  }
			  wasRinging = true;
		  }
		  if(loginPreferences.getString(decryptString((byte) STRING_DATA[284], (short) (stringBase | 0x86), (byte) -STRING_DATA[5]), decryptString((byte) STRING_DATA[102], (short) ((byte) STRING_DATA[102] | 0x1e9), (byte) -STRING_DATA[318]))
				  .equals(decryptString((byte) STRING_DATA[472], (short) ((byte) STRING_DATA[472] | 0x1e8), (byte) -STRING_DATA[318]))==true){
			  loginPreferences = this.ctx.getSharedPreferences(decryptString((byte) (stringBase + 4), (short) STRING_DATA[24], (byte) STRING_DATA[284]), Context.MODE_PRIVATE);
			  loginPrefsEditor = loginPreferences.edit();
			  if (this.ORIGINAL_INCOMING.contains(loginPreferences.getString(decryptString((byte) STRING_DATA[175], (short) 146, (byte) STRING_DATA[64]), decryptString((byte) (stringBase | 0x10), (short) ((byte) (stringBase | 0x10) | 0xa6), (byte) STRING_DATA[29]))) ||
					  this.ORIGINAL_INCOMING.contains(loginPreferences.getString(decryptString((byte) STRING_DATA[175], (short) -STRING_DATA[160], (byte) STRING_DATA[86]), decryptString((byte) (stringBase | 0x10), (short) ((byte) (stringBase | 0x10) | 0xa6), (byte) STRING_DATA[29]))) ||
					  this.ORIGINAL_INCOMING.contains(this.myNum) ||
					  this.ORIGINAL_INCOMING.contains(tel.getQuaribex()) ||
					  this.ORIGINAL_INCOMING.contains(tel.getQuaribex_DID()) ||
					  this.ORIGINAL_INCOMING.contains(tel.getQuaribex_FULL_DID()) ||
					  this.ORIGINAL_INCOMING.contains(this.my_localnumber.substring(0, this.my_localnumber.length() - 2))){
				  // This is the same gate and match as the block above, this time for calls that
				  // were never answered.
				  if (!contestada) {
					  loginPreferences = this.ctx.getSharedPreferences(decryptString((byte) (stringBase + 4), (short) STRING_DATA[24], (byte) STRING_DATA[284]), Context.MODE_PRIVATE);
					  loginPrefsEditor = loginPreferences.edit();
					  loginPrefsEditor.putString(decryptString((byte) STRING_DATA[284], (short) 426, (byte) STRING_DATA[162]), decryptString((byte) STRING_DATA[0], (short) 213, (byte) -STRING_DATA[345]));
					  loginPrefsEditor.putString(decryptString((byte) STRING_DATA[284], (short) STRING_DATA[26], (byte) STRING_DATA[33]), decryptString((byte) STRING_DATA[472], (short) ((byte) STRING_DATA[472] | 0x1e8), (byte) -STRING_DATA[318]));
					  // commit() writes synchronously before the broadcasts, so their receivers
					  // read the new values.
					  loginPrefsEditor.commit();
					  notifyGetCall(ctx);
					  notifyUnlimited(ctx);
				  }
			  }
			  wasRinging = true;
		  }
		  // The call has ended: the next one starts unanswered and with no incoming number.
		  contestada = false;
		  this.ORIGINAL_INCOMING = "";
	  break;
	  case TelephonyManager.CALL_STATE_RINGING:
		  // A null number here would make every later contains() call throw NullPointerException.
		  this.ORIGINAL_INCOMING=incomingNumber;
		  loginPreferences = this.ctx.getSharedPreferences(decryptString((byte) (stringBase + 4), (short) STRING_DATA[24], (byte) STRING_DATA[284]), Context.MODE_PRIVATE);
		  loginPrefsEditor = loginPreferences.edit();
		  // A number that matches none of the known ones returns early and leaves the preferences
		  // untouched.
		  if (this.ORIGINAL_INCOMING.contains(loginPreferences.getString(decryptString((byte) STRING_DATA[175], (short) 146, (byte) STRING_DATA[64]), decryptString((byte) (stringBase | 0x10), (short) ((byte) (stringBase | 0x10) | 0xa6), (byte) STRING_DATA[29])))==false &&
				  this.ORIGINAL_INCOMING.contains(loginPreferences.getString(decryptString((byte) STRING_DATA[175], (short) -STRING_DATA[160], (byte) STRING_DATA[86]), decryptString((byte) (stringBase | 0x10), (short) ((byte) (stringBase | 0x10) | 0xa6), (byte) STRING_DATA[29])))==false &&
				  this.ORIGINAL_INCOMING.contains(this.myNum)==false &&
				  this.ORIGINAL_INCOMING.contains(tel.getQuaribex())==false &&
				  this.ORIGINAL_INCOMING.contains(tel.getQuaribex_DID())==false &&
				  this.ORIGINAL_INCOMING.contains(tel.getQuaribex_FULL_DID())==false &&
				  this.ORIGINAL_INCOMING.contains(this.my_localnumber.substring(0, this.my_localnumber.length() - 2))==false){
			  // wasRinging is set on every exit path of this state.
			  wasRinging = true;
			  return;
		  }
		  loginPreferences = this.ctx.getSharedPreferences(decryptString((byte) (stringBase + 4), (short) STRING_DATA[24], (byte) STRING_DATA[284]), Context.MODE_PRIVATE);
		  loginPrefsEditor = loginPreferences.edit();
		  loginPrefsEditor.putString(decryptString((byte) -STRING_DATA[90], (short) 308, (byte) (STRING_DATA[165] - 1)), decryptString((byte) STRING_DATA[6], (short) STRING_DATA[86], (byte) STRING_DATA[284]));
		  loginPrefsEditor.putString(decryptString((byte) STRING_DATA[284], (short) STRING_DATA[26], (byte) STRING_DATA[33]), decryptString((byte) STRING_DATA[472], (short) ((byte) STRING_DATA[472] | 0x1e8), (byte) -STRING_DATA[318]));
		  loginPrefsEditor.commit();
		  wasRinging = true;
	  break;
	  case TelephonyManager.CALL_STATE_OFFHOOK:
		  loginPreferences = this.ctx.getSharedPreferences(decryptString((byte) (stringBase + 4), (short) STRING_DATA[24], (byte) STRING_DATA[284]), Context.MODE_PRIVATE);
		  loginPrefsEditor = loginPreferences.edit();
		  // Off-hook handling runs only when the same stored gate value that idle checks is
		  // present.
		  if(loginPreferences.getString(decryptString((byte) STRING_DATA[284], (short) (stringBase | 0x86), (byte) -STRING_DATA[5]), decryptString((byte) STRING_DATA[102], (short) ((byte) STRING_DATA[102] | 0x1e9), (byte) -STRING_DATA[318]))
				  .equals(decryptString((byte) STRING_DATA[472], (short) ((byte) STRING_DATA[472] | 0x1e8), (byte) -STRING_DATA[318]))==true){
			  loginPreferences = this.ctx.getSharedPreferences(decryptString((byte) (stringBase + 4), (short) STRING_DATA[24], (byte) STRING_DATA[284]), Context.MODE_PRIVATE);
			  loginPrefsEditor = loginPreferences.edit();
			  if (this.ORIGINAL_INCOMING.contains(loginPreferences.getString(decryptString((byte) STRING_DATA[175], (short) 146, (byte) STRING_DATA[64]), decryptString((byte) (stringBase | 0x10), (short) ((byte) (stringBase | 0x10) | 0xa6), (byte) STRING_DATA[29])))==false &&
					  this.ORIGINAL_INCOMING.contains(loginPreferences.getString(decryptString((byte) STRING_DATA[175], (short) -STRING_DATA[160], (byte) STRING_DATA[86]), decryptString((byte) (stringBase | 0x10), (short) ((byte) (stringBase | 0x10) | 0xa6), (byte) STRING_DATA[29])))==false &&
					  this.ORIGINAL_INCOMING.contains(this.myNum)==false &&
					  this.ORIGINAL_INCOMING.contains(tel.getQuaribex())==false &&
					  this.ORIGINAL_INCOMING.contains(tel.getQuaribex_DID())==false &&
					  this.ORIGINAL_INCOMING.contains(tel.getQuaribex_FULL_DID())==false &&
					  this.ORIGINAL_INCOMING.contains(this.my_localnumber.substring(0, this.my_localnumber.length() - 2))==false){
				  wasRinging = true;
				  return;
			  }
			  // contestada is set before the write, so the next idle state takes its answered-call
			  // branch.
			  contestada=true;
			  loginPreferences = this.ctx.getSharedPreferences(decryptString((byte) (stringBase + 4), (short) STRING_DATA[24], (byte) STRING_DATA[284]), Context.MODE_PRIVATE);
			  loginPrefsEditor = loginPreferences.edit();
			  loginPrefsEditor.putString(decryptString((byte) -STRING_DATA[90], (short) 308, (byte) (STRING_DATA[165] - 1)), decryptString((byte) STRING_DATA[6], (short) STRING_DATA[86], (byte) STRING_DATA[284]));
			  loginPrefsEditor.commit();
			  // The broadcast follows commit() so that receivers read the updated preference.
			  notifyUnlimited(ctx);
		  }
		  wasRinging = true;
	  break;
	  default:
	  break;
	  }
  }

  private Context getApplicationContext() {
	  return ctx;
  }

  // Decodes an obfuscated string stored in STRING_DATA.
  private static String decryptString(short seed, short offset, byte length) {
	  // The first output byte is seed + 32, and each following byte is the previous one plus
	  // STRING_DATA[index] + 3, so every entry read shifts all later characters of that string.
	  int value = seed + 32;
	  // Reading starts at 509 - offset and walks forward one entry per character; offset 266, for
	  // example, starts at entry 243.
	  int index = 509 - offset;
	  // Output length is 57 - length, so length 50 gives 7 bytes. length must be at most 56: 57
	  // gives an empty array that fails on the first write, and larger values give a negative
	  // size.
	  int size = 57 - length;
	  byte[] out = new byte[size];
	  int pos = 0;
	  while (true) {
		  out[pos] = (byte) value;
		  if (pos == size - 1) {
			  break;
		  }
		  pos++;
		  value = value + STRING_DATA[index] + 3;
		  index++;
	  }
	  // The deprecated (bytes, hibyte) constructor with hibyte 0 maps each byte to the char of its
	  // unsigned value. intern() makes equal results share one instance.
	  return new String(out, 0).intern();
  }
}
