/*
 * Lets the user pick one of up to six coin packages loaded from the server and pay for it through
 * WeChat or Alipay, then credits the account and refreshes the shown balance. onCreateView builds
 * the view once and starts the package and account requests. The package callback fills the radio
 * buttons and preselects the first package, the checked-change listener keeps diamondInfo in step
 * with the selection, and the confirm button passes diamondInfo and payMode to generateOrder. The
 * order result goes either to alipay, which reports through a callback, or to pay, which reports
 * through a "WXPayResultBroadcast" broadcast caught by broadcastReceiver. Both success paths end
 * in userCharge, which calls requestUserAccount; currentOrderInfo carries the WeChat order from
 * generateOrder to the receiver.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.view.MyRadioGroup;
import com.dravibex.wolfclient.view.MyToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * 表情支付界面
 */

public class EmotionPayFragment extends BaseFragment {

    /**
     * Used as the prefix of the receiver's log lines.
     */
    public static final String TAG = "EmotionPayFragment";

    /**
     * The selected state of wechatLl and alipayLl mirrors payMode; onClick always sets one and
     * clears the other, so exactly one stays selected.
     */
    @FindViewById(R.id.fragment_emotion_pay_way_wechat_ll)
    LinearLayout wechatLl;
    @FindViewById(R.id.fragment_emotion_pay_way_alipay_ll)
    LinearLayout alipayLl;

    /**
     * Button n of this group maps to list index n-1, both in the checked-change listener and in
     * setPayConfig, so the two must keep the same order.
     */
    @FindViewById(R.id.fragment_emotion_pay_packet_rg)
    MyRadioGroup packetRg;

    @FindViewById(R.id.fragment_emotion_pay_packet1_rb)
    RadioButton packet1Rb;
    @FindViewById(R.id.fragment_emotion_pay_packet2_rb)
    RadioButton packet2Rb;
    @FindViewById(R.id.fragment_emotion_pay_packet3_rb)
    RadioButton packet3Rb;
    @FindViewById(R.id.fragment_emotion_pay_packet4_rb)
    RadioButton packet4Rb;
    @FindViewById(R.id.fragment_emotion_pay_packet5_rb)
    RadioButton packet5Rb;
    @FindViewById(R.id.fragment_emotion_pay_packet6_rb)
    RadioButton packet6Rb;

    /**
     * Its text shows the RMB price of the selected package and is rewritten by the package
     * callback and by the checked-change listener.
     */
    @FindViewById(R.id.fragment_emotion_pay_way_confirm_btn)
    Button confirmBtn;

    /**
     * Filled only when the account request succeeds, and refreshed again after a successful
     * charge.
     */
    @FindViewById(R.id.fragment_emotion_pay_balance_tv)
    TextView balanceTv;
    @FindViewById(R.id.fragment_emotion_pay_gold_tv)
    TextView goldTv;

    /**
     * payMode takes one of these two values and is also sent as requester.payChannel;
     * generateOrder takes the WeChat branch for any value other than PAY_TYPE_ALIPAY.
     */
    private final int PAY_TYPE_WECHAT = 1;//微信支付
    private final int PAY_TYPE_ALIPAY = 2;//支付宝支付

    /**
     * Stays null until the package list arrives; while it is null the confirm button does nothing,
     * because generateOrder returns at once.
     */
    private BackpackDiamondInfo diamondInfo;//当前选中的充值信息
    /**
     * Server list in display order; every index read is guarded by a size check, because the list
     * may hold fewer than six entries.
     */
    private List<BackpackDiamondInfo> backpackDiamondInfos;

    /**
     * Shown while the order is being created and cancelled in both branches of the order callback.
     */
    private ProgressDialog progressDialog;
    private AlipayManager alipayManager;//支付宝管理类
    private WXPayManager wxPayManager;//微信支付管理类

    //商户密钥，用于微信支付签名
    private final String MERCHANT_KEY = "YOUR_MERCHANT_KEY";
    /**
     * Used to create and register iwxapi, as PayReq.appId and as the "appid" signature field, so
     * all three always carry the same value.
     */
    private final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Set only on the WeChat branch of generateOrder and read by broadcastReceiver when a success
     * broadcast arrives.
     */
    private OrderInfo currentOrderInfo;
    private IWXAPI iwxapi;//微信支付主类

    /**
     * The WeChat default matches wechatLl being selected in initView.
     */
    private int payMode = PAY_TYPE_WECHAT;//默认微信支付

    private AccountManager accountManager;//用户账户管理类

    /**
     * Cached so that a recreated fragment view returns the same tree, and injection, setup and
     * both requests run only once per fragment instance.
     */
    private View mContainerView;

    public static EmotionPayFragment getInstance() {
        EmotionPayFragment fragment = new EmotionPayFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection must come first because initView and both request callbacks write to injected
        // views; initData must come before any pay call because it creates iwxapi.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_emotion_pay, container, false);
            ViewInjecter.inject(this, mContainerView);
            initData();
            initView();
            // Both requests are asynchronous, and their callbacks fill the views whenever they
            // return, in either order.
            requestDiamondConfig();
            requestUserAccount();
        }
        return mContainerView;
    }

    @OnClick({R.id.fragment_emotion_pay_way_wechat_ll, R.id.fragment_emotion_pay_way_alipay_ll,
            R.id.fragment_emotion_pay_way_confirm_btn})
    public void onClick(View v) {
        // Selecting a pay way only changes state; nothing is sent until the confirm button is
        // pressed.
        switch (v.getId()) {
            case R.id.fragment_emotion_pay_way_wechat_ll:
                wechatLl.setSelected(true);
                alipayLl.setSelected(false);
                payMode = PAY_TYPE_WECHAT;
                break;
            case R.id.fragment_emotion_pay_way_alipay_ll:
                wechatLl.setSelected(false);
                alipayLl.setSelected(true);
                payMode = PAY_TYPE_ALIPAY;
                break;
            case R.id.fragment_emotion_pay_way_confirm_btn:
                // Passes the current field values; a null diamondInfo (list not loaded yet) is
                // ignored inside generateOrder.
                generateOrder(diamondInfo, payMode);
                break;
            default:
                break;
        }
    }

    private void initData() {

        //获取用户账户管理类
        accountManager = AppApplication.getInstance().getManager(AccountManager.class);
        alipayManager = AppApplication.getInstance().getManager(AlipayManager.class);
        wxPayManager = AppApplication.getInstance().getManager(WXPayManager.class);
        // The API object is created and registered with the same APP_ID before pay can send a
        // request.
        iwxapi = WXAPIFactory.createWXAPI(AppApplication.getInstance().getApplicationContext(), APP_ID, false);
        iwxapi.registerApp(APP_ID);

        // The action string must match the one checked in onReceive; an IllegalArgumentException
        // from registration is only printed.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("WXPayResultBroadcast");
            getActivity().registerReceiver(broadcastReceiver, intentFilter);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // Matches the default payMode, so the screen and the field agree before the first click.
        wechatLl.setSelected(true);//默认选中微信

        //默认选中第一项
        packetRg.check(R.id.fragment_emotion_pay_packet1_rb);
        // The listener is attached after the initial check, so that check does not fire it; the
        // first package is chosen instead in the package callback.
        packetRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.fragment_emotion_pay_packet1_rb:
                        // If the list is missing or shorter than the button's index, the check
                        // still moves, but diamondInfo and the button text keep the previous
                        // package.
                        if (backpackDiamondInfos != null && backpackDiamondInfos.size() > 0) {
                            confirmBtn.setText(getString(R.string.emotion_pay_confirm,
                                    backpackDiamondInfos.get(0).getRmbValue()));
                            diamondInfo = backpackDiamondInfos.get(0);
                        }
                        break;
                    case R.id.fragment_emotion_pay_packet2_rb:
                        if (backpackDiamondInfos != null && backpackDiamondInfos.size() > 1) {
                            confirmBtn.setText(getString(R.string.emotion_pay_confirm,
                                    backpackDiamondInfos.get(1).getRmbValue()));
                            diamondInfo = backpackDiamondInfos.get(1);
                        }
                        break;
                    case R.id.fragment_emotion_pay_packet3_rb:
                        if (backpackDiamondInfos != null && backpackDiamondInfos.size() > 2) {
                            confirmBtn.setText(getString(R.string.emotion_pay_confirm,
                                    backpackDiamondInfos.get(2).getRmbValue()));
                            diamondInfo = backpackDiamondInfos.get(2);
                        }
                        break;
                    case R.id.fragment_emotion_pay_packet4_rb:
                        if (backpackDiamondInfos != null && backpackDiamondInfos.size() > 3) {
                            confirmBtn.setText(getString(R.string.emotion_pay_confirm,
                                    backpackDiamondInfos.get(3).getRmbValue()));
                            diamondInfo = backpackDiamondInfos.get(3);
                        }
                        break;
                    case R.id.fragment_emotion_pay_packet5_rb:
                        if (backpackDiamondInfos != null && backpackDiamondInfos.size() > 4) {
                            confirmBtn.setText(getString(R.string.emotion_pay_confirm,
                                    backpackDiamondInfos.get(4).getRmbValue()));
                            diamondInfo = backpackDiamondInfos.get(4);
                        }
                        break;
                    case R.id.fragment_emotion_pay_packet6_rb:
                        if (backpackDiamondInfos != null && backpackDiamondInfos.size() > 5) {
                            confirmBtn.setText(getString(R.string.emotion_pay_confirm,
                                    backpackDiamondInfos.get(5).getRmbValue()));
                            diamondInfo = backpackDiamondInfos.get(5);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * A null result is ignored, and a non-zero result code leaves the text views unchanged.
     */
    public void requestUserAccount() {
        UserAccountRequester requester = new UserAccountRequester(
                new OnResultListener<UserAccountInfo>() {
                    @Override
                    public void onResult(BaseResult result, UserAccountInfo userAccountInfo) {
                        if (result == null) {
                            return;
                        }

                        if (result.getResult() == 0) {
                            //设置用户账户余额
                            balanceTv.setText(getString(R.string.emotion_pay_balance, userAccountInfo.getCoinValue()));
                            //设置用户金币信息
                            goldTv.setText(getString(R.string.emotion_pay_my_gold, userAccountInfo.getGoldValue()));
                        }
                    }
                });
        requester.doPost();
    }

    /**
     * 请求勇聊币配置信息
     */
    private void requestDiamondConfig() {
        // Requests the package list; on result code 0 it stores the list, preselects index 0 to
        // match the initially checked first button, and labels the buttons.
        SVipPriceRequester sVipPriceRequester = new SVipPriceRequester(
                new OnResultListener<List<BackpackDiamondInfo>>() {
                    @Override
                    public void onResult(BaseResult baseResult, List<BackpackDiamondInfo> backpackDiamondInfos) {
                        if (baseResult == null) {
                            return;
                        }

                        if (baseResult.getResult() == 0) {
                            // Kept in the field so the checked-change listener can resolve later
                            // selections.
                            EmotionPayFragment.this.backpackDiamondInfos = backpackDiamondInfos;
                            if (backpackDiamondInfos != null && backpackDiamondInfos.size() > 0) {
                                confirmBtn.setText(getString(R.string.emotion_pay_confirm,
                                        backpackDiamondInfos.get(0).getRmbValue()));
                                diamondInfo = backpackDiamondInfos.get(0);
                            }
                            setPayConfig(backpackDiamondInfos);//设置赠送信息
                        }
                    }
                });
        sVipPriceRequester.cfgType = 8;
        sVipPriceRequester.doPost();
    }

    /**
     * 设置支付配置信息
     */
    private void setPayConfig(List<BackpackDiamondInfo> backpackDiamondInfos) {
        // Labels button i with entry i; entries past the sixth are skipped, and buttons past the
        // list length keep their layout text.
        if (backpackDiamondInfos == null) {
            return;
        }

        for (int i = 0; i < backpackDiamondInfos.size(); i++) {
            switch (i) {
                case 0:
                    setSinglePayConfig(packet1Rb, backpackDiamondInfos.get(i).getCoinValue(), backpackDiamondInfos.get(i).getGiveCoinValue());
                    break;
                case 1:
                    setSinglePayConfig(packet2Rb, backpackDiamondInfos.get(i).getCoinValue(), backpackDiamondInfos.get(i).getGiveCoinValue());
                    break;
                case 2:
                    setSinglePayConfig(packet3Rb, backpackDiamondInfos.get(i).getCoinValue(), backpackDiamondInfos.get(i).getGiveCoinValue());
                    break;
                case 3:
                    setSinglePayConfig(packet4Rb, backpackDiamondInfos.get(i).getCoinValue(), backpackDiamondInfos.get(i).getGiveCoinValue());
                    break;
                case 4:
                    setSinglePayConfig(packet5Rb, backpackDiamondInfos.get(i).getCoinValue(), backpackDiamondInfos.get(i).getGiveCoinValue());
                    break;
                case 5:
                    setSinglePayConfig(packet6Rb, backpackDiamondInfos.get(i).getCoinValue(), backpackDiamondInfos.get(i).getGiveCoinValue());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * With giveValue 0 the plain format is used; a positive giveValue uses the format with the
     * bonus, passed through setExtraMoney; a negative giveValue leaves the button text untouched.
     */
    private void setSinglePayConfig(RadioButton radioButton, int coinValue, int giveValue) {
        if (giveValue == 0) {
            radioButton.setText(getString(R.string.emotion_pay_way_diamond, coinValue));
        } else if (giveValue > 0) {
            setExtraMoney(radioButton, getString(R.string.emotion_pay_way_diamond_extra, coinValue, giveValue));
        }
    }

    /**
     * Colours the text from the first "+" to the end with redSpan; if the formatted text were
     * "60+6", the span would cover indices 2 to 4, that is "+6". Text without "+" gets a fixed
     * fallback string instead.
     */
    private void setExtraMoney(TextView textView, String data) {
        if (!data.contains("+")) {
            textView.setText("nonsupport content");
            return;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(data);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_f51d18));
        builder.setSpan(redSpan, data.indexOf("+"),
                data.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * 生成订单
     */
    private void generateOrder(final BackpackDiamondInfo diamondInfo, final int payType) {
        // Returns quietly when no package is selected, so no dialog is shown and no request is
        // made.
        if (diamondInfo == null) {
            return;
        }

        // The dialog is stored in the field so the callback below can cancel it on either branch.
        progressDialog = createProgressDialog(getString(R.string.backpack_recharge_third_party_start));
        progressDialog.show();

        GenerateOrderRequester requester = new GenerateOrderRequester(new OnResultListener<OrderInfo>() {
            @Override
            public void onResult(BaseResult baseResult, OrderInfo orderInfo) {
                // Only orderInfo is checked here; a null orderInfo, whatever baseResult holds,
                // shows the create-order error.
                if (orderInfo != null) {
                    Logger.log(0, "订单号详情为：" + orderInfo.toString());
                    progressDialog.cancel();
                    if (payType == PAY_TYPE_ALIPAY) {
                        alipay(diamondInfo, orderInfo);
                    } else {
                        // Stored before the install check, so it holds the latest WeChat order
                        // even when the client is missing.
                        currentOrderInfo = orderInfo;
                        if (!iwxapi.isWXAppInstalled()) {
                            showErrorToast(getString(R.string.backpack_recharge_no_we_chat_client));
                            return;
                        }
                        pay(orderInfo);
                    }
                } else {
                    progressDialog.cancel();
                    showErrorToast(getString(R.string.backpack_recharge_create_order));
                }
            }
        });
        // The server receives the chosen channel and the package's coin id; the price is not sent
        // from here.
        requester.payChannel = payType;
        requester.coinId = diamondInfo.getCoinId();
        requester.doPost();
    }

    /**
     * 进入支付宝
     */
    private void alipay(final BackpackDiamondInfo diamondInfo, final OrderInfo orderInfo) {
        // Alipay is started only when its client is installed and the order has base order info;
        // otherwise a toast is shown or it returns quietly.
        if (!alipayManager.checkAliPayInstall()) {
            showErrorToast(getString(R.string.backpack_recharge_no_ali_client));
            return;
        }

        if (orderInfo.getBaseOrderInfo() == null) {
            return;
        }
        // Formats the price with two decimals, so an rmbValue of 6 becomes "6.00" and 12.5 becomes
        // "12.50".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String amount = decimalFormat.format(diamondInfo.getRmbValue());
        alipayManager.pay(getActivity(), diamondInfo.getCoinName(), orderInfo.getBaseOrderInfo().getmOrderId(),
                amount, orderInfo.getBaseOrderInfo().getNotifyUrl(), new OnAlipayStateChangeListener() {
                    @Override
                    public void onAlipayStateChanged(String data) {
                        // The raw result string from Alipay is parsed, and only its status decides
                        // the branch taken below.
                        PayResult result = new PayResult(data);
                        String resultInfo = result.getResult();// 同步返回需要验证的信息
                        String resultStatus = result.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 该笔订单是否真实支付成功，需要依赖服务器端的异步通知。
                            userCharge(orderInfo.getBaseOrderInfo().getmOrderId());
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            // 该笔订单真实的支付结果，需要依赖服务器端的异步通知。
                            showErrorToast(getString(R.string.backpack_recharge_result_confirming));
                        } else {
                            // Any status other than the two handled above is reported as a failed
                            // payment.
                            showErrorToast(getString(R.string.backpack_recharge_result_fail));
                        }
                    }
                });
    }

    /**
     * 添加勇聊币
     */
    private void userCharge(String orderId) {
        // A local dialog separate from the progressDialog field; it is cancelled when the charge
        // result arrives.
        final ProgressDialog progressDialog = createProgressDialog(getString(R.string.backpack_recharge_result_succeed_add));
        accountManager.userCharge(orderId, new OnResultListener<UserChargeInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserChargeInfo userInfo) {
                progressDialog.cancel();
                // Success needs both a non-null result and code 0; the balance is then fetched
                // again so the text views show the new amount.
                if (baseResult != null && baseResult.getResult() == 0) {
                    showOkToast(getString(R.string.backpack_recharge_result_succeed));
                    requestUserAccount();//重新获取用户信息
                } else {
                    showOkToast(getString(R.string.backpack_recharge_fail));
                }
            }
        });
    }

    /**
     * Public, unlike showErrorToast; both use the hosting activity and a short duration.
     */
    public void showOkToast(String tip) {
        MyToast.ok(getActivity(), tip, Toast.LENGTH_SHORT);
    }

    private void showErrorToast(String tip) {
        MyToast.error(getActivity(), tip, Toast.LENGTH_SHORT);
    }

    /**
     * Builds a WeChat PayReq from the server's prepay data, signs the same six fields, and hands
     * the request to the WeChat client; the result comes back later through broadcastReceiver.
     */
    public void pay(OrderInfo orderInfo) {
        if (orderInfo == null || orderInfo.getWxResultInfo() == null) {
            return;
        }

        PayReq request = new PayReq();
        request.appId = APP_ID;
        Logger.log(0, "获取到的商户id为：" + orderInfo.getWxResultInfo().getMchId());
        request.partnerId = orderInfo.getWxResultInfo().getMchId();
        request.prepayId = orderInfo.getWxResultInfo().getPrepayId();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = orderInfo.getWxResultInfo().getNonceStr();
        // Unix time in whole seconds as a string, for example 1700000000123 ms becomes
        // "1700000000".
        request.timeStamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + "";

        // The map keys are the lowercase field names that go into the signature, each bound to the
        // value just set on the request, so the signature and the request always carry the same
        // values.
        Map<String, String> payParams = new HashMap<>();
        payParams.put("appid", request.appId);
        payParams.put("partnerid", request.partnerId);
        payParams.put("prepayid", request.prepayId);
        payParams.put("package", request.packageValue);
        payParams.put("noncestr", request.nonceStr);
        payParams.put("timestamp", request.timeStamp);

        request.sign = getWeChatPaySign(payParams);
        iwxapi.sendReq(request);
    }

    /**
     * Sorts the keys, skips empty values, joins the rest as key=value pairs with "&", appends
     * "key=" plus MERCHANT_KEY, hashes the string with MD5Util.md5 and upper-cases the result. For
     * example appid=a, noncestr=n, package=p gives "appid=a&noncestr=n&package=p&key=" plus the
     * key before hashing.
     */
    private String getWeChatPaySign(Map<String, String> params) {
        String stringA = "";

        Set<String> keySet = params.keySet();
        // The comparator gives the same order as String's natural order, ascending by char code,
        // so "appid" sorts before "noncestr" and "package".
        TreeSet<String> treeSet = new TreeSet<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        treeSet.addAll(keySet);

        for (String key : treeSet) {
            String value = params.get(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            if (stringA.length() > 0) {
                stringA += "&";
            }
            stringA += key + "=" + value;
        }

        // The "&" goes in only when at least one pair was written, so the key part never starts
        // with a stray separator.
        if (stringA.length() > 0) {
            stringA += "&";
        }

        stringA += "key=" + MERCHANT_KEY;
        String md5 = MD5Util.md5(stringA);
        // Upper-cases whatever MD5Util.md5 returns; that string becomes PayReq.sign.
        return md5.toUpperCase();
    }

    /**
     * 微信支付结果回调
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Handles the WeChat pay result sent as the "WXPayResultBroadcast" action, skipping it
        // once the fragment is detached.
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log(0, TAG + "->onReceive()");
            if (isDetached()) {
                return;
            }

            if ("WXPayResultBroadcast".equals(intent.getAction())) {
                // A missing "result" extra reads as false and is treated as a failure, and the
                // "msg" extra is shown as the error text.
                boolean result = intent.getBooleanExtra("result", false);
                String msg = intent.getStringExtra("msg");
                Logger.log(0, TAG + "->onReceive()->result:" + result + ", msg:" + msg);

                if (result) {//微信支付成功
                    // Charges against the order saved in generateOrder's WeChat branch, so this
                    // relies on that branch having run for the current payment.
                    userCharge(currentOrderInfo.getBaseOrderInfo().getmOrderId());
                } else {
                    showErrorToast(msg);
                }
            }
        }
    };

    /**
     * Unregisters from the hosting activity, pairing the registerReceiver call in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }
}
