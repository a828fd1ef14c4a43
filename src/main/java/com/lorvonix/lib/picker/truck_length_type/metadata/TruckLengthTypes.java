/*
 * Lazily created singleton holding integer-keyed label tables for loading modes, units, cargo
 * types, requirements, payment types, load kinds, cargo groups and server-sent options. The
 * constructor fills the fixed tables with literal entries, then loads server options from
 * OptionConfigManager and registers a config listener with it. Static getters expose load kinds
 * and cargo groups; the other tables are private and have no shown accessor.
 */
package com.lorvonix.lib.picker.truck_length_type.metadata;

import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

import java.util.List;

public class TruckLengthTypes {
    private static TruckLengthTypes instance;

    public static final KeyValuePair<Integer, String> unlimitedType = new KeyValuePair<>(-1, "不限类型");
    /**
     * fullLoad's key 1 equals lessThanTruckload's key, so putting both in one store would keep
     * only one label.
     */
    public static final KeyValuePair<Integer, String> fullLoad = new KeyValuePair<>(1, "满运宝");

    private KeyedStore<Integer, String> loadingModes;
    private KeyedStore<Integer, String> serverOptions;

    private KeyedStore<Integer, String> units;
    private KeyedStore<Integer, String> cargoTypes;
    private KeyedStore<Integer, String> specialRequirements;
    private KeyedStore<Integer, String> paymentTypes;

    private KeyedStore<Integer, String> loadKinds;

    private KeyedStore<Integer, String> cargoGroups;

    /**
     * Fixed tables are filled before server options, and the listener is registered only after
     * every table exists.
     */
    private TruckLengthTypes() {
        loadingModes = new LinkedKeyedStore<>();
        serverOptions = new LinkedKeyedStore<>();
        units = new LinkedKeyedStore<Integer>() {
        };
        cargoTypes = new LinkedKeyedStore<>();
        specialRequirements = new LinkedKeyedStore<>();
        paymentTypes = new LinkedKeyedStore<>();
        loadKinds = new LinkedKeyedStore<>();
        cargoGroups = new LinkedKeyedStore<>();
        initLoadingModes();
        initUnits();
        initCargoTypes();
        initSpecialRequirements();
        initPaymentTypes();
        initLoadKinds();
        initCargoGroups();
        initServerOptions();
        OptionConfigManager.getInstance().addConfigListener(new OptionConfigManager.ConfigListener() {
        });
    }

    /**
     * Creates the instance on the first call; later calls reuse it, so the constructor runs once.
     */
    public static TruckLengthTypes getInstance() {
        if (instance == null) {
            instance = new TruckLengthTypes();
        }
        return instance;
    }

    public static KeyedStore<Integer, String> getLoadKinds() {
        return getInstance().loadKinds;
    }

    private void initLoadKinds() {
        // Uses static pairs declared at the bottom; class initialization finishes before
        // getInstance runs, so they are non-null here.
        loadKinds.add(wholeTruck);
        loadKinds.add(lessThanTruckload);
    }

    private void initCargoGroups() {
        cargoGroups.add(unlimitedType);
        cargoGroups.add(fullLoad);
    }

    public static KeyedStore<Integer, String> getCargoGroups() {
        return getInstance().cargoGroups;
    }

    private void initPaymentTypes() {
        paymentTypes.put(1, "到付");
        paymentTypes.put(2, "现付+到付");
        paymentTypes.put(3, "三段付");
        paymentTypes.put(4, "需回单");
        paymentTypes.put(5, "全部现金");
    }

    private void initSpecialRequirements() {
        specialRequirements.put(1, "随时装货");
        specialRequirements.put(2, "高价急走");
        specialRequirements.put(3, "三不超");
        specialRequirements.put(4, "需要雨布");
    }

    private void initCargoTypes() {
        cargoTypes.put(1, "重货");
        cargoTypes.put(2, "普货");
        cargoTypes.put(3, "泡货");
        cargoTypes.put(4, "果蔬");
        cargoTypes.put(5, "设备");
        cargoTypes.put(6, "钢铁");
        cargoTypes.put(7, "煤炭");
        cargoTypes.put(8, "配件");
        cargoTypes.put(9, "树苗");
        cargoTypes.put(10, "服装");
    }

    private void initUnits() {
        units.put(1, "趟");
        units.put(2, "吨");
        units.put(3, "方");
        units.put(4, "件");
        units.put(5, "个");
        units.put(6, "台");
        units.put(7, "桶");
    }

    private void initLoadingModes() {
        loadingModes.put(1, "一装一卸");
        loadingModes.put(2, "一装两卸");
        loadingModes.put(3, "一装多卸");
        loadingModes.put(4, "两装一卸");
        loadingModes.put(5, "两装两卸");
        loadingModes.put(6, "多装多卸");
    }

    /**
     * A null or empty option list leaves the table as it was; otherwise the table is cleared and
     * rebuilt in list order.
     */
    private void initServerOptions() {
        List<ConfigOptionBean> optionBeans = OptionConfigManager.getInstance().getOptions();
        if (CollectionUtil.isEmpty(optionBeans)) {
            return;
        }
        serverOptions.clear();
        for (int i = 0; i < optionBeans.size(); i++) {
            // optionValue must be a decimal integer string; anything else, including null, throws
            // NumberFormatException out of the constructor and getInstance. Repeated values keep
            // the last name.
            serverOptions.put(Integer.parseInt(optionBeans.get(i).getOptionValue()), optionBeans.get(i).getOptionName());
        }
    }

    public static final KeyValuePair<Integer, String> wholeTruck = new KeyValuePair<>(0, "整车");
    public static final KeyValuePair<Integer, String> lessThanTruckload = new KeyValuePair<>(1, "零担");

    /**
     * unlimitedCargo and otherType share key -1 with each other and with unlimitedType.
     */
    public static final KeyValuePair<Integer, String> unlimitedCargo = new KeyValuePair<>(-1, "不限类型");
    public static final KeyValuePair<Integer, String> otherType = new KeyValuePair<>(-1, "其他");

}
