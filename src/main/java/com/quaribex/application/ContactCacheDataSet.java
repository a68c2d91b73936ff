/*
 * Holds one cached record as plain strings: id, countryiso2, phone_number, mobile_format,
 * national_format, currency, price, unlimited and timestamp. Setters store values as given, with
 * no checks or conversion.
 */
package com.quaribex.application;

public class ContactCacheDataSet {
    
	private String id;
    private String countryiso2;
    private String phone_number;
    private String mobile_format;
    private String national_format;
    private String currency, timestamp;
    /**
     * price starts as an empty string, while every other field stays null until its setter is
     * called.
     */
    private String price="";
    private String unlimited;
    
    public String getID() {
        return id;
    }
    
    public void setID(String id) {
        this.id = id;
    }
	
	 public void setphone_number(String phone_number) {
	        this.phone_number = phone_number;
	   }
	    
	    public String getphone_number() {
	        return phone_number;
	   }
  
	    public void setmobile_format(String mobile_format) {
	        this.mobile_format = mobile_format;
	   }
	    
	    public String getnational_format() {
	        return national_format;
	   }
  
	    public void setnational_format(String national_format) {
	        this.national_format = national_format;
	   }
	    
	    
	    public String getcountryiso2() {
	        return countryiso2;
	   }
  
	    public void setcountryiso2(String countryiso2) {
	        this.countryiso2 = countryiso2;
	   }
  
	    
	    public String getunlimited() {
	        return unlimited;
	   }
  
	    public void setunlimited(String unlimited) {
	        this.unlimited = unlimited;
	   }
	    
	    public String getprice() {
	        return price;
	   }
  
	    public void setprice(String price) {
	        this.price = price;
	   }
	    
	    public String getcurrency() {
	        return currency;
	   }

		   public void setcurrency(String currency) {
		        this.currency = currency;
		   }
		   
		   
		   public String gettimestamp() {
		        return timestamp;
		   }
	  
		    public void settimestamp(String timestamp) {
		        this.timestamp = timestamp;
		   }
}
