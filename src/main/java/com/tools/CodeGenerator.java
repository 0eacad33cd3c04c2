package com.tools;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * 本地生成的短信验证码（6 位数字）.
 */
public class CodeGenerator {

    private static CodeGenerator instance;
    private final SecureRandom random = new SecureRandom();

    public static synchronized CodeGenerator getInstance() {
        if (instance == null) instance = new CodeGenerator();
        return instance;
    }

    public String generateCode() {
        return String.format(Locale.US, "%06d", random.nextInt(1000000));
    }
}
