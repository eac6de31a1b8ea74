/*
 * Typed result callback; Request hands the onStart and onFinish results to its listeners.
 */
package com.privatia.magicbaby.dao;

import com.privatia.magicbaby.entity.Response;

public interface RequestCallBack<T extends Response> {

	public void onResponse(T jsonResult);
	public boolean onStart();
	public boolean onFinish();
	
}
