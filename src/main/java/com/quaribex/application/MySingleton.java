/*
 * Declares an empty public class with no declared fields or methods.
 */
package com.quaribex.application;

public class MySingleton {}
