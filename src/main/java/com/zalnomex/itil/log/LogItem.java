/*
 * Holds one log record: its creation time in milliseconds, a level number, the message text and,
 * only when a throwable is given, a ThrowableInfo built from it. Both formatters render it as
 * date, level name and message separated by "|", then the throwable text.
 */
package com.zalnomex.itil.log;

final class LogItem {

    // 时间
    private long time;

    // 日志级别
    private int level;

    // 日志字符
    private String message;

    // 异常信息
    private ThrowableInfo throwInfo = null;

    public LogItem(int level, String message, Throwable throwable) {
        // Time is stamped here at construction, not when the record is later written.
        this.time = System.currentTimeMillis();
        this.level = level;
        this.message = message;
        if (throwable != null) {
            this.throwInfo = new ThrowableInfo(throwable);
        }
    }

    public long getTime() {
        return time;
    }

    public int getLevel() {
        return level;
    }

    public String getStr() {
        return message;
    }

    public ThrowableInfo getThrowInfo() {
        return throwInfo;
    }

    /**
     * Same as toString except that no "\n" follows the message.
     */
    String toStringNoEndReturn() {
        StringBuilder strBuf = new StringBuilder();
        strBuf.append(Util.getDateAllInfo(time)).append("|");
        // level must be a valid index into Util.levelStrArr, or this throws.
        strBuf.append(Util.levelStrArr[level]).append("|");
        strBuf.append(message);
        if (throwInfo != null) {
            strBuf.append(throwInfo.getThrowableStr());
        }
        return strBuf.toString();
    }

    @Override
    public String toString() {
        StringBuilder strBuf = new StringBuilder();
        strBuf.append(Util.getDateAllInfo(time)).append("|");
        strBuf.append(Util.levelStrArr[level]).append("|");
        strBuf.append(message).append("\n");
        if (throwInfo != null) {
            strBuf.append(throwInfo.getThrowableStr());
        }
        return strBuf.toString();
    }
}
