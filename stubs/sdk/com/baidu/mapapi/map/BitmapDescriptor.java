/* Stand-in for the Baidu map SDK's image of a marker or info window; only a view's is shown. */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {

    final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }
}
