package org.normelor.lib.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验.
 */
public class MatcherUtil{

    /** Mainland mobile number: 11 digits starting with 13 to 19. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 6 to 20 characters without whitespace (the password fields stop at 20). */
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,20}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isMobile(String mobile){
        return MOBILE.matcher(mobile).matches();
    }

    public static boolean isPhoneNumber(String number){
        return isMobile(number);
    }

    public static boolean isPassword(String password){
        return PASSWORD.matcher(password).matches();
    }

    public static boolean isEmail(String email){
        return EMAIL.matcher(email).matches();
    }
}
