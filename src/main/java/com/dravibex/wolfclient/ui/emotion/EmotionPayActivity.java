/*
 * Sells diamond packets for money through WeChat Pay or Alipay. On creation it injects views, gets
 * the managers and a WeChat API handle, and registers a receiver for WeChat results. It then
 * fetches the price list, which labels the six radio buttons and picks the first packet, and it
 * fetches the account balance. Confirm asks the server for an order for the selected packet and
 * channel, then branches to alipay() or pay(); each success path ends in userCharge(), which
 * credits the order and reloads the balance. diamondInfo, payMode and currentOrderInfo carry the
 * selection, the channel and the pending WeChat order between these steps.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dravibex.library.util.common.MD5Util;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.BackpackDiamondInfo;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.entity.pay.OrderInfo;
import com.dravibex.wolfclient.core.entity.pay.UserChargeInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.SVipPriceRequester;
import com.dravibex.wolfclient.core.http.requester.pay.GenerateOrderRequester;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.core.manager.pay.alipay.AlipayManager;
import com.dravibex.wolfclient.core.manager.pay.alipay.OnAlipayStateChangeListener;
import com.dravibex.wolfclient.core.manager.pay.alipay.PayResult;
import com.dravibex.wolfclient.core.manager.pay.wechat.WXPayManager;
import com.dravibex.wolfclient.core.manager.user.AccountManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.view.MyRadioGroup;
import com.dravibex.wolfclient.view.MyToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * 表情购买界面
 */

public
class EmotionPayActivity
        extends BaseActivity {

    /**
     * Prefix for the broadcast receiver's log lines.
     */
    public final static String TAG = "EmotionPayActivity";

    @FindViewById(R.id.activity_emotion_pay_gold_tv)
    TextView goldTv;
    @FindViewById(R.id.activity_emotion_pay_balance_tv)
    TextView balanceTv;

    /**
     * The six packet buttons map by position to indices 0 to 5 of backpackDiamondInfos, both in
     * the checked-change listener and in setPayConfig.
     */
    @FindViewById(R.id.activity_emotion_pay_packet_rg)
    MyRadioGroup packetRg;
    @FindViewById(R.id.activity_emotion_pay_packet1_rb)
    RadioButton packet1Rb;
    @FindViewById(R.id.activity_emotion_pay_packet2_rb)
    RadioButton packet2Rb;
    @FindViewById(R.id.activity_emotion_pay_packet3_rb)
    RadioButton packet3Rb;
    @FindViewById(R.id.activity_emotion_pay_packet4_rb)
    RadioButton packet4Rb;
    @FindViewById(R.id.activity_emotion_pay_packet5_rb)
    RadioButton packet5Rb;
    @FindViewById(R.id.activity_emotion_pay_packet6_rb)
    RadioButton packet6Rb;

    @FindViewById(R.id.activity_emotion_pay_way_wechat_ll)
    LinearLayout wechatLl;
    @FindViewById(R.id.activity_emotion_pay_way_alipay_ll)
    LinearLayout alipayLl;
    @FindViewById(R.id.activity_emotion_pay_way_confirm_btn)
    Button confirmBtn;

    /**
     * These values go to the server as payChannel. generateOrder tests payType == 2 directly, so
     * PAY_TYPE_ALIPAY must stay 2 for Alipay orders to reach alipay().
     */
    private final int PAY_TYPE_WECHAT = 1;
    private final int PAY_TYPE_ALIPAY = 2;

    /**
     * Appended last, as "key=", to the WeChat signing string in getWeChatPaySign.
     */
    private final String MERCHANT_KEY = "YOUR_MERCHANT_KEY";
    /**
     * Used to create and register iwxapi, as PayReq.appId, and as the signed "appid" value, so all
     * three always agree.
     */
    private final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Defaults to WeChat to match wechatLl being selected in initView.
     */
    private int payMode = PAY_TYPE_WECHAT;

    private ProgressDialog progressDialog;
    /**
     * The packet the confirm button will buy. It stays null until the price list arrives, and
     * generateOrder returns without doing anything while it is null.
     */
    private BackpackDiamondInfo diamondInfo;
    /**
     * Set only for WeChat orders. The broadcast receiver reads it to credit the order once WeChat
     * reports success.
     */
    private OrderInfo currentOrderInfo;

    /**
     * Server price list, kept as received. It is null until requestDiamondConfig gets result 0.
     */
    private List<BackpackDiamondInfo> backpackDiamondInfos;

    private AccountManager accountManager;
    private AlipayManager alipayManager;
    private WXPayManager wxPayManager;
    private IWXAPI iwxapi;

    @Override
    protected
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Injection must follow setContentView and precede initView, which touches the injected
        // views. The two requests come last because their callbacks write into those views.
        setContentView(R.layout.activity_emotion_pay);

        ViewInjecter.inject(this);

        initData();

        initView();

        requestDiamondConfig();
        requestUserAccount();
    }

    /**
     * ViewInjecter routes clicks on these ids here.
     */
    @OnClick({
            R.id.activity_emotion_pay_back_iv,
            R.id.activity_emotion_pay_way_wechat_ll,
            R.id.activity_emotion_pay_way_alipay_ll,
            R.id.activity_emotion_pay_way_confirm_btn,
    })
    public
    void onClick(View view) {
        switch (view.getId()) {
        case R.id.activity_emotion_pay_back_iv:
            finish();
            break;
        case R.id.activity_emotion_pay_way_wechat_ll:
            // The selected state only changes how the two layouts look; payMode is what
            // generateOrder actually uses.
            wechatLl.setSelected(true);
            alipayLl.setSelected(false);
            payMode = PAY_TYPE_WECHAT;
            break;

        case R.id.activity_emotion_pay_way_alipay_ll:
            wechatLl.setSelected(false);
            alipayLl.setSelected(true);
            payMode = PAY_TYPE_ALIPAY;
            break;

        case R.id.activity_emotion_pay_way_confirm_btn:
            // If the price list has not loaded, diamondInfo is null and the click has no effect.
            generateOrder(diamondInfo, payMode);
            break;
        }
    }

    private
    void initData() {
        accountManager = AppApplication.getInstance().getManager(AccountManager.class);
        alipayManager = AppApplication.getInstance().getManager(AlipayManager.class);
        wxPayManager = AppApplication.getInstance().getManager(WXPayManager.class);

        // Built on the application context, not the activity.
        iwxapi = WXAPIFactory.createWXAPI(AppApplication.getInstance().getApplicationContext(), APP_ID, false);
        iwxapi.registerApp(APP_ID);

        // Listens for the "WXPayResultBroadcast" action. An IllegalArgumentException from
        // registration is only printed, so the screen still opens.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("WXPayResultBroadcast");
            getActivity().registerReceiver(broadcastReceiver, intentFilter);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    private
    void initView() {
        wechatLl.setSelected(true);

        // check() runs before the listener is attached, so this default does not fire it. The
        // matching diamondInfo is set later by requestDiamondConfig.
        packetRg.check(R.id.activity_emotion_pay_packet1_rb);
        packetRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public
            void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.activity_emotion_pay_packet1_rb:

                    // Each case checks the list size first, so a short list leaves the label and
                    // diamondInfo unchanged. For example, with three entries, choosing packet 5
                    // keeps the earlier selection and price.
                    if ((backpackDiamondInfos != null) && (backpackDiamondInfos.size() > 0)) {
                        confirmBtn.setText(getString(R.string.emotion_pay_confirm,
                                                     backpackDiamondInfos.get(0).getRmbValue()));
                        diamondInfo = backpackDiamondInfos.get(0);
                    }
                    break;

                case R.id.activity_emotion_pay_packet2_rb:

                    if ((backpackDiamondInfos != null) && (backpackDiamondInfos.size() > 1)) {
                        confirmBtn.setText(getString(R.string.emotion_pay_confirm,
                                                     backpackDiamondInfos.get(1).getRmbValue()));
                        diamondInfo = backpackDiamondInfos.get(1);
                    }
                    break;

                case R.id.activity_emotion_pay_packet3_rb:

                    if ((backpackDiamondInfos != null) && (backpackDiamondInfos.size() > 2)) {
                        confirmBtn.setText(getString(R.string.emotion_pay_confirm,
                                                     backpackDiamondInfos.get(2).getRmbValue()));
                        diamondInfo = backpackDiamondInfos.get(2);
                    }
                    break;

                case R.id.activity_emotion_pay_packet4_rb:

                    if ((backpackDiamondInfos != null) && (backpackDiamondInfos.size() > 3)) {
                        confirmBtn.setText(getString(R.string.emotion_pay_confirm,
                                                     backpackDiamondInfos.get(3).getRmbValue()));
                        diamondInfo = backpackDiamondInfos.get(3);
                    }
                    break;

                case R.id.activity_emotion_pay_packet5_rb:

                    if ((backpackDiamondInfos != null) && (backpackDiamondInfos.size() > 4)) {
                        confirmBtn.setText(getString(R.string.emotion_pay_confirm,
                                                     backpackDiamondInfos.get(4).getRmbValue()));
                        diamondInfo = backpackDiamondInfos.get(4);
                    }
                    break;

                case R.id.activity_emotion_pay_packet6_rb:

                    if ((backpackDiamondInfos != null) && (backpackDiamondInfos.size() > 5)) {
                        confirmBtn.setText(getString(R.string.emotion_pay_confirm,
                                                     backpackDiamondInfos.get(5).getRmbValue()));
                        diamondInfo = backpackDiamondInfos.get(5);
                    }
                    break;
                }
            }
        });
    }

    /**
     * 余额接口
     */
    public
    void requestUserAccount() {
        // Called at start and again after a successful charge. Views update only on result 0; data
        // is used without a null check.
        new UserAccountRequester(new OnResultListener<UserAccountInfo>() {

            @Override
            public
            void onResult(BaseResult result, UserAccountInfo data) {
                if ((result != null) && (result.getResult() == 0)) {
                    balanceTv.setText(getString(R.string.emotion_pay_balance, data.getCoinValue()));
                    goldTv.setText(getString(R.string.emotion_pay_my_gold, data.getGoldValue()));
                }
            }
        }).doPost();
    }

    private
    void requestDiamondConfig() {
        // On result 0 it stores the list and preselects entry 0 to match the default checked
        // packet1Rb, then labels the buttons. A null result or a nonzero code leaves the screen as
        // it was.
        SVipPriceRequester requester = new SVipPriceRequester(new OnResultListener<List<BackpackDiamondInfo>>() {
            @Override
            public
            void onResult(BaseResult result, List<BackpackDiamondInfo> infoList) {
                if (result == null) return;
                if (result.getResult() == 0) {
                    backpackDiamondInfos = infoList;
                    if ((infoList != null) && (infoList.size() > 0)) {
                        confirmBtn.setText(getString(R.string.emotion_pay_confirm, infoList.get(0).getRmbValue()));
                        diamondInfo = infoList.get(0);
                    }
                    setPayConfig(infoList);
                }
            }
        });
        requester.cfgType = 8;
        requester.doPost();
    }

    private
    void setPayConfig(List<BackpackDiamondInfo> infoList) {
        // Entries past the sixth match no case and are ignored. Buttons with no entry keep their
        // layout text.
        if (infoList == null) return;

        for (int i = 0; i < infoList.size(); i++) {
            switch (i) {
            case 0:
                setSinglePayConfig(packet1Rb, infoList.get(i).getCoinValue(), infoList.get(i).getGiveCoinValue());
                break;

            case 1:
                setSinglePayConfig(packet2Rb, infoList.get(i).getCoinValue(), infoList.get(i).getGiveCoinValue());
                break;

            case 2:
                setSinglePayConfig(packet3Rb, infoList.get(i).getCoinValue(), infoList.get(i).getGiveCoinValue());
                break;

            case 3:
                setSinglePayConfig(packet4Rb, infoList.get(i).getCoinValue(), infoList.get(i).getGiveCoinValue());
                break;

            case 4:
                setSinglePayConfig(packet5Rb, infoList.get(i).getCoinValue(), infoList.get(i).getGiveCoinValue());
                break;

            case 5:
                setSinglePayConfig(packet6Rb, infoList.get(i).getCoinValue(), infoList.get(i).getGiveCoinValue());
                break;
            }
        }

    }

    private
    void setSinglePayConfig(RadioButton packetRb, int coinValue, int giveCoinValue) {
        // A zero bonus gives the plain label, and a positive bonus gives the coloured extra label.
        // A negative bonus leaves the button text unchanged.
        if (giveCoinValue == 0) {
            packetRb.setText(getString(R.string.emotion_pay_way_diamond, coinValue));
        } else if (giveCoinValue > 0) {
            setExtraMoney(packetRb,
                          getString(R.string.emotion_pay_way_diamond_extra, coinValue, giveCoinValue));
        }
    }

    private
    void setExtraMoney(TextView textView, String content) {
        // Colouring needs a "+" in the formatted string; without one the button shows the literal
        // "nonsupport content".
        if (!content.contains("+")) {
            textView.setText("nonsupport content");
            return;
        }

        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // Colours from the first "+" to the end. For a string like "100 +20", that is indices 4 to
        // 7, i.e. "+20".
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f51d18)),
                      content.indexOf("+"),
                      content.length(),
                      Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(style);
    }

    private
    void generateOrder(final BackpackDiamondInfo payConfigInfo, final int payType) {
        // A null selection returns before the progress dialog is created.
        if (payConfigInfo == null) return;
        progressDialog = createProgressDialog(getString(R.string.backpack_recharge_third_party_start));
        progressDialog.show();

        GenerateOrderRequester requester = new GenerateOrderRequester(new OnResultListener<OrderInfo>() {
            @Override
            public
            void onResult(BaseResult result, OrderInfo info) {
                // Only a null OrderInfo is treated as failure; the result code is not consulted.
                if (info != null) {
                    Logger.log(0, "订单号详情为：" + info.toString());
                    progressDialog.cancel();
                    if (payType == 2) {
                        alipay(payConfigInfo, info);
                    } else {
                        // Stored before the install check, so the receiver can later find the
                        // order. Without a WeChat client, the user only sees a toast.
                        currentOrderInfo = info;
                        if (!iwxapi.isWXAppInstalled()) {
                            showErrorToast(getString(R.string.backpack_recharge_no_we_chat_client));
                            return;
                        }
                        pay(info);
                    }
                } else {
                    progressDialog.cancel();
                    showErrorToast(getString(R.string.backpack_recharge_create_order));
                }
            }
        });
        // The server gets the channel and the coin id. Price and name are taken from payConfigInfo
        // only on the Alipay path.
        requester.payChannel = payType;
        requester.coinId = payConfigInfo.getCoinId();
        requester.doPost();
    }

    private
    void alipay(BackpackDiamondInfo currentPayConfigInfo, final OrderInfo orderInfo) {
        // Fails with a toast when Alipay is not installed. A missing base order info returns
        // silently.
        if (!alipayManager.checkAliPayInstall()) {
            showErrorToast(getString(R.string.backpack_recharge_no_ali_client));
            return;
        }
        if (orderInfo.getBaseOrderInfo() == null) return;

        // Always two decimals, e.g. 6 becomes "6.00" and 0.5 becomes "0.50".
        DecimalFormat df = new DecimalFormat("0.00");   //格式化小数，不足的补0
        String showPrice = df.format(currentPayConfigInfo.getRmbValue());
        alipayManager.pay(getActivity(), currentPayConfigInfo.getCoinName(),
                          orderInfo.getBaseOrderInfo().getmOrderId(),
                          showPrice,
                          orderInfo.getBaseOrderInfo().getNotifyUrl(),
                          new OnAlipayStateChangeListener() {
                              @Override
                              public
                              void onAlipayStateChanged(String result) {

                                  // Only the status string picks the branch; resultInfo is read
                                  // but not used.
                                  PayResult payResult = new PayResult(result);
                                  /**
                                   * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                                   */
                                  String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                                  String resultStatus = payResult.getResultStatus();
                                  // 判断resultStatus 为9000则代表支付成功
                                  if (TextUtils.equals(resultStatus, "9000")) {
                                      // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                                      userCharge(orderInfo.getBaseOrderInfo().getmOrderId());
                                  } else {
                                      // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                                      if (TextUtils.equals(resultStatus, "8000")) {
                                          // Only status "8000" gets the confirming message; any
                                          // other non-"9000" status shows the failure text.
                                          showErrorToast(getString(R.string.backpack_recharge_result_confirming));
                                      } else {
                                          showErrorToast(getString(R.string.backpack_recharge_result_fail));
                                      }
                                  }
                              }
                          });
    }

    private
    void userCharge(String orderId) {
        // A local dialog, separate from the progressDialog field used for order creation. It is
        // cancelled when the charge answer arrives, whatever the outcome.
        final ProgressDialog progressDialog =
                createProgressDialog(getString(R.string.backpack_recharge_result_succeed_add));
        accountManager.userCharge(orderId, new OnResultListener<UserChargeInfo>() {
            @Override
            public
            void onResult(BaseResult result, UserChargeInfo data) {
                progressDialog.cancel();
                // A success reloads balance and gold via requestUserAccount. Both outcomes are
                // shown through showOkToast.
                if ((result != null) && (result.getResult() == 0)) {
                    showOkToast(getString(R.string.backpack_recharge_result_succeed));

                    requestUserAccount();
                } else {
                    showOkToast(getString(R.string.backpack_recharge_fail));
                }
            }
        });
    }

    /**
     * Success-style toast on the current activity.
     */
    public
    void showOkToast(String content) {
        MyToast.ok(getActivity(), content, Toast.LENGTH_SHORT);
    }

    /**
     * 显示错误提示信息
     *
     * @param content : 错误提示正文
     */
    private
    void showErrorToast(String content) {
        // Error-style toast; the receiver also uses it to show WeChat's msg.
        MyToast.error(getActivity(), content, Toast.LENGTH_SHORT);
    }

    /**
     * 调起微信支付
     */
    public
    void pay(OrderInfo data) {

        // Without WeChat data in the order, nothing is sent and no message is shown.
        if ((data == null) || (data.getWxResultInfo() == null)) return;

        PayReq request = new PayReq();
        request.appId = APP_ID;
        Logger.log(0, "获取到的商户id为：" + data.getWxResultInfo().getMchId());
        request.partnerId = data.getWxResultInfo().getMchId();
        request.prepayId = data.getWxResultInfo().getPrepayId();
        // Fixed package value. timeStamp is whole seconds from the device clock, e.g. 12,345 ms
        // becomes "12".
        request.packageValue = "Sign=WXPay";
        request.nonceStr = data.getWxResultInfo().getNonceStr();
        request.timeStamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + "";

        // Lowercase keys holding the same values as the request fields, so the signature covers
        // exactly what is sent.
        Map<String,String> params=new HashMap<>();
        params.put("appid",request.appId);
        params.put("partnerid",request.partnerId);
        params.put("prepayid",request.prepayId);
        params.put("package",request.packageValue);
        params.put("noncestr",request.nonceStr);
        params.put("timestamp",request.timeStamp);
        // Must come after every signed field is set; changing a field afterwards would make the
        // signature stale.
        request.sign=getWeChatPaySign(params);
        iwxapi.sendReq(request);
    }

    /**
     * Sorts keys in ascending String order, skips empty values, joins key=value pairs with "&",
     * appends "key=" plus MERCHANT_KEY, then MD5-hashes and upper-cases the result. For example,
     * {appid:"a", package:"", noncestr:"n"} gives "appid=a&noncestr=n&key=" followed by the
     * merchant key.
     */
    private String getWeChatPaySign(Map<String, String> params) {
        String sign = "";
        Set<String> keysets = params.keySet();
        // This comparator equals natural String order, so "appid" sorts before "noncestr",
        // "package", "partnerid", "prepayid" and "timestamp".
        TreeSet<String> sortSet = new TreeSet<String>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        sortSet.addAll(keysets);
        String key;
        String value;
        // 拼接字符串
        for (Iterator<String> it = sortSet.iterator(); it.hasNext(); ) {
            key = it.next();
            value = params.get(key);
            // Null and empty values are both dropped by TextUtils.isEmpty, along with their keys.
            if (!TextUtils.isEmpty(value)) {
                if (sign.length() > 0) {
                    sign += "&";
                }
                sign += key + "=" + value;
            }
        }
        // 拼接商户密钥
        if (sign.length() > 0) {
            // The "&" is added only when some pair precedes the key part.
            sign += "&";
        }
        sign += "key=" + MERCHANT_KEY;
        // Upper-casing happens after hashing, on the whole MD5Util output.
        return MD5Util.md5(sign).toUpperCase();
    }

    /**
     * Registered in initData. It ignores broadcasts while the activity is finishing and any other
     * action.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public
        void onReceive(Context context, Intent intent) {
            Logger.log(0, TAG + "->onReceive()");
            if (isFinishing()) { return; }
            String action = intent.getAction();
            if (!"WXPayResultBroadcast".equals(action)) { return; }

            // A missing "result" extra counts as false, so the error toast shows msg, which may be
            // null.
            final boolean result = intent.getBooleanExtra("result", false);
            final String msg = intent.getStringExtra("msg");
            Logger.log(0, TAG + "->onReceive()->result:" + result + ", msg:" + msg);

            if (result) {
                // Relies on currentOrderInfo having been set by the WeChat branch of generateOrder
                // before the payment was launched.
                userCharge(currentOrderInfo.getBaseOrderInfo().getmOrderId());
            } else {
                showErrorToast(msg);
            }
        }
    };
}
