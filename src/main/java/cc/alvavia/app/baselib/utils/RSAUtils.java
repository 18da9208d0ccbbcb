/*
 * RSA helpers. encrypt and dencrypt wrap the utilcode library with 1024-bit keys and PKCS#1
 * padding, passing ciphertext as a hex string. The two loaders turn Base64 key text into Java key
 * objects. For the exceptions each method catches, the error is logged and "" or null is returned
 * instead of throwing.
 */
package cc.alvavia.app.baselib.utils;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RSAUtils {
    public static final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";

    // 加密
    public static String encrypt(String content, byte[] publicKey) {
        try {
            // The plaintext is turned into bytes explicitly as UTF-8 before encryption.
            return EncryptUtils.encryptRSA2HexString(content.getBytes("UTF-8"), publicKey, 1024, ECB_PKCS1_PADDING);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String dencrypt(String content, byte[] encodedKey) {
        try {
            byte[] result = EncryptUtils.decryptHexStringRSA(content, encodedKey, 1024, ECB_PKCS1_PADDING);
            // The decrypted bytes are read with the platform default charset. A null result from
            // the library throws here and is caught, returning "".
            return new String(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //    加载公钥
    public static PublicKey loadPublicKey(String publicKeyStr) {
        try {
            // The decoded bytes must be an X.509 SubjectPublicKeyInfo structure; otherwise
            // generatePublic throws InvalidKeySpecException and null is returned.
            byte[] buffer = EncodeUtils.base64Decode(publicKeyStr);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            return (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e("无此算法");
        } catch (InvalidKeySpecException e) {
            LogUtils.e("公钥非法");
        } catch (NullPointerException e) {
            LogUtils.e("公钥数据为空");
        }
        return null;
    }

    //加载私钥
    public static PrivateKey loadPrivateKey(String privateKeyStr) {
        try {
            // The decoded bytes must be PKCS#8, the encoding of unencrypted private keys; any
            // other format ends in null.
            byte[] buffer = EncodeUtils.base64Decode(privateKeyStr);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePrivate(keySpec);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e("无此算法");
        } catch (InvalidKeySpecException e) {
            LogUtils.e("私钥非法");
        } catch (NullPointerException e) {
            LogUtils.e("私钥数据为空");
        }
        return null;
    }
}
