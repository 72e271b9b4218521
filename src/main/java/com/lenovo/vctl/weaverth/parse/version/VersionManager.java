/*
 * Empty subclass of HttpVersion that adds no fields or methods of its own.
 */
package com.lenovo.vctl.weaverth.parse.version;

public class VersionManager extends HttpVersion{
}
