package com.zalnomex.itil.log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A named logger. Calls at or above its level queue a LogItem; LogWorkThread writes the queue in
 * the background, appending to the logger's file, or to standard output when it has none.
 */
public final class Logger {

    static final int DEBUG = 0;
    static final int INFO = 1;
    static final int WARN = 2;
    static final int ERROR = 3;

    // 日志级别, Util.levelStrArr的下标
    private final int level;

    // 日志文件, null时写到标准输出
    private final String file;

    private final Queue<LogItem> items = new ConcurrentLinkedQueue<LogItem>();

    Logger(int level, String file) {
        this.level = level;
        this.file = file;
    }

    /**
     * Gives the one logger of this name, made on the first call with the settings of
     * log.properties.
     */
    public static Logger getLogger(String name) {
        return Configure.getLogger(name);
    }

    public boolean isDebugEnabled() {
        return level <= DEBUG;
    }

    public boolean isInfoEnabled() {
        return level <= INFO;
    }

    public void debug(String message) {
        log(DEBUG, message, null);
    }

    public void info(String message) {
        log(INFO, message, null);
    }

    public void warn(String message) {
        log(WARN, message, null);
    }

    public void error(String message) {
        log(ERROR, message, null);
    }

    public void error(String message, Throwable throwable) {
        log(ERROR, message, throwable);
    }

    private void log(int itemLevel, String message, Throwable throwable) {
        if (itemLevel >= level) {
            items.add(new LogItem(itemLevel, message, throwable));
        }
    }

    /**
     * Writes and removes every queued item. Synchronized, since the shutdown hook may run it
     * beside LogWorkThread.
     */
    synchronized void doWriteLog() throws IOException {
        if (items.isEmpty()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        LogItem item;
        while ((item = items.poll()) != null) {
            text.append(item.toString());
        }
        if (null == file) {
            System.out.print(text);
            System.out.flush();
            return;
        }
        Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8);
        try {
            writer.write(text.toString());
        } finally {
            writer.close();
        }
    }
}
