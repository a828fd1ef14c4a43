/*
 * Native methods that a React Native deposit-payment result page calls through the
 * "paydepositresult" JS bridge group: a red-packet popup, a location or real-name prompt after
 * payment, caching the shipper's IM info, showing the operation notice, posting an EventBus
 * message, reporting or opening location settings, going back to the main screen and contacting
 * the shipper by chat or phone. Each bridge method takes the calling Activity from the RnRequest
 * and returns an error response at once if the Activity (or, where needed, the params) is null.
 * Otherwise it does its work on the UI thread and returns null. requestUserIMInfo stores its
 * answer in a static field that contactShipper reads later, so the chat path is only taken when
 * that earlier call has already succeeded. The instance registers itself as an activity event
 * listener, so that when the location settings screen returns, onActivityResult can recheck
 * location and ask for missing location permissions.
 */
package com.lorvonix.biz.cargo.rn.bridge.handler;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.ActivityEventListener;
import com.lorvonix.biz.cargo.rn.R;
import com.lorvonix.biz.cargo.rn.bean.GetRedBagDataResp;
import com.lorvonix.biz.cargo.rn.bean.GetRedBagRequest;
import com.lorvonix.biz.cargo.rn.bean.PayResultTipsDialog;
import com.lorvonix.biz.cargo.rn.bean.PayResultTipsResponse;
import com.lorvonix.biz.cargo.rn.bean.QueryPopTipsRequest;
import com.lorvonix.biz.cargo.rn.bridge.service.PayDepositService;
import com.lorvonix.biz.cargo.rn.widget.dialog.RedBagDialog;
import com.lorvonix.biz.operation.NoticeInfo;
import com.lorvonix.biz.operation.OperationDataApi;
import com.lorvonix.biz.operation.OperationDataCallback;
import com.lorvonix.biz.scheme.UriFactory;
import com.lorvonix.lib.commonbusiness.merge.bean.UserId;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmBizCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmSilentCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.ToastCompat;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.AppClientUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.lib_im_service.IChatDataSourceService;
import com.lorvonix.lib.lib_im_service.data.ChatEntrance;
import com.lorvonix.lib.lib_im_service.data.InstantMsgResultResponse;
import com.lorvonix.lib.lib_im_service.data.OrderChatData;
import com.lorvonix.lib.log.statistics.Ymmlog;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.rn_minisdk.core.channel.module.mainmodule.NativeCallModule;
import com.lorvonix.lib.rn_minisdk.core.channel.module.mainmodule.helper.RnRequest;
import com.lorvonix.lib.schedulers.impl.Action;
import com.lorvonix.lib.schedulers.impl.MBSchedulers;
import com.lorvonix.lib.scheme.Router;
import com.lorvonix.lib.web.framework.AbstractRequestHandler;
import com.lorvonix.lib.web.framework.IJsRequestRouter;
import com.lorvonix.lib.web.framework.JsAsyncRequestMethod;
import com.lorvonix.lib.web.framework.JsRequestHandler;
import com.lorvonix.lib.web.framework.ResultCode;
import com.lorvonix.lib.web.framework.impl.JsRequest;
import com.lorvonix.lib.web.framework.impl.JsResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 支付定金结果页面使用的原生JS方法
 */
@JsRequestHandler(description = "支付定金结果页 调用原生方法", group = "paydepositresult")
public class PayDepositResultHandler extends AbstractRequestHandler implements ActivityEventListener {
    private static final String TAG = "PayDepositResultHandler";

    /**
     * Page name attached to the click logs of the "location off" dialog buttons.
     */
    private static final String PAGE_NAME = "pay_success";

    /**
     * Plain String event posted on the default EventBus by postNoti; subscribers must accept a
     * String to receive it.
     */
    private static final String POST_NOTI_MSG = "AfterPayDeposite";

    /**
     * Request code passed to ActivityCompat.requestPermissions when coarse or fine location is not
     * granted.
     */
    private static final int REQUEST_PERMISSON = 6;

    /**
     * Request code shared by both launches of the location settings screen; onActivityResult
     * matches on it to recheck location after the user returns.
     */
    private static final int REQUEST_SETTING_GPS = 5;

    /**
     * Set to true by the first delayNoticeDialog call and never reset in this class, so each
     * handler instance schedules at most one delayed retry of the notice request.
     */
    private boolean interceptCallNotice;
    /** Static: the invoke listener registers a new handler for every JS call, and contactShipper reads what requestUserIMInfo got. */
    private static InstantMsgResultResponse mInstantMsgResp;
    /**
     * Only the Context constructor sets this; delayNoticeDialog and onActivityResult cast it to
     * Activity, so those paths need an instance built with an Activity.
     */
    private Context mContext;

    /**
     * Holds the delayed retry action scheduled by delayNoticeDialog.
     */
    private Action mNoticeAction;


    /**
     * Registers this instance in NativeCallModule's listener map under the handler group key,
     * leaving mContext null.
     */
    public PayDepositResultHandler() {
        NativeCallModule.mActivityEventListenerMap.put("paydepositresult", this);
    }

    /**
     * Same registration as the no-arg constructor, and also keeps the context used later by the
     * retry and activity-result paths.
     */
    public PayDepositResultHandler(Context context) {
        NativeCallModule.mActivityEventListenerMap.put("paydepositresult", this);
        mContext = context;
    }

    @JsAsyncRequestMethod(description = "展示红包弹框", methodName = "showLuckMoney")
    public JsResponse showLuckMoney(final JsRequest jsRequest, IJsRequestRouter.ResultCallback resultCallback){
        Ymmlog.d(TAG, "showLuckMoney invoke");
        final JSONObject jsonObject = jsRequest.getParams();
        // The cast assumes the request came through the React Native bridge as an RnRequest.
        final Activity currentActivity = ((RnRequest) jsRequest).getActivity();
        if (currentActivity != null && jsonObject != null) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String orderId = jsonObject.optString("orderId");
                    // optInt gives 0 when orderAmount is absent or not numeric, and that 0 is sent
                    // as the amount.
                    int orderAmount = jsonObject.optInt("orderAmount");
                    GetRedBagRequest getRedBagRequest = new GetRedBagRequest();
                    // optString gives an empty string when orderId is absent, and Long.valueOf
                    // then throws NumberFormatException inside this runnable, before any request
                    // is sent.
                    getRedBagRequest.setOrderId(Long.valueOf(orderId));
                    getRedBagRequest.setOrderAmount(orderAmount);
                    PayDepositService payDepositService = ServiceManager.getService(PayDepositService.class);
                    final Call<GetRedBagDataResp> getRedBagDataRespCall = payDepositService.getRedBagData(getRedBagRequest);
                    // The Runnable itself is passed as the first enqueue argument; the biz
                    // callback is bound to the current Activity.
                    getRedBagDataRespCall.enqueue(this, new YmmBizCallback<GetRedBagDataResp>(currentActivity) {
                        @Override
                        public void onComplete(Call<GetRedBagDataResp> call) {
                            super.onComplete(call);

                        }

                        @Override
                        public void onError(Call<GetRedBagDataResp> call, ErrorInfo error) {

                        }
                        @Override
                        public void onBizSuccess(GetRedBagDataResp resp) {
                            if(resp != null){
                                final int openType = resp.getOpenType();
                                final String redUrl = resp.getPopImageUrl();
                                // A response without a popup image URL shows no dialog at all,
                                // even if it has titles.
                                if(!TextUtils.isEmpty(redUrl)){
                                    new RedBagDialog.Builder(currentActivity).setTitle(resp.getMainTitle()).setContent(resp.getSubTitle())
                                            .setRedbagUrl(resp.getPopImageUrl()).setContentClick(new android.view.View.OnClickListener() {
                                        @Override
                                        public void onClick(android.view.View v) {
                                            // Clicking the content only navigates when openType is
                                            // 2 and a jump scheme is present; for example openType
                                            // 1 with a scheme URL leaves the dialog click doing
                                            // nothing.
                                            if(openType == 2 && !TextUtils.isEmpty(resp.getPopJumpSchemeUrl())){
                                                //跳转link地址
                                                Intent intent = Router.route(currentActivity, Uri.parse(resp.getPopJumpSchemeUrl()));
                                                // Router.route returns null when the scheme cannot
                                                // be resolved, and the click then does nothing.
                                                if (intent == null) {
                                                    return;
                                                }
                                                currentActivity.startActivity(intent);
                                            }

                                        }
                                    }).build().show();
                                }
                            }

                        }
                    });
                }
            });
        }else{
            Ymmlog.d(TAG, "showLuckMoney context null");
            return JsResponse.getFromResultCode("-1", ResultCode.UNKNOWN_ERROR);
        }
        return null;
    }

    /**
     * 支付完定金以后，需要询问用户是否开启定位
     */
    @JsAsyncRequestMethod(description = "购买了放空险，提示用户开启定位服务", methodName = "requestPopTipsAfterDepositPay")
    public JsResponse requestPopTipsAfterDepositPay(final JsRequest jsRequest, IJsRequestRouter.ResultCallback resultCallback){
        Ymmlog.d(TAG, "requestPopTipsAfterDepositPay invoke");
        final JSONObject jsonObject = jsRequest.getParams();
        final Activity currentActivity = ((RnRequest) jsRequest).getActivity();
        if (currentActivity != null && jsonObject != null) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String orderId = jsonObject.optString("orderId");
                    // Unlike showLuckMoney, an absent orderId ends the call quietly here instead
                    // of failing in Long.valueOf.
                    if(TextUtils.isEmpty(orderId)){
                        return;
                    }
                    QueryPopTipsRequest queryPopTipsRequest = new QueryPopTipsRequest();
                    queryPopTipsRequest.id = Long.valueOf(orderId);
                    PayDepositService payDepositService = ServiceManager.getService(PayDepositService.class);
                    final Call<PayResultTipsResponse> payResultTipsResponseCall = payDepositService.queryPopTipsAfterDepositPaySuccess(queryPopTipsRequest);
                    // Uses a silent callback, so only the success path below acts; the Activity is
                    // passed as the first enqueue argument.
                    payResultTipsResponseCall.enqueue(currentActivity, new YmmSilentCallback<PayResultTipsResponse>() {
                        @Override
                        public void onBizSuccess(final PayResultTipsResponse payResultTipsResponse) {
                            // A null response or one not marked successful shows nothing.
                            if(payResultTipsResponse == null || !payResultTipsResponse.isSuccess()){
                                return;
                            }
                            if(payResultTipsResponse.needShowLocationDialog()){
                                // canLocate is true when either the GPS or the network provider is
                                // on; in that case no dialog is shown and the runtime location
                                // permissions are checked instead.
                                boolean canLocate = canLocate(currentActivity);
                                if (!canLocate) {
                                    // The dialog is not cancelable, so the user leaves it only
                                    // through one of the two buttons, each of which logs a click.
                                    new XWAlertDialog.Builder(currentActivity)
                                            .setTitle("定位服务已关闭")
                                            .setMessage("您的手机定位服务已关闭，会让放空理赔失效，为保证合理理赔，请设置开启定位")
                                            .setCancelable(false)
                                            .setMessageGravity(Gravity.CENTER)
                                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Logs the cancel choice as button 1 under the
                                                    // gps_dialog element.
                                                    YmmLogger.commonLog()
                                                            .page(PAGE_NAME)
                                                            .elementId("gps_dialog")
                                                            .view()
                                                            .param("button", 1)
                                                            .enqueue();
                                                }
                                            }).setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Logs the settings choice as button 2 before
                                                    // leaving for the settings screen.
                                                    YmmLogger.commonLog()
                                                            .page(PAGE_NAME)
                                                            .elementId("gps_dialog")
                                                            .view()
                                                            .param("button", 2)
                                                            .enqueue();
                                                    // Started for result with REQUEST_SETTING_GPS so
                                                    // that onActivityResult can recheck location on
                                                    // return; any exception from the launch is swallowed
                                                    // and the dialog just closes.
                                                    try {
                                                        Intent launchIntent = new Intent();
                                                        launchIntent .setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                        currentActivity.startActivityForResult(launchIntent , REQUEST_SETTING_GPS);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            })
                                            .show();
                                }else {
                                    checkPermissions(currentActivity);
                                }
                            }else if(payResultTipsResponse.needShowRealameDialog()){
                                // The real-name prompt's title, text, button label and target URL
                                // all come from the server response.
                                final PayResultTipsDialog realNamePopTip = payResultTipsResponse.realNamePopTip;
                                XWAlertDialog dialog = new XWAlertDialog.Builder(currentActivity)
                                        .setTitle(realNamePopTip.title)
                                        .setMessage(realNamePopTip.content)
                                        .setMessageGravity(Gravity.CENTER)
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).setPositiveButton(realNamePopTip.actionText, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // The positive button routes to the server-supplied
                                                // actionUrl; when Router cannot resolve it, a long
                                                // toast shows the URL instead.
                                                Intent intent = Router.route(currentActivity, Uri.parse(realNamePopTip.actionUrl));
                                                if (intent != null) {
                                                    currentActivity.startActivity(intent);
                                                } else {
                                                    ToastCompat.make(currentActivity, "Scheme 跳转不支持=" + realNamePopTip.actionUrl,
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        })
                                        .setPositiveTextColor(Color.parseColor("#FA871E"))
                                        .create();
                                // Names the dialog before showing it, as checkPhoneThenContact
                                // also does.
                                dialog.setDialogName("BalanceAlertDialog");
                                dialog.show();
                            }
                        }
                    });
                }
            });
        }else{
            Ymmlog.d(TAG, "requestPopTipsAfterDepositPay context null");
            return JsResponse.getFromResultCode("-1", ResultCode.UNKNOWN_ERROR);
        }
        return null;
    }
    /**
     * 请求货主的IM信息
     */
    @JsAsyncRequestMethod(description = "首先请求IM服务", methodName = "requestUserIMInfo")
    public JsResponse requestUserIMInfo(final JsRequest jsRequest, IJsRequestRouter.ResultCallback resultCallback){
        Ymmlog.d(TAG, "requestUserIMInfo invoke");
        final JSONObject jsonObject = jsRequest.getParams();
        final Activity currentActivity = ((RnRequest) jsRequest).getActivity();
        if (currentActivity != null && jsonObject != null) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    String orderId = jsonObject.optString("orderId");
                    // optString gives an empty string for an absent shipperId, and Long.parseLong
                    // then throws NumberFormatException before the IM service is called.
                    String shipperId = jsonObject.optString("shipperId");

                    Ymmlog.i(TAG, "getInstantMsg invoke");
                    IChatDataSourceService chatDsService =
                            ApiManager.getImpl(IChatDataSourceService.class);
                    chatDsService.getInstantMsg(Long.parseLong(shipperId), new YmmSilentCallback<InstantMsgResultResponse>() {
                        @Override
                        public void onBizSuccess(InstantMsgResultResponse response) {
                            super.onBizSuccess(response);
                            Ymmlog.i(TAG, "getInstantMsg onBizSuccess");
                            // Only a successful response with data replaces the cache; an error or
                            // empty answer leaves any earlier cached value in place, which
                            // contactShipper will still use.
                            if (response != null && response.isSuccess() && response.getData() != null) {
                                mInstantMsgResp = response;
                            }
                        }

                        @Override
                        public void onError(Call<InstantMsgResultResponse> call, ErrorInfo error) {
                            Ymmlog.i(TAG, "getInstantMsg onError");
                        }
                    });

                }
            });
        }else{
            Ymmlog.d(TAG, "requestUserIMInfo context null");
            return JsResponse.getFromResultCode("-1", ResultCode.UNKNOWN_ERROR);
        }
        return null;
    }
    /**
     * 请求浮层
     */
    @JsAsyncRequestMethod(description = "请求浮层", methodName = "requestForMainNotice")
    public JsResponse requestForMainNotice(JsRequest jsRequest, IJsRequestRouter.ResultCallback resultCallback){
        Ymmlog.d(TAG, "requestForMainNotice invoke");
        final Activity currentActivity = ((RnRequest) jsRequest).getActivity();
        if(currentActivity == null){
            Ymmlog.d(TAG, "requestForMainNotice context null");
            return JsResponse.getFromResultCode("-1", ResultCode.UNKNOWN_ERROR);
        }
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initNoticeDialog(currentActivity);
            }
        });

        return null;
    }
    /**
     * 返回到主页通知
     */
    @JsAsyncRequestMethod(description = "返回通知", methodName = "postNoti")
    public JsResponse postNoti(JsRequest jsRequest, IJsRequestRouter.ResultCallback resultCallback){
        Ymmlog.d("PayDepositHandler", "postNoti invoke");
        final Activity activity = ((RnRequest) jsRequest).getActivity();

        if(activity == null){
            Ymmlog.d("PayDepositHandler", "postNoti context null");
            return JsResponse.getFromResultCode("-1", ResultCode.UNKNOWN_ERROR);
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(POST_NOTI_MSG);
            }
        });

        return null;
    }
    /**
     * 判断定位服务是否开启
     */
    @JsAsyncRequestMethod(description = "判断定位服务是否开启", methodName = "getLocation")
    public JsResponse getLocation(final JsRequest jsRequest, final IJsRequestRouter.ResultCallback resultCallback){
        Ymmlog.d(TAG, "getLocation invoke");
        final Activity currentActivity = ((RnRequest) jsRequest).getActivity();
        // The success response carries the request's callback id so the JS side can match the
        // answer; the error path below uses "-1" instead.
        final JsResponse jsResponse = JsResponse.getFromResultCode(jsRequest.getCallbackId(), ResultCode.SUCCESS);
        if(currentActivity == null){
            Ymmlog.d(TAG, "getLocation context null");
            return JsResponse.getFromResultCode("-1", ResultCode.UNKNOWN_ERROR);
        }
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Evaluated on the UI thread, so the answer reflects the provider state at the
                // moment the runnable runs.
                boolean canLocate = canLocate(currentActivity);
                jsResponse.appendData("locationOpen",canLocate);
                resultCallback.call(jsResponse);
            }
        });

        return null;
    }
    /**
     * 打开设置页面
     */
    @JsAsyncRequestMethod(description = "打开设置页面", methodName = "openSettings")
    public JsResponse openSettings(final JsRequest jsRequest, final IJsRequestRouter.ResultCallback resultCallback){
        Ymmlog.d(TAG, "openSetting invoke");
        final Activity currentActivity = ((RnRequest) jsRequest).getActivity();
        final JsResponse jsResponse = JsResponse.getFromResultCode(jsRequest.getCallbackId(), ResultCode.SUCCESS);
        if(currentActivity == null){
            Ymmlog.d(TAG, "openSetting context null");
            return JsResponse.getFromResultCode("-1", ResultCode.UNKNOWN_ERROR);
        }
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // REQUEST_SETTING_GPS is what onActivityResult matches on; a failed launch is
                    // only printed and JS is not told.
                    currentActivity.startActivityForResult(intent, REQUEST_SETTING_GPS);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        return null;
    }
    /**
     * 返回到主页面
     */
    @JsAsyncRequestMethod(description = "返回主页面", methodName = "backToRoot")
    public JsResponse backToRoot(JsRequest jsRequest, IJsRequestRouter.ResultCallback resultCallback){
        Ymmlog.d(TAG, "backToRoot invoke");
        final Activity currentActivity = ((RnRequest) jsRequest).getActivity();
        if(currentActivity == null){
            Ymmlog.d(TAG, "backToRoot context null");
            return JsResponse.getFromResultCode("-1", ResultCode.UNKNOWN_ERROR);
        }
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intentToMain = new Intent();
                    // In the HCB app the home screen is reached through a scheme; if Router.route
                    // returns null here, addFlags throws and control moves to the catch block
                    // below.
                    if (AppClientUtil.isHCBApp()) {
                        intentToMain = Router.route(currentActivity, Uri.parse("wlqq://activity/home_activity?home_start_page=SERVICE&fallback=YES&_if=603979776"));
                        intentToMain.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    } else {
                        // In other apps the main activity is addressed directly by its class name
                        // within the current package.
                        intentToMain.setComponent(new ComponentName(currentActivity, "com.fentadex.logistics.carrier.ui.CarrierMainActivity"));
                    }
                    // CLEAR_TOP finishes the activities stacked above the main one instead of
                    // opening a second copy on top.
                    intentToMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    currentActivity.startActivity(intentToMain);
                } catch (Exception e) {
                    // Any failure above, including an unresolved activity, falls back to the
                    // posting board only in the YMM app; in other apps the failure leaves the user
                    // where they are.
                    if (AppClientUtil.isYMMApp()) {
                        Intent postingBoardIntent = Router.route(currentActivity, UriFactory.postingBoard());
                        if (null != postingBoardIntent) {
                            postingBoardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            currentActivity.startActivity(postingBoardIntent);
                        }
                    }
                }
            }
        });

        return null;
    }
    /**
     * 点击联系货主
     */
    @JsAsyncRequestMethod(description = "点击联系货主", methodName = "contactShipper")
    public JsResponse contactShipper(final JsRequest jsRequest, IJsRequestRouter.ResultCallback resultCallback){
        Ymmlog.d(TAG, "contactShipper invoke");
        final Activity currentActivity = ((RnRequest) jsRequest).getActivity();
        final JSONObject jsonObject = jsRequest.getParams();
        if (currentActivity != null && jsonObject != null) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String orderId = jsonObject.optString("orderId");
                    final String shipperPhone = jsonObject.optString("shipperPhone");
                    String shipperId = jsonObject.optString("shipperId");
                    // optInt gives 0 when payingDeposit is absent, and that 0 is stored as the
                    // chat's deposit.
                    final int payingDeposit = jsonObject.optInt("payingDeposit");
                    // The chat path needs a cached, successful response with data whose
                    // instantMsgFlag and imEnable are both true; if requestUserIMInfo has not
                    // succeeded yet, the phone path is used.
                    if(mInstantMsgResp != null && mInstantMsgResp.isSuccess() && mInstantMsgResp.getData() != null
                            && mInstantMsgResp.getData().instantMsgFlag
                            && mInstantMsgResp.getData().imEnable
                            ){
                        Ymmlog.d(TAG, "imChat");
                        long userId = mInstantMsgResp.getData().getUserId();

                        // The UserId is built from the same number as both a long and a String;
                        // the deposit status is fixed at 0.
                        OrderChatData orderChatData = new OrderChatData.Builder().setUserId(new UserId(userId, String.valueOf(userId)))
                                .setOrderId(Long.valueOf(orderId))
                                .setDeposit(payingDeposit)
                                .setDepositStatus(0).build();
                        // The chat screen is routed by the shipper's IM user id, and the order
                        // data and pay-success entrance go along as extras; an unresolved route
                        // opens nothing.
                        Intent intent = Router.route(currentActivity, UriFactory.chat(mInstantMsgResp.getData().getUserId()));
                        if (intent != null) {
                            intent.putExtra("user_data",orderChatData);
                            intent.putExtra("entrance", ChatEntrance.ENTRANCE_PAY_SUCCESS);
                            currentActivity.startActivity(intent);
                        }

                    }else{
                        Ymmlog.d(TAG, "phoneChat");
                        // IM不可用时，有禁用原因就展示原因，否则展示货主电话
                        String disableReason = shipperPhone;
                        // An IM disable reason from the cache replaces the phone number as the
                        // dialog message; for example with phone "123" and reason "busy" the
                        // dialog shows "busy" but still dials 123.
                        if(mInstantMsgResp != null
                                && mInstantMsgResp.getData() != null
                                && !TextUtils.isEmpty(mInstantMsgResp.getData().imDisableReason)){
                            disableReason = mInstantMsgResp.getData().imDisableReason;
                        }
                        checkPhoneThenContact(disableReason, currentActivity, shipperPhone);
                    }
                }
            });
        }else{
            Ymmlog.d(TAG, "contactShipper context null");
            return JsResponse.getFromResultCode("-1", ResultCode.UNKNOWN_ERROR);
        }
        return null;

    }


    /**
     * Shows a confirm dialog whose message is disableReason, or phoneNumber when that is empty;
     * the call button always dials phoneNumber, and an empty number gives a toast instead, even
     * when a reason exists.
     */
    private void checkPhoneThenContact(String  disableReason, final Activity currentActivity, final String phoneNumber){

        if(!TextUtils.isEmpty(phoneNumber)) {
            XWAlertDialog dialog = new XWAlertDialog.Builder(currentActivity)
                    .setTitle("提示").setMessage(TextUtils.isEmpty(disableReason)?phoneNumber:disableReason)
                    .setMessageGravity(Gravity.CENTER)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Dismisses first, then hands the number to UiTools to start the call.
                            UiTools.sendToCall(currentActivity, phoneNumber);
                        }
                    })
                    .setPositiveTextColor(currentActivity.getResources().getColor(R.color.dlg_ok_btn_textcolor)).create();

            dialog.setDialogName("dialogDialog");
            dialog.show();
        }else{
            ToastUtil.showToast(currentActivity,"抱歉，货主电话号码为空～");
        }
    }

    /**
     * Schedules one more initNoticeDialog call after 1000 ms; later calls return early because of
     * interceptCallNotice, which bounds the retries to one per instance.
     */
    private void delayNoticeDialog(){
        Ymmlog.i(TAG,"delayNoticeDialog");
        if (interceptCallNotice) {
            return;
        }
        //设置成true避免多次调用
        interceptCallNotice = true;
        mNoticeAction = new Action() {
            @Override
            public void action() {
                // Runs on the network scheduler rather than the UI thread and casts mContext, so
                // it needs an instance built with an Activity.
                initNoticeDialog((Activity) mContext);
            }
        };
        MBSchedulers.network().schedule(mNoticeAction, 1000, TimeUnit.MILLISECONDS);
    }

    private void initNoticeDialog(final Activity context) {
        // Asks OperationDataApi for the notice data and shows it on the given Activity when both
        // are non-null.
        ApiManager.getImpl(OperationDataApi.class).getOperationData(new OperationDataCallback() {
            @Override
            public void onSuccess(NoticeInfo result) {
                if (result != null && context != null) {
                    ApiManager.getImpl(OperationDataApi.class).showQuincyDialog(context, result, null);
                }
            }

            @Override
            public void onError(Throwable e) {
                Ymmlog.i(TAG, "initNoticeDialog onError: " + "delayNoticeDialog: = " + e.toString());
                // Only an error whose text contains "data is null or overdue" triggers the delayed
                // retry; every other error is just logged and printed.
                if (e.toString().contains("data is null or overdue")) {
                    delayNoticeDialog();
                }
                e.printStackTrace();
            }
        });
    }


    /**
     * Returns true when either the GPS or the network provider is enabled, and false when neither
     * is or when the lookup throws.
     */
    private boolean canLocate(Activity context) {
        boolean canLocate = false;
        try {
            LocationManager locationManager =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // GPS定位
            boolean isGPSProvider = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            // WLAN/GPRS
            boolean isNetworkProvider = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (isGPSProvider || isNetworkProvider) {
                canLocate = true;
            }
        } catch (Exception e) {
        }
        return canLocate;
    }

    /**
     * 检查定位权限是否给全了
     */
    private void checkPermissions(Activity context) {
        try {
            // Collects only the location permissions still denied, so an app holding both asks for
            // nothing.
            List<String> needRequestPermissionList = new ArrayList<>();
            String[] permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
            };
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    Ymmlog.i(TAG, "PayEarnestResultActivity findDeniedPermissions :" + permission);
                    needRequestPermissionList.add(permission);
                }
            }

            // All missing permissions are requested in one system prompt under REQUEST_PERMISSON.
            if (needRequestPermissionList.size() > 0) {
                // 如果没有权限,弹出dialog请求权限
                Ymmlog.i(TAG, "PayEarnestResultActivity checkPermissions");
                ActivityCompat.requestPermissions(
                        context,
                        needRequestPermissionList
                                .toArray(new String[needRequestPermissionList
                                        .size()]), REQUEST_PERMISSON);
            }
        } catch (Exception e) {
            // Any exception while checking or requesting is printed and the flow ends without a
            // prompt.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SETTING_GPS) {
            // Permissions are only checked once location is on; if the user left location off,
            // nothing more happens.
            if (canLocate((Activity) mContext)) {
                checkPermissions((Activity) mContext);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

}
