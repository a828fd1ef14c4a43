/*
 * Forwards state changes of a DaVinci load view to the React Native JavaScript side as events.
 * Each notify method puts its values into a bridge map and sends it through the optional emitter,
 * addressed by the view's id. The companion holds the event names and builds their registration
 * map. With a null emitter, every notify call does nothing.
 */
package com.lorvonix.biz.cargo.rn.widget.manager.davinciview

import com.facebook.react.bridge.Arguments
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.events.RCTEventEmitter
import io.manbang.davinci.service.view.DaVinciLoadView

class DaVinciEventHelper(private val eventEmitter: RCTEventEmitter?) {

    companion object {
        var EVENT_LOAD_RESULT = "onLoadResult"
            private set
        var EVENT_LOAD_SIZE_CHANGE = "onSizeChange"
            private set
        var EVENT_ON_TOUCH = "onTouch"
            private set

        var EVENT_COMPONENT_CLICK = "onTouchableComponentClick"
            private set

        var EVENT_ON_UPDATE = "onUpdate"
            private set

        /**
         * Rebuilt on each read: all five event names map to a map whose "registrationName" is that
         * same string.
         */
        val registerName: Map<String, Any>
            get() {
                val builder = MapBuilder.builder<String, Any>()
                builder.put(EVENT_LOAD_RESULT, MapBuilder.of("registrationName", EVENT_LOAD_RESULT))
                builder.put(EVENT_LOAD_SIZE_CHANGE, MapBuilder.of("registrationName", EVENT_LOAD_SIZE_CHANGE))
                builder.put(EVENT_ON_TOUCH, MapBuilder.of("registrationName", EVENT_ON_TOUCH))
                builder.put(EVENT_ON_UPDATE, MapBuilder.of("registrationName", EVENT_ON_UPDATE))
                builder.put(EVENT_COMPONENT_CLICK, MapBuilder.of("registrationName", EVENT_COMPONENT_CLICK))
                return builder.build()
            }
    }

    fun notifyLoadResult(daVinciView: DaVinciLoadView, loadSuccess: Boolean) {
        eventEmitter?.apply {
            val map = Arguments.createMap()
            map.putBoolean("result", loadSuccess)
            // Using the view id as the event target routes the event to the component owning this
            // view.
            receiveEvent(daVinciView.id, EVENT_LOAD_RESULT, map)
        }
    }

    fun notifySizeChange(daVinciView: DaVinciLoadView?, width: Int, height: Int) {
        // A null view has no id to address, so the event is skipped; notifyLoadResult instead
        // requires a non-null view.
        if (daVinciView != null) {
            eventEmitter?.apply {
                val map = Arguments.createMap()
                map.putInt("width", width)
                map.putInt("height", height)
                receiveEvent(daVinciView.id, EVENT_LOAD_SIZE_CHANGE, map)
            }
        }
    }

    fun notifyComponentIdClick(daVinciView: DaVinciLoadView?, componentId: String?) {
        if (daVinciView != null) {
            eventEmitter?.apply {
                val map = Arguments.createMap()
                // A null componentId is sent as "", so the payload always carries the key.
                map.putString("componentId", componentId ?: "")
                receiveEvent(daVinciView.id, EVENT_COMPONENT_CLICK, map)
            }
        }
    }

    fun notifyComponentUpdate(daVinciView: DaVinciLoadView?, visible: Boolean) {
        if (daVinciView != null) {
            eventEmitter?.apply {
                val map = Arguments.createMap()
                // The payload holds only the flag, e.g. {visible: false}.
                map.putBoolean("visible", visible)
                receiveEvent(daVinciView.id, EVENT_ON_UPDATE, map)
            }
        }
    }

}
