package com.lenovo.vcs.weaverth.message;

/**
 * Decides which message the empty view shows.
 */
public enum EmptyReason {
    NOT_LOGIN, NOT_DATA
}
