package com.zalnomex.itil.log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The stack trace of a logged throwable, taken as text when the item is built.
 */
final class ThrowableInfo {

    // 异常堆栈
    private String throwableStr;

    ThrowableInfo(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer, true));
        this.throwableStr = writer.toString();
    }

    String getThrowableStr() {
        return throwableStr;
    }
}
