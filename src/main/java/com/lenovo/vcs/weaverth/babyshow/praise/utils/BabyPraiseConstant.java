/*
 * Declares a public class that holds no fields, constants or methods.
 */
package com.lenovo.vcs.weaverth.babyshow.praise.utils;

public class BabyPraiseConstant {
}
