/*
 * A Volley String request that can carry form parameters and report begin and finish events to
 * extra listeners, either of which may be null. The constructors funnel into one base constructor:
 * those taking a params map default to POST, and those without one default to GET.
 * deliverRequestBegin checks the global network flag before the request begins. The response body
 * is decoded with the charset from its headers and handed to the listener unchanged.
 */
package com.privatia.magicbaby.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.privatia.magicbaby.R;
import com.privatia.magicbaby.constants.AppGlobal;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class MyRequest extends Request<String>
{
	private final Response.Listener<String> mListener;
	
	private final Response.BeginRequestListener mBeginRequestListener;
	
	/**
	 * Stays null unless a non-empty map is given, so for an empty map getParams returns null.
	 */
	private Map<String, String> params = null;
	
	private Context mContext;
	
	public MyRequest(Context mContext,int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
			Response.BeginRequestListener mBeginRequestListener,Response.FinshRequestListener finshRequestListener)
	{
		super(method, url, errorListener,finshRequestListener);
		this.mContext = mContext;
		this.mListener = listener;
		this.mBeginRequestListener = mBeginRequestListener;
	}
	public MyRequest(Context mContext,int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener){
		this(mContext,method, url, listener, errorListener, null,null);
	}
	
	public MyRequest(Context mContext, String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener,
			Response.BeginRequestListener mBeginRequestListener,
			Response.FinshRequestListener mFinshRequestListener) {
		this(mContext,Method.POST,url, params,listener, errorListener, mBeginRequestListener, mFinshRequestListener);
	}
	
	public MyRequest(Context mContext,int method, String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener,
			Response.BeginRequestListener mBeginRequestListener,
			Response.FinshRequestListener mFinshRequestListener) {
		this(mContext, method,url, listener, errorListener,mBeginRequestListener,mFinshRequestListener);
		if(params!=null&&params.size()>0){
			this.params = params;
		}
	}
	
	public MyRequest(Context mContext,String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener){
		this(mContext,url, params, listener, errorListener, null,null);
	}
	
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}
	
	public MyRequest(Context mContext,String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
			Response.BeginRequestListener mBeginRequestListener,
			Response.FinshRequestListener mFinshRequestListener)
	{
		this(mContext,Method.GET,url,listener, errorListener,mBeginRequestListener,mFinshRequestListener);
	}
	
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return super.getHeaders();
	}
	
	@Override
	protected boolean deliverRequestBegin(boolean isAdd) {
		// When AppGlobal.Net_state is false, a toast is shown, the begin listener is skipped, and
		// false is returned whatever isAdd was.
		if(AppGlobal.Net_state){
			if (mBeginRequestListener != null)
			{
				mBeginRequestListener.onBeginRequest(isAdd);
			}
		}else{
			ToastUtil.showShortToast(mContext, R.string.string_invalid_network);
			isAdd = false;
		}
		return isAdd;
	}
	
	
	

	
	@Override
	protected void deliverResponse(String response)
	{
		// mListener is passed straight from the constructor and is called without a null check.
		mListener.onResponse(response);
	}
	
	
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response)
	{
		String parsed;
		try
		{
			// The charset comes from the Content-Type header, and Volley assumes ISO-8859-1 when
			// none is named. An unsupported charset name falls back to the platform default.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		}
		catch (UnsupportedEncodingException e)
		{
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}
	
}
