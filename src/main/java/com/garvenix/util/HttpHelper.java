/*
 * Holds only the RequestMethod enum, listing the GET, POST, PUT and DELETE verbs.
 */
package com.garvenix.util;

public class HttpHelper {
    public enum RequestMethod{
        GET,POST,PUT,DELETE;
    }
}
