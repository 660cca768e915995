package com.evrelia.library.interFace;

/** 可供 SimplePopSheet 选择的条目 */
public interface IPickView {
    /** 条目显示的文字 */
    String getText();
}
