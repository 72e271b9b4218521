/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.lenovo.vcs.weaverth.profile.login.service;

public class ChatEvent {
}
