// Stand-in for the Facebook SDK 3.x Response: carries nothing, since no request reaches Facebook.
package com.facebook;

public class Response {
}
