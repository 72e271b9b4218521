/*
 * An empty package-private class with no fields or methods.
 */
package com.lenovo.vcs.weaverth.profile.setting;

class PersonalSignEditView$1 {
}
