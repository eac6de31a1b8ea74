/*
 * Message wrapping a PersonalInfoBean; with the no-argument constructor it stays null until
 * setMessage is called.
 */
package com.privatia.magicbaby.controller.eventMsg;

import com.privatia.magicbaby.entity.user.PersonalInfoBean;

public class UserMsg {

	private PersonalInfoBean message;
	
	public UserMsg() {
	}
	
	public UserMsg(PersonalInfoBean msg) {
		this.message = msg;
	}

	public PersonalInfoBean getMessage() {
		return message;
	}

	public void setMessage(PersonalInfoBean message) {
		this.message = message;
	}

	
}
