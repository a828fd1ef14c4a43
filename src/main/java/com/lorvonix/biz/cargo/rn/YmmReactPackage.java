/*
 * Registers this module's native views with React Native. The framework asks the package for
 * native modules and view managers. It supplies none of the former and a fixed set of fourteen
 * managers covering PDF, list, comment, map, cargo detail, shadow, short-distance layout, banner
 * and circle-bar views.
 */
package com.lorvonix.biz.cargo.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.cargo.rn.widget.manager.CargoDetailViewManager;
import com.lorvonix.biz.cargo.rn.widget.manager.CircleBarViewManager;
import com.lorvonix.biz.cargo.rn.widget.manager.CommentComponentViewManager;
import com.lorvonix.biz.cargo.rn.widget.manager.MBMapRNViewManager;
import com.lorvonix.biz.cargo.rn.widget.manager.PdfManager;
import com.lorvonix.biz.cargo.rn.widget.manager.RecyclerViewControManager;
import com.lorvonix.biz.cargo.rn.widget.manager.RouteMapViewManager;
import com.lorvonix.biz.cargo.rn.widget.manager.ShadowLayoutManager;
import com.lorvonix.biz.cargo.rn.widget.manager.ShortMapViewManager;
import com.lorvonix.biz.cargo.rn.widget.manager.banner.MBAdBannerManager;
import com.lorvonix.biz.cargo.rn.widget.manager.cargo.MBCargoCommonListViewManager;
import com.lorvonix.biz.cargo.rn.widget.manager.davinciview.MBDaVinciViewManager;
import com.lorvonix.biz.cargo.rn.widget.manager.shortdistance.ShortDistanceLayoutManager;
import com.lorvonix.biz.cargo.rn.widget.manager.shortdistance.ShortDistanceNinePatchManager;

import java.util.ArrayList;
import java.util.List;

public class YmmReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        AppMethodBeat.i(601894);
        // The empty list means this package adds no native modules, so nothing here is callable
        // from JavaScript as a module, only as views.
        List<NativeModule> list = new ArrayList<>();
        AppMethodBeat.o(601894);
        return list;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        AppMethodBeat.i(601895);
        // A new manager instance is built for each call. Only the first two and the last receive the React
        // context. A view is reachable from JavaScript only if its manager is listed here.
        List<ViewManager> list = new ArrayList<>();
        // These three constructors take the React application context, while the others are built
        // with no arguments.
        list.add(new PdfManager(reactContext));
        list.add(new RecyclerViewControManager(reactContext));
        list.add(new CommentComponentViewManager());
        list.add(new RouteMapViewManager());
        list.add(new MBMapRNViewManager());
        list.add(new ShortMapViewManager());
        list.add(new CargoDetailViewManager());
        list.add(new ShadowLayoutManager());
        list.add(new MBCargoCommonListViewManager());
        list.add(new ShortDistanceLayoutManager());
        list.add(new ShortDistanceNinePatchManager());
        list.add(new MBDaVinciViewManager());
        list.add(new MBAdBannerManager());
        list.add(new CircleBarViewManager(reactContext));
        AppMethodBeat.o(601895);
        // A fresh ArrayList is returned on every call, so the caller can change it without
        // affecting later calls.
        return list;
    }

}
