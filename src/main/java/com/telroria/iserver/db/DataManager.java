/*
 * Declares an empty class with no fields or methods.
 */
package com.telroria.iserver.db;

public class DataManager {}
