// Stand-in for the host's service locator: the stand-in host holds one stand-in for each service the code asks for.
package com.lorvonix.lib.componentcore;

import com.lorvonix.biz.cargo.api.CargoPluginService;
import com.lorvonix.biz.host.api.HostCargoService;
import com.lorvonix.biz.host.api.HostCargoServiceImpl;
import com.lorvonix.biz.operation.OperationDataApi;
import com.lorvonix.component.marketing_service.IMarketingService;
import com.lorvonix.component.marketing_service.MarketingServiceImpl;
import com.lorvonix.lib.experience.service.ExperienceService;
import com.lorvonix.lib.location.service.LocationService;
import com.lorvonix.lib.location.service.LocationServiceImpl;
import com.lorvonix.lib.lib_im_service.IChatDataSourceService;
import com.lorvonix.lib.mbpay_service.IMBPayServive;
import com.lorvonix.lib.mbpay_service.MBPayServiceImpl;
import com.lorvonix.lib.plugin.service.IPluginController;
import com.lorvonix.lib.plugin.service.PluginControllerImpl;
import com.lorvonix.lib.privacy.service.PrivacyAuthService;
import com.lorvonix.lib.privacy.service.PrivacyAuthServiceImpl;
import com.lorvonix.lib.rnservice.IRNService;
import com.lorvonix.lib.rnservice.RNServiceImpl;
import com.solnorix.phantom.plugin.amap.service.impl.MapServiceImpl;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapService;

import java.util.HashMap;
import java.util.Map;

public class ApiManager {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        register(IPluginController.class, new PluginControllerImpl());
        register(HostCargoService.class, new HostCargoServiceImpl());
        register(CargoPluginService.class, new CargoPluginService());
        register(ExperienceService.class, new ExperienceService());
        register(IMBPayServive.class, new MBPayServiceImpl());
        register(IMarketingService.class, new MarketingServiceImpl());
        register(PrivacyAuthService.class, new PrivacyAuthServiceImpl());
        register(IChatDataSourceService.class, new IChatDataSourceService());
        register(OperationDataApi.class, new OperationDataApi());
        register(IMapService.class, new MapServiceImpl());
        register(LocationService.class, new LocationServiceImpl());
        register(IRNService.class, new RNServiceImpl());
    }

    public static synchronized <T> void register(Class<T> service, T impl) {
        SERVICES.put(service, impl);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getImpl(Class<T> service) {
        return (T) SERVICES.get(service);
    }
}
