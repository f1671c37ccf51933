/*
 * ViewModel with no LiveData or requests of its own; it only hands the Application to
 * BaseViewModel.
 */
package com.smart.bluelocation.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.smart.bluelocation.base.BaseViewModel;

public class EmptyViewModel extends BaseViewModel {


    public EmptyViewModel(@NonNull Application application) {
        super(application);

    }
}
