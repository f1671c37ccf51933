/*
 * Gives every fragment the same view set-up. The layout is inflated in onCreateView, then
 * onViewCreated binds views, obtains the view model and calls initView, initViewModel and initData
 * in that order. Bindings live only as long as the view and are released in onDestroyView, so a
 * fragment can go through several view lifetimes.
 */
package com.smart.bluelocation.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Inflates layoutId(), binds views, creates this fragment's own view model from the type argument,
 * then runs initView, initViewModel and initData. EventBus is left to the fragments.
 */
public abstract class BaseFragment<VM extends BaseViewModel> extends Fragment {

    protected Context context;
    protected VM viewModel;
    private Unbinder unbinder;

    @Override
    public void onAttach(@NonNull Context context) {
        // Kept so subclasses have a Context; it is assigned before super.onAttach runs.
        this.context = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Scoped to the fragment, not the activity, so a new view lifetime gets back the same view
        // model instance.
        viewModel = new ViewModelProvider(this).get(viewModelClass());
        initView(view, savedInstanceState);
        initViewModel();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so that a later onDestroyView without a new binding skips unbind.
            unbinder = null;
        }
    }

    protected abstract int layoutId();

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void initViewModel();

    protected abstract void initData();

    // VM as given in "extends BaseFragment<VM>"
    @SuppressWarnings("unchecked")
    private Class<VM> viewModelClass() {
        Class<?> c = getClass();
        Type type = c.getGenericSuperclass();
        while (!(type instanceof ParameterizedType) || ((ParameterizedType) type).getRawType() != BaseFragment.class) {
            c = c.getSuperclass();
            type = c.getGenericSuperclass();
        }
        return (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }
}
