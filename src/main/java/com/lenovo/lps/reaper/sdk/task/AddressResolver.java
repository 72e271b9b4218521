package com.lenovo.lps.reaper.sdk.task;

/**
 * Owner of an AddressHandler, the parser of a server address list.
 */
final class AddressResolver {
}
