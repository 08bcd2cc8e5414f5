/*
 * Runs endlessly, re-reading the logger array each pass and calling doWriteLog on every logger,
 * with 50 ms between loggers and 1500 ms between passes.
 */
package com.zalnomex.itil.log;

final class LogWorkThread implements Runnable {

    public LogWorkThread() {
    }

    @Override
    public void run() {
        while (true) {
        	// 获取log列表信息
            Logger[] loggerArr = Configure.getLoggerArr();
            for (int i = 0; i < loggerArr.length; i++) {
                Logger logger = loggerArr[i];
                try {
                	// 写日志输出
                    logger.doWriteLog();
                    Thread.sleep(50);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                Thread.sleep(1500);
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
