package com.lenovo.vctl.weaverth.phone.cloud;

/**
 * Result of a cloud or cache call: the value, the server's error code (null when none) and
 * whether the operation itself ran.
 */
public class ResultObj<T> {
    public T ret;

    public String txt;

    /**
     * This is independent of txt: a call can run and still carry an error code.
     */
    public boolean opSuccess;

    /** A second value some calls give besides ret. */
    public Object ret2;
}
