package com.tordenix.commons.log;

/**
 * Messages of a long operation, shown to the user.
 */
public interface ILog {
    void info(String message);

    void error(String message);

    void error(Throwable throwable);
}
