/*
 * Produces a Base64 SHA1withRSA signature over an order parameter string, using a PKCS#8 private
 * key given as Base64 text; Base64Codec handles both conversions.
 */
package com.example.taojinzi_seller.external.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA签名类
 */
public class RsaSigner {

    /**
     * 签名算法
     */
    private static final String ALGORITHM_SIGNATURE = "SHA1WithRSA";

    /**
     * 算法名称
     */
    private static final String ALGORITHM_RSA = "RSA";

    /**
     * 编码方式
     */
    private static final String CHARSET_UTF8 = "UTF-8";

    /**
     * 签名
     *
     * @param orderParam    需要签名的订单参数
     * @param pkcsPrivKey   商户私钥
     *
     * @return 签名后的签名数据
     */
    public static String sign(String orderParam, String pkcsPrivKey) {

        // Any failure, such as malformed key text, an unavailable algorithm or an invalid key, is
        // caught and printed, and shows up only as a null return.
        String sign = null;
        try {
            // 将商户私钥从串中解析出来
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64Codec.decode(pkcsPrivKey));

            // 使用RSA算法的KeyFactory
            KeyFactory factory = KeyFactory.getInstance(ALGORITHM_RSA);

            // 取得私钥
            PrivateKey privKey = factory.generatePrivate(spec);

            // 用私钥对信息进行数字签名
            Signature signature = Signature.getInstance(ALGORITHM_SIGNATURE);
            signature.initSign(privKey);
            // The signed bytes are the UTF-8 encoding of orderParam, so verification must use the
            // same string and the same charset.
            signature.update(orderParam.getBytes(CHARSET_UTF8));

            // 生成数字签名
            byte[] signedBytes = signature.sign();

            // 签名数据转码
            sign = Base64Codec.encode(signedBytes);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sign;
    }
}
