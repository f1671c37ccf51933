/*
 * Runs the shared start-up of every screen in a fixed order: content view, view binding, route
 * extras, view model, event registration, then the three init hooks. The protected viewModel is
 * set before any hook runs, so initView may already use it. Whether to register on EventBus is
 * decided by reflection in hasSubscriber, and registration is undone in onDestroy.
 */
package com.smart.bluelocation.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.smart.bluelocation.R;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Sets the layout, binds views, injects ARouter extras, creates the view model named by the type
 * argument and registers activities with @Subscribe methods on EventBus, then runs
 * initView, initViewModel and initData in that order.
 */
public abstract class BaseActivity<VM extends BaseViewModel> extends AppCompatActivity {

    protected VM viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind looks the views up in it.
        setContentView(layoutId());
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // Scoped to this activity, so the same view model comes back after a configuration change.
        // Being an AndroidViewModel, it is built with the Application.
        viewModel = new ViewModelProvider(this).get(viewModelClass());
        if (hasSubscriber()) {
            // EventBus refuses an object with no @Subscribe methods, hence the check. getMethods
            // sees only public methods, inherited ones included.
            EventBus.getDefault().register(this);
        }
        initView(savedInstanceState);
        initViewModel();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked because activities without subscribers were never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected abstract int layoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initViewModel();

    protected abstract void initData();

    /**
     * Gives the status bar the title bar's colour (colorPrimary).
     */
    protected void updataToolbarBac() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    private boolean hasSubscriber() {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    // VM as given in "extends BaseActivity<VM>"
    @SuppressWarnings("unchecked")
    private Class<VM> viewModelClass() {
        Class<?> c = getClass();
        Type type = c.getGenericSuperclass();
        // Climbs from the concrete class up to the generic BaseActivity<...> superclass. For
        // LoginActivity the first type is already BaseActivity<LoginViewModel>, so LoginViewModel
        // is returned; a subclass of LoginActivity needs one step up.
        while (!(type instanceof ParameterizedType) || ((ParameterizedType) type).getRawType() != BaseActivity.class) {
            c = c.getSuperclass();
            type = c.getGenericSuperclass();
        }
        return (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }
}
