// Stand-in for the cargo plug-in's API: a plug-in view that can be refreshed.
package com.lorvonix.biz.cargo.api.ext;

public interface IExtension {
    void refresh();

    interface Callback {
        void onUpdate(int offset, int total);
    }
}
