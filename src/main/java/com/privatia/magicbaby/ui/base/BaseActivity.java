/*
 * Base activity for the app's screens. In onCreate it registers each instance with
 * ActivityStackManager and reads the request event tag from the intent. In onDestroy it cancels
 * Volley requests tagged with the class's simple name and unregisters the instance. It also keeps
 * one reusable loading dialog fragment that subclasses show and hide, and it routes the back key
 * to the overridable onBackPress. The constructor, onCreate, onResume, onPause, onDestroy and
 * onSaveInstanceState each build a JoinPoint from a static part. If the concrete class carries
 * @Puppet, each one runs its normal body and then reflectively calls the same-named rigger method
 * on ActivityInjection. Otherwise only the body runs.
 */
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
     * Default event tag, used both at construction and when the starting intent carries no
     * REQUEST_EVENT_TAG extra.
     */
    protected static final int EVENT_TAG = -1;

    private LoadingDialogFragment mLoadingDialogFragment;

    /**
     * Set to EVENT_TAG on construction and overwritten in onCreate from the intent, so it is only
     * meaningful after onCreate has run.
     */
    protected int eventTag;

    /**
     * AspectJ
     */
    private static JoinPoint.StaticPart constructorPart = null;
    private static JoinPoint.StaticPart onCreatePart = null;
    private static JoinPoint.StaticPart onResumePart = null;
    private static JoinPoint.StaticPart onPausePart = null;
    private static JoinPoint.StaticPart onDestroyPart = null;
    private static JoinPoint.StaticPart onSaveInstanceStatePart = null;

    static {
        // The static parts must exist before any constructor runs, because the constructor passes
        // constructorPart to Factory.makeJP.
        initJoinPointParts();
    }

    private static void initJoinPointParts() {
        // One static part is built for each intercepted member; the signatures name the exact
        // lifecycle methods whose join points the instance methods create.
        Factory factory = new Factory("BaseActivity.java", BaseActivity.class);
        constructorPart = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "com.privatia.magicbaby.ui.base.BaseActivity", "", "", ""), 22);
        onCreatePart = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.privatia.magicbaby.ui.base.BaseActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 49);
        onResumePart = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onResume", "com.privatia.magicbaby.ui.base.BaseActivity", "", "", "", "void"), 61);
        onPausePart = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onPause", "com.privatia.magicbaby.ui.base.BaseActivity", "", "", "", "void"), 66);
        onDestroyPart = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.privatia.magicbaby.ui.base.BaseActivity", "", "", "", "void"), 76);
        onSaveInstanceStatePart = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onSaveInstanceState", "com.privatia.magicbaby.ui.base.BaseActivity", "android.os.Bundle", "outState", "", "void"), 88);
    }

    /**
     * 默认构造函数
     */
    public BaseActivity() {
        // With @Puppet, constructorAdvice runs constructorBody and then reports the new instance
        // to the rigger's onPuppetConstructor; without it, only the field defaults are set.
        JoinPoint point = Factory.makeJP(constructorPart, this, this);
        if (getClass().isAnnotationPresent(Puppet.class)) {
            constructorAdvice(this, point, ActivityInjection.aspectOf(), (ProceedingJoinPoint) point);
        } else {
            constructorBody(this, point);
        }
    }

    /**
     * Sets the defaults: no loading fragment yet, and an event tag of -1.
     */
    private static final void constructorBody(BaseActivity activity, JoinPoint point) {
        activity.mLoadingDialogFragment = null;
        activity.eventTag = EVENT_TAG;
    }

    /**
     * 获取请求参数
     */
    private void obtainRequestIntent() {
        // Reads the extra at onCreate time; a screen opened without the extra gets EVENT_TAG, or
        // -1.
        eventTag = getIntent().getIntExtra(ControllerEventsTag.REQUEST_EVENT_TAG, EVENT_TAG);
    }

    /**
     * 显示等待对话框
     *
     * @param tag 对话框标签，为空时使用类名
     */
    protected void showLoadingFragment(String tag) {
        // The fragment is created lazily on the first show and then reused for every later show
        // and hide of this activity.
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
        // A null or empty tag falls back to the fully qualified class name, so
        // showLoadingFragment(null) in a subclass tags the dialog with that subclass's name.
        ft.add(mLoadingDialogFragment, TextUtils.isEmpty(tag) ? getClass().getName() : tag);
        // Allowing state loss lets the dialog be added even after onSaveInstanceState without an
        // IllegalStateException, at the cost of the add not being restored.
        ft.commitAllowingStateLoss();

    }


    /**
     * Empty by default; subclasses override it to react when the loading dialog is cancelled.
     */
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
                // Uses the state-loss variant so hiding also works after the state has been saved;
                // the fragment instance is kept for the next show.
                mLoadingDialogFragment.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes savedInstanceState as the join point argument, which onCreateAdvice then reads
        // back as args[0] for the rigger.
        JoinPoint point = Factory.makeJP(onCreatePart, this, this, savedInstanceState);
        if (getClass().isAnnotationPresent(Puppet.class)) {
            onCreateAdvice(this, savedInstanceState, point, ActivityInjection.aspectOf(), (ProceedingJoinPoint) point);
        } else {
            onCreateBody(this, savedInstanceState, point);
        }
    }

    @Override
    protected void onDestroy() {
        JoinPoint point = Factory.makeJP(onDestroyPart, this, this);
        if (getClass().isAnnotationPresent(Puppet.class)) {
            onDestroyAdvice(this, point, ActivityInjection.aspectOf(), (ProceedingJoinPoint) point);
        } else {
            onDestroyBody(this, point);
        }
    }

    @Override
    protected void onPause() {
        JoinPoint point = Factory.makeJP(onPausePart, this, this);
        if (getClass().isAnnotationPresent(Puppet.class)) {
            onPauseAdvice(this, point, ActivityInjection.aspectOf(), (ProceedingJoinPoint) point);
        } else {
            onPauseBody(this, point);
        }
    }

    @Override
    protected void onResume() {
        JoinPoint point = Factory.makeJP(onResumePart, this, this);
        if (getClass().isAnnotationPresent(Puppet.class)) {
            onResumeAdvice(this, point, ActivityInjection.aspectOf(), (ProceedingJoinPoint) point);
        } else {
            onResumeBody(this, point);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        JoinPoint point = Factory.makeJP(onSaveInstanceStatePart, this, this, outState);
        if (getClass().isAnnotationPresent(Puppet.class)) {
            onSaveInstanceStateAdvice(this, outState, point, ActivityInjection.aspectOf(), (ProceedingJoinPoint) point);
        } else {
            onSaveInstanceStateBody(this, outState, point);
        }
    }

    private static final void onCreateBody(BaseActivity activity, Bundle savedInstanceState, JoinPoint point) {
        // super.onCreate must come first; only then is the activity pushed on the stack manager
        // and its intent read, so subclasses see eventTag set once this returns.
        activity.superOnCreate(savedInstanceState);
        //将Activity加入堆栈管理
        ActivityStackManager.getInstance().pushActivity(activity);
        //Intent获取参数
        activity.obtainRequestIntent();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Field defaults are set before the rigger sees the instance, so onPuppetConstructor receives
     * an initialised object.
     */
    private static final Object constructorAdvice(BaseActivity activity, JoinPoint thisJoinPoint, ActivityInjection injection, ProceedingJoinPoint joinPoint) {
        try {
            constructorBody(activity, joinPoint);
            Object puppet = joinPoint.getTarget();
            // The rigger method is looked up by name and parameter types for each call, and any
            // lookup or invocation failure goes through rethrow.
            Method onPuppetConstructor = injection.getRiggerMethod("onPuppetConstructor", new Class[]{Object.class});
            onPuppetConstructor.invoke(injection.getRiggerInstance(), puppet);
            return null;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static final void onResumeBody(BaseActivity activity, JoinPoint point) {
        activity.superOnResume();
    }

    private static final void onPauseBody(BaseActivity activity, JoinPoint point) {
        activity.superOnPause();
    }

    /**
     * Runs the normal onCreate body and then the rigger's onCreate with the activity and its saved
     * state, so the rigger acts after the activity is registered and its event tag is read.
     */
    private static final Object onCreateAdvice(BaseActivity activity, Bundle savedInstanceState, JoinPoint thisJoinPoint, ActivityInjection injection, ProceedingJoinPoint joinPoint) {
        try {
            onCreateBody(activity, savedInstanceState, joinPoint);
            Object puppet = joinPoint.getTarget();
            Object[] args = joinPoint.getArgs();
            Method onCreate = injection.getRiggerMethod("onCreate", new Class[]{Object.class, Bundle.class});
            onCreate.invoke(injection.getRiggerInstance(), puppet, args[0]);
            return null;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private static final void onDestroyBody(BaseActivity activity, JoinPoint point) {
        // super.onDestroy runs first. Then every queued request tagged with this class's simple
        // name is cancelled, and the activity is removed from the stack manager.
        activity.superOnDestroy();
        VolleyHelper.getInstance(activity).getRequestQueue().cancelAll(activity.getClass().getSimpleName());
        //将Activity移出堆栈管理
        ActivityStackManager.getInstance().popSingleActivity(activity);
    }

    private static final void onSaveInstanceStateBody(BaseActivity activity, Bundle outState, JoinPoint point) {
        activity.superOnSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The same pattern as the other advice methods: the ordinary pause work completes before the
     * rigger's onPause is invoked with the activity.
     */
    private static final Object onPauseAdvice(BaseActivity activity, JoinPoint thisJoinPoint, ActivityInjection injection, ProceedingJoinPoint joinPoint) {
        try {
            onPauseBody(activity, joinPoint);
            Object puppet = joinPoint.getTarget();
            Method onPause = injection.getRiggerMethod("onPause", new Class[]{Object.class});
            onPause.invoke(injection.getRiggerInstance(), puppet);
            return null;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 复写Activity dispatchKeyEvent 拦截返回键，交由 onBackPress() 处理
     * <p>
     * 继承本Activity 可重写 onBackPress() 处理自定义后退事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first key-down of the back key is consumed and turned into onBackPress;
        // repeats, key-ups and all other keys go on to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                onBackPress();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }


    private static final Object onResumeAdvice(BaseActivity activity, JoinPoint thisJoinPoint, ActivityInjection injection, ProceedingJoinPoint joinPoint) {
        try {
            onResumeBody(activity, joinPoint);
            Object puppet = joinPoint.getTarget();
            Method onResume = injection.getRiggerMethod("onResume", new Class[]{Object.class});
            onResume.invoke(injection.getRiggerInstance(), puppet);
            return null;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The default back action simply finishes the activity; subclasses override it to intercept
     * back presses.
     */
    protected void onBackPress() {
        finish();
    }

    /**
     * super.onSaveInstanceState fills outState before the rigger's onSaveInstanceState receives
     * the same bundle, so the rigger can add its own entries.
     */
    private static final Object onSaveInstanceStateAdvice(BaseActivity activity, Bundle outState, JoinPoint thisJoinPoint, ActivityInjection injection, ProceedingJoinPoint joinPoint) {
        try {
            onSaveInstanceStateBody(activity, outState, joinPoint);
            Object puppet = joinPoint.getTarget();
            Object[] args = joinPoint.getArgs();
            Method onSaveInstanceState = injection.getRiggerMethod("onSaveInstanceState", new Class[]{Object.class, Bundle.class});
            onSaveInstanceState.invoke(injection.getRiggerInstance(), puppet, args[0]);
            return null;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The activity is already unregistered and its requests cancelled by the time the rigger's
     * onDestroy runs.
     */
    private static final Object onDestroyAdvice(BaseActivity activity, JoinPoint thisJoinPoint, ActivityInjection injection, ProceedingJoinPoint joinPoint) {
        try {
            onDestroyBody(activity, joinPoint);
            Object puppet = joinPoint.getTarget();
            Method onDestroy = injection.getRiggerMethod("onDestroy", new Class[]{Object.class});
            onDestroy.invoke(injection.getRiggerInstance(), puppet);
            return null;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked cast to the type parameter lets any Throwable, checked ones included, leave
     * the caller unwrapped without a throws clause. Reflection failures therefore surface exactly
     * as thrown, for example as an InvocationTargetException. The RuntimeException return type
     * only lets callers write "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The private super-forwarders let the static body methods reach the AppCompatActivity
     * implementations, which a static method cannot call directly through super.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void superOnResume() {
        super.onResume();
    }

    private void superOnPause() {
        super.onPause();
    }

    private void superOnDestroy() {
        super.onDestroy();
    }

    private void superOnSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
