/* Stand-in for Baidu Frontia (a discontinued cloud service): a module started with an API key. */
package com.baidu.frontia.framework;

public interface IModule {
    void init(String apikey);
}
