package com.log.printer;

import com.orhanobut.logger.Printer;

/**
 * 日志输出，交给 com.orhanobut.logger：error / debug 用默认 tag，tag(..).print(..) 用指定 tag
 */
public final class Logger {

    private Logger() {
    }

    public static void error(String message) {
        com.orhanobut.logger.Logger.e(message);
    }

    public static void debug(String message, Object... args) {
        // Uses the default tag.
        com.orhanobut.logger.Logger.d(message, args);
    }

    public static TagPrinter tag(String tag) {
        // Each call gives a printer bound to that tag.
        return new TagPrinter(com.orhanobut.logger.Logger.t(tag));
    }

    public static final class TagPrinter {

        private final Printer printer;

        private TagPrinter(Printer printer) {
            this.printer = printer;
        }

        public void print(String message) {
            // Printed at info level.
            printer.i(message);
        }
    }
}
