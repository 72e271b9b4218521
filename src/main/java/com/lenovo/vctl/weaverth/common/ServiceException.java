package com.lenovo.vctl.weaverth.common;

import com.lenovo.vctl.weaverth.account.WeaverException;

/**
 * A failed service call of an op, with the server's error code and info.
 */
public class ServiceException extends WeaverException {

    private static final long serialVersionUID = 1L;

    public ServiceException(String code, String info) {
        super(code, info);
    }
}
