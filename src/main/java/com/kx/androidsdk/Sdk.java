/*
 * Adapts a game's generic SDK calls to UCGameSdk, with optional FeiLiuGA statistics, through one
 * shared instance. initSDK reads overrides and manifest meta-data, registers two event receivers
 * and, once the network is up, starts UCGameSdk init. The init success callback sets _isInited,
 * and login, logout, charge, role data and most lifecycle forwarding wait on that flag. After a
 * UCGameSdk login, the session id is checked against a server on a worker thread, which stores the
 * account UID that charge later sends. Charging takes two steps: charge sends the order fields to
 * a signing server on a thread, then the main-thread handler stores the sign and doCharge opens
 * UCGameSdk pay, whose result comes back to payReceiver. Results reach the game through
 * sendMessage under names such as LoginNotification and IAPNotification.
 */
package com.kx.androidsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.feiliu.gameplatform.statistics.FLGAAccount;
import com.feiliu.gameplatform.statistics.FLVirtualCurrency;
import com.feiliu.gameplatform.statistics.FeiLiuGA;
import com.kx.util.APNUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Sdk extends BaseSdk {
    /**
     * Created eagerly, and the constructor is private, so getInstance is the only way in. Every
     * field below is therefore shared by all callers and by the threads started in getSign and
     * loginVerify.
     */
    private static final Sdk _sdk = new Sdk();
    /**
     * Launch data taken in onCreate from the intent's data string or its "data" extra, and passed
     * to UCGameSdk init as pullup_info. onCreate must run before ucSdkInit for it to be included.
     */
    private String pullupInfo = "";
    /**
     * productName and orderId are overwritten by charge and doCharge for each order. The pay
     * callbacks and chargeFailed read them later, so their notifications carry the values of the
     * most recent order.
     */
    private String productName = "";
    private String orderId = "";
    private String _userId = "";

    /**
     * Taken from the sixth colon-separated part of a successful login check. It is null until
     * then, is sent as accountId with each charge, and getAccountId returns it, or an empty string
     * while it is null.
     */
    private String _sdk_UID = null;

    /**
     * Only the init success event sets this to true, and the init failure event clears it. Calls
     * to the gated methods made before success are dropped with no notification.
     */
    private boolean _isInited = false;
    private String _f = "563221711001";
    private String _gameId = "5632";
    /**
     * This default and the two below are replaced by initSDK when its args carry
     * feiliu_callBackUrl, feiliu_loginVerify or uc_genSignURL.
     */
    private String callBackUrl = "http://203.0.113.10/sdk/pay/uc"; //回调地址
    private String _loginVerifyURL = "http://203.0.113.10/sdk/login/uc"; //登录验证的Url
    private String _genSignURL = "http://203.0.113.10/sdk/genSign/uc"; //uc 支付获取Sign的Url
    /**
     * Created in initSDK on the main looper. getSign posts back through it, and onActivityResult
     * treats a non-null value as proof that initSDK has run.
     */
    private Handler m_handler = null;

    /**
     * Filled in initSDK from the manifest meta-data keys UCGAMEID and UCCPID; both stay 0 when the
     * keys are absent.
     */
    private int ucgameId = 0;
    private int cpId = 0;

    /**
     * Becomes true after the server login check succeeds, and false after a failed check or a
     * logout success event.
     */
    private boolean isLogin = false;

    /**
     * The signature from the signing server. It is written on the main thread just before doCharge
     * reads it, so each pay call uses the sign from its own request.
     */
    private String sign = null;

    /**
     * Raw args of the last charge call. getSign copies this value before starting its thread.
     */
    private String chargeArgs = "";

    /**
     * Assigned in ucSdkInit. getIsLogined and setRoleData read it, so both depend on ucSdkInit
     * having run.
     */
    private UCGameSdk sdk = null;

    /**
     * Set in onCreate when this launch only brought an existing task forward and the activity was
     * finished.
     */
    private boolean mRepeatCreate = false;

    /**
     * Every use compares this with "1". Any other value turns off all FeiLiuGA, FLGAAccount and
     * FLVirtualCurrency calls.
     */
    private String _isFeiliuGame = "1";            //是否接入的是自家的游戏
    /**
     * Only the value "1" makes ucSdkInit pass cpId into GameParamInfo.
     */
    private String _isNeedCpid = "1";            //是否需要CPid

    private Sdk() {
        // The names given to addSupportedFunction match the methods overridden below; share is not
        // among them.
        addSupportedFunction("initSDK");
        addSupportedFunction("login");
        addSupportedFunction("logout");
        addSupportedFunction("charge");
        addSupportedFunction("getIsLogined");
        addSupportedFunction("reportLogin");
        addSupportedFunction("getPlatform");
        addSupportedFunction("setRoleData");
        addSupportedFunction("setupNotification");
        addSupportedFunction("sendTrackEvent");
    }

    public static Sdk getInstance() {
        return _sdk;
    }

    @Override
    public void createInstance(Activity activity, SdkNotificationListener listener) {
        super.createInstance(activity, listener);
        // Checks _isFeiliuGame as it stands at this call. A value from initSDK args only counts if
        // initSDK ran before createInstance.
        if (_isFeiliuGame.equals("1")) {
            FeiLiuGA.init(_context);
        }
    }

    /**
     * 初始化sdk
     */
    @Override
    public void initSDK(final String args) {
        // The early return only applies after the init success event. A second call before that
        // runs the whole method again, including both receiver registrations.
        if (_isInited) {
            return;
        }

        // Each key falls back to the field's current value, so absent keys keep the defaults or
        // values from an earlier call.
        Bundle msg = CommonUtil.strings2Bundle(args);
        callBackUrl = CommonUtil.getValueWithDefaultValue(msg, "feiliu_callBackUrl", callBackUrl); //充值回调地址
        _loginVerifyURL = CommonUtil.getValueWithDefaultValue(msg, "feiliu_loginVerify", _loginVerifyURL); //登录服务器验证
        _genSignURL = CommonUtil.getValueWithDefaultValue(msg, "uc_genSignURL", _genSignURL);//Sign票据
        _f = CommonUtil.getValueWithDefaultValue(msg, "Fvalue", _f);
        _gameId = CommonUtil.getValueWithDefaultValue(msg, "gameId", _gameId);
        _isFeiliuGame = CommonUtil.getValueWithDefaultValue(msg, "isFeiliuGame", _isFeiliuGame);//是否自家游戏
        _isNeedCpid = CommonUtil.getValueWithDefaultValue(msg, "needcpid", _isNeedCpid);//是否需要CPid

        // 从AndroidManifest的meta-data中读取GAMEID和CPID
        try {
            // If the application has no meta-data, metaData is null and get throws
            // NullPointerException. That is caught below, and ucgameId and cpId stay 0.
            ApplicationInfo appInfo = _context.getPackageManager().
                    getApplicationInfo(_context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;

            if (null != metaData.get("UCGAMEID")) {
                ucgameId = (Integer) metaData.get("UCGAMEID");
            }

            if (null != metaData.get("UCCPID")) {
                cpId = (Integer) metaData.get("UCCPID");
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("initSDK", "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e("initSDK", "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        System.out.println("ucgameId" + "   " +ucgameId);
        System.out.println("cpId" + "   " + cpId);

        m_handler = new Handler(Looper.getMainLooper());

        // Both receivers are registered before init starts, so the init result event, which goes
        // to receiver, has a subscriber.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        UCGameSdk.defaultSdk().registerSDKEventReceiver(payReceiver);

        // Either starts UCGameSdk init at once or shows the no-network dialog. The result arrives
        // later through receiver.
        ucNetworkAndInitUCGameSDK();
    }

    /***
     * 登录
     */
    @Override
    public void login(String loginArgs) {
        // Opens the UCGameSdk login UI. Success arrives in receiver.onLoginSucc, which hands the
        // session id to loginVerify before the game is told anything.
        if (!_isInited) return;

        try {
            UCGameSdk.defaultSdk().login(_context, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /***
     * 生成签名
     */
    private void getSign(final String reqJson) {
        // Read on the calling thread, so a later charge call that changes the field cannot change
        // the order this thread completes.
        final String args = chargeArgs;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sends the order JSON with true as the flag. The reply must parse as a JSON
                    // object with a "sign" string; otherwise the parser or getString throws and
                    // the catch reports failure.
                    final String jsonData = HttpUtil.getUrl(_genSignURL, 60, true, reqJson);

                    JSONObject jsonObject = new JSONObject(jsonData);

                    final String signed = jsonObject.getString("sign");
                    Log.d("sdk.java genSign,sign", signed);
                    // An empty sign is reported as a failed charge straight from this worker
                    // thread.
                    if (signed.isEmpty()) {
                        Log.d("genSign", "genSign empty");
                        chargeFailed();
                    } else {
                        //获取签名成功，在主线程发起支付
                        m_handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The sign is stored on the main thread right before doCharge, so
                                // the sign and args used for pay come from the same request.
                                sign = signed;
                                doCharge(args);
                            }
                        });

                    }
                } catch (Exception e) {
                    // Network, parsing and missing-key errors all end in chargeFailed, so a failed
                    // signing step still produces an IAPNotification.
                    e.printStackTrace();
                    chargeFailed();
                }
            }
        }).start();
    }

    /***
     * 登录验证
     */
    public void loginVerify(final String token) {
        // The check runs on a new thread and reports only through LoginNotification; the caller
        // gets nothing back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long timestamp = System.currentTimeMillis();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("appid", String.valueOf(ucgameId));
                map.put("f", _f);
                map.put("token", token);
                map.put("timestamp", timestamp + "");
                map.put("gameid", _gameId);
                // getMD5_ASC runs over the five entries already in the map, and its result is then
                // added to the same map. It must therefore come after those entries.
                map.put("sign", getMD5_ASC(map));

                // The built string is appended directly to _loginVerifyURL below. HttpUtil.getUrl
                // is called with false and no body here, unlike in getSign.
                final String param = paramBuilder(map);

                Log.d("sdk.java loginVerify,param", "length " + param.length());
                try {
                    //验证服务器是否成功
                    System.out.println("_loginVerifyURL" + _loginVerifyURL);
                    System.out.println("gameid" + _gameId);
                    final String jsonData = HttpUtil.getUrl(_loginVerifyURL + param, 60, false, null);
                    // The reply is split on colons. For example, "ok:a:123:tk:b:u9" gives six
                    // parts, passes the check and yields userId "123", token "tk" and _sdk_UID
                    // "u9". A reply with five parts, or with a first part other than "ok", counts
                    // as a failure.
                    String[] s = jsonData.split(":");
                    Log.d("sdk.java loginVerify,jsonData", s[0]);

                    if (s.length > 5 && s[0].equals("ok")) {
                        // 返回数据以冒号分隔：第2段为userId，第3段为token，第5段为SDK账号
                        _sdk_UID = s[5];
                        Bundle b = new Bundle();
                        b.putString("result", "true");
                        b.putString("userId", s[2]);
                        b.putString("token", s[3]);

                        sendMessage("LoginNotification", b);
                        isLogin = true;

                    } else {
                        isLogin = false;
                        loginFailed();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from the request or from parsing ends as a failed
                    // LoginNotification, and isLogin keeps its previous value.
                    loginFailed();
                }
            }
        }).start();

    }

    /***
     * 登录验证失败
     */
    private void loginFailed() {
        // Failure notifications carry only result "false", with no userId or token.
        Bundle b = new Bundle();
        b.putString("result", "false");
        sendMessage("LoginNotification", b);
    }

    /**
     * 登出
     * ****/
    @Override
    public void logout(String LogoutArgs) {
        if (!_isInited) return;

        try {
            // The logout result arrives later in onLogoutSucc or onLogoutFailed on receiver, and
            // those handlers send LogoutNotification.
            UCGameSdk.defaultSdk().logout(_context, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }


    }

    /***
     * 基本设置
     ***/
    @Override
    public void setRoleData(String roleArgs) {
        if (!_isInited) return;

        // Every missing role key defaults to "0".
        Bundle msg = CommonUtil.strings2Bundle(roleArgs);
        String roleId = CommonUtil.getValueWithDefaultValue(msg, "roleId", "0");
        String roleName = CommonUtil.getValueWithDefaultValue(msg, "roleName", "0");
        String roleLevel = CommonUtil.getValueWithDefaultValue(msg, "roleLevel", "0");
        String zoneId = CommonUtil.getValueWithDefaultValue(msg, "zoneId", "0");
        String zoneName = CommonUtil.getValueWithDefaultValue(msg, "zoneName", "0");
        String roleCreateTime = CommonUtil.getValueWithDefaultValue(msg, "roleCreateTime", "0");

        // 状态统计
        setAccountInfo(roleId,  roleName,  roleLevel, zoneId,  zoneName);

        // roleLevel and roleCreateTime go to UCGameSdk as longs. Long.parseLong throws
        // NumberFormatException on non-numeric text, and the catches below cover only the two SDK
        // exceptions. setAccountInfo above also parses roleLevel as an int when _isFeiliuGame is
        // "1".
        SDKParams param = new SDKParams();
        param.put("roleId", roleId);
        param.put("roleName", roleName);
        param.put("roleLevel", Long.parseLong(roleLevel));
        param.put("zoneId", zoneId);
        param.put("zoneName", zoneName);
        param.put("roleCTime", Long.parseLong(roleCreateTime));

        try {
            // Uses the sdk field assigned in ucSdkInit. _isInited can only be true after that,
            // because the success event follows initSdk.
            sdk.submitRoleData(_context, param);
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    /***
     *活动配置（邮件
     */
    @Override
    public void setupNotification(String args) {
        super.setupNotification(args);
    }

    @Override
    public void sendTrackEvent(String args) {
        // Only logs: every event name is logged, and createRole gets one extra log line. Nothing
        // is forwarded to either SDK.
        String eventName = CommonUtil.getValueWithDefaultValue(CommonUtil.strings2Bundle(args), "eventName", "");
        Log.i("sgqyz", "sendTrackEvent" + eventName);
        if ("createRole".equals(eventName)) {
            Log.i("sgqyz", "createRole");
        }
    }


    /***
     * 充值
     * */
    @Override
    public void charge(String chargeArgs) {

        // Before init succeeds, the order is dropped with no IAPNotification.
        if (_isInited) {

            this.chargeArgs = chargeArgs;

            Bundle msg = CommonUtil.strings2Bundle(chargeArgs);
            orderId = CommonUtil.getValueWithDefaultValue(msg, "orderID", "0");
            productName = CommonUtil.getValueWithDefaultValue(msg, "productName", "0");
            String productPrice = CommonUtil.getValueWithDefaultValue(msg, "productPrice", "0");
            String productId = CommonUtil.getValueWithDefaultValue(msg, "productId", "0");
            String roleId = CommonUtil.getValueWithDefaultValue(msg, "roleId", "0");
            String zoneId = CommonUtil.getValueWithDefaultValue(msg, "zoneId", "0");
            String roleLevel = CommonUtil.getValueWithDefaultValue(msg, "roleLevel", "0");

            Log.d("charge bundle", msg.toString());
            // Joins five values with '#'. For example, roleId 1001, zoneId 3, productId p6, price
            // 6 and ucgameId 77 give "1001#3#p6#6#77".
            String callbackInfo = roleId + "#" + zoneId + "#" + productId + "#" + productPrice + "#" + ucgameId;

            //充值Map
            Map<String, String> paymentMap = new HashMap<String, String>();
            paymentMap.put("callbackInfo", callbackInfo);    //开发者参数
            paymentMap.put("serverId", zoneId);                        //游戏区服ID
            paymentMap.put("roleId", roleId);                            //游戏内角色ID
            paymentMap.put("grade", roleLevel);                        //游戏内角色等级

            paymentMap.put("notifyUrl", callBackUrl);                //回调地址
            paymentMap.put("amount", productPrice);                    //订单金额，单位:元(人民币)
            paymentMap.put("cpOrderId", orderId);                    //游戏订单号,同一游戏服中，不允许重复

            // Null if loginVerify has not succeeded. The map goes to the signing server as JSON,
            // and doCharge later sends the same fields to pay.
            paymentMap.put("accountId", _sdk_UID);                    //登录验证得到的sdk UID

            //获取游戏服务器的签名
            getSign(new JSONObject(paymentMap).toString());
        }

    }

    /***
     * 获取签名失败，充值失败
     */
    private void chargeFailed() {
        // Reports failure with the productName from the last charge call and no orderId.
        Bundle msg = new Bundle();
        msg.putString("result", "false");
        msg.putString("productName", productName);
        sendMessage("IAPNotification", msg);
    }

    /***
     * 充值请求
     */
    private void doCharge(String chargeArgs) {

        // Rebuilds every field from the args that getSign captured, so the values given to pay
        // match those that were signed. Only signType and sign are added here.
        Bundle msg = CommonUtil.strings2Bundle(chargeArgs);
        orderId = CommonUtil.getValueWithDefaultValue(msg, "orderID", "0");
        productName = CommonUtil.getValueWithDefaultValue(msg, "productName", "0");
        String productPrice = CommonUtil.getValueWithDefaultValue(msg, "productPrice", "0");
        String productId = CommonUtil.getValueWithDefaultValue(msg, "productId", "0");
        String roleId = CommonUtil.getValueWithDefaultValue(msg, "roleId", "0");
        String zoneId = CommonUtil.getValueWithDefaultValue(msg, "zoneId", "0");
        String roleLevel = CommonUtil.getValueWithDefaultValue(msg, "roleLevel", "0");

        Log.d("charge bundle", msg.toString());
        String callbackInfo = roleId + "#" + zoneId + "#" + productId + "#" + productPrice + "#" + ucgameId;

        //充值Map
        Map<String, Object> paymentMap = new HashMap<String, Object>();
        paymentMap.put("callbackInfo", callbackInfo);    //开发者参数
        paymentMap.put("serverId", zoneId);                        //游戏区服ID
        paymentMap.put("roleId", roleId);                            //游戏内角色ID
        paymentMap.put("grade", roleLevel);                        //游戏内角色等级

        paymentMap.put("notifyUrl", callBackUrl);                //回调地址
        paymentMap.put("amount", productPrice);                    //订单金额，单位:元(人民币)
        paymentMap.put("cpOrderId", orderId);                    //游戏订单号,同一游戏服中，不允许重复

        paymentMap.put("accountId", _sdk_UID);                    //登录验证得到的sdk UID

        paymentMap.put("signType", "MD5");

        /***
         * 充值传递的参数
         */
        SDKParams data = new SDKParams();

        data.putAll(paymentMap);
        // The sign is the value stored by getSign's main-thread callback just before this method
        // was called.
        data.put("sign", sign);

        //充值界面
        try {
            // pay only opens the payment flow, and its result comes back to payReceiver.
            // FLVirtualCurrency.payRequest is recorded right after, before the user pays, and is
            // skipped if pay throws.
            UCGameSdk.defaultSdk().pay(_context, data);

            if (_isFeiliuGame.equals("1"))
            //fl数据上传给发布平台
                FLVirtualCurrency.payRequest(orderId, productId, "CNY", "", productPrice, productPrice, "元宝");

        } catch (Exception e) {
            // Exceptions here are only logged; the game gets no IAPNotification for them.
            e.printStackTrace();
            Log.d("charge", "charge failed - Exception: " + e.toString() + "\n");
        }

    }

    @Override
    public void share(String shareArgs) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key to the activity's normal handling.
        return false;
    }

    @Override
    public boolean onBackPressed() {

        boolean rlt = false;
        // After init, back is handed to the UCGameSdk exit flow and reported as handled; the
        // user's answer arrives in onExit or onExitCanceled. Before init, BaseSdk decides.
        if (_isInited) {
            try {
                UCGameSdk.defaultSdk().exit(_context, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rlt = true;
        } else {
            rlt = super.onBackPressed();
        }


        return rlt;
    }

    @Override
    public void onResume() {

        // FeiLiuGA resume and pause are forwarded only after init, and only when _isFeiliuGame is
        // "1".
        if (_isInited) {
            if (_isFeiliuGame.equals("1"))
                FeiLiuGA.onResume();
        }
    }

    @Override
    public void onPause() {
        if (_isInited) {
            if (_isFeiliuGame.equals("1"))
                FeiLiuGA.onPause();
        }

    }

    @Override
    public void onStart() {
        if (mRepeatCreate) {
            //TODO UCGameSdk onStart
        }
    }

    @Override
    public void onCreateInstance() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        Intent intent = _context.getIntent();
        // Uses the data string first and falls back to the "data" extra when it is null or empty.
        pullupInfo = intent.getDataString();
        if (TextUtils.isEmpty(pullupInfo)) {
            pullupInfo = intent.getStringExtra("data");
        }

        // FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a launch that only raised an existing task. This
        // duplicate activity is finished and flagged in mRepeatCreate, which onStart and onRestart
        // check.
        if ((_context.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            mRepeatCreate = true;
            _context.finish();
        }
    }

    @Override
    public void onDestroy() {


        // Receivers are unregistered and dropped only when init has succeeded; otherwise they stay
        // registered.
        if (_isInited) {

            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
            receiver = null;
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(payReceiver);
            payReceiver = null;

        }
    }

    @Override
    public void onRestart() {
        if (this.mRepeatCreate || !_isInited) {
            return;
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Intent intent) {
        if (_isInited) {

            // TODO UCGameSdk onNewIntent

        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Request code 0 matches the settings screen opened from the no-network dialog, and a
        // non-null m_handler shows that initSDK ran. Returning from settings then retries the
        // network check and init. Once init has succeeded, nothing is done here.
        if (_isInited) {
        } else if (requestCode == 0 && m_handler != null) {
            //无网络时从设置返回，重新检测网络并初始化
            ucNetworkAndInitUCGameSDK();
        }
    }

    @Override
    public void onStop() {
        if (_isInited) {
            //TODO UCGameSdk onStop
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void reportLogin(String args) {
        Bundle msg = CommonUtil.strings2Bundle(args);
        // Missing keys fall back to the key names themselves. _userId is also used later by
        // setAccountInfo.
        _userId = CommonUtil.getValueWithDefaultValue(msg, "accountId", "accountId");
        String serverId = CommonUtil.getValueWithDefaultValue(msg, "serverId", "serverId");

        if (_isFeiliuGame.equals("1")) {
            FLGAAccount.accountLogin(_userId, serverId);
        }
    }

    @Override
    public String getIsLogined() {
        // Returns "true" only when ucSdkInit has run and the server login check has set isLogin.
        if (sdk != null) {
            if (isLogin) {
                return "true";
            }
            return "false";
        } else {
            return "false";
        }
    }

    @Override
    public String getPlatform() {
        // getChargePlatform below returns the same value.
        return SDKPlatforms.GAMESDK.getValue();
    }

    @Override
    public String getChargePlatform() {

        return SDKPlatforms.GAMESDK.getValue();
    }

    @Override
    public String getAccountId() {

        // Returns an empty string until login verification has filled _sdk_UID.
        return _sdk_UID != null ? _sdk_UID : "";
    }

    @Override
    public void accountSwitch(String s) {

    }

    @Override
    public void showToolBar() {

    }

    @Override
    public void hideToolBar() {

    }



    /***
     * 初始化UC
     */
    private void ucSdkInit() {
        // 初始化方法
        sdk = UCGameSdk.defaultSdk();

        GameParamInfo gpi = new GameParamInfo();
        // Uses the ucgameId from meta-data, which is 0 when the manifest lacks it. The orientation
        // is fixed to landscape.
        gpi.setGameId(ucgameId);
        if (_isNeedCpid.equals("1")) {
            gpi.setCpId(cpId);
        }
        gpi.setOrientation(UCOrientation.LANDSCAPE);

        //以下关于支付的参数
        gpi.setEnablePayHistory(true);
        gpi.setEnableUserChange(true);

        System.out.println("初始化ucsdk");
        SDKParams gp = new SDKParams();
        gp.put("gameParams", gpi);
        // Empty unless onCreate found launch data before this point.
        gp.put("pullup_info", pullupInfo);
        try {
            // Only AliLackActivityException is caught here. Success or failure is reported
            // separately to receiver's onInitSucc or onInitFailed.
            sdk.initSdk(_context, gp);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }

    }

    /***
     * 检测网络是否，并初始化UCSDK
     */
    public void ucNetworkAndInitUCGameSDK() {

        // With no network, init is deferred. The dialog either opens settings, after which
        // onActivityResult retries, or ends the process.
        if (!APNUtil.isNetworkAvailable(_context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(_context);
            builder.setMessage("网络未连接,请设置网络");
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    // onActivityResult checks for request code 0 before retrying init.
                    _context.startActivityForResult(intent, 0);
                }
            });
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    // Ends the process without sending any notification to the game.
                    System.exit(0);
                }
            });
            builder.show();
        } else {
            ucSdkInit();
        }

    }

    /***
     * 打印出 SDK 的支付信息
     *
     ***/

    private void dumpOrderInfo(OrderInfo orderInfo) {
        if (orderInfo != null) {
            // The segments are appended without separators; this method is used only for logging.
            Log.i("dumpOrderInfo", "callback orderInfo = "
                    + new StringBuilder().append(
                    String.format("'orderId':'%s'", orderInfo.getOrderId()))
                    .append(String.format("'orderAmount':'%s'",
                            orderInfo.getOrderAmount()))
                    .append(String.format("'payWay':'%s'",
                            orderInfo.getPayWay()))
                    .append(String.format("'payWayName':'%s'",
                            orderInfo.getPayWayName()))
            );
        }
    }

    /***
     * 设置玩家信息，上传至服务器
     *
     ***/

    private void setAccountInfo(String roleId, String roleName, String roleLevel, String serverId, String serverName) {

        // Runs only when _isFeiliuGame is "1". It uses _userId from reportLogin, which is empty
        // before that call, and sends the account login to FLGAAccount again.
        if (_isFeiliuGame.equals("1")) {
            //User Info set to AccountInfo
            FLGAAccount.setAccountID(_userId);
            FLGAAccount.setAccountName("");
            FLGAAccount.setAccountType("REGISTERED");
            // Integer.parseInt throws NumberFormatException when roleLevel is not numeric.
            FLGAAccount.setLevel(Integer.parseInt(roleLevel));
            FLGAAccount.setRoleID(roleId);
            FLGAAccount.setRoleName(roleName);
            FLGAAccount.setServerID(serverId);
            //Account Login
            FLGAAccount.accountLogin(_userId, serverId);
        }
    }

	/*
    uc player event method
	 */

    SDKEventReceiver receiver = new SDKEventReceiver() {

        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            // Reports failure, then reruns the network check and init at once. With the network
            // up, each failure leads straight to another init attempt.
            Bundle msgParam = new Bundle();
            msgParam.putString("result", "false");
            sendMessage("INITSDKNotification", msgParam);

            _isInited = false;
            ucNetworkAndInitUCGameSDK();

            System.out.println("初始化失败" + msg);

        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            // Passes the sid to the server check. LoginNotification is sent only by loginVerify,
            // and showToolBar does nothing in this class.
            loginVerify(sid);//检验是否已经登录

            //显示悬浮按钮
            showToolBar();

        }

        // A failed login sends no notification to the game.
        @Subscribe(event = 5)
        private void onLoginFailed(String arg) {

        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            // A failed logout leaves isLogin unchanged.
            Bundle msg = new Bundle();
            msg.putString("result", "false");
            sendMessage("LogoutNotification", msg);
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String arg) {
            //游戏继续运行
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            Bundle msg = new Bundle();
            msg.putString("result", "true");
            sendMessage("LogoutNotification", msg);

            // Cleared after the notification, so getIsLogined returns "false" from here on.
            isLogin = false;

        }

        @Subscribe(event = 15)
        private void onExit(String arg) {
            // 终结进程
            _context.finish();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            _context.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        @Subscribe(event = 1)
        private void onInitSucc() {
            // The only place _isInited becomes true; the success notification is sent before the
            // flag is set.
            Bundle msg = new Bundle();
            msg.putString("result", "true");
            sendMessage("INITSDKNotification", msg);

            _isInited = true;

            System.out.println("初始化成功");
        }
    };

    /**
     * uc pay state method
     *
     */

    SDKEventReceiver payReceiver = new SDKEventReceiver() {

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            // A null orderInfo sends nothing. Otherwise result "true" uses the orderId and
            // productName fields from the last charge, not values read from orderInfo.
            dumpOrderInfo(orderInfo);

            if (orderInfo != null) {

                Bundle msg = new Bundle();
                msg.putString("result", "true");
                msg.putString("orderId", orderId);
                msg.putString("productName", productName);
                sendMessage("IAPNotification", msg);

                if (_isFeiliuGame.equals("1"))
                //fl数据上传给发布平台
                {
                    FLVirtualCurrency.paySuccess(orderId);
                }
            }
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            // A cancelled payment sends result "false" with productName and records payFailed for
            // the current orderId field.
            dumpOrderInfo(orderInfo);

            if (orderInfo != null) {

                Bundle msg = new Bundle();
                msg.putString("result", "false");
                msg.putString("productName", productName);
                sendMessage("IAPNotification", msg);

                if (_isFeiliuGame.equals("1"))
                //fl数据上传给发布平台
                {
                    FLVirtualCurrency.payFailed(orderId, "取消支付");
                }

            }
        }
    };

}
