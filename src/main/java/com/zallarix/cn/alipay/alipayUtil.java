package com.zallarix.cn.alipay;

import android.content.Context;
import android.util.Base64;

import com.zallarix.cn.R;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Builds and signs the order that PayTask hands to Alipay (the mobile "securitypay" order string).
 * The partner id, seller account and RSA signing key are the merchant's settings (strings alipay_partner,
 * alipay_seller, alipay_rsa_private): none are configured, and with no key sign answers "".
 */
public class alipayUtil {

    /** The merchant's signing key, read from its settings with the order's context in getOrderInfo. */
    private static String rsaPrivate = "";

    /** The order string: key="value" pairs joined by "&". */
    public static String getOrderInfo(Context context, String subject, String body, String outTradeNo, String price) {
        rsaPrivate = context.getString(R.string.alipay_rsa_private);
        String orderInfo = "partner=" + "\"" + context.getString(R.string.alipay_partner) + "\"";
        orderInfo += "&seller_id=" + "\"" + context.getString(R.string.alipay_seller) + "\"";
        orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";
        orderInfo += "&subject=" + "\"" + subject + "\"";
        orderInfo += "&body=" + "\"" + body + "\"";
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        orderInfo += "&it_b_pay=\"30m\"";
        return orderInfo;
    }

    /** The Base64 RSA (SHA1withRSA) signature of content with the merchant's key; "" when no key is configured or it is unusable. */
    public static String sign(String content) {
        if (rsaPrivate == null || rsaPrivate.trim().isEmpty()) {
            return "";
        }
        try {
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(rsaPrivate, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
