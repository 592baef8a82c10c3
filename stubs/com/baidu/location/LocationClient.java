// Stand-in for the Baidu Location SDK's LocationClient: the app only declares a field of this type
// and never creates or calls one.
package com.baidu.location;

public class LocationClient {
}
