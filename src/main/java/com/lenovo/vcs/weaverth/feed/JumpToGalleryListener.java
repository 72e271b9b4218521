package com.lenovo.vcs.weaverth.feed;

/**
 * Empty marker type. The feed adapter passes itself in, and picture rows store it.
 */
public interface JumpToGalleryListener {
}
