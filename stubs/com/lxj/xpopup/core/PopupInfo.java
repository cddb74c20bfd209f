// Stand-in for XPopup (com.lxj.xpopup), which is not served: the settings a builder hands to the
// popups it makes.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean isDestroyOnDismiss = false;
    public boolean isCenterHorizontal = false;
    public boolean enableShowWhenAppBackground = false;
    public boolean positionByWindowCenter = false;
    public PopupAnimation popupAnimation;
    public XPopupCallback xPopupCallback;
}
