/*
 * Keeps two ordered label tables, one string-keyed and one integer-keyed, built from option beans
 * supplied by OptionConfigManager, and passes them to new LinkedKeyedStore instances. The tables
 * are static and are created and filled when the single private instance is built during class
 * initialization, so a first call to createIntSource or createStringSource triggers that load. A
 * listener registered in the constructor reloads both tables whenever the manager reports changed
 * configuration. The maps are cleared and refilled in place, never replaced.
 */
package com.lorvonix.lib.picker.truck_length_type;

import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.picker.R;
import com.lorvonix.lib.picker.truck_length_type.metadata.ConfigOptionBean;
import com.lorvonix.lib.picker.truck_length_type.metadata.KeyValuePair;
import com.lorvonix.lib.picker.truck_length_type.metadata.KeyedStore;
import com.lorvonix.lib.picker.truck_length_type.metadata.LinkedKeyedStore;
import com.lorvonix.lib.picker.truck_length_type.metadata.MergeResolver;
import com.lorvonix.lib.picker.truck_length_type.metadata.OptionConfigManager;

import java.util.LinkedHashMap;
import java.util.List;

public class TruckLengthOptionCache {

    /**
     * Labels are read from resources during class initialization, so the context from ContextUtil
     * must be available before this class is first used.
     */
    public static final KeyValuePair<String, String> OTHER_OPTION = new KeyValuePair<>("-3", ContextUtil.get().getString(R.string.other));
    public static final KeyValuePair<Integer, String> UNLIMITED_OPTION = new KeyValuePair<>(-1, ContextUtil.get().getString(R.string.unlimited));

    private static LinkedHashMap<String, String> stringLabels;
    private static LinkedHashMap<Integer, String> intLabels;

    /**
     * Created eagerly; its constructor assigns both static maps, so they are non-null once the
     * class is initialized.
     */
    private static TruckLengthOptionCache INSTANCE = new TruckLengthOptionCache();

    public static KeyedStore<Integer, String> createIntSource(final MergeResolver<Integer, String> mergeResolver) {
        return new LinkedKeyedStore<Integer>(intLabels, mergeResolver) {
        };
    }

    public static KeyedStore<String, String> createStringSource(final MergeResolver<String, String> mergeResolver) {
        return new LinkedKeyedStore<String>(stringLabels, mergeResolver);
    }

    private TruckLengthOptionCache() {
        stringLabels = new LinkedHashMap<>();
        intLabels = new LinkedHashMap<>();
        loadOptions();
        OptionConfigManager.getInstance().addListener(new OptionConfigManager.ConfigListener() {
            @Override
            public void onConfigChanged(List<ConfigOptionBean> stringParams, List<ConfigOptionBean> intParams) {
                loadStringOptions(stringParams);
                loadIntOptions(intParams);
            }
        });
    }

    private void loadOptions() {
        List<ConfigOptionBean> stringOptionsBeans = OptionConfigManager.getInstance().getStringOptions();
        List<ConfigOptionBean> intOptionBeans = OptionConfigManager.getInstance().getIntOptions();
        loadStringOptions(stringOptionsBeans);
        loadIntOptions(intOptionBeans);
    }

    /**
     * When CollectionUtil reports the list empty, the previous table stays as it was. Otherwise it
     * is rebuilt in insertion order: "-1" first, then each bean's value-to-name pair, then "-3"
     * with the localized other label. A bean reusing "-1" or "-3" keeps that key's earlier
     * position, because put on an existing key only replaces its value, and "-3" ends up with the
     * other label.
     */
    private void loadStringOptions(List<ConfigOptionBean> stringOptionsBeans) {
        if (CollectionUtil.isEmpty(stringOptionsBeans)) {
            return;
        }

        stringLabels.clear();
        stringLabels.put("-1", "-1");
        for (int stringIndex = 0; stringIndex < stringOptionsBeans.size(); stringIndex++) {
            stringLabels.put(stringOptionsBeans.get(stringIndex).getOptionValue(),
                    stringOptionsBeans.get(stringIndex).getOptionName());
        }
        stringLabels.put("-3", ContextUtil.get().getString(R.string.other));
    }

    /**
     * Same rebuild for the integer table, but -1 starts with the truck_type_unlimited label and
     * nothing is added at the end. Option values go through Integer.parseInt, so a non-numeric
     * value throws NumberFormatException after the table has been cleared and partly refilled.
     */
    private void loadIntOptions(List<ConfigOptionBean> intOptionsBeans) {
        if (CollectionUtil.isEmpty(intOptionsBeans)) {
            return;
        }

        intLabels.clear();
        intLabels.put(-1, ContextUtil.get().getString(R.string.truck_type_unlimited));
        for (int intIndex = 0; intIndex < intOptionsBeans.size(); intIndex++) {
            intLabels.put(Integer.parseInt(intOptionsBeans.get(intIndex).getOptionValue()),
                    intOptionsBeans.get(intIndex).getOptionName());
        }
    }
}
