/*
 * Stand-in for Facebook SDK 3's Response, which no registry serves: the answer of a request, whose
 * content the callback receives on its own.
 */
package com.facebook;

public class Response {
}
