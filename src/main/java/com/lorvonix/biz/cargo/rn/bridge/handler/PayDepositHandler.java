/*
 * Bridges calls from a React Native deposit-payment page to native Android screens, dialogs and
 * backend requests. Each method registered with @JsAsyncRequestMethod takes its JSON params and
 * activity from the JsRequest. When either is missing, it returns UNKNOWN_ERROR with callback id
 * "-1"; otherwise it posts its work to the UI thread or sends a request. Coupon selection and the
 * cashier flow span two steps. selectedButtonClick and gotoPayCenter store the JS callback, the
 * response and the order fields in instance fields. onActivityResult, or a one-off listener put
 * into NativeCallModule's listener map, reads them when the child screen returns. The other
 * methods show prompts, call PayDepositService or read a cached value, and reply through the
 * callback where they reply at all.
 */
package com.lorvonix.biz.cargo.rn.bridge.handler;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.UiThreadUtil;
import com.google.gson.Gson;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.cargo.rn.bean.CouponSelectInfo;
import com.lorvonix.biz.cargo.rn.bean.InsuranceBlockingToast;
import com.lorvonix.biz.cargo.rn.bean.NoPayBackRequest;
import com.lorvonix.biz.cargo.rn.bean.PayCollectRealNameInfo;
import com.lorvonix.biz.cargo.rn.bean.PayCollectReasonInfo;
import com.lorvonix.biz.cargo.rn.bean.PayCollectReasonResponse;
import com.lorvonix.biz.cargo.rn.bean.PayCollectResonRequest;
import com.lorvonix.biz.cargo.rn.bean.PayDepositResponse;
import com.lorvonix.biz.cargo.rn.bean.PlaceOrderNoPayRequest;
import com.lorvonix.biz.cargo.rn.bean.PlaceOrderNoPayResponse;
import com.lorvonix.biz.cargo.rn.bridge.service.PayDepositService;
import com.lorvonix.biz.cargo.rn.widget.dialog.InsuranceBlockingDialog;
import com.lorvonix.biz.scheme.UriFactory;
import com.lorvonix.component.marketing_service.IMarketingService;
import com.lorvonix.component.marketing_service.coupon.CouponInfo;
import com.lorvonix.component.marketing_service.insurance.InsuranceItem;
import com.lorvonix.lib.commonbusiness.merge.ui.remoteui.render.RichTextUtil;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmBizCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.ToastCompat;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.AppClientUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.SharedPreferenceUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.log.statistics.Ymmlog;
import com.lorvonix.lib.mbpay_service.IMBPayServive;
import com.lorvonix.lib.mbpay_service.model.OrderInfo;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.privacy.service.AuthCallBack;
import com.lorvonix.lib.privacy.service.PrivacyAuthService;
import com.lorvonix.lib.rn_minisdk.core.channel.module.mainmodule.NativeCallModule;
import com.lorvonix.lib.rn_minisdk.core.channel.module.mainmodule.helper.RnRequest;
import com.lorvonix.lib.rn_minisdk.util.MBViewUtils;
import com.lorvonix.lib.rn_minisdk.util.NumberOperator;
import com.lorvonix.lib.scheme.Router;
import com.lorvonix.lib.ui.pickerview.OptionsPickerView;
import com.lorvonix.lib.web.framework.AbstractRequestHandler;
import com.lorvonix.lib.web.framework.IJsRequestRouter;
import com.lorvonix.lib.web.framework.JsAsyncRequestMethod;
import com.lorvonix.lib.web.framework.JsRequestHandler;
import com.lorvonix.lib.web.framework.ResultCode;
import com.lorvonix.lib.web.framework.impl.JsRequest;
import com.lorvonix.lib.web.framework.impl.JsResponse;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exposed to JS under the group "paydeposit". It also implements ActivityEventListener, so the
 * coupon picker and the result page can report back to it through onActivityResult.
 */
@JsRequestHandler(group = "paydeposit", description = "确认订单页 调用原生方法")
public class PayDepositHandler extends AbstractRequestHandler implements ActivityEventListener {
    /**
     * Order fields copied from the latest gotoPayCenter payload. The pay-result listener reads
     * them to build the NoPayBackRequest and the result-page URI, so a newer gotoPayCenter call
     * overwrites what a still-pending earlier payment would report.
     */
    private String mOrderNo;
    private String mOrderId;
    private String mTradeType;
    private String mPayDeposit;

    /**
     * Response and callback of the latest selectedButtonClick. onActivityResult appends the chosen
     * coupon to this same response object and then calls mCallback with it.
     */
    private JsResponse mResponse;
    private IJsRequestRouter.ResultCallback mCallback;
    /**
     * Callback and response of the latest gotoPayCenter. The pay listener uses them only when
     * mInterceptStatus is true.
     */
    private IJsRequestRouter.ResultCallback mGotoPayCenterCallback;
    private JsResponse mGotoPayCenterResponse;

    /**
     * The pay listener reacts only to REQ_CODE_NATIVE_PAY. Result pages are started with
     * REQ_CODE_COMPANY_MYB_PAY, and a result with that code or REQ_CODE_QUERY_PAY makes
     * onActivityResult finish the host activity.
     */
    public static int REQ_CODE_NATIVE_PAY = 10000;
    public static int REQ_CODE_QUERY_PAY = 10001;
    public static int REQ_CODE_COMPANY_MYB_PAY = 10002;
    /**
     * Request code of the coupon picker started by selectedButtonClick; onActivityResult branches
     * on it.
     */
    public static final int REQ_CODE_COUPON = 17;
    private int mPageSource;
    /**
     * Intent extra read by isBalanceChannelPayFail. A value equal to BALANCE_CHANNEL (1) marks the
     * balance channel, and a missing extra reads as 0.
     */
    public static final String PARAM_CHANNEL = "channel_balance";
    private int BALANCE_CHANNEL = 1;
    public static final String PLUGIN_WALLET_PACKAGE_NAME = "com.solnorix.phantom.plugin.wallet";
    /**
     * True when the last gotoPayCenter order carried a non-empty couponList. It is sent with the
     * no-pay-back request when payment is cancelled.
     */
    private boolean usedCoupon = false;
    /**
     * Taken from isIntercept in the payload; when true, the pay result goes back to JS instead of
     * being handled natively. gotoPayCenter resets it to false first, so a payload that fails to
     * parse cannot reuse an earlier true.
     */
    private boolean mInterceptStatus = false;

    public PayDepositHandler() {
        super();
        // Registers this instance in NativeCallModule's listener map under "paydeposit". Results
        // arriving through that key reach onActivityResult below.
        NativeCallModule.mActivityEventListenerMap.put("paydeposit", this);
    }

    /**
     * Opens the marketing coupon picker for the deposit. The response built here is returned at
     * once and also kept in mResponse. The chosen coupon is added to it later in onActivityResult,
     * and mCallback delivers it. A second call made before that result arrives replaces both
     * fields, so the earlier request never gets its callback.
     */
    @JsAsyncRequestMethod(description = "选择优惠券", methodName = "selectedButtonClick")
    public JsResponse selectedButtonClick(JsRequest request, final IJsRequestRouter.ResultCallback callback) {
        mCallback = callback;
        mResponse = JsResponse.getFromResultCode(request.getCallbackId(), ResultCode.SUCCESS);
        Ymmlog.d("PayDepositHandler", "selectedButtonClick invoke");

        JSONObject jsonObject = request.getParams();
        final Activity currentActivity = ((RnRequest) request).getActivity();
        if (currentActivity != null && jsonObject != null) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<InsuranceItem> insuranceItems = new ArrayList<>();
                    ArrayList<String> couponIdsList = new ArrayList<>();
                    // couponId falls back to 0 when absent, and cargoId uses optLong's own default
                    // of 0.
                    long couponId = jsonObject.optLong("couponId",0);
                    long cargoId = jsonObject.optLong("cargoId");
                    JSONArray couponIds = jsonObject.optJSONArray("couponIds");
                    //VersionCtrl默认值是传0
                    int versionCtrl = jsonObject.optInt("versionCtrl",0);
                    String totalAmount = jsonObject.optString("tradeAmount");
                    JSONArray insurancesJSON = jsonObject.optJSONArray("insuranceList");
                    // The first item always carries the total tradeAmount under type 101, and the
                    // insuranceList entries follow in JSON order. Example: tradeAmount "500" plus
                    // one entry {tradeType 3, tradeAmount 20} gives [(101,500),(3,20)].
                    InsuranceItem insuranceItem = new InsuranceItem(101, NumberOperator.parseLong(totalAmount));
                    //总运费当做是一个保险加进去
                    insuranceItems.add(insuranceItem);
                    if (insurancesJSON != null && insurancesJSON.length() > 0) {
                        // A JSONException on any entry ends the loop, and items already added stay
                        // in the list.
                        try {
                            for (int i = 0; i < insurancesJSON.length(); i++) {
                                JSONObject insuranceJSON = insurancesJSON.getJSONObject(i);
                                insuranceItem = new InsuranceItem(insuranceJSON.optInt("tradeType"), insuranceJSON.optLong("tradeAmount"));
                                insuranceItems.add(insuranceItem);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (couponIds != null && couponIds.length() > 0) {
                        // Coupon ids are kept as strings. Only the versionCtrl != 0 branch uses
                        // this list.
                        try {
                            for (int i = 0; i < couponIds.length(); i++) {
                                String coupon = couponIds.getString(i);
                                couponIdsList.add(coupon);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // versionCtrl 0, which is also the value when the key is absent, uses the
                    // single-coupon overload with couponId. Any other value uses the list overload
                    // with couponIdsList. Either picker returns as REQ_CODE_COUPON.
                    if(versionCtrl == 0) {
                        Intent intent = ApiManager.getImpl(IMarketingService.class).selectCouponForPay(currentActivity, cargoId, insuranceItems, couponId, "pay_deposit");
                        // A null intent only logs, so mCallback is never called for this request.
                        if (intent != null) {
                            currentActivity.startActivityForResult(intent, REQ_CODE_COUPON);
                        } else {
                            Ymmlog.d("PayDepositHandler", "selectedButtonClick intent null");
                        }
                    } else {
                        Intent intent = ApiManager.getImpl(IMarketingService.class).selectCouponForPay(currentActivity, cargoId, insuranceItems, couponIdsList, "pay_deposit", 1);
                        if (intent != null) {
                            currentActivity.startActivityForResult(intent, REQ_CODE_COUPON);
                        } else {
                            Ymmlog.d("PayDepositHandler1", "selectedButtonClick1 intent null");
                        }
                    }

                }
            });
            // Returned before the Runnable runs; the picker opens afterwards on the UI thread.
            return mResponse;
        } else {
            Ymmlog.d("PayDepositHandler", "selectedButtonClick context null");
            return JsResponse.getFromResultCode("-1", ResultCode.UNKNOWN_ERROR);
        }
    }

    /**
     * Launches the payment cashier for a deposit order and registers a one-off listener for its
     * result. With isIntercept set, the listener returns code and message to the JS callback.
     * Otherwise the handler shows a toast, a dialog or the result page itself, and the JS callback
     * is not called. Returns null, so JS hears back only through the callback.
     */
    @JsAsyncRequestMethod(description = "打开收银台逻辑", methodName = "gotoPayCenter")
    public JsResponse gotoPayCenter(JsRequest request, final IJsRequestRouter.ResultCallback callback) {
        final String TAG = "PayDepositHandler";
        Ymmlog.d(TAG, "gotoPayCenter invoke");
        mInterceptStatus = false;
        final JSONObject jsonObject = request.getParams();
        final Activity currentActivity = ((RnRequest) request).getActivity();
        if (currentActivity != null && jsonObject != null) {
            mGotoPayCenterCallback = callback;
            mGotoPayCenterResponse = JsResponse.getFromResultCode(request.getCallbackId(), ResultCode.SUCCESS);
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String data = jsonObject.toString();
                    Gson gson = new Gson();
                    try {
                        // Gson maps the whole params object onto PayDepositResponse, and its
                        // fields are then copied one by one into the cashier's OrderInfo. Any
                        // parse or launch failure lands in the catch below, which only logs. When
                        // that happens before the put, no listener is registered and nothing is
                        // reported.
                        PayDepositResponse depositOrder = gson.fromJson(data, PayDepositResponse.class);
                        OrderInfo orderInfo = new OrderInfo();
                        orderInfo.orderId = depositOrder.orderId;
                        orderInfo.orderNo = depositOrder.orderNo;
                        orderInfo.sign = depositOrder.sign;
                        orderInfo.payStatusSign = depositOrder.payStatusSign;
                        orderInfo.paySubject = depositOrder.paySubject;
                        orderInfo.accountId = depositOrder.accountId;
                        orderInfo.tradeType = depositOrder.tradeType;
                        orderInfo.tradeAmount = depositOrder.tradeAmount;
                        orderInfo.bizType = depositOrder.bizType;
                        orderInfo.balanceDeduct = depositOrder.balanceDeduct;
                        orderInfo.outOrderNo = depositOrder.outOrderNo;
                        orderInfo.source = depositOrder.source;
                        orderInfo.couponList = depositOrder.couponList;
                        // orderTime is converted to a long and wrapped as a Date, which reads it
                        // as milliseconds since the epoch.
                        orderInfo.orderTime = new Date(NumberOperator.parseObjToLong(depositOrder.orderTime));
                        usedCoupon = orderInfo.couponList != null && orderInfo.couponList.size() > 0;
                        // Kept in fields because the listener below runs later, after the cashier
                        // returns.
                        mOrderNo = orderInfo.orderNo;
                        mOrderId = orderInfo.orderId;
                        mTradeType = orderInfo.tradeType;
                        mPayDeposit = depositOrder.originalDeposit;
                        mInterceptStatus = depositOrder.isIntercept;
                        mPageSource = depositOrder.pageSource;
                        // The cashier is launched first, and the listener is put into the map
                        // within this same Runnable right after.
                        ApiManager.getImpl(IMBPayServive.class).launchPayCasher(currentActivity, orderInfo);
                        // Registered under "paydepositResult". It ignores every request code
                        // except REQ_CODE_NATIVE_PAY and removes itself the first time that code
                        // arrives, so it stays registered until then.
                        NativeCallModule.mActivityEventListenerMap.put("paydepositResult", new ActivityEventListener() {
                            @Override
                            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                                if (requestCode == REQ_CODE_NATIVE_PAY) {
                                    if (NativeCallModule.mActivityEventListenerMap != null) {
                                        NativeCallModule.mActivityEventListenerMap.remove("paydepositResult");
                                    }
                                    // Every branch below needs a non-null activity; with a null
                                    // one the result is dropped.
                                    if (activity != null) {
                                        // Intercept mode: code is the raw resultCode, and message
                                        // is "支付成功" (success) for RESULT_OK, "支付取消" (cancelled)
                                        // for RESULT_CANCELED and "支付失败" (failed) for anything
                                        // else. No toast, dialog or result page follows.
                                        if (mInterceptStatus) {
                                            if (mGotoPayCenterCallback != null && mGotoPayCenterResponse != null) {
                                                mGotoPayCenterResponse.appendData("code", resultCode);
                                                if (resultCode == Activity.RESULT_OK) {
                                                    mGotoPayCenterResponse.appendData("message", "支付成功");

                                                } else {
                                                    if(resultCode == Activity.RESULT_CANCELED){
                                                        mGotoPayCenterResponse.appendData("message", "支付取消");

                                                    }else{
                                                        mGotoPayCenterResponse.appendData("message", "支付失败");
                                                    }
                                                }
                                                mGotoPayCenterCallback.call(mGotoPayCenterResponse);
                                            }
                                            return;
                                        }
                                        // Cancel path: shows a toast and reports the unpaid order
                                        // to the backend through updateNoPayBackStatus, with its
                                        // ids and whether a coupon was used. The outcome of that
                                        // call is only logged.
                                        if (resultCode == Activity.RESULT_CANCELED) {
                                            ToastUtil.showToast(activity, "支付取消");
                                            NoPayBackRequest request = new NoPayBackRequest();
                                            request.setOrderId(mOrderId);
                                            request.setUsedCoupon(usedCoupon);
                                            request.setOrderNo(mOrderNo);
                                            ServiceManager.getService(PayDepositService.class).updateNoPayBackStatus(request).enqueue(currentActivity, new YmmBizCallback(currentActivity) {
                                                // Typed overload reached through the cast in
                                                // onBizSuccess(Object). Without the cast, that call
                                                // would resolve to itself.
                                                public void onBizSuccess(BaseResponse response) {
                                                    Ymmlog.d("PayDepositHandler", "gotoPayCenter request onBizSuccess onActivityResult");
                                                }

                                                @Override
                                                public void onBizSuccess(Object response) {
                                                    onBizSuccess((BaseResponse) response);
                                                }

                                                @Override
                                                public void onComplete(Call call) {
                                                    super.onComplete(call);
                                                    Ymmlog.d("PayDepositHandler", "gotoPayCenter request onComplete onActivityResult");
                                                }

                                                @Override
                                                public void onError(Call call, ErrorInfo error) {
                                                    super.onError(call, error);
                                                    Ymmlog.d("PayDepositHandler", "gotoPayCenter request error onActivityResult");
                                                }
                                            });
                                            return;
                                        }
                                        // Non-OK results show a failure dialog, except when
                                        // isBalanceChannelPayFail reports the balance channel.
                                        // Such results continue, like RESULT_OK, to the
                                        // paying-status update and the result page below.
                                        if (resultCode != Activity.RESULT_OK && !isBalanceChannelPayFail(data)) {
                                            // The dialog text comes from getPayResultMessage.
                                            // setCancelable(false) blocks back-press dismissal, so
                                            // only the confirm button closes it.
                                            new XWAlertDialog.Builder(activity)
                                                    .setTitle("支付失败")
                                                    .setMessage(getPayResultMessage(data))
                                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            dialogInterface.dismiss();
                                                        }
                                                    }).setCancelable(false)
                                                    .show();

                                            return;
                                        }
                                        // Marks the order as paying before the result page opens.
                                        ApiManager.getImpl(IMBPayServive.class).updatePayingStatus(activity, mOrderNo, mOrderId);
                                        String payResultScheme = "ymm://view/payDepositResult?orderId=" + mOrderId
                                                + "&payingDeposit=" + mPayDeposit + "&tradeType=" + mTradeType
                                                + "&pageSource=" + mPageSource + "&trade-cargo-type=0";
                                        Uri schemeUri = Uri.parse(payResultScheme);
                                        Intent schemeIntent = Router.route(activity, schemeUri);
                                        if (schemeIntent != null) {
                                            Ymmlog.i(TAG, "queryPayResult scheme intent is not null , mPayResultScheme = " + "payDeposit");
                                            // Started with REQ_CODE_COMPANY_MYB_PAY, so its result
                                            // reaches onActivityResult, which finishes the host
                                            // activity. When the route yields no intent, nothing
                                            // opens.
                                            activity.startActivityForResult(schemeIntent, REQ_CODE_COMPANY_MYB_PAY);
                                        }
                                    }
                                }

                            }

                            // Required by ActivityEventListener; new intents are not handled.
                            @Override
                            public void onNewIntent(Intent intent) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        Ymmlog.d("PayDepositHandler", "gotoPayCenter exception" + e.getMessage());
                    }

                }
            });
            return null;
        } else {
            Ymmlog.d("PayDepositHandler", "gotoPayCenter context null");
            return JsResponse.getFromResultCode("-1", ResultCode.UNKNOWN_ERROR);
        }
    }

    /**
     * Sends the cargo and freight figures to placeOrderNoPay. On success it either returns to the
     * home screen, when the order belongs to someone else, or opens the deposit result page with
     * payingDeposit=0. The JS callback is never called and the method returns null, so the page
     * learns the outcome only from the navigation.
     */
    @JsAsyncRequestMethod(description = "定金为0，立即抢单", methodName = "immediatePay")
    public JsResponse immediatePay(JsRequest request, final IJsRequestRouter.ResultCallback callback) {
        Ymmlog.d("PayDepositHandler", "immediatePay invoke");
        final JSONObject jsonObject = request.getParams();
        final Activity currentActivity = ((RnRequest) request).getActivity();
        if (currentActivity != null && jsonObject != null) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int tradeType = jsonObject.optInt("tradeType");
                    int tradeCargoType = jsonObject.optInt("tradeCargoType");
                    long cargoId = jsonObject.optLong("cargoId");
                    // The amounts fall back to 0 when absent, and tradeType, tradeCargoType and
                    // cargoId use optInt and optLong defaults of 0.
                    long totalFreight = jsonObject.optLong("totalFreight",0);
                    long deposit = jsonObject.optLong("deposit",0);
                    long netFreight = jsonObject.optLong("netFreight",0);
                    String selectCarrierDriverId = jsonObject.optString("selectCarrierDriverId");
                    String referPage = jsonObject.optString("referpage", "");
                    PlaceOrderNoPayRequest request = new PlaceOrderNoPayRequest();
                    request.cargoId = cargoId;
                    request.totalFreight = totalFreight;
                    request.deposit = deposit;
                    request.netFreight = netFreight;
                    request.referpage = referPage;
                    // optString gives "" when the key is absent: no carrier driver is sent then.
                    request.selectCarrierDriverId = TextUtils.isEmpty(selectCarrierDriverId) ? null : Long.valueOf(selectCarrierDriverId);
                    // The request runs asynchronously, and enqueue ties its callbacks to
                    // currentActivity.
                    ServiceManager.getService(PayDepositService.class).placeOrderNoPay(request).enqueue(currentActivity, new YmmBizCallback(currentActivity) {
                        @Override
                        public void onBizSuccess(Object response) {
                            onBizSuccess((PlaceOrderNoPayResponse) response);
                        }

                        public void onBizSuccess(PlaceOrderNoPayResponse response) {
                            // Only a non-null response whose isSuccess() is true acts; other
                            // responses, and onError, only log.
                            if (response != null && response.isSuccess()) {
                                // Order taken by another user: shows isOtherPeopleOrderTips when
                                // it is non-empty, then goes to the home screen and finishes this
                                // activity.
                                if(response.isOtherPeopleOrder){
                                    if(!TextUtils.isEmpty(response.isOtherPeopleOrderTips)){
                                        ToastUtil.showToast(currentActivity,response.isOtherPeopleOrderTips);
                                    }
                                    toMainPage(currentActivity);
                                }else{
                                    Intent intent = Router.route(currentActivity.getApplicationContext(), Uri.parse("ymm://view/payDepositResult?orderId=" + response.orderId
                                            + "&payingDeposit=0&tradeType=" + tradeType + "&trade-cargo-type=" + tradeCargoType));
                                    if (intent != null) {
                                        currentActivity.startActivityForResult(intent, REQ_CODE_COMPANY_MYB_PAY);
                                    } else {
                                        Ymmlog.d("PayDepositHandler", "immediatePay intent null");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onComplete(Call call) {
                            super.onComplete(call);
                            Ymmlog.d("PayDepositHandler", "immediatePay request onComplete");
                        }

                        @Override
                        public void onError(Call call, ErrorInfo error) {
                            super.onError(call, error);
                            Ymmlog.d("PayDepositHandler", "immediatePay request error");
                        }
                    });
                }
            });
            return null;
        } else {
            Ymmlog.d("PayDepositHandler", "immediatePay context null");
            return JsResponse.getFromResultCode("-1", ResultCode.UNKNOWN_ERROR);
        }
    }

    /**
     * Clears the back stack to the app's home screen and finishes activity. In the HCB app it
     * routes a home scheme with SINGLE_TOP added; other apps target the carrier main activity by
     * class name. Both paths add CLEAR_TOP.
     */
    private void toMainPage(Activity activity){
        if(activity == null){
            Ymmlog.d("PayDepositHandler", "immediatePay context null");
            return;
        }
        // Any exception here, such as a null route result reaching addFlags or a missing target on
        // startActivity, falls to the catch. There only the YMM app retries with the posting-board
        // scheme; other apps stay where they are.
        try{
            Intent intent = new Intent();
            if (AppClientUtil.isHCBApp()) {
                intent = Router.route(activity, Uri.parse("wlqq://activity/home_activity" +
                        "?home_start_page=SERVICE&fallback=YES&_if=603979776"));
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                intent.setComponent(new ComponentName(activity, "com.fentadex.logistics.carrier.ui.CarrierMainActivity"));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        } catch (Exception e) {
            if (AppClientUtil.isYMMApp()) {
                Intent intent = Router.route(activity, UriFactory.postingBoard());
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        }
    }

    /**
     * Shows a blocking prompt built from params parsed into InsuranceBlockingToast. When
     * inAuditWait is true, the "去认证" button is hidden and the negative button reads "我知道了".
     * Otherwise the negative button reads "好的" and the positive button opens authSchemaUrl. The JS
     * callback is never called, and null is returned.
     */
    @JsAsyncRequestMethod(description = "司机拉新", methodName = "insuranceBlock")
    public JsResponse insuranceBlock(JsRequest request, final IJsRequestRouter.ResultCallback callback) {
        final String TAG = "PayDepositHandler";
        Ymmlog.d(TAG, "insuranceBlock invoke");
        final JSONObject jsonObject = request.getParams();
        final Activity currentActivity = ((RnRequest) request).getActivity();
        if (currentActivity != null && jsonObject != null) {
            // Uses React Native's UiThreadUtil instead of the activity to reach the UI thread.
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Any exception from parsing params or building the dialog is caught below and
                    // only logged, so no prompt appears.
                    try {
                        String data = jsonObject.toString();
                        Gson insuranceGson = new Gson();
                        InsuranceBlockingToast blockingToast = insuranceGson.fromJson(data, InsuranceBlockingToast.class);
                        final InsuranceBlockingDialog insuranceBlockingDialog = new InsuranceBlockingDialog
                                .Builder(currentActivity)
                                .setMessage(blockingToast.content)
                                .setTitle("提示")
                                .setPosText("去认证")
                                .setNegText(blockingToast.inAuditWait ? "我知道了" : "好的")
                                .setPosVis(!blockingToast.inAuditWait)
                                .setPosColor(Color.parseColor("#FF5E00"))
                                .setPosClickL(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // An empty authSchemaUrl makes the button do nothing. A
                                        // URL the router cannot resolve shows a long toast
                                        // containing it.
                                        if (!TextUtils.isEmpty(blockingToast.authSchemaUrl)) {
                                            Uri sdkSchemeUri = Uri.parse(blockingToast.authSchemaUrl);
                                            Intent sdkSchemeIntent = Router.route(currentActivity, sdkSchemeUri);
                                            if (sdkSchemeIntent != null) {
                                                currentActivity.startActivity(sdkSchemeIntent);
                                            } else {
                                                ToastCompat.make(currentActivity, "Scheme 跳转不支持=" + blockingToast.authSchemaUrl, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                })
                                .build();
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (insuranceBlockingDialog != null) {
                                    insuranceBlockingDialog.show();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        Ymmlog.d("PayDepositHandler", "insuranceBlock exception " + e.getMessage());
                    }
                }
            });

            return null;
        } else {
            Ymmlog.d("PayDepositHandler", "insuranceBlock context null");
            return JsResponse.getFromResultCode("-1", ResultCode.UNKNOWN_ERROR);
        }
    }


    /**
     * Two-button confirm dialog. message, cancel and confirm must all be non-empty; otherwise
     * UNKNOWN_ERROR is returned and no dialog opens. The JS callback gets v=0 from the cancel
     * button and v=1 from confirm. The dialog is cancelable and no cancel listener is set, so
     * dismissing it by back press sends nothing.
     */
    @JsAsyncRequestMethod(description = "YMM弹框", methodName = "ymmAlert")
    public JsResponse ymmAlert(JsRequest request, final IJsRequestRouter.ResultCallback callback) {
        Ymmlog.d("PayDepositHandler", "ymmAlert invoke");
        final JsResponse jsResponse = JsResponse.getFromResultCode(request.getCallbackId(), ResultCode.SUCCESS);
        final JSONObject jsonObject = request.getParams();
        final Activity currentActivity = ((RnRequest) request).getActivity();
        if (currentActivity != null && jsonObject != null) {
            jsonObject.optString("title", "");
            String message = jsonObject.optString("message");
            String cancel = jsonObject.optString("cancel");
            String confirm = jsonObject.optString("confirm");
            if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(cancel) && !TextUtils.isEmpty(confirm)) {
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new XWAlertDialog.Builder(currentActivity)
                                .setMessage(RichTextUtil.rich(message))
                                .setCancelable(true)
                                .setMessageGravity(Gravity.CENTER)
                                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        jsResponse.appendData("v", 0);
                                        callback.call(jsResponse);
                                        dialog.dismiss();
                                    }
                                })

                                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        jsResponse.appendData("v", 1);
                                        callback.call(jsResponse);
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveTextColor(Color.parseColor(AppClientUtil.isHCBApp()
                                        ? "#FF4FA0FB" : "#FFfa871e"))
                                .show();
                    }
                });
                return null;
            } else {
                return JsResponse.getFromResultCode("-1", ResultCode.UNKNOWN_ERROR);
            }
        } else {
            Ymmlog.d("PayDepositHandler", "ymmAlert context null");
            return JsResponse.getFromResultCode("-1", ResultCode.UNKNOWN_ERROR);
        }
    }

    /**
     * Runs the privacy-auth check, with its pop-up, for the item named by params.auth. An empty or
     * absent auth gives authCode 0; otherwise NumberOperator.parseLong converts it. Both outcome
     * callbacks are empty and the JS callback is never called, so the page receives no result.
     */
    @JsAsyncRequestMethod(description = "北斗弹框", methodName = "authAlert")
    public JsResponse authAlert(JsRequest request, final IJsRequestRouter.ResultCallback callback) {
        Ymmlog.d("PayDepositHandler", "authAlert invoke");

        final JSONObject jsonObject = request.getParams();
        final Activity currentActivity = ((RnRequest) request).getActivity();
        if (currentActivity != null && jsonObject != null) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    String auth = jsonObject.optString("auth");
                    long authCode = 0;
                    if (!TextUtils.isEmpty(auth)) {
                        authCode = NumberOperator.parseLong(auth);
                    }
                    PrivacyAuthService privacyAuthService = ApiManager.getImpl(PrivacyAuthService.class);
                    privacyAuthService.checkAuthItemWithPop(currentActivity, authCode, true, new AuthCallBack() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailed(AuthCallBack.FailReason failReason) {

                        }
                    });
                }
            });
            return null;
        } else {
            return JsResponse.getFromResultCode("-1", ResultCode.UNKNOWN_ERROR);
        }
    }

    /**
     * Shows cancelAlert as a centred rich-text dialog with a single "我知道了" button. An empty or
     * absent cancelAlert only logs and shows nothing. The JS callback is never called.
     */
    @JsAsyncRequestMethod(description = "生态养鱼", methodName = "economyBlock")
    public JsResponse economyBlock(JsRequest request, final IJsRequestRouter.ResultCallback callback) {
        Ymmlog.d("PayDepositHandler", "economyBlock invoke");
        final JSONObject jsonObject = request.getParams();
        final Activity currentActivity = ((RnRequest) request).getActivity();
        if (currentActivity != null && jsonObject != null) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String alertMessage = jsonObject.optString("cancelAlert");
                    if (TextUtils.isEmpty(alertMessage)) {
                        Ymmlog.d("PayDepositHandler", "economyBlock cancelAlert null");
                        return;
                    }
                    new XWAlertDialog.Builder(currentActivity)
                            .setTitle("")
                            .setMessage(RichTextUtil.rich(alertMessage))
                            .setCancelable(true)
                            .setMessageGravity(Gravity.CENTER)
                            .setPositiveButton("我知道了", null)
                            .setPositiveTextColor(Color.parseColor(AppClientUtil.isHCBApp()
                                    ? "#FF4FA0FB" : "#FFfa871e"))
                            .show();
                }
            });
            return null;
        } else {
            Ymmlog.d("PayDepositHandler", "economyBlock context null");
            return JsResponse.getFromResultCode("-1", ResultCode.UNKNOWN_ERROR);
        }

    }

    /**
     * Fetches the collect-reason list, then either asks for real-name verification or lets the
     * user pick a reason. If needCheckName holds, it replies cancel=0, needAuth=1 right away,
     * while the verification dialog is still open. A picked reason replies cancel=0, needAuth=0
     * plus reasonCode and reason, and a network error replies cancel=1. A null response or an
     * empty reason list gets no reply. Unlike most methods here, it also rejects an activity that
     * is finishing.
     */
    @JsAsyncRequestMethod(description = "打开代收", methodName = "selectCollectReason")
    public JsResponse selectCollectReason(JsRequest request, final IJsRequestRouter.ResultCallback callback) {
        Ymmlog.d("PayDepositHandler", "selectCollectReason invoke");
        final JsResponse jsResponse = JsResponse.getFromResultCode(request.getCallbackId(), ResultCode.SUCCESS);
        final JSONObject jsonObject = request.getParams();
        final Activity currentActivity = ((RnRequest) request).getActivity();
        if (currentActivity != null && !currentActivity.isFinishing() && jsonObject != null) {
            PayCollectResonRequest collectReasonReq = new PayCollectResonRequest(1);
            // The request is enqueued from the calling thread; the dialogs it leads to post
            // themselves to the UI thread.
            ServiceManager.getService(PayDepositService.class).getCollectReasonList(collectReasonReq).enqueue(currentActivity, new YmmBizCallback(currentActivity) {
                @Override
                public void onBizSuccess(Object response) {
                    onBizSuccess((PayCollectReasonResponse) response);
                }

                public void onBizSuccess(PayCollectReasonResponse response) {
                    if (response != null) {
                        if (response.needCheckName()) {
                            showIndentifyDialog(response.checkRealName, currentActivity);
                            jsResponse.appendData("cancel", 0);
                            jsResponse.appendData("needAuth", 1);
                            if (callback != null) {
                                callback.call(jsResponse);
                            }
                            Ymmlog.d("PayDepositHandler", "selectCollectReason needCheckName: ");
                            return;
                        }
                        Ymmlog.d("PayDepositHandler", "selectCollectReason showReasonDialog");
                        showReasonDialog(response.collectorReasonResponses, currentActivity, jsResponse, callback);
                    }
                }

                @Override
                public void onComplete(Call call) {
                    super.onComplete(call);
                }

                @Override
                public void onError(Call call, ErrorInfo errorInfo) {
                    super.onError(call, errorInfo);
                    jsResponse.appendData("cancel", 1);
                    if (callback != null) {
                        callback.call(jsResponse);
                    }
                    Ymmlog.d("PayDepositHandler", "selectCollectReason request error");
                }
            });
        } else {
            Ymmlog.d("PayDepositHandler", "selectCollectReason context null");
            return JsResponse.getFromResultCode("-1", ResultCode.UNKNOWN_ERROR);
        }
        return null;
    }

    /**
     * Reads the cached value under "cargo_detail_prec", consumes it and replies synchronously
     * through the callback, adding prec only when it is present. Returns null after using the
     * callback, and UNKNOWN_ERROR when the activity is missing or finishing or params are null.
     */
    @JsAsyncRequestMethod(description = "获取prec数据", methodName = "getPrecData")
    public JsResponse getPrecData(JsRequest request, final IJsRequestRouter.ResultCallback callback) {
        Ymmlog.d("PayDepositHandler", "getPrecData invoke");
        final JsResponse jsResponse = JsResponse.getFromResultCode(request.getCallbackId(), ResultCode.SUCCESS);
        final JSONObject jsonObject = request.getParams();
        final Activity currentActivity = ((RnRequest) request).getActivity();
        if (currentActivity != null && !currentActivity.isFinishing() && jsonObject != null) {
            String precData = SharedPreferenceUtil.get(currentActivity, "cargo_detail", "cargo_detail_prec", "");
            // The text after the first "_prec_" marker is the payload, so "a_prec_b" gives prec
            // "b". "a" splits into one part, and so does "a_prec_", because split drops trailing
            // empty strings; neither adds prec. A literal "null" after the marker is skipped as
            // well. With more markers, as in "a_prec_b_prec_c", only "b" is returned.
            String[] precParts = precData.split("_prec_");
            // Removed before the callback, so a second call reads the empty default and returns no
            // prec.
            SharedPreferenceUtil.remove(currentActivity, "cargo_detail", "cargo_detail_prec");
            if (precParts != null && precParts.length > 1 && !TextUtils.isEmpty(precParts[1]) && !"null".equals(precParts[1])) {
                jsResponse.appendData("prec", precParts[1]);
            }
            callback.call(jsResponse);
        } else {
            Ymmlog.d("PayDepositHandler", "selectCollectReason context null");
            return JsResponse.getFromResultCode("-1", ResultCode.UNKNOWN_ERROR);
        }
        return null;
    }

    /**
     * Real-name prompt: popTip is the title and tip the message. The cancel button only dismisses,
     * and the positive button, labelled popActionTitle, opens jumpUrl. Does nothing when either
     * argument is null.
     */
    private void showIndentifyDialog(final PayCollectRealNameInfo checkRealName, final Activity currentActivity) {
        if (currentActivity == null || checkRealName == null) {
            return;
        }
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XWAlertDialog xwAlertDialog = new XWAlertDialog.Builder(currentActivity)
                        .setMessage(checkRealName.tip)
                        .setTitle(checkRealName.popTip)
                        .setMessageGravity(Gravity.CENTER)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(checkRealName.popActionTitle, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // http and https URLs, as URLUtil.isNetworkUrl detects them, open
                                // in the web container through UriFactory.web. Any other string is
                                // routed as an app scheme, and an unresolved route shows a short
                                // toast.
                                Intent intent = Router.route(currentActivity, URLUtil.isNetworkUrl(checkRealName.jumpUrl)
                                        ? UriFactory.web(checkRealName.jumpUrl, "") : Uri.parse(checkRealName.jumpUrl));
                                if (intent != null) {
                                    currentActivity.startActivity(intent);
                                } else {
                                    Toast.makeText(currentActivity, "跳转参数配置异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).setPositiveTextColor(Color.parseColor("#FFfa871e")).create();

                xwAlertDialog.setDialogName("showIndentifyDialog");
                if (xwAlertDialog != null && !xwAlertDialog.isShowing()) {
                    xwAlertDialog.show();
                }
            }
        });
    }


    /**
     * Bottom picker of collect reasons; the choice is reported through callback on the shared
     * jsResponse. A null or empty list returns at once and sends no reply.
     */
    private void showReasonDialog(final ArrayList<PayCollectReasonInfo> reasonInfos, final Activity currentActivity,
                                  final JsResponse jsResponse, final IJsRequestRouter.ResultCallback callback) {
        if (reasonInfos == null || reasonInfos.isEmpty()) {
            return;
        }
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OptionsPickerView optionsPickerView = new OptionsPickerView(currentActivity);
                optionsPickerView.setPicker(reasonInfos);
                optionsPickerView.setLeftViewText("取消");
                optionsPickerView.setLeftViewSize(14);
                optionsPickerView.setLeftViewColor(Color.parseColor("#333333"));

                optionsPickerView.setRightViewText("确定");
                optionsPickerView.setRightViewSize(14);
                optionsPickerView.setRightViewColor(Color.parseColor("#FF5B00"));

                optionsPickerView.setCyclic(false);
                optionsPickerView.setTitle("请选择由该用户收款的原因");
                optionsPickerView.setTitleSize(14);

                optionsPickerView.setItemTextColor(Color.parseColor("#333333"));
                optionsPickerView.setItemTextSize(18);

                optionsPickerView.setTopbarHeight(MBViewUtils.dp2px(currentActivity, 50));
                optionsPickerView.setTopbarBackgroundColor(Color.parseColor("#FFFFFF"));

                optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int option3) {
                        //返回的分别是三个级别的选中位置
                        if (reasonInfos.size() > options1 - 1) {
                            jsResponse.appendData("cancel", 0);
                            jsResponse.appendData("needAuth", 0);
                            // options1 is the first-level position and indexes reasonInfos
                            // directly, so position 0 reports the first reason's reasonCode and
                            // reasonMessage.
                            jsResponse.appendData("reasonCode", reasonInfos.get(options1).reasonCode);
                            jsResponse.appendData("reason", reasonInfos.get(options1).reasonMessage);
                            if (callback != null) {
                                callback.call(jsResponse);
                            }
                        }
                    }
                });
                optionsPickerView.show();
            }
        });
    }

    /**
     * Handles results that reach the registration made in the constructor. REQ_CODE_COUPON fills
     * mResponse from the picker and calls mCallback. QUERY_PAY and COMPANY_MYB_PAY pass data back
     * with RESULT_OK whatever resultCode was, then finish the host activity. All other request
     * codes are ignored.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE_COUPON) {
            // With null data, mCallback is not called and JS gets no coupon reply.
            if (data != null) {
                // version_ctrl 1 means a list of coupons under "coupon". Any other value,
                // including the default 0, means a single CouponInfo under the same key.
                int versionCtrl = data.getIntExtra("version_ctrl", 0);
                if (versionCtrl == 1) {
                    ArrayList<CouponInfo> coupons = data.getParcelableArrayListExtra("coupon");
                    if (coupons != null) {
                        // Each CouponInfo becomes a CouponSelectInfo with its id as a string, and
                        // the whole list is sent as one JSON string under selectCouponList. An
                        // empty list is still sent. A null list adds nothing, but the callback
                        // still runs.
                        ArrayList<CouponSelectInfo> infos = new ArrayList<>();
                        if (coupons.size() > 0) {
                            for (int position = 0; position < coupons.size(); position++) {
                                CouponInfo chooseCoupons = coupons.get(position);
                                CouponSelectInfo selectInfo = new CouponSelectInfo(String.valueOf(chooseCoupons.getId()), chooseCoupons.getAmount(), chooseCoupons.getTitle(),
                                        chooseCoupons.tradeType, chooseCoupons.couponChildType, chooseCoupons.couponChildDesc, chooseCoupons.couponType);
                                infos.add(selectInfo);
                            }

                        }
                        mResponse.appendData("selectCouponList", JsonUtil.toJson(infos));
                    }

                } else {
                    CouponInfo coupon = data.getParcelableExtra("coupon");
                    if (coupon != null) {
                        // A zero id, a zero amount, and an empty title or child description are
                        // left out; couponChildType is always added.
                        if (coupon.getId() != 0) {
                            mResponse.appendData("cId", coupon.getId());
                        }
                        if (coupon.getAmount() != 0) {
                            mResponse.appendData("amount", coupon.getAmount());
                        }
                        if (!TextUtils.isEmpty(coupon.getTitle())) {
                            mResponse.appendData("shortTitle", coupon.getTitle());
                        }
                        if (!TextUtils.isEmpty(coupon.couponChildDesc)) {
                            mResponse.appendData("couponChildDesc", coupon.couponChildDesc);
                        }
                        mResponse.appendData("couponChildType", coupon.couponChildType);
                    }
                }
                if (mCallback != null) {
                    mCallback.call(mResponse);

                }
            }

        } else if (requestCode == REQ_CODE_QUERY_PAY || requestCode == REQ_CODE_COMPANY_MYB_PAY) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * 判断余额支付
     */
    private boolean isBalanceChannelPayFail(Intent data) {
        // True only when data carries PARAM_CHANNEL equal to BALANCE_CHANNEL; null data, or a
        // missing extra read as 0, gives false. A true result makes the pay listener skip its
        // failure dialog.
        if (data == null) {
            return false;
        }
        int channel = data.getIntExtra(PARAM_CHANNEL, 0);
        boolean isBalanceChannel = false;

        isBalanceChannel = channel == BALANCE_CHANNEL;

        Ymmlog.i("PayDepositHandler", "isBalanceChannelPay " + isBalanceChannel);
        return isBalanceChannel;
    }

    /**
     * Builds the failure-dialog text from the cashier's "result" extra. Null data gives "支付失败",
     * and a missing or empty result gives "支付失败或取消". Otherwise the JSON's msg is used:
     * {"msg":"card declined"} returns "card declined", while {"code":1} or unparsable text falls
     * back to "支付失败".
     */
    private static String getPayResultMessage(Intent data) {
        if (data != null) {
            String result = data.getStringExtra("result");
            if (TextUtils.isEmpty(result)) {
                return "支付失败或取消";
            }

            String message = "支付失败";
            try {
                JSONObject resObj = new JSONObject(result);
                if (resObj.has("msg")) {
                    message = resObj.getString("msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Ymmlog.i("PayDepositHandler", "from cashier payResult msg=" + message);
            return message;
        }

        return "支付失败";
    }

}
