// Stand-in for the cargo plug-in's API: a plug-in view hosted by RN reports its layout to the RN side.
package com.lorvonix.biz.cargo.api.ext;

public interface ISubscribeRNViewExtension {
    interface OnRNViewLayoutListener {
        void onSizeChanged(int[] sizes);

        void onLayout();

        void onCommandToRn(String command, Object args);
    }
}
