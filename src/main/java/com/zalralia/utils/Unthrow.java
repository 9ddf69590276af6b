package com.zalralia.utils;

/**
 * Runs a call that may throw a checked exception where only unchecked ones may pass, e.g. inside
 * a stream's map.
 */
public class Unthrow {

    private Unthrow() {
    }

    @FunctionalInterface
    public interface ProcedureWithReturn<T> {
        T run() throws Exception;
    }

    /**
     * The call's value. A RuntimeException passes as is; a checked exception is rethrown wrapped
     * in a RuntimeException.
     */
    public static <T> T wrap(ProcedureWithReturn<T> procedure) {
        try {
            return procedure.run();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
