package com.privatia.magicbaby.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.talvatia.fragment.rigger.annotation.Puppet;
import com.talvatia.fragment.rigger.aop.ActivityInjection;
import com.privatia.magicbaby.R;
import com.privatia.magicbaby.controller.ControllerEventsTag;
import com.privatia.magicbaby.ui.fragment.LoadingDialogFragment;
import com.privatia.magicbaby.utils.ActivityStackManager;
import com.privatia.magicbaby.utils.VolleyHelper;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 控制器基类
 *
 */
public abstract class BaseActivity extends AppCompatActivity implements LoadingDialogFragment.onCancelListener {

    /**
     * Fallback tag for when the starting intent carries no "request_event_tag".
     */
    protected static final int EVENT_TAG = -1;

    private LoadingDialogFragment mLoadingDialogFragment;

    protected int eventTag;

    /**
     * AspectJ
     */
    private static /* synthetic */ JoinPoint.StaticPart ajc$tjp_0 = null;
    private static /* synthetic */ JoinPoint.StaticPart ajc$tjp_1 = null;
    private static /* synthetic */ JoinPoint.StaticPart ajc$tjp_2 = null;
    private static /* synthetic */ JoinPoint.StaticPart ajc$tjp_3 = null;
    private static /* synthetic */ JoinPoint.StaticPart ajc$tjp_4 = null;
    private static /* synthetic */ JoinPoint.StaticPart ajc$tjp_5 = null;

    static {
        // Every join-point descriptor must exist before any constructor or lifecycle method builds
        // a JoinPoint from it.
        ajc$preClinit();
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("BaseActivity.java", BaseActivity.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "com.privatia.magicbaby.ui.base.BaseActivity", "", "", ""), 22);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.privatia.magicbaby.ui.base.BaseActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 49);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onResume", "com.privatia.magicbaby.ui.base.BaseActivity", "", "", "", "void"), 61);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onPause", "com.privatia.magicbaby.ui.base.BaseActivity", "", "", "", "void"), 66);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.privatia.magicbaby.ui.base.BaseActivity", "", "", "", "void"), 76);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onSaveInstanceState", "com.privatia.magicbaby.ui.base.BaseActivity", "android.os.Bundle", "outState", "", "void"), 88);
    }

    /**
     * 默认构造函数
     */
    public BaseActivity() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        // Only subclasses annotated with @Puppet are routed through the ActivityInjection advice.
        // Other subclasses run just the plain body and never notify the rigger.
        if (this != null && getClass().isAnnotationPresent(Puppet.class)) {
            init$_aroundBody1$advice(this, point, ActivityInjection.aspectOf(), (ProceedingJoinPoint) point);
        } else {
            init$_aroundBody0(this, point);
        }
    }

    private static final /* synthetic */ void init$_aroundBody0(BaseActivity ajc$this, JoinPoint point) {
        // Field defaults are set here rather than at the declarations, so both constructor paths
        // share them. eventTag starts as EVENT_TAG until onCreate reads the intent.
        ajc$this.mLoadingDialogFragment = null;
        ajc$this.eventTag = EVENT_TAG;
    }

    /**
     * 获取请求参数
     */
    private void obtainRequestIntent() {
        // Reads the tag once in onCreate. A later setIntent does not refresh it.
        eventTag = getIntent().getIntExtra(ControllerEventsTag.REQUEST_EVENT_TAG, EVENT_TAG);
    }

    /**
     * 显示等待对话框
     *
     * @param tag 对话框标签，为空时使用类名
     */
    protected void showLoadingFragment(String tag) {
        // One dialog fragment is created lazily and reused for the life of the activity.
        if (mLoadingDialogFragment == null) {
            mLoadingDialogFragment = LoadingDialogFragment.newInstance(getResources().getString(R.string.string_loading_dialog));
        }

        // Adding a fragment instance that is already added throws an IllegalStateException, so a
        // second call while the dialog is visible returns early. Pending adds and removes are run
        // first, so a call just after another show already sees its dialog.
        getSupportFragmentManager().executePendingTransactions();
        if (mLoadingDialogFragment.getDialog() != null && mLoadingDialogFragment.getDialog().isShowing()) {
            return;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // An empty or null tag falls back to the subclass's full class name.
        ft.add(mLoadingDialogFragment, TextUtils.isEmpty(tag) ? getClass().getName() : tag);
        // Allowing state loss lets this run after onSaveInstanceState without throwing. The add
        // may then be lost if the activity is restored.
        ft.commitAllowingStateLoss();

    }


    @Override
    public void onCancel(String tag) {

    }

    /**
     * 取消等待对话框
     */
    protected void hideLoadingFragment() {
        if (mLoadingDialogFragment != null) {
            // getDialog() is null until the fragment has actually been shown, so a pending show is
            // run first; then a dialog that was asked for is dismissed too.
            getSupportFragmentManager().executePendingTransactions();
            if (mLoadingDialogFragment.getDialog() != null) {
                mLoadingDialogFragment.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every lifecycle override follows the same pattern: build a join point, then run either
        // the advised body or the plain body.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, savedInstanceState);
        if (this != null && getClass().isAnnotationPresent(Puppet.class)) {
            onCreate_aroundBody3$advice(this, savedInstanceState, point, ActivityInjection.aspectOf(), (ProceedingJoinPoint) point);
        } else {
            onCreate_aroundBody2(this, savedInstanceState, point);
        }
    }

    @Override
    protected void onDestroy() {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this);
        if (this != null && getClass().isAnnotationPresent(Puppet.class)) {
            onDestroy_aroundBody9$advice(this, point, ActivityInjection.aspectOf(), (ProceedingJoinPoint) point);
        } else {
            onDestroy_aroundBody8(this, point);
        }
    }

    @Override
    protected void onPause() {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
        if (this != null && getClass().isAnnotationPresent(Puppet.class)) {
            onPause_aroundBody7$advice(this, point, ActivityInjection.aspectOf(), (ProceedingJoinPoint) point);
        } else {
            onPause_aroundBody6(this, point);
        }
    }

    @Override
    protected void onResume() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        if (this != null && getClass().isAnnotationPresent(Puppet.class)) {
            onResume_aroundBody5$advice(this, point, ActivityInjection.aspectOf(), (ProceedingJoinPoint) point);
        } else {
            onResume_aroundBody4(this, point);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this, outState);
        if (this != null && getClass().isAnnotationPresent(Puppet.class)) {
            onSaveInstanceState_aroundBody11$advice(this, outState, point, ActivityInjection.aspectOf(), (ProceedingJoinPoint) point);
        } else {
            onSaveInstanceState_aroundBody10(this, outState, point);
        }
    }

    private static final /* synthetic */ void onCreate_aroundBody2(BaseActivity ajc$this, Bundle savedInstanceState, JoinPoint point) {
        // super.onCreate runs first, then the activity is registered on the stack. The intent is
        // read last, so eventTag is only valid after onCreate.
        ajc$this.super$onCreate(savedInstanceState);
        //将Activity加入堆栈管理
        ActivityStackManager.getInstance().pushActivity(ajc$this);
        //Intent获取参数
        ajc$this.obtainRequestIntent();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private static final /* synthetic */ Object init$_aroundBody1$advice(BaseActivity ajc$this, JoinPoint thisJoinPoint, ActivityInjection ajc$aspectInstance, ProceedingJoinPoint joinPoint) {
        try {
            // The plain constructor body runs first; only then is the rigger's onPuppetConstructor
            // invoked reflectively with this activity.
            init$_aroundBody0(ajc$this, joinPoint);
            Object result = null;
            Object puppet = joinPoint.getTarget();
            Method onAttach = ajc$aspectInstance.ajc$superDispatch$com_talvatia_fragment_rigger_aop_ActivityInjection$getRiggerMethod("onPuppetConstructor", new Class[]{Object.class});
            onAttach.invoke(ajc$aspectInstance.ajc$superDispatch$com_talvatia_fragment_rigger_aop_ActivityInjection$getRiggerInstance(), puppet);
            return result;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static final /* synthetic */ void onResume_aroundBody4(BaseActivity ajc$this, JoinPoint point) {
        ajc$this.super$onResume();
    }

    private static final /* synthetic */ void onPause_aroundBody6(BaseActivity ajc$this, JoinPoint point) {
        ajc$this.super$onPause();
    }

    private static final /* synthetic */ Object onCreate_aroundBody3$advice(BaseActivity ajc$this, Bundle savedInstanceState, JoinPoint thisJoinPoint, ActivityInjection ajc$aspectInstance, ProceedingJoinPoint joinPoint) {
        try {
            // The base onCreate, with its stack push and intent read, completes before the
            // rigger's onCreate receives the activity and the saved Bundle.
            onCreate_aroundBody2(ajc$this, savedInstanceState, joinPoint);
            Object result = null;
            Object puppet = joinPoint.getTarget();
            Object[] args = joinPoint.getArgs();
            Method onCreate = ajc$aspectInstance.ajc$superDispatch$com_talvatia_fragment_rigger_aop_ActivityInjection$getRiggerMethod("onCreate", new Class[]{Object.class, Bundle.class});
            // args[0] is the savedInstanceState passed to onCreate, and may be null on a first
            // launch.
            onCreate.invoke(ajc$aspectInstance.ajc$superDispatch$com_talvatia_fragment_rigger_aop_ActivityInjection$getRiggerInstance(), puppet, args[0]);
            return result;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private static final /* synthetic */ void onDestroy_aroundBody8(BaseActivity ajc$this, JoinPoint point) {
        ajc$this.super$onDestroy();
        // Cancels all pending Volley requests tagged with this activity's simple class name.
        // Requests tagged any other way keep running after the activity is destroyed.
        VolleyHelper.getInstance(ajc$this).getRequestQueue().cancelAll(ajc$this.getClass().getSimpleName());
        //将Activity移出堆栈管理
        ActivityStackManager.getInstance().popSingleActivity(ajc$this);
    }

    private static final /* synthetic */ void onSaveInstanceState_aroundBody10(BaseActivity ajc$this, Bundle outState, JoinPoint point) {
        ajc$this.super$onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private static final /* synthetic */ Object onPause_aroundBody7$advice(BaseActivity ajc$this, JoinPoint thisJoinPoint, ActivityInjection ajc$aspectInstance, ProceedingJoinPoint joinPoint) {
        try {
            onPause_aroundBody6(ajc$this, joinPoint);
            Object result = null;
            Object puppet = joinPoint.getTarget();
            Method onPause = ajc$aspectInstance.ajc$superDispatch$com_talvatia_fragment_rigger_aop_ActivityInjection$getRiggerMethod("onPause", new Class[]{Object.class});
            onPause.invoke(ajc$aspectInstance.ajc$superDispatch$com_talvatia_fragment_rigger_aop_ActivityInjection$getRiggerInstance(), puppet);
            return result;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * 复写Activity dispatchKeyEvent 拦截返回键，交由 onBackPress() 处理
     * <p>
     * 继承本Activity 可重写 onBackPress() 处理自定义后退事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the first ACTION_DOWN of the back key is consumed and sent to onBackPress. Key
            // repeats and ACTION_UP fall through to the default dispatch.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                onBackPress();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }


    private static final /* synthetic */ Object onResume_aroundBody5$advice(BaseActivity ajc$this, JoinPoint thisJoinPoint, ActivityInjection ajc$aspectInstance, ProceedingJoinPoint joinPoint) {
        try {
            onResume_aroundBody4(ajc$this, joinPoint);
            Object result = null;
            Object puppet = joinPoint.getTarget();
            Method onResume = ajc$aspectInstance.ajc$superDispatch$com_talvatia_fragment_rigger_aop_ActivityInjection$getRiggerMethod("onResume", new Class[]{Object.class});
            onResume.invoke(ajc$aspectInstance.ajc$superDispatch$com_talvatia_fragment_rigger_aop_ActivityInjection$getRiggerInstance(), puppet);
            return result;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The default back handling just finishes the activity; subclasses override this to change
     * back navigation.
     */
    protected void onBackPress() {
        finish();
    }

    private static final /* synthetic */ Object onSaveInstanceState_aroundBody11$advice(BaseActivity ajc$this, Bundle outState, JoinPoint thisJoinPoint, ActivityInjection ajc$aspectInstance, ProceedingJoinPoint joinPoint) {
        try {
            onSaveInstanceState_aroundBody10(ajc$this, outState, joinPoint);
            Object result = null;
            Object puppet = joinPoint.getTarget();
            Object[] args = joinPoint.getArgs();
            Method onSaveInstanceState = ajc$aspectInstance.ajc$superDispatch$com_talvatia_fragment_rigger_aop_ActivityInjection$getRiggerMethod("onSaveInstanceState", new Class[]{Object.class, Bundle.class});
            onSaveInstanceState.invoke(ajc$aspectInstance.ajc$superDispatch$com_talvatia_fragment_rigger_aop_ActivityInjection$getRiggerInstance(), puppet, args[0]);
            return result;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static final /* synthetic */ Object onDestroy_aroundBody9$advice(BaseActivity ajc$this, JoinPoint thisJoinPoint, ActivityInjection ajc$aspectInstance, ProceedingJoinPoint joinPoint) {
        try {
            // The rigger's onDestroy is called after requests are cancelled and the activity has
            // been popped from the stack.
            onDestroy_aroundBody8(ajc$this, joinPoint);
            Object result = null;
            Object puppet = joinPoint.getTarget();
            Method onDestroy = ajc$aspectInstance.ajc$superDispatch$com_talvatia_fragment_rigger_aop_ActivityInjection$getRiggerMethod("onDestroy", new Class[]{Object.class});
            onDestroy.invoke(ajc$aspectInstance.ajc$superDispatch$com_talvatia_fragment_rigger_aop_ActivityInjection$getRiggerInstance(), puppet);
            return result;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable, including checked ones and reflection's
        // InvocationTargetException, escape unchanged without being declared or wrapped.
        throw (T) thrown;
    }

    /**
     * These helpers give the static body methods access to the AppCompatActivity implementations,
     * which they cannot call through super directly.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onResume() {
        super.onResume();
    }

    private void super$onPause() {
        super.onPause();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
