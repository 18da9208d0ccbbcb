/*
 * Round-trips text through RSA with the project's key pair, where the cipher text is hex.
 */
package cc.alvavia.app.baselib.utils;

import static cc.alvavia.app.baselib.constant.EncryptionKeyConstants.LOCAL_PRIVATE_KEY;
import static cc.alvavia.app.baselib.constant.EncryptionKeyConstants.LOCAL_PUBLIC_KEY;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RSAUtilsTest {

    @Test
    public void hexCipherRoundTripsWithTheProjectKeys() {
        String pwd = "密码Abc123";
        String hex = RSAUtils.encrypt(pwd, LOCAL_PUBLIC_KEY);
        // 256 hex digits are 128 bytes, the size of one block for a 1024-bit key.
        assertTrue(hex.matches("[0-9A-Fa-f]{256}"));
        assertEquals(pwd, RSAUtils.dencrypt(hex, LOCAL_PRIVATE_KEY));
        // 118 characters do not fit one block, so encryption spreads them over two and the hex
        // doubles to 512 digits.
        String longText = new String(new char[118]).replace('\0', 'x');
        String two = RSAUtils.encrypt(longText, LOCAL_PUBLIC_KEY);
        assertEquals(512, two.length());
        assertEquals(longText, RSAUtils.dencrypt(two, LOCAL_PRIVATE_KEY));
    }
}
