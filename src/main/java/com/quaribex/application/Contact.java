/*
 * Holds one address-book entry: name, primary number, email, id, photo, number and type lists,
 * plus invite, star, index and selection state, each read and set through plain accessors. Only
 * the name, primary number and photo URI cross a Parcel, in that order, so a contact rebuilt
 * through CREATOR loses everything else. toString joins name and number with a separator built at
 * runtime by decodeString from a byte table.
 */
package com.quaribex.application;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Vector;

public class Contact implements Parcelable {
	private String contactName, contactNumber, contactEmail, contact_ID; 
	/**
	 * Raw Vectors, so element types are not checked.
	 */
	private Vector num_list, num_type;
	private Bitmap contactPhoto;
	private Uri contactPhotoUri;
	/**
	 * Both default to 0 until set.
	 */
	private int invited=0, starred;
	private int index;
	boolean selected=false;
	
	public Contact(){
		
	}
	
	/**
	 * Reads in the order writeToParcel writes; changing one order without the other mismatches
	 * fields.
	 */
	public Contact(Parcel in) {
		super();
		contactName = in.readString();
		contactNumber = in.readString();
		contactPhotoUri = Uri.parse(in.readString());		
    }
	

	public int getContactIndex() {
		return index;
	}
		
	public void setIndex(int index) {
		this.index = index;
	}
	
	public int getContactInvited() {
		return invited;
	}
	
	public void setContactInvited(int invited) {
		this.invited = invited;
	}
	
	public int getContactStarred() {
		return starred;
	}
	
	public void setStarred(int starred) {
		this.starred = starred;
	}
	
	public String getContactName() {
		return contactName;
	}
	
	public String getContactNumber() {
		return contactNumber;
	}
	
	public Bitmap getContactPhoto() {
		return contactPhoto;
	}
	
	public Uri getContactPhotoUri(){
		return contactPhotoUri;
	}
	
	public Vector getContactListNumbers(){
		return num_list;
	}
	
	public Vector getContactListTypes(){
		return num_type;
	}
	
	public String getContactID(){
		return contact_ID;
	}
	
	public void setContact_list_numbers(Vector numbers){
		num_list = numbers;
	}
	
	public void setContact_list_type(Vector type){
		num_type = type;
	}
	
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}
	
	public void setContactID(String contactID) {
		this.contact_ID = contactID;
	}
	
	public void setContactPhoto(Bitmap contactPhoto) {
		this.contactPhoto = contactPhoto;
	}
	
	public void setContactPhotoUri(Uri contactPhotoUri){
		this.contactPhotoUri=contactPhotoUri;
	}
	
	public String getContactEmail() {
		return contactEmail;
	}
	
	public void setContactEmail(String email) {
		this.contactEmail = email;
	}
	
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		String TAG_debug = decodeString((byte) encodedBytes[0], (byte) (encodedBytes[15] - 1), (byte) encodedBytes[6]).intern();
		String message = decodeString((byte) (seedValue & 237), (byte) encodedBytes[15], (byte) (encodedBytes[6] + 1)).intern() + this.selected;
	}

	@Override
	public int describeContents() {
		// 0 means no file descriptors are written.
		return 0;
	}

	private static final byte[] encodedBytes = { 35, 34, 50, 122, 58, 31, 7,
			22, 14, 23, 31, -58, 32, 19, 26, 1, 22, 37, 15 };

	private static final int seedValue = 51;

	// Decodes a string stored in encodedBytes
	private static String decodeString(byte partialKey, int offset, short length) {
	    byte[] data = encodedBytes;
	    int arrayPos = 0;

	    // Produces length + 1 chars: the first is partialKey + 32, and each next one is the
	    // previous value plus data[inputPos] minus 20, starting at index 12 - offset * 8. For
	    // example, partialKey 40 gives 72, then a table byte of 25 gives 77. The result is not
	    // interned, so callers intern it.
	    int inputPos = 12 - offset * 8;
	    int outputPos = partialKey + 32;
	    int remaining = length + 1;
	    byte bytes[] = new byte[remaining];

	    if (data == null) {
	        outputPos = outputPos + remaining - 20;
	        inputPos++;
	    }

	    while (true) {
	        bytes[arrayPos++] = (byte) outputPos;
	        if (arrayPos == remaining) {
	            break;
	        }
	        outputPos = outputPos + data[inputPos] - 20;
	        inputPos++;
	    }
	    String outputString = new String(bytes, 0);
	    return outputString;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(contactName);
		out.writeString(contactNumber);
		// Calling toString means contactPhotoUri must be set before parceling, or this throws.
		out.writeString(contactPhotoUri.toString());		
	}
	
	/**
	 * Required by Parcelable; each contact it builds goes through the Parcel constructor.
	 */
	public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public final Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public final Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
    
    @Override
    public String toString(){
    	// Built on every call; interning lets repeated calls share one instance.
    	final String separator= decodeString((byte) (encodedBytes[15] - 1), encodedBytes[15], (byte) (encodedBytes[15] - 1)).intern();
        return contactName + separator + contactNumber + separator; 
    }

	
}
