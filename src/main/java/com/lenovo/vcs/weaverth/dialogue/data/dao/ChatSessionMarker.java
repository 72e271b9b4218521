/*
 * Marker interface declaring no methods; nothing in it constrains implementers.
 */
package com.lenovo.vcs.weaverth.dialogue.data.dao;

public interface ChatSessionMarker {

}
