/*
 * Holds a return code, a message and a result as public strings, filled by the three-argument
 * constructor or set directly.
 */
package com.galdania.superapp.bean;

public class User_fb {

	public String returnCode;
	public String message;
	public String result;
	
	public User_fb() {
	}

	public User_fb(String returnCode, String message, String result) {
		this.returnCode = returnCode;
		this.message = message;
		this.result = result;
	}

	
}
