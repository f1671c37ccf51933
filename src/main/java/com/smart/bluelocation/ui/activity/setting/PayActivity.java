/*
 * Shows a list of products, creates an order for the selected one, pays it through the Alipay SDK
 * or the WeChat open SDK, and then polls the server until the order settles. Product queries and
 * order creation go through the view model, and the LiveData observers set up in initViewModel
 * drive each next step. Order creation stores orderNo, which both payment paths need later. The
 * Alipay result arrives through payResultLiveData and the WeChat result through a PaySuccessEvent,
 * and both lead to getOrderStatus. Polling runs on a network thread that shares shouldLoading and
 * orderStatusNumbes with the main thread, and a confirmed payment logs in again before the
 * activity finishes.
 */
package com.smart.bluelocation.ui.activity.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.WaitDialog;
import com.smart.bluelocation.APPConfig;
import com.smart.bluelocation.AppExecutors;
import com.smart.bluelocation.R;
import com.smart.bluelocation.base.BaseActivity;
import com.smart.bluelocation.bean.WxPayAppOrderResult;
import com.smart.bluelocation.event.PaySuccessEvent;
import com.smart.bluelocation.net.HttpApiService;
import com.smart.bluelocation.net.HttpUtils;
import com.smart.bluelocation.net.data.ApiResponse;
import com.smart.bluelocation.net.data.DataResponse;
import com.smart.bluelocation.net.req.LoginReq;
import com.smart.bluelocation.net.res.CreateOrderRes;
import com.smart.bluelocation.net.res.LoginRes;
import com.smart.bluelocation.net.res.OrderStatus;
import com.smart.bluelocation.net.res.ProductRes;
import com.smart.bluelocation.ui.adapter.PayAdapter;
import com.smart.bluelocation.ui.viewmodel.PayViewModel;
import com.smart.bluelocation.utils.JumpUtils;
import com.smart.bluelocation.utils.LogUtils;
import com.smart.bluelocation.utils.PayResult;
import com.smart.bluelocation.utils.SPUtils;
import com.smart.bluelocation.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseActivity<PayViewModel> {
    @BindView(R.id.tv_comfirm)
    TextView tvComfirm;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private PayAdapter adapter;
    /**
     * Holds the products shown by the adapter; it is filled when the product query succeeds and is
     * indexed by selectProduct both on confirm and when building the WeChat request.
     */
    private List<ProductRes.ListBean> list;
    /**
     * Payment-type codes passed to createOrder: 1 for WeChat, 0 for Alipay.
     */
    private static final int TYPE_WXPAY = 1;
    private static final int TYPE_ALIPAY = 0;
    @BindView(R.id.tv_pay_prompt)
    TextView tvPayPrompt;
    @BindView(R.id.tv_read_xieyi)
    TextView tvReadXieyi;
    @BindView(R.id.tv_vip_name)
    TextView mUserName;

    /**
     * Loop flag for the polling thread. The main thread sets it true before each poll, and the
     * worker clears it on a final status or when the processing retry limit passes; it is atomic
     * because both threads touch it.
     */
    AtomicBoolean shouldLoading = new AtomicBoolean(true);
    /**
     * Index of the chosen product; it starts at 0, so the first product is ordered until the user
     * taps another row.
     */
    private int selectProduct;
    /**
     * Set once in initView from config and the installed apps; it decides both the createOrder
     * type code and which SDK is launched.
     */
    private boolean isWxPay;
    /**
     * Server order id from the last successful createOrder; polling parses it with Long.valueOf,
     * so it must be set and numeric before any payment result arrives.
     */
    private String orderNo;

    /**
     * Counts the one-second waits while the server reports status 1; reset to 0 at the start of
     * every poll.
     */
    private int orderStatusNumbes = 0;

    @Override
    protected int layoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        list = new ArrayList<>();
        adapter = new PayAdapter(list, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(adapter);
        // Tapping a row only records its index and lets the adapter highlight it; no order is made
        // until the confirm button is tapped.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            this.selectProduct = position;
            this.adapter.setSelect(position);
        });
        mUserName.setText("尊重的" + APPConfig.getUserName() + "用户");
        ivBack.setOnClickListener(view -> finish());
        String payPrompt = APPConfig.getPayPrompt();
        String[] tv_pay_prompt = getResources().getStringArray(R.array.tv_pay_prompt);
        // Maps the configured prompt key "0" to "4" onto the same index of the tv_pay_prompt
        // array, so that array needs at least five entries; any other key falls back to entry 0.
        switch (payPrompt) {
            case "0":
                tvPayPrompt.setText(tv_pay_prompt[0]);
                break;
            case "1":
                tvPayPrompt.setText(tv_pay_prompt[1]);
                break;
            case "2":
                tvPayPrompt.setText(tv_pay_prompt[2]);
                break;
            case "3":
                tvPayPrompt.setText(tv_pay_prompt[3]);
                break;
            case "4":
                tvPayPrompt.setText(tv_pay_prompt[4]);
                break;
            default:
                tvPayPrompt.setText(tv_pay_prompt[0]);
        }
        tvReadXieyi.setOnClickListener(view -> JumpUtils.goWeb(0, false));

        // With Alipay hidden by config, WeChat is always used; otherwise WeChat is used only when
        // WeChat is installed, enabled by config and Alipay is absent. Example: Alipay shown and
        // both apps installed gives isWxPay false, so Alipay is used.
        boolean showAlipay = APPConfig.isShowAlipay();
        boolean showWxPay = APPConfig.isShowWxPay();
        boolean hasAliPay = hasAliPay();
        boolean hasWeixin = hasWeixin();
        if (showAlipay) {
            if (hasWeixin && showWxPay && !hasAliPay) {//没支付宝
                isWxPay = true;
            } else {
                isWxPay = false;
            }
        } else {
            isWxPay = true;
        }
    }

    @Override
    protected void initViewModel() {
        // Appends the returned products to the shared list and hands that list to the adapter; a
        // failed query only shows the server message.
        viewModel.queryProductLiveData.observe(this, productResDataResponse -> {
            if (productResDataResponse.isSuccess()) {
                List<ProductRes.ListBean> list = productResDataResponse
                        .getData()
                        .getList();
                this.list.addAll(list);
                adapter.setNewData(this.list);
            } else {
                ToastUtils.showToast(productResDataResponse.getMessage());
            }
        });

        // The order id is saved before either SDK is launched, because the later status poll reads
        // orderNo.
        viewModel.createOrderLiveData.observe(this, createOrderResDataResponse -> {
            if (createOrderResDataResponse.isSuccess()) {
                CreateOrderRes.OrderVoBean orderVo = createOrderResDataResponse.getData().getOrderVo();
                orderNo = orderVo.getId();
                if (isWxPay) {
                    wxPay(orderVo);
                } else {
                    aliPay(orderVo);
                }
            } else {
                ToastUtils.showToast(createOrderResDataResponse.getMessage());
            }
        });
        // Receives the Alipay result map posted from aliPay's worker thread. Each listed failure
        // code shows a toast and stops there; any other status, success included, starts the
        // server poll, so the server decides the final outcome.
        viewModel.payResultLiveData.observe(this, resutl -> {
            PayResult payResult = new PayResult(resutl);
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "4000")) {
                ToastUtils.showToast("订单支付失败");
            } else if (TextUtils.equals(resultStatus, "5000")) {
                ToastUtils.showToast("重复请求");
            } else if (TextUtils.equals(resultStatus, "6001")) {
                ToastUtils.showToast("用户取消");
            } else if (TextUtils.equals(resultStatus, "6002")) {
                ToastUtils.showToast("网络错误");
            } else if (TextUtils.equals(resultStatus, "其它")) {
                ToastUtils.showToast("其它支付错误");
            } else {
                getOrderStatus(orderNo);
            }
        });
        // Success means the poll saw a paid order and the re-login worked, so the page closes. A
        // refund, a closed order or a failed login posts a failure whose message is shown.
        viewModel.orderStateLiveData.observe(this, orderStatusRes -> {
            if (orderStatusRes.isSuccess()) {
                finish();
            } else {
                ToastUtils.showToast(orderStatusRes.getMessage());
            }
        });
        // The polling thread posts true when it starts and false wherever it stops, which shows
        // and hides the wait dialog.
        viewModel.dialogLiveData.observe(this, show -> {
            if (show) {
                WaitDialog.show(PayActivity.this, "获取支付结果...");
            } else {
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * WeChat payment returns no result here; a PaySuccessEvent delivered on the main thread starts
     * the same status poll used after Alipay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payEvent(PaySuccessEvent paySuccessEvent) {
        getOrderStatus(orderNo);
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a network thread and hands its map
     * back through postValue to the main-thread observer.
     */
    private void aliPay(CreateOrderRes.OrderVoBean orderVoBean) {
        AppExecutors.runNetworkIO(() -> {
            String paymentData = orderVoBean.getPaymentData();
            PayTask alipay = new PayTask(PayActivity.this);
            Map<String, String> result = alipay.payV2(paymentData, true);
            viewModel.payResultLiveData.postValue(result);
        });
    }

    /**
     * The install check runs on the main thread and aborts with a toast; the request itself is
     * built on a network thread from the paymentData JSON returned by the server.
     */
    private void wxPay(CreateOrderRes.OrderVoBean orderVoBean) {
        if (!checkApkExist("com.tencent.mm")) {
            ToastUtils.showToast("请先安装微信 ");
            return;
        }
        AppExecutors.runNetworkIO(() -> {
            // The selected product is read only for extData, which joins its name, price and
            // description with no separator.
            ProductRes.ListBean listBean = list.get(selectProduct);
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(PayActivity.this, APPConfig.getWXpayId());
            Gson gson = new Gson();
            WxPayAppOrderResult wxPayAppOrderResult = gson.fromJson(orderVoBean.getPaymentData(), WxPayAppOrderResult.class);
            PayReq request = new PayReq();
            request.appId = wxPayAppOrderResult.getAppid();
            request.partnerId = wxPayAppOrderResult.getPartnerid();
            request.prepayId = wxPayAppOrderResult.getPrepayid();
            request.packageValue = wxPayAppOrderResult.getPackageValue();
            request.nonceStr = wxPayAppOrderResult.getNoncestr();
            request.timeStamp = wxPayAppOrderResult.getTimestamp();
            request.sign = wxPayAppOrderResult.getSign();
            request.extData = listBean.getProductName() + listBean.getPrice() + listBean.getProductDesc();
            // sendReq only reports whether the request was handed off; the payment outcome comes
            // later as a PaySuccessEvent, so a false return is just logged.
            if (!iwxapi.sendReq(request)) {
                LogUtils.d("支付没调起");
            } else {
                LogUtils.d("支付调起");
            }
        });
    }

    /**
     * Calls queryOrderStatus synchronously in a loop on a network thread until shouldLoading is
     * cleared. Status 1 waits a second and asks again, 2 means paid and triggers a re-login, and 3
     * and 4 end with a refunded or closed message. Unsuccessful responses and other status values
     * leave the flag set, so the loop requests again.
     */
    private void getOrderStatus(String orderNo) {
        // Reset here so the retry limit counts per payment attempt.
        orderStatusNumbes = 0;
        shouldLoading.set(true);
        // The service is fetched on the calling thread and then captured by the worker loop.
        HttpApiService httpApiService = HttpUtils.getService(HttpApiService.class);
        AppExecutors.runNetworkIO(() -> {
            viewModel.dialogLiveData.postValue(true);
            while (shouldLoading.get()) {
                DataResponse<OrderStatus> orderStatusResDataResponse = httpApiService.queryOrderStatus(Long.valueOf(orderNo));
                if (orderStatusResDataResponse.isSuccess()) {
                    OrderStatus data = orderStatusResDataResponse.getData();
                    int status = data.getOrder().getStatus();
                    switch (status) {
                        case 1:
                            //处理中
                            try {
                                Thread.sleep(1000);
                                orderStatusNumbes++;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // The check comes after the increment, so the loop gives up after the
                            // eleventh processing reply, about 11 seconds. It hides the dialog but
                            // posts no order state, so the page stays open with no message.
                            if (orderStatusNumbes > 10) {
                                viewModel.dialogLiveData.postValue(false);
                                shouldLoading.set(false);
                            }
                            break;
                        // Paid: logs in again with the stored credentials and saves the login info
                        // and token under "logininfo" and "token". The dialog is hidden only after
                        // the login call returns.
                        case 2:
                            shouldLoading.set(false);
                            String userName = APPConfig.getUserName();
                            String userPassword = APPConfig.getUserPassword();
                            DataResponse<LoginRes> res = httpApiService.login(new LoginReq(userName, userPassword));
                            if (res.isSuccess()) {
                                LoginRes response = res.getData();
                                SPUtils.setParam("logininfo", new Gson().toJson(response));
                                SPUtils.setParam("token", response.getUserVo().getToken());
                                viewModel.orderStateLiveData.postValue(ApiResponse.successk());
                            } else {
                                viewModel.orderStateLiveData.postValue(ApiResponse.fail(res.getMessage()));
                            }
                            viewModel.dialogLiveData.postValue(false);
                            break;
                        case 3:
                            shouldLoading.set(false);
                            viewModel.dialogLiveData.postValue(false);
                            viewModel.orderStateLiveData.postValue(ApiResponse.fail("交易已退款"));
                            break;
                        case 4:
                            shouldLoading.set(false);
                            viewModel.dialogLiveData.postValue(false);
                            viewModel.orderStateLiveData.postValue(ApiResponse.fail("交易已关闭"));
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        viewModel.queryProduct();
    }

    @OnClick(R.id.tv_comfirm)
    public void onViewClicked() {
        // Needs the product list to contain selectProduct; the order also carries an empty second
        // argument and the installed-app text from getPaydesc.
        ProductRes.ListBean listBean = list.get(selectProduct);
        if (isWxPay) {
            viewModel.createOrder(listBean, "", getPaydesc(), TYPE_WXPAY);
        } else {
            viewModel.createOrder(listBean, "", getPaydesc(), TYPE_ALIPAY);
        }
    }

    public boolean hasAliPay() {
        return checkApkExist("com.eg.android.AlipayGphone");
    }

    public boolean hasWeixin() {
        return checkApkExist("com.tencent.mm");
    }

    /**
     * Builds a short note on whether Alipay and WeChat are installed, which is sent with the
     * order.
     */
    private String getPaydesc() {
        StringBuffer sb = new StringBuffer();
        if (checkApkExist("com.eg.android.AlipayGphone")) {
            sb.append("有支付宝,");
        } else {
            sb.append("无支付宝.");
        }
        if (checkApkExist("com.tencent.mm")) {
            sb.append("有微信。");
        } else {
            sb.append("无微信。");
        }
        return sb.toString();
    }

    /**
     * Returns false for a null or empty name and for any package the package manager cannot find.
     * Otherwise it returns true, and the flag lets it also match apps removed with their data
     * kept.
     */
    public boolean checkApkExist(String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
