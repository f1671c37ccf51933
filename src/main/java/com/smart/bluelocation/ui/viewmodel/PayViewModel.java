/*
 * Runs the purchase flow's server calls: it fetches the product list, then creates an order for
 * one chosen product. Each call runs synchronously on the network executor and posts its reply
 * unchecked into its LiveData. The chosen product's fields are copied into the order request on
 * the worker thread. The dialog and pay-result fields are only declared here and are never written
 * by this class.
 */
package com.smart.bluelocation.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.smart.bluelocation.AppExecutors;
import com.smart.bluelocation.base.BaseViewModel;
import com.smart.bluelocation.net.HttpApiService;
import com.smart.bluelocation.net.HttpUtils;
import com.smart.bluelocation.net.data.ApiResponse;
import com.smart.bluelocation.net.data.DataResponse;
import com.smart.bluelocation.net.req.CreatrOrderReq;
import com.smart.bluelocation.net.res.CreateOrderRes;
import com.smart.bluelocation.net.res.ProductRes;

import java.util.Map;

public class PayViewModel extends BaseViewModel {


    public final MutableLiveData<DataResponse<ProductRes>> queryProductLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<CreateOrderRes>> createOrderLiveData = new MutableLiveData<>();
    public final MutableLiveData<ApiResponse> orderStateLiveData = new MutableLiveData<>();

    public final MutableLiveData<Boolean> dialogLiveData = new MutableLiveData<>();
    public final MutableLiveData<Map<String, String>> payResultLiveData = new MutableLiveData<>();


    public PayViewModel(@NonNull Application application) {
        super(application);
    }


    public void queryProduct() {

        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // The product query takes no arguments, and its reply is posted unchanged.
                DataResponse<ProductRes> productResDataResponse = HttpUtils.getService(HttpApiService.class).queryProduct();
                queryProductLiveData.postValue(productResDataResponse);
            }
        });
    }


    public void createOrder(ProductRes.ListBean listBean, String phone, String payDesc, int payType) {

        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {

                // listBean is read inside the task, so it must be non-null and must not be changed
                // by the caller before the task runs.
                String productName = listBean.getProductName();
                String id = listBean.getId();

                double price = listBean.getPrice();
                // Product id, name and price are copied into the order alongside payType, phone
                // and payDesc. The price is sent as the double read from the product, with no
                // rounding here.
                CreatrOrderReq creatrOrderReq = new CreatrOrderReq(payType, id, productName, price, phone, payDesc);
                DataResponse<CreateOrderRes> createOrderResDataResponse = HttpUtils.getService(HttpApiService.class).createOrder(creatrOrderReq);
                createOrderLiveData.postValue(createOrderResDataResponse);
            }
        });
    }
}
