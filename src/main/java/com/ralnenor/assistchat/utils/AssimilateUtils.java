package com.ralnenor.assistchat.utils;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public class AssimilateUtils {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** True for a mainland mobile number: 11 digits starting with 13..19. */
    public static boolean machPhoneNum(String phone) {
        return PHONE.matcher(phone).matches();
    }
}
