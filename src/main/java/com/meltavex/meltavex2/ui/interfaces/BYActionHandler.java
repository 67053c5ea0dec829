package com.meltavex.meltavex2.ui.interfaces;

/**
 * An action that a view hands back to its host, such as closing the screen.
 */
public interface BYActionHandler {

    /**
     * Takes and returns nothing. The host decides what the action does.
     */
    void handle();
}
