// Stand-in for Facebook SDK 3's HttpMethod: the methods of a Graph request.
package com.facebook;

public enum HttpMethod {
	GET, POST, DELETE
}
