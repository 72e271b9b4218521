/*
 * Declares an empty class with no members.
 */
package com.lenovo.vcs.weaverth.message;

public class MessageUtil {
}
