/*
 * Builds Volley requests as MyRequest objects and adds them to the VolleyHelper queue. The queue
 * tag defaults to the simple class name of the calling Context. The short overloads fill in
 * AppUrl.DOMAIN_NAME, POST and that tag, then pass down to one of two full forms. The string form
 * wraps the raw body in a StringResponse. The typed form parses the body with Gson into the given
 * Response subclass and turns empty bodies, Volley errors and parse failures into instances
 * carrying a ServiceState code. Both forms pass the caller's parameters through returnParmsMap and
 * apply a single retry policy before queueing.
 */
package com.privatia.magicbaby.dao;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.privatia.magicbaby.R;
import com.privatia.magicbaby.constants.AppStatus;
import com.privatia.magicbaby.constants.AppUrl;
import com.privatia.magicbaby.entity.StringResponse;
import com.privatia.magicbaby.ui.activity.user.LoginActivity;
import com.privatia.magicbaby.utils.ActivityStackManager;
import com.privatia.magicbaby.utils.HttpMapUtils;
import com.privatia.magicbaby.utils.MyRequest;
import com.privatia.magicbaby.utils.ToastUtil;
import com.privatia.magicbaby.utils.VolleyHelper;
import com.privatia.magicbaby.utils.XLog;

import java.util.Map;

public class Request {

    public final static String retCode = "retcode";
    public final static String retDesc = "retdesc";
    public final static String retContent = "retcontent";

    /**
     * Shortest string form; it fills in AppUrl.DOMAIN_NAME as the URL.
     */
    protected void request(final Context context, final Map<String, String> _params,
                           final RequestCallBack<StringResponse> callback) {
        request(context, _params, AppUrl.DOMAIN_NAME, callback);
    }

    /**
     * 以String返回数据的服务器交互请求
     *
     * @param context  上下文
     * @param _params  请求参数
     * @param url      服务器URL
     * @param callback 回调
     */
    protected void request(final Context context, final Map<String, String> _params, String url,
                           final RequestCallBack<StringResponse> callback) {
        // Always POST, and the tag is the Context's simple class name, so every request from one
        // Activity class shares a tag.
        request(context, Method.POST, _params, url, context.getClass()
                .getSimpleName(), callback);
    }

    protected void request(final Context context, final int method, final Map<String, String> _params, final String url,
                           String tag, final RequestCallBack<StringResponse> callback) {
        // The check runs before anything is built, so a null callback throws at once and nothing
        // is queued.
        if (callback == null) {
            throw new NullPointerException("RequestCallBack不能为空!");
        }

        MyRequest request = new MyRequest(context, method, url,
                returnParmsMap(_params),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Logs the raw body under the context class name and URL before any
                        // handling.
                        XLog.v(context.getClass().getName() + ":" + url, response);
                        // A null or empty body is reported as ConnectBusy, with no retcontent set.
                        if (TextUtils.isEmpty(response)) {
                            StringResponse jsonResult = new StringResponse();
                            jsonResult.setRetcode(AppStatus.ServiceState.ConnectBusy.getResponseCode());
                            jsonResult.setRetdesc(AppStatus.ServiceState.ConnectBusy.getResponseMsg());
                            callback.onResponse(jsonResult);
                        } else {
                            // A non-empty body is always Success and is handed over unparsed in
                            // retcontent, so the caller must read any server-side code from the
                            // text itself.
                            StringResponse jsonResult = new StringResponse();
                            jsonResult.setRetcode(AppStatus.ServiceState.Success.getResponseCode());
                            jsonResult.setRetdesc(AppStatus.ServiceState.Success.getResponseMsg());
                            jsonResult.setRetcontent(response);
                            callback.onResponse(jsonResult);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, such as a timeout or an HTTP failure, reaches the caller as
                // ConnectBusy, the same code an empty body gets.
                StringResponse jsonResult = new StringResponse();

                jsonResult.setRetcode(AppStatus.ServiceState.ConnectBusy.getResponseCode());
                jsonResult.setRetdesc(AppStatus.ServiceState.ConnectBusy.getResponseMsg());
                callback.onResponse(jsonResult);
            }
        }, new Response.BeginRequestListener() {
            @Override
            public boolean onBeginRequest(boolean isCache) {
                // The isCache flag is not used; the listener returns whatever the callback's
                // onStart returns.
                return callback.onStart();
            }
        }, new Response.FinshRequestListener() {
            @Override
            public boolean onFinshRequest() {
                return callback.onFinish();
            }
        });
        // The retry policy is set before queueing, so it covers the first attempt as well.
        setRequestRetryPolicy(request);
        VolleyHelper.getInstance(context).addToRequestQueue(request, tag);
    }

    /**
     * Shortest typed form; it fills in AppUrl.DOMAIN_NAME as the URL.
     */
    protected <T extends com.privatia.magicbaby.entity.Response> void request(final Context context,
                                                final Map<String, String> _params, final Class<T> _class,
                                                final RequestCallBack<T> callback) {
        request(context, AppUrl.DOMAIN_NAME, _params, _class, callback);
    }

    /**
     * 以Json返回数据的服务器交互请求
     *
     * @param context  上下文
     * @param url      服务器URL
     * @param _params  请求参数
     * @param _class   期待返回的实体类
     * @param callback 回调
     */
    protected <T extends com.privatia.magicbaby.entity.Response> void request(final Context context, final String url,
                                                final Map<String, String> _params, final Class<T> _class,
                                                final RequestCallBack<T> callback) {
        // Defaults to POST, with the Context's simple class name as the tag.
        request(context, Method.POST, url, _params, context.getClass()
                .getSimpleName(), _class, callback);
    }

    /**
     * 以Json返回数据的服务器交互请求
     *
     * @param context  上下文
     * @param method   请求方式 （0负责查询操作,1负责申请操作）
     * @param url      服务器URL
     * @param _params  请求参数
     * @param tag      请求TAG
     * @param _class   期待返回的实体类
     * @param callback 回调
     */
    protected <T extends com.privatia.magicbaby.entity.Response> void request(final Context context, final int method, final String url,
                                                final Map<String, String> _params, String tag,
                                                final Class<T> _class,
                                                final RequestCallBack<T> callback) {
        // Thrown synchronously, before the request is built or queued.
        if (callback == null) {
            throw new NullPointerException("RequestCallBack不能为空!");
        }

        MyRequest request = new MyRequest(context, method, url,
                returnParmsMap(_params),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        XLog.v(context.getClass().getName() + ":" + url, response);
                        // For an empty body, _class.newInstance() builds the result, which needs
                        // an accessible no-argument constructor; if that throws, the trace is
                        // printed and onResponse is not called.
                        if (TextUtils.isEmpty(response)) {
                            try {
                                T jsonResult = _class.newInstance();
                                jsonResult
                                        .setRetcode(AppStatus.ServiceState.ConnectBusy
                                                .getResponseCode());
                                jsonResult
                                        .setRetdesc(AppStatus.ServiceState.ConnectBusy
                                                .getResponseMsg());
                                callback.onResponse(jsonResult);
                            } catch (InstantiationException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        } else {
                            T jsonResult = null;
                            try {
                                // Malformed JSON makes Gson throw, which lands in the catch below
                                // as ParseError; Gson returns null instead for input with no JSON
                                // value in it.
                                jsonResult = new Gson().fromJson(response,
                                        _class);
                                // Because T extends Response, the instanceof test holds for every
                                // non-null result, so the else branch runs only when Gson returned
                                // null.
                                if (jsonResult != null && jsonResult instanceof com.privatia.magicbaby.entity.Response) {
                                    // 账号被踢 重新登陆
                                    if (AppStatus.ServiceState.SysBusy
                                            .getResponseCode().equals(
                                                    jsonResult.getRetcode())) {
                                        ToastUtil.showShortToast(context, R.string.string_invalid_login);
                                        context.startActivity(new Intent(context, LoginActivity.class));
                                        ActivityStackManager.getInstance().popOtherActivity(LoginActivity.class);
                                        return;
                                    }
                                } else {
                                    String desc = null;
                                    if (jsonResult == null) {
                                        // A null parse becomes a fresh SysBusy instance; desc
                                        // stays null, so the retdesc override below does not fire,
                                        // and the re-login path above is not taken for it.
                                        jsonResult = _class.newInstance();
                                        jsonResult
                                                .setRetcode(AppStatus.ServiceState.SysBusy
                                                        .getResponseCode());
                                        jsonResult
                                                .setRetdesc(AppStatus.ServiceState.SysBusy
                                                        .getResponseMsg());
                                    } else {
                                        desc = jsonResult.getRetdesc();
                                    }
                                    if (!TextUtils.isEmpty(desc)) {
                                        jsonResult.setRetdesc(desc);
                                    }
                                }
                            } catch (Exception e) {
                                // Reached for any exception in the try, whether from Gson or from
                                // the re-login steps, and reported as ParseError.
                                try {
                                    jsonResult = _class.newInstance();
                                    jsonResult
                                            .setRetcode(AppStatus.ServiceState.ParseError
                                                    .getResponseCode());
                                    jsonResult
                                            .setRetdesc(AppStatus.ServiceState.ParseError
                                                    .getResponseMsg());
                                    VolleyLog.e("Gson解析错误");
                                } catch (InstantiationException e1) {
                                    e1.printStackTrace();
                                } catch (IllegalAccessException e1) {
                                    e1.printStackTrace();
                                }
                                e.printStackTrace();
                            }
                            // Receives parsed, null-replaced and ParseError results alike; if
                            // newInstance failed in the catch, jsonResult is whatever it held
                            // before, possibly null.
                            callback.onResponse(jsonResult);

                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A Volley error becomes a ConnectBusy instance of _class, matching the empty-body
                // case; if instantiation fails, no callback is made.
                try {
                    T jsonResult = _class.newInstance();
                    jsonResult.setRetcode(AppStatus.ServiceState.ConnectBusy
                            .getResponseCode());
                    jsonResult.setRetdesc(AppStatus.ServiceState.ConnectBusy
                            .getResponseMsg());
                    callback.onResponse(jsonResult);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.BeginRequestListener() {
            @Override
            public boolean onBeginRequest(boolean isCache) {
                return callback.onStart();
            }
        }, new Response.FinshRequestListener() {
            @Override
            public boolean onFinshRequest() {
                // Returns whatever the callback's onFinish returns, as in the string form.
                return callback.onFinish();
            }
        });
        setRequestRetryPolicy(request);
        VolleyHelper.getInstance(context).addToRequestQueue(request, tag);
    }

    private void setRequestRetryPolicy(MyRequest mRequest) {
        // DefaultRetryPolicy(60000, 1, 1.0f) allows one retry, and Volley grows the timeout by
        // timeout times multiplier per retry: the first try waits 60 000 ms, the retry 120 000 ms,
        // so one request can take about 180 s before the error listener fires.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1.0f));
    }

    private Map<String, String> returnParmsMap(final Map<String, String> _params) {
        // Starts from the STANDARD map built by HttpMapUtils and copies the caller's entries in
        // through the HttpMap callback; a null _params adds nothing, so only the standard entries
        // are sent.
        return HttpMapUtils.getMap(HttpMapUtils.MapType.STANDARD, new HttpMapUtils.HttpMap() {
            @Override
            public void addRequestParams(Map<String, String> map) {
                if (_params != null)
                    map.putAll(_params);
            }
        });
    }
}
