package com.zalnomex.itil.log;

import com.zalnomex.itil.resource.ResourceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Keeps the loggers by name. Settings come from the optional class-path file log.properties:
 * {@code <name>.level} (DEBUG, INFO, WARN or ERROR; INFO when absent) and {@code <name>.file} (a
 * path to append to; standard output when absent).
 */
final class Configure {

    private static final Map<String, Logger> loggers = new LinkedHashMap<String, Logger>();

    private static Properties properties;

    private Configure() {
    }

    static synchronized Logger getLogger(String name) {
        Logger logger = loggers.get(name);
        if (null != logger) {
            return logger;
        }
        if (null == properties) {
            properties = loadProperties();
            start();
        }
        int level = Arrays.asList(Util.levelStrArr).indexOf(properties.getProperty(name + ".level", "INFO").trim());
        logger = new Logger(level < 0 ? Logger.INFO : level, properties.getProperty(name + ".file"));
        loggers.put(name, logger);
        return logger;
    }

    static synchronized Logger[] getLoggerArr() {
        return loggers.values().toArray(new Logger[0]);
    }

    private static Properties loadProperties() {
        Properties props = new Properties();
        InputStream is = ResourceUtils.getResourceAsStream("log.properties");
        if (null != is) {
            try {
                props.load(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return props;
    }

    /**
     * Starts the one LogWorkThread, and a shutdown hook that writes what is still queued.
     */
    private static void start() {
        Thread worker = new Thread(new LogWorkThread(), "LogWorkThread");
        worker.setDaemon(true);
        worker.start();
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                for (Logger logger : getLoggerArr()) {
                    try {
                        logger.doWriteLog();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "LogShutdownHook"));
    }
}
