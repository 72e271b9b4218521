/*
 * Declares an empty public class with no fields or methods.
 */
package com.lenovo.vctl.weaverth.phone.service;

public class CPUinfo {
}
