/*
 * Holds an integer message code together with an array of objects that goes with it.
 */
package com.zalveren.baccarat;

public class UserData {
	private int message;
	private Object[] objects;

	public UserData(int message, Object[] objects) {
		super();
		this.message = message;
		this.objects = objects;
	}

	public int getMessage() {
		return message;
	}

	public Object[] getObjects() {
		return objects;
	}

}
