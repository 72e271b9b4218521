/*
 * Holds nothing: a package-private class with only an empty constructor.
 */
package com.lenovo.lsf.push.deviceinfo;

class EmptyHolder {
     EmptyHolder() {
     }
}
