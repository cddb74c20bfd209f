// Stand-in for XPopup (com.lxj.xpopup), which is not served: the show/hide animations the project
// names. The stand-in keeps the choice on the popup; it draws no animation.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation,
    ScaleAlphaFromCenter,
    TranslateFromLeft,
    TranslateFromRight,
    TranslateFromTop,
    TranslateFromBottom
}
