/* Stand-in for the statistics SDK's payment calls (see FeiLiuGA): each is logged with its values. */
package com.feiliu.gameplatform.statistics;

import android.util.Log;

public class FLVirtualCurrency {

    public static void payRequest(String orderId, String productId, String currencyType, String payType,
                                  String currencyAmount, String virtualCurrencyAmount, String virtualCurrencyName) {
        Log.i(FeiLiuGA.TAG, "payRequest " + orderId + " " + productId + " " + currencyType + " " + payType + " "
                + currencyAmount + " " + virtualCurrencyAmount + " " + virtualCurrencyName);
    }

    public static void paySuccess(String orderId) {
        Log.i(FeiLiuGA.TAG, "paySuccess " + orderId);
    }

    public static void payFailed(String orderId, String reason) {
        Log.i(FeiLiuGA.TAG, "payFailed " + orderId + " " + reason);
    }
}
