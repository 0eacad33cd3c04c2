/*
 * Checks that DesCipher.encrypt output decodes back to the original text, including non-ASCII
 * characters. decode hands back input that is not ciphertext unchanged. md5Sign changes with the
 * user id stored in MyApplication, which the test sets twice.
 */
package com.net.okhttp.util;

import com.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** DES encrypt/decrypt of request values, and the signature salted with the user id. */
@RunWith(RobolectricTestRunner.class)
public class DesCipherTest {

    @Test
    public void encryptsAndDecodesBack() {
        String secret = DesCipher.encrypt("13800000001 密码");
        assertNotEquals("13800000001 密码", secret);
        assertEquals("13800000001 密码", DesCipher.decode(secret));
        // Text that cannot be decrypted comes back as is, without an exception.
        assertEquals("not-a-cipher", DesCipher.decode("not-a-cipher"));
    }

    @Test
    public void signsWithTheUserId() {
        // An empty input gives an empty signature and no digest.
        assertEquals("", DesCipher.md5Sign(""));
        MyApplication.setUid("1");
        String one = DesCipher.md5Sign("a=1");
        MyApplication.setUid("2");
        // Thirty-two characters is the length of an MD5 digest written as hex.
        assertEquals(32, one.length());
        assertNotEquals(one, DesCipher.md5Sign("a=1"));
    }
}
