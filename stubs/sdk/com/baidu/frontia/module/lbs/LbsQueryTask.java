/* Stand-in for Baidu Frontia's location queries: the listener each query answers (see LocationManagerImpl). */
package com.baidu.frontia.module.lbs;

public class LbsQueryTask {

    public interface LbsQueryListener<T> {
        void onSuccess(T result);

        void onFailure(int status, String errDesc);
    }
}
