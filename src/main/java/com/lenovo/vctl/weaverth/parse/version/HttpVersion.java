/*
 * Empty public class with no fields or methods; VersionManager extends it.
 */
package com.lenovo.vctl.weaverth.parse.version;

public class HttpVersion {
}
