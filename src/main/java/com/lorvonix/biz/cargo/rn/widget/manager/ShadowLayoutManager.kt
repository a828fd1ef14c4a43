/*
 * Exposes MBShadowLayout to React Native as a view group named MBShadowLayout and turns its
 * shadowConfig prop map into a ShadowConfig. Each time the prop is set, a fresh ShadowConfig is
 * built from the map's values, with a default ShadowConfig supplying the fallbacks. It is then
 * handed to the layout's updateConfig, so every call replaces the whole configuration rather than
 * patching one field.
 */
package com.lorvonix.biz.cargo.rn.widget.manager

import android.graphics.Color
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp
import com.lorvonix.biz.cargo.rn.widget.MBShadowLayout
import com.lorvonix.lib.rn_minisdk.util.MapUtil

class ShadowLayoutManager : ViewGroupManager<MBShadowLayout>() {

    companion object {
        private const val NAME = "MBShadowLayout"
    }

    override fun createViewInstance(context: ThemedReactContext): MBShadowLayout {
        return MBShadowLayout(context, null)
    }

    @ReactProp(name = "shadowConfig")
    fun updateConfig(shadow: MBShadowLayout, readableMap: ReadableMap) {
        val defaultConfig = MBShadowLayout.ShadowConfig()

        val shadowColor = MapUtil.getString(readableMap, "shadowColor", "#cccccc")
        val shadowRadius = MapUtil.getInt(readableMap, "shadowRadius", defaultConfig.shadowRadius.toInt())

        val blurRadius = MapUtil.getInt(readableMap, "blurRadius", defaultConfig.shadowRadius.toInt())

        val direction = MapUtil.getInt(readableMap, "direction", defaultConfig.direction.type)

        // The offsets start from the defaults and change only when a shadowOffset map is present;
        // its width becomes xOffset and its height becomes yOffset, both read as integers.
        var xOffset = defaultConfig.xOffset.toInt()
        var yOffset = defaultConfig.yOffset.toInt()

        val shadowOffset = MapUtil.getMap(readableMap, "shadowOffset")
        if (shadowOffset != null) {
            xOffset = MapUtil.getInt(shadowOffset, "width", xOffset)
            yOffset = MapUtil.getInt(shadowOffset, "height", yOffset)
        }

        val shadowDirection = MBShadowLayout.ShadowDirection.getType(direction)

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // shadowColor fails here, before the layout receives any new config.
        shadow.updateConfig(
            MBShadowLayout.ShadowConfig(
                shadowDirection,
                shadowRadius.toFloat(),
                Color.parseColor(shadowColor),
                blurRadius.toFloat(),
                xOffset.toFloat(),
                yOffset.toFloat()
            )
        )
    }

    override fun getName(): String {
        return NAME
    }
}
