/*
 * Receives the WeChat Pay result for the app. onCreate builds an IWXAPI from the app id in the
 * stored login config and passes it the launching intent. onNewIntent does the same for intents
 * that reach an existing instance, so every result arrives in onResp. onResp turns a pay response
 * into a PaySuccessEvent on the default EventBus, or into a short toast for a cancel or a failure,
 * and closes the activity in each case.
 */
package com.raltelin.xxlocation.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.raltelin.xxlocation.R;
import com.smart.bluelocation.APPConfig;
import com.smart.bluelocation.event.PaySuccessEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "WXPayEntryActivity";
	private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        // The id comes from APPConfig.getWXpayId, which returns an empty string when no login info
        // has been saved yet.
        api = WXAPIFactory.createWXAPI(this, APPConfig.getWXpayId());
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps later getIntent calls in step with the newest result.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d(TAG, "onPayReq, errCode = " + req.getType());
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode+resp.errStr+resp.openId+"transaction="+resp.transaction);

		// Responses of any other type are only logged, and the activity stays open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {//返回成功
				EventBus.getDefault().post(new PaySuccessEvent());
				finish();
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {//已取消支付
					Toast.makeText(this,"已取消",Toast.LENGTH_SHORT).show();
					finish();
				} else {//支付失败
					Toast.makeText(this,"支付失败",Toast.LENGTH_SHORT).show();
					finish();
				}

		}
	}
}
