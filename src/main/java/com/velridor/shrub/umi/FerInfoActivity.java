/*
 * Exposes the inherited game frame so helpers can add views over it.
 */
package com.velridor.shrub.umi;

import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FerInfoActivity extends Cocos2dxActivity {
    public FrameLayout getMFrameLayout() {
        return mFrameLayout;
    }
}
