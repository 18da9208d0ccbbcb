/*
 * Decodes a fixed key pair from Base64 text into byte arrays once, when the class is first loaded,
 * and exposes the arrays as public static fields.
 */
package cc.alvavia.app.baselib.constant;

import android.util.Base64;

/**
 * 本地保存密码用的 RSA 密钥对（1024 位；公钥 X.509，私钥 PKCS#8）
 */
public class EncryptionKeyConstants {

    /**
     * NO_WRAP decoding expects one unbroken line of text. The array is shared and mutable, so
     * anything written into it changes the key for every later user.
     */
    public static final byte[] LOCAL_PUBLIC_KEY = Base64.decode(
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCa95WZut7SRiXQktdlA6cJxtwUlyp0xnl0cAFAp2M/TICKEKQQNYmIoPHyhhDKb7XXxsxVlZWJp7OKZAYVJSAa74NpTNxLkSxAoZ2bi/WkCKjpBUpS5siD92cKc6+8XalFNq2x+mY/NtPIwmPyFi+MJ4GxjI3nvMqv7i7PgMh5jwIDAQAB", Base64.NO_WRAP);

    /**
     * Pairs with LOCAL_PUBLIC_KEY: data encrypted with one key is decrypted with the other, so the
     * two strings must be replaced together.
     */
    public static final byte[] LOCAL_PRIVATE_KEY = Base64.decode(
            "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgGRFwAARFz0qKw70gSMAlIJ65HJoduT4KUPJfUObFKqDLPsQs0YtLiBnYU6cArj2vOQLGeprmqCcEOQiRobn9ngPtSmHLccd0jF1JoRFNTtvJaO0tLUsUtXUdWjcWV3Jfagp9hdcJU9kpK7Xy5508mOT/AZI5ullrVIshb3fj/yVb+JnLxVPzKMEQKXlEI2RkTxHT4zGW5DWvX8ayzcpCQj2tn3FU1uL6QlcrpqBHZ1gFTxRwU9gIl8KRmiKGTgkEoRSmmbvkEktMmEh55YdTmkl+4PKz9ezDs2JrzwG97w503tw1Wad+Nx9wmvlqGGqb8KluviWDkYx/DB0sZLPsQOSeCaNlAdM24EqFjL2TMTQFC5VOBcOGzVFq9jqaNn2s0MgRkZBD0Y2LeP38l5ECLSROFcPtgBMTJC57eoM+6v3zmJMLQkhdjRW7IWkQqacj0ZJZP5R+rqOEzMCURV/YwX4Hc6XrTWT3x+ZJJD7UncQ0YToEdA7hTwkJOjgXG11YqEBpZKV3efKQlkEsrMzkSJMRfvWoEEstqMhH0pE++v4W91bvhSP/nZpqvGOswwDu/K/G9+4imbQkUcGhJ43o7aFUuqM33CGIgKEbdzgyBkDZ6EcPkkJPRLG12lRNb1lyVK2cNNwSUy0Pdn9z7NIq4Sx14e5TIVfxDppoD/VcbTIuxMDMSzBKmkIoGPyViEY0OCFppE+rBAQCXLR8WFAjdxxT3RoQ12p6oZwf0OTuoH9HsxDvfannqvndHaF5dMZ+NUPQa96fgOKCrjgAuXyabqR00xQAVb62Rhsq==", Base64.NO_WRAP);
}
