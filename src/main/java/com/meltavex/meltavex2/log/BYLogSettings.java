package com.meltavex.meltavex2.log;

/**
 * The modules a log line belongs to and its levels.
 */
public class BYLogSettings {

    /**
     * The name appears in each line's text, for example "[DB]".
     */
    public enum Module { DB, DAO, UI, CLOUD, EPUB }

    /**
     * BYLogger sends i, and any level it does not list, to Log.i.
     */
    public enum Level { i, e, w, d }
}
