/*
 * A Button that darkens its own background while pressed, by applying a colour filter on each
 * drawable-state change and clearing it otherwise.
 */
package com.evrelia.library.view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/** 按下时背景自动变暗的按钮，背景无需另写按下状态 */
public class AutoBgButton extends Button {
    /** 按下时把背景的 RGB 乘以约 0.7 */
    private static final ColorFilter PRESSED_FILTER = new LightingColorFilter(0xFFB3B3B3, 0);

    public AutoBgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable background = getBackground();
        if (background != null) {
            // mutate 使滤镜不影响共用同一资源的其它视图
            background.mutate();
            if (isPressed()) {
                background.setColorFilter(PRESSED_FILTER);
            } else {
                background.clearColorFilter();
            }
        }
    }
}
