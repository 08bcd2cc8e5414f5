package com.zalnomex.itil.log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Level names and time text shared by the log classes.
 */
final class Util {

    // 日志级别名称, 下标即级别
    static final String[] levelStrArr = {"DEBUG", "INFO", "WARN", "ERROR"};

    private Util() {
    }

    /**
     * The time as yyyy-MM-dd HH:mm:ss.SSS. A new format per call, since SimpleDateFormat is not
     * thread-safe.
     */
    static String getDateAllInfo(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(time));
    }
}
