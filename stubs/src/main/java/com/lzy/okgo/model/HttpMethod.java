// Stand-in for OkGo (not served by Maven here): the HTTP method of a request.
package com.lzy.okgo.model;

public enum HttpMethod {
    GET, POST
}
