/*
 * Declares an empty class with no fields or methods.
 */
package com.example.newsinformation.utils.okhttp;

public class OkCallServer {
}
