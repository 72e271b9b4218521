/*
 * Names three scroll states: idle, or moving left or right.
 */
package com.lenovo.vcs.weaverth.view;

enum ScrollState {
    IDLE, GOING_LEFT, GOING_RIGHT
}
