/*
 * Supplies the shared BaseActivity with this app's fixed settings: the asset file path, a JSON
 * version number and an app id.
 */
package com.ixnedex.uniquewallpapershd;

import com.welsara.nativelibpicture.BaseActivity;

public class MainActivity extends BaseActivity {

    @Override
    public String getAssetFilePath() {
        return "data.json";
    }

    @Override
    protected int getJsonVersion() {
        return 2;
    }

    @Override
    protected long getAppId() {
        return 0L;
    }

}
