package com.renvodex.framework.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;

public class Guid {

    private static int iCount = new Random().nextInt();

    /**
     * Unique Id 의 Sequence번호를 얻음
     */
    private static synchronized int getCount() {
        iCount++;
        iCount = (iCount < 10000 && iCount >= 1000 ? iCount : 1000); // 4 Digits
        return iCount;
    }

    public static String getGuid() {
        String r = StringUtils.rightPad(getId(), 21, "xyz");

        r = r.concat(RandomStringUtils.randomAlphanumeric(11));
        return r;
    }

    /**
     * Guid 값을 생성하여 리턴
     *
     * @return Guid 값
     */
    public String getNewGuid() {
        return getGuid();
    }

    /**
     * Unique 한 ID 생성
     *
     * @return an Unique ID String
     */
    public static String getId() {
        return getId("");
    }

    /**
     * prefix + Guid 를 리턴함.
     *
     * @return an Unique ID String
     */
    public static String getGuid(String prefix) {
        return prefix + getGuid();
    }

    /**
     * Unique 한 ID 생성, prefix를 지정 할 수 있음.
     *
     * @param prefix : String
     * @return an Unique ID String
     */
    public static String getId(String prefix) {
        String id = "";
        try {
            int count = getCount();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS", new Locale("ko", "KO"));
            String formattedValue = formatter.format(new Date());
            id = prefix + formattedValue + count;
        } catch (Exception e) {
        }
        return id;
    }
}
