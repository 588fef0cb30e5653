/* Stand-in for the Baidu location SDK's client (a device, not served): the app only declares one. */
package com.baidu.location;

public class LocationClient {
}
