/*
 * Declares an empty class that has no fields or methods.
 */
package com.quaritec.cleanandpurify.db;

public class DataManager {
}
