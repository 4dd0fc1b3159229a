// Stand-in for SmartRefreshLayout (not served by any registry): a header shown above the content while pulling/refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
