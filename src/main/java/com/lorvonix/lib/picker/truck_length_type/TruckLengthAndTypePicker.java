/*
 * Shows a panel where the user picks truck lengths, truck types, an lcl option and a trade type,
 * and reports them through OnPickListener when the confirm button is pressed. The constructor
 * inflates the layout, binds the views, fills one adapter per grid from the KeyedStores built in
 * the instance initializer, and wires the listeners, so every public setter can be used once
 * construction returns. While the user clicks, each grid's check state is the live selection. The
 * ValueHolder selected flags are written from those check states on confirm, and directly by the
 * set methods, and getTruckLength and getTruckType read only those flags. Items carry an index
 * marker: 2 marks the unspecified item of a list, and 1 marks the single custom length typed by
 * the user.
 */
package com.lorvonix.lib.picker.truck_length_type;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.ExpandGridView;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.adapter.CommonAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.util.AppClientUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.Numbers;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.lorvonix.lib.picker.R;
import com.lorvonix.lib.picker.truck_length_type.adapter.PickerSelectAdapter;
import com.lorvonix.lib.picker.truck_length_type.metadata.KeyValuePair;
import com.lorvonix.lib.picker.truck_length_type.metadata.KeyedStore;
import com.lorvonix.lib.picker.truck_length_type.metadata.MergeResolver;
import com.lorvonix.lib.picker.truck_length_type.metadata.PickerConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The click handlers, the set methods and addTruckLengthValue all keep one rule: checking a
 * specific item unchecks the item with marker 2, and checking the marker-2 item alone clears the
 * others. PickerAdapter draws every row from the GridView check state, so notifyDataSetChanged is
 * needed after checks change for the rows to redraw.
 */
public class TruckLengthAndTypePicker extends ListenedDrawRelativeLayout {

    /**
     * When this is null, confirm still validates the selection but builds and reports no result.
     */
    private OnPickListener pickListener;
    private ScrollView scrollView;

    private View lclCargoContainer;
    private View cargoTypeContainer;
    private View truckLengthContainer;
    private View truckTypeContainer;

    private PickerSelectAdapter<Integer> truckUsingStyleAdapter;
    private PickerAdapter<TruckLengthOpt> truckLengthAdapter;
    private PickerAdapter<Integer> truckTypeAdapter;
    private PickerAdapter<Integer> tradeTypeAdapter;

    private View lclDivider;

    private ExpandGridView truckUsingStyleGrid;
    private GridView cargoTypeGridView;
    private GridView truckLengthGridView;
    private GridView truckTypeGridView;

    private TextView truckLengthTitle;
    private TextView truckTypeTitle;

    private View truckLengthEtWrapper;
    private View editButton;
    private EditText truckLengthEt;
    private View confirmButton;

    private boolean securityTranFilterEnabled;
    private boolean lclFilterEnabled;
    private boolean truckLengthRangeFilter;

    /**
     * Read by the confirm handler and validateSelection to decide whether lengths and types are
     * required and included in the result; the matching setters also show or hide the sections.
     */
    private boolean filterTruckLength = true;
    private boolean filterTruckType = true;
    private boolean truckLengthEditable = true;
    /**
     * Overwritten on every confirm from the first selected item of the lcl adapter.
     */
    private int lcl = PickerConstants.DEFAULT_LCL.key.intValue();
    private int securityTran = PickerConstants.DEFAULT_TRADE_TYPE.key.intValue();
    private boolean truckLengthRequired;
    private boolean truckTypeRequired;

    /**
     * Upper bounds on the number of checked items, enforced in the multiple-mode click handlers,
     * in validateSelection and before a custom length is added.
     */
    private int maxTruckLengthCount = 100;
    private int maxTruckTypeCount = 100;

    /**
     * getTruckLengthData and getTruckTypeData pick one store of each pair by the matching required
     * flag.
     */
    private KeyedStore<String, String> truckLengthSource;
    private KeyedStore<String, String> truckLengthRangeSource;
    private KeyedStore<Integer, String> truckTypeSource;
    private KeyedStore<Integer, String> truckTypeRequiredSource;

    {
        // Instance initializers run after the View super constructor has stored the context, so
        // getContext() inside merge can be called from here on. The key "-1" gets the unspecified
        // label, and every other key gets its value followed by the meter string.
        truckLengthSource = TruckDataFactory.createTruckLengthStore(new MergeResolver<String, String>() {
            @Override
            public List<String> keys() {
                return Arrays.asList("-3", "-2");
            }

            @Override
            public String merge(String key, String value) {
                if ("-1".equals(key)) {
                    return getContext().getString(R.string.filter_truck_length_unspecified);
                } else {
                    return value + getContext().getString(R.string.meter);
                }
            }
        });

        // Same merge rule as truckLengthSource; only the key list handed to the factory differs,
        // adding "-1".
        truckLengthRangeSource = TruckDataFactory.createTruckLengthStore(new MergeResolver<String, String>() {
            @Override
            public List<String> keys() {
                return Arrays.asList("-1", "-3", "-2");
            }

            @Override
            public String merge(String key, String value) {
                if ("-1".equals(key)) {
                    return getContext().getString(R.string.filter_truck_length_unspecified);
                } else {
                    return value + getContext().getString(R.string.meter);
                }
            }
        });

        // For types, key -1 gets the unspecified label and every other value is passed through
        // unchanged.
        truckTypeSource = TruckDataFactory.createTruckTypeStore(new MergeResolver<Integer, String>() {
            @Override
            public List<Integer> keys() {
                return Collections.singletonList(0);
            }

            @Override
            public String merge(Integer key, String value) {
                if (key == -1) {
                    return getContext().getString(R.string.filter_truck_type_unspecified);
                } else {
                    return value;
                }
            }
        });
        // Same merge rule as truckTypeSource, built from a different key list; used while
        // truckTypeRequired is set.
        truckTypeRequiredSource = TruckDataFactory.createTruckTypeStore(new MergeResolver<Integer, String>() {
            @Override
            public List<Integer> keys() {
                return Arrays.asList(-1, 0, 99);
            }

            @Override
            public String merge(Integer key, String value) {
                if (key == -1) {
                    return getContext().getString(R.string.filter_truck_type_unspecified);
                } else {
                    return value;
                }
            }
        });
    }

    /**
     * Called once for each confirm press that passes validateSelection.
     */
    public interface OnPickListener {
        void onPick(PickResult truckLengthAndTypeOptions);
    }

    public void setOnPickListener(OnPickListener pickListener) {
        this.pickListener = pickListener;
    }

    /**
     * Used for XML inflation; delegates with a default style of 0.
     */
    public TruckLengthAndTypePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All views, adapters and listeners are bound here, before any setter can run.
     */
    public TruckLengthAndTypePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Changes only visibility; the confirm handler reads the checked trade type whether or not the
     * section is shown.
     */
    public void setFilterSecurityTran(boolean securityTranFilterEnabled) {
        this.securityTranFilterEnabled = securityTranFilterEnabled;
        if (securityTranFilterEnabled) {
            cargoTypeContainer.setVisibility(VISIBLE);
        } else {
            cargoTypeContainer.setVisibility(GONE);
        }
    }

    /**
     * Changes only the visibility of the lcl section and its divider; confirm still reads the lcl
     * adapter in both cases.
     */
    public void setFilterLcl(boolean lclFilterEnabled) {
        this.lclFilterEnabled = lclFilterEnabled;
        if (lclFilterEnabled) {
            lclCargoContainer.setVisibility(VISIBLE);
            lclDivider.setVisibility(VISIBLE);
        } else {
            lclCargoContainer.setVisibility(GONE);
            lclDivider.setVisibility(GONE);
        }
    }

    /**
     * Besides visibility, this decides whether confirm puts lengths into the result and whether
     * validateSelection demands a checked length.
     */
    public void setFilterTruckLength(boolean filterTruckLength) {
        this.filterTruckLength = filterTruckLength;
        if (filterTruckLength) {
            truckLengthContainer.setVisibility(VISIBLE);
        } else {
            truckLengthContainer.setVisibility(GONE);
        }
    }

    /**
     * Besides visibility, this decides whether confirm puts types into the result and whether
     * validateSelection demands a checked type.
     */
    public void setFilterTruckType(boolean filterTruckType) {
        this.filterTruckType = filterTruckType;
        if (filterTruckType) {
            truckTypeContainer.setVisibility(VISIBLE);
        } else {
            truckTypeContainer.setVisibility(GONE);
        }
    }

    /**
     * Hides or shows the row holding the typed-length field and its buttons.
     */
    public void setTruckLengthEditable(boolean editable) {
        this.truckLengthEditable = editable;
        if (editable) {
            truckLengthEtWrapper.setVisibility(VISIBLE);
        } else {
            truckLengthEtWrapper.setVisibility(GONE);
        }
    }

    /**
     * Stores the flag, reloads the length items from getTruckLengthData and sets the ValueHolder
     * flag of item 0. The grid check state is not changed here.
     */
    public void setTruckLengthSupportRangeFilter(boolean truckRangeFilter) {
        this.truckLengthRangeFilter = truckRangeFilter;
        if (truckLengthAdapter != null) {
            truckLengthAdapter.loadData(getTruckLengthData());
            truckLengthAdapter.getItem(0).setSelected(true);
            truckLengthAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The reload switches between the two length stores. When not required, item 0 is flagged
     * selected; when required, nothing is preselected, so the user has to pick a length before
     * confirm passes.
     */
    public void setTruckLengthRequired(boolean truckLengthRequired) {
        this.truckLengthRequired = truckLengthRequired;
        if (truckLengthAdapter != null) {
            truckLengthAdapter.loadData(getTruckLengthData());
            if (!truckLengthRequired) {
                truckLengthAdapter.getItem(0).setSelected(true);
            }
            truckLengthAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Switches between the two type stores the same way. Item 0 is preselected only when a type is
     * not required.
     */
    public void setTruckTypeRequired(boolean truckTypeRequired) {
        this.truckTypeRequired = truckTypeRequired;
        if (truckTypeAdapter != null) {
            truckTypeAdapter.loadData(getTruckTypeData());
            if (!truckTypeRequired) {
                truckTypeAdapter.getItem(0).setSelected(true);
            }
            truckTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 车长的选择模式，可以设置为多选或者单选
     *
     * @param choiceMode {@link android.widget.AbsListView#CHOICE_MODE_SINGLE}
     *                   {@link android.widget.AbsListView#CHOICE_MODE_MULTIPLE}
     */
    public void setTruckLengthChoiceMode(int choiceMode) {
        // In single mode the click handlers skip their switch entirely, so the unspecified and
        // max-count rules apply only in multiple mode.
        truckLengthGridView.setChoiceMode(choiceMode);
        if (choiceMode == AbsListView.CHOICE_MODE_MULTIPLE) {
            truckLengthTitle.setText(R.string.common_biz_truck_length_title_multi);
        } else {
            truckLengthTitle.setText(R.string.default_filter_truck_length);
        }
    }

    public void setMaxTruckLengthCount(int maxTruckLengthCount) {
        this.maxTruckLengthCount = maxTruckLengthCount;
    }

    /**
     * 车型的选择模式，可以设置为多选或者单选
     *
     * @param choiceMode {@link android.widget.AbsListView#CHOICE_MODE_SINGLE}
     *                   {@link android.widget.AbsListView#CHOICE_MODE_MULTIPLE}
     */
    public void setTruckTypeChoiceMode(int choiceMode) {
        truckTypeGridView.setChoiceMode(choiceMode);
        if (choiceMode == AbsListView.CHOICE_MODE_MULTIPLE) {
            truckTypeTitle.setText(R.string.common_biz_truck_type_title_multi);
        } else {
            truckTypeTitle.setText(R.string.truck_type_3);
        }
    }

    public void setMaxTruckTypeCount(int maxTruckTypeCount) {
        this.maxTruckTypeCount = maxTruckTypeCount;
    }

    /**
     * Returns null when the adapter has no items, and otherwise the values whose ValueHolder flag
     * is set, which may be an empty list. Clicks alone change only grid checks, so a clicked
     * choice appears here only after confirm or a set method has written the flags.
     */
    public List<Integer> getTruckType() {
        List<ValueHolder<Integer>> copies = truckTypeAdapter.getDataCopy();
        List<Integer> desired = new ArrayList<>();
        if (CollectionUtil.isEmpty(copies)) {
            return null;
        }
        for (int i = 0; i < copies.size(); i++) {
            if (copies.get(i).isSelected()) {
                desired.add(copies.get(i).getValue());
            }
        }
        return desired;
    }

    /**
     * Same rules as getTruckType. The result follows adapter order, not the sorted order that
     * confirm reports.
     */
    public List<TruckLengthOpt> getTruckLength() {
        List<ValueHolder<TruckLengthOpt>> copies = truckLengthAdapter.getDataCopy();
        List<TruckLengthOpt> desired = new ArrayList<>();
        if (CollectionUtil.isEmpty(copies)) {
            return null;
        }
        for (int i = 0; i < copies.size(); i++) {
            if (copies.get(i).isSelected()) {
                desired.add(copies.get(i).getValue());
            }
        }
        return desired;
    }

    /**
     * An empty or null list checks and flags item 0 and returns before notifyDataSetChanged.
     * Otherwise the unspecified item is unchecked and each type is checked. A type missing from
     * the list resolves to position 0 through findTruckTypeIndex.
     */
    public void setTruckType(List<Integer> truckTypes) {
        truckTypeGridView.clearChoices();
        if (CollectionUtil.isEmpty(truckTypes)) {
            truckTypeAdapter.getItem(0).setSelected(true);
            truckTypeGridView.setItemChecked(0, true);
            return;
        }
        int index = findUnspecifiedIndex(truckTypeAdapter);
        if (index != -1) {
            truckTypeAdapter.getItem(index).setSelected(false);
            truckTypeGridView.setItemChecked(index, false);
        }
        for (int i = 0; i < truckTypes.size(); i++) {
            int currentindex = findTruckTypeIndex(truckTypes.get(i));
            truckTypeAdapter.getItem(currentindex).setSelected(true);
            truckTypeGridView.setItemChecked(currentindex, true);
        }
        truckTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Example: a code that matches no item makes findTruckTypeIndex return 0, so position 0 ends
     * up checked and flagged.
     */
    public void setTruckType(int truckType) {
        truckTypeGridView.clearChoices();
        int index = findUnspecifiedIndex(truckTypeAdapter);
        if (index != -1) {
            truckTypeAdapter.getItem(index).setSelected(false);
            truckTypeGridView.setItemChecked(index, false);
        }
        int currentIndex = findTruckTypeIndex(truckType);
        truckTypeAdapter.getItem(currentIndex).setSelected(true);
        truckTypeGridView.setItemChecked(currentIndex, true);
        truckTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Lengths already in the list are checked in place. Missing TruckLengthOptValue entries go
     * through addTruckLengthValue, which appends or replaces the single custom item. Missing
     * entries of any other TruckLengthOpt type are skipped.
     */
    public void setTruckLength(List<TruckLengthOpt> truckLengths) {
        truckLengthGridView.clearChoices();
        if (CollectionUtil.isEmpty(truckLengths)) {
            truckLengthAdapter.getItem(0).setSelected(true);
            truckLengthGridView.setItemChecked(0, true);
            return;
        }
        int index = findUnspecifiedIndex(truckLengthAdapter);
        if (index != -1) {
            truckLengthAdapter.getItem(index).setSelected(false);
            truckLengthGridView.setItemChecked(index, false);
        }
        for (int i = 0; i < truckLengths.size(); i++) {
            int currentIndex = findTruckLengthIndex(truckLengths.get(i));
            if (currentIndex < 0) {
                if (truckLengths.get(i) instanceof TruckLengthOptValue) {
                    addTruckLengthValue(((TruckLengthOptValue) truckLengths.get(i)), true);
                }
            } else {
                truckLengthAdapter.getItem(currentIndex).setSelected(true);
                truckLengthGridView.setItemChecked(currentIndex, true);
            }
        }
        truckLengthAdapter.notifyDataSetChanged();
    }

    /**
     * Example: a value of 4.2 that is not in the list is added as the custom item and checked. A
     * missing length that is not a TruckLengthOptValue leaves no item checked after clearChoices.
     */
    public void setTruckLength(TruckLengthOpt truckLength) {
        truckLengthGridView.clearChoices();
        int currentIndex = findTruckLengthIndex(truckLength);
        if (currentIndex < 0) {
            if (truckLength instanceof TruckLengthOptValue) {
                addTruckLengthValue(((TruckLengthOptValue) truckLength), true);
            }
        } else {
            int index = findUnspecifiedIndex(truckLengthAdapter);
            if (index != -1) {
                truckLengthAdapter.getItem(index).setSelected(false);
                truckLengthGridView.setItemChecked(index, false);
            }
            truckLengthAdapter.getItem(currentIndex).setSelected(true);
            truckLengthGridView.setItemChecked(currentIndex, true);

            truckLengthAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The field keeps the value given, while the adapter toggles whatever option the lcl store
     * finds for it. getLcl and confirm read the adapter, not this field.
     */
    public void setLcl(int lcl) {
        this.lcl = lcl;
        truckUsingStyleAdapter.toggleOption(PickerConstants.getLclStore().find(Integer.valueOf(lcl)));
    }

    /**
     * Takes the key of the first selected item. The list starts with DEFAULT_LCL selected; an
     * empty selection would make get(0) throw IndexOutOfBoundsException.
     */
    public int getLcl() {
        return truckUsingStyleAdapter.getSelectedItems().get(0).getOption().key;
    }

    /**
     * A value that is not in the trade list still checks position 0, and the field is stored as
     * given anyway.
     */
    public void setSecurityTran(int securityTran) {
        cargoTypeGridView.clearChoices();
        this.securityTran = securityTran;
        int index = findSecurityTranIndex(securityTran);
        cargoTypeGridView.setItemChecked(index, true);
    }

    /**
     * Returns the field, which only setSecurityTran and confirm update; grid clicks alone leave it
     * unchanged.
     */
    public int getSecurityTran() {
        return securityTran;
    }

    /**
     * The inflate must come before bindViews, because findViewById searches the inflated children,
     * and views must exist before bindListeners attaches handlers. Checking trade item 0 gives
     * confirm a checked trade position to read.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.picker_view_truck_length_and_type_picker, this, true);
        bindViews();
        bindListeners();
        if (truckLengthEditable) {
            truckLengthEtWrapper.setVisibility(VISIBLE);
        } else {
            truckLengthEtWrapper.setVisibility(GONE);
        }
        cargoTypeGridView.setItemChecked(0, true);
        lcl = PickerConstants.DEFAULT_LCL.key.intValue();
    }

    private void bindViews() {
        // The stores already exist here because the instance initializer ran before the
        // constructor body. truckLengthRequired and truckTypeRequired are still false, so the
        // non-required stores fill the grids.
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorBg));
        scrollView = findViewById(R.id.scrollView);
        lclDivider = findViewById(R.id.lcl_divider);
        truckLengthTitle = findViewById(R.id.truck_length_title_tv);
        truckTypeTitle = findViewById(R.id.truck_type_title_tv);
        truckLengthEtWrapper = findViewById(R.id.truck_length_et_wrapper);
        editButton = findViewById(R.id.edit_btn);
        truckLengthEt = findViewById(R.id.truck_length_et);
        confirmButton = findViewById(R.id.confirm_btn);
        cargoTypeGridView = findViewById(R.id.cargo_type_gridview);
        truckLengthGridView = findViewById(R.id.length_gridview);
        truckTypeGridView = findViewById(R.id.type_gridview);
        cargoTypeContainer = findViewById(R.id.cargo_type_container);
        truckLengthContainer = findViewById(R.id.truck_length_container);
        truckTypeContainer = findViewById(R.id.truck_type_container);

        // init
        truckLengthAdapter = new PickerAdapter<>(getContext(), 2);
        truckLengthAdapter.loadData(getTruckLengthData());
        truckLengthGridView.setAdapter(truckLengthAdapter);

        truckTypeAdapter = new PickerAdapter<>(getContext(), 1);
        truckTypeAdapter.loadData(getTruckTypeData());
        truckTypeGridView.setAdapter(truckTypeAdapter);

        tradeTypeAdapter = new PickerAdapter<>(getContext(), 3);
        tradeTypeAdapter.loadData(getTradeTypeData());
        cargoTypeGridView.setAdapter(tradeTypeAdapter);

        initTruckUsingStyleGrid();
        // Button backgrounds follow the app flavor reported by AppClientUtil.
        if (AppClientUtil.isHCBApp()) {
            editButton.setBackgroundResource(R.drawable.hcb_picker_shape_round_rect_primary);
            confirmButton.setBackgroundResource(R.color.hcbColorPrimary);
        } else {
            confirmButton.setBackgroundResource(R.color.ymmColorPrimary);
            editButton.setBackgroundResource(R.drawable.picker_shape_round_rect_primary);
        }

    }

    private void initTruckUsingStyleGrid() {
        lclCargoContainer = findViewById(R.id.lcl_cargo_container);

        truckUsingStyleGrid = findViewById(R.id.grid_truck_using_style_choice);
        truckUsingStyleAdapter = new PickerSelectAdapter<>(1);
        truckUsingStyleAdapter.setDisplayMode(1);
        truckUsingStyleGrid.setAdapter(truckUsingStyleAdapter);
        // A transparent selector hides the grid's own press highlight, leaving selection drawing
        // to the adapter.
        truckUsingStyleGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        truckUsingStyleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                truckUsingStyleAdapter.toggleAt(position);
            }
        });

        // findAll is copied into a new ArrayList, so inserting the default at position 0 changes
        // only the copy. Example: if the store holds A and B, the grid shows default, A, B, with
        // default preselected.
        List<KeyValuePair<Integer, String>> options = new ArrayList<>(PickerConstants.getLclStore().findAll());
        options.add(0, PickerConstants.DEFAULT_LCL);

        truckUsingStyleAdapter.setItems(options, Collections.singletonList(PickerConstants.DEFAULT_LCL));
    }

    private void bindListeners() {
        // The edit button, the keyboard action and the grid clicks all lead to the same rules:
        // adding a typed length, or checking grid items while keeping the unspecified rule.
        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addCustomTruckLength();
            }
        });
        truckLengthEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The edit button is visible only while the field holds text, so it cannot submit
                // an empty value.
                if (TextUtils.isEmpty(truckLengthEt.getText())) {
                    editButton.setVisibility(View.GONE);
                } else {
                    editButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        truckLengthEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers Enter from a hardware keyboard. Both actions are consumed even
                // when the trimmed text is blank and nothing is added.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    if (!TextUtils.isEmpty(truckLengthEt.getText().toString().trim())) {
                        addCustomTruckLength();
                    }
                    return true;
                }
                return false;
            }
        });
        truckLengthEt.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Returning "" rejects the inserted text and returning null accepts it.
                        // Once the text has a dot, an edit whose end lies two or more places past
                        // the dot is rejected. Example: typing at the end of "3.5" gives dend 3,
                        // dot index 1 and ex 2, so it is rejected and one decimal digit is the
                        // limit at the end. LengthFilter(4) caps the text at four characters, such
                        // as "99.5".
                        String destText = dest.toString();
                        if (destText.contains(".")) {
                            int index = destText.indexOf(".");
                            int ex = dend - index;
                            if (ex >= 2) {
                                return "";
                            }
                        }
                        return null;
                    }
                },
                new InputFilter.LengthFilter(4)
        });
        // AbsListView updates the check state before it calls this listener, so the counts below
        // already include the click.
        truckLengthGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ValueHolder<TruckLengthOpt> item = truckLengthAdapter.getItem(position);
                if (truckLengthGridView.getChoiceMode() == AbsListView.CHOICE_MODE_MULTIPLE) {
                    switch (item.getIndex()) {
                        // Unspecified item. Example: with 4.2 and 6.8 checked, clicking it gives
                        // three checked, so all are cleared and only it stays checked. If the
                        // click unchecked it and nothing is left, it is checked again, so the list
                        // never ends up empty.
                        case 2:
                            if (truckLengthGridView.getCheckedItemCount() > 1) {
                                truckLengthGridView.clearChoices();
                                truckLengthGridView.setItemChecked(position, true);
                            } else if (truckLengthGridView.getCheckedItemCount() == 0) {
                                truckLengthGridView.setItemChecked(position, true);
                            }
                            break;
                        case 3:
                        case 0:
                        // Specific item. The unspecified item is unchecked first. If the click
                        // removed the last check, it is undone. Example: with max 3 and three
                        // lengths checked, a fourth click gives a count of 4, which is over 3, so
                        // a toast is shown and the click is reverted.
                        case 1: {
                            // 选择具体车长时取消未指定选项
                            int index = findUnspecifiedIndex(truckLengthAdapter);
                            if (index != -1) {
                                truckLengthGridView.setItemChecked(index, false);
                            }
                            if (truckLengthGridView.getCheckedItemCount() == 0) {
                                truckLengthGridView.setItemChecked(position, true);
                            } else if (truckLengthGridView.getCheckedItemCount() > maxTruckLengthCount) {
                                ToastUtil.showToast(getContext(), getResources().getString(R.string.common_biz_truck_length_max_alert, maxTruckLengthCount));
                                truckLengthGridView.setItemChecked(position, false);
                            }
                        }
                    }
                }
                // Rows are redrawn from the new check states. Any half-typed length is discarded
                // and focus leaves the field.
                truckLengthAdapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(truckLengthEt.getText())) {
                    truckLengthEt.setText("");
                }
                truckLengthEt.clearFocus();
                truckLengthGridView.requestFocus();
                hideKeyboard();
            }
        });

        // Applies the same rules as the length grid, checked against maxTruckTypeCount. This
        // handler does not hide the keyboard.
        truckTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ValueHolder<Integer> item = truckTypeAdapter.getItem(position);
                if (truckTypeGridView.getChoiceMode() == AbsListView.CHOICE_MODE_MULTIPLE) {
                    switch (item.getIndex()) {
                        case 2:
                            if (truckTypeGridView.getCheckedItemCount() > 1) {
                                truckTypeGridView.clearChoices();
                                truckTypeGridView.setItemChecked(position, true);
                            } else if (truckTypeGridView.getCheckedItemCount() == 0) {
                                truckTypeGridView.setItemChecked(position, true);
                            }
                            break;
                        case 3:
                        case 0:
                        case 1: {
                            // 选择具体车型时取消未指定选项
                            int index = findUnspecifiedIndex(truckTypeAdapter);
                            if (index != -1) {
                                truckTypeGridView.setItemChecked(index, false);
                            }
                            if (truckTypeGridView.getCheckedItemCount() == 0) {
                                truckTypeGridView.setItemChecked(position, true);
                            } else if (truckTypeGridView.getCheckedItemCount() > maxTruckTypeCount) {
                                ToastUtil.showToast(getContext(), getResources().getString(R.string.common_biz_truck_type_max_alert, maxTruckTypeCount));
                                truckTypeGridView.setItemChecked(position, false);
                            }
                        }
                    }
                }
                truckTypeAdapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(truckLengthEt.getText())) {
                    truckLengthEt.setText("");
                }
                truckLengthEt.clearFocus();
                truckTypeGridView.requestFocus();
            }
        });
        // Only redraws the rows, so the checked row is shown; the grid's own choice mode keeps the
        // check.
        cargoTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tradeTypeAdapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(truckLengthEt.getText())) {
                    truckLengthEt.setText("");
                }
                truckLengthEt.clearFocus();
                cargoTypeGridView.requestFocus();
            }
        });
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is reported while validateSelection fails; it has already shown the
                // toast.
                if (!validateSelection()) {
                    return;
                }
                if (pickListener != null) {
                    PickResult options = new PickResult();
                    // The check states are copied into the ValueHolder flags first, because
                    // getSortList and the pair list read the flags. Each result entry pairs the
                    // option value with its display name.
                    if (filterTruckLength) {
                        for (int i = 0; i < truckLengthAdapter.getCount(); i++) {
                            truckLengthAdapter.getItem(i).setSelected(truckLengthGridView.isItemChecked(i));
                        }
                        List<Pair<Object, String>> targets = new ArrayList<>();
                        // Lengths are reported in getSortList order, not grid order.
                        List<ValueHolder<TruckLengthOpt>> lengthDataSource = getSortList();
                        for (int i = 0; i < lengthDataSource.size(); i++) {
                            ValueHolder<TruckLengthOpt> valueHolder = lengthDataSource.get(i);
                            if (!valueHolder.isSelected()) {
                                continue;
                            }
                            targets.add(new Pair<Object, String>(valueHolder.getValue(), valueHolder.getName()));
                        }
                        options.setTruckLengths(targets);
                    }
                    // Types are reported in adapter order without sorting.
                    if (filterTruckType) {
                        for (int i = 0; i < truckTypeAdapter.getCount(); i++) {
                            truckTypeAdapter.getItem(i).setSelected(truckTypeGridView.isItemChecked(i));
                        }
                        List<Pair<Object, String>> targets = new ArrayList<>();
                        for (int i = 0; i < truckTypeAdapter.getCount(); i++) {
                            ValueHolder<Integer> valueHolder = truckTypeAdapter.getItem(i);
                            if (!valueHolder.isSelected()) {
                                continue;
                            }
                            targets.add(new Pair<Object, String>(valueHolder.getValue(), valueHolder.getName()));
                        }
                        options.setTruckTypes(targets);
                    }
                    // getCheckedItemPosition needs a checked trade row. initView and
                    // setSecurityTran check one, and the result's lcl and securityTran fields are
                    // also saved back into this view.
                    lcl = truckUsingStyleAdapter.getSelectedItems().get(0).getOption().key;
                    securityTran = tradeTypeAdapter.getItem(cargoTypeGridView.getCheckedItemPosition()).getValue();
                    options.setLcl(lcl);
                    options.setSecurityTran(Integer.valueOf(securityTran));
                    pickListener.onPick(options);
                }
            }
        });
    }

    /**
     * Intervals sort before single values, and single values sort by their float value. Any other
     * pair compares equal, and Collections.sort keeps equal items in adapter order. Example: [13
     * m, interval, 4.2 m] sorts to [interval, 4.2 m, 13 m].
     */
    private List<ValueHolder<TruckLengthOpt>> getSortList() {
        List<ValueHolder<TruckLengthOpt>> copy = truckLengthAdapter.getDataCopy();
        Collections.sort(copy, new Comparator<ValueHolder<TruckLengthOpt>>() {
            @Override
            public int compare(ValueHolder<TruckLengthOpt> t1, ValueHolder<TruckLengthOpt> t2) {
                if (t1.getValue() instanceof TruckLengthOptInterval && t2.getValue() instanceof TruckLengthOptValue) {
                    return -1;
                } else if (t2.getValue() instanceof TruckLengthOptInterval && t1.getValue() instanceof TruckLengthOptValue) {
                    return 1;
                } else if (t1.getValue() instanceof TruckLengthOptValue && t2.getValue() instanceof TruckLengthOptValue) {
                    return Float.compare(((TruckLengthOptValue) t1.getValue()).getValue(), ((TruckLengthOptValue) t2.getValue()).getValue());
                }
                return 0;
            }
        });
        return copy;
    }

    /**
     * 页面提示校验
     */
    private boolean validateSelection() {
        // Each shown grid needs at least one checked item, and in multiple mode no grid more than
        // its max count. The first failure shows a toast and stops the confirm.
        if (filterTruckLength && truckLengthGridView.getCheckedItemCount() == 0) {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.common_biz_truck_length_empty_alert));
            return false;
        }
        // The max check runs on the choice mode alone, even when the length section is hidden by
        // setFilterTruckLength(false).
        if (truckLengthGridView.getChoiceMode() == AbsListView.CHOICE_MODE_MULTIPLE) {
            if (truckLengthGridView.getCheckedItemCount() > maxTruckLengthCount) {
                ToastUtil.showToast(getContext(), getResources().getString(R.string.common_biz_truck_length_max_alert, maxTruckLengthCount));
                return false;
            }
        }
        if (filterTruckType && truckTypeGridView.getCheckedItemCount() == 0) {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.common_biz_truck_type_empty_alert));
            return false;
        }
        if (truckTypeGridView.getChoiceMode() == AbsListView.CHOICE_MODE_MULTIPLE) {
            if (truckTypeGridView.getCheckedItemCount() > maxTruckTypeCount) {
                ToastUtil.showToast(getContext(), getResources().getString(R.string.common_biz_truck_type_max_alert, maxTruckTypeCount));
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first position whose marker is 2, or -1 when the list has none; callers skip the
     * uncheck on -1.
     */
    private int findUnspecifiedIndex(PickerAdapter<?> adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getIndex() == 2) {
                return i;
            }
        }
        return -1;
    }

    /**
     * truckLengthRangeSource is used when truckLengthRequired is set, and truckLengthSource
     * otherwise. Keys are parsed to floats. The "-1" key gets index 2, which makes it the
     * unspecified item for click handling and findUnspecifiedIndex.
     */
    private List<ValueHolder<TruckLengthOpt>> getTruckLengthData() {
        List<KeyValuePair<String, String>> constants;
        if (truckLengthRequired) {
            constants = truckLengthRangeSource.findAll();
        } else {
            constants = truckLengthSource.findAll();
        }
        List<ValueHolder<TruckLengthOpt>> items = new ArrayList<>();
        for (int i = 0; i < constants.size(); i++) {
            ValueHolder<TruckLengthOpt> item = new ValueHolder<>();
            KeyValuePair<String, String> pair = constants.get(i);
            item.setValue(new TruckLengthOptValue(Numbers.parseFloatSafely(pair.key)));
            item.setName(pair.value);
            if ("-1".equals(pair.key)) {
                item.setIndex(2);
            }
            items.add(item);
        }
        return items;
    }

    /**
     * The list is built from truckTypeRequiredSource while truckTypeRequired is set, and from
     * truckTypeSource otherwise. The -1 key gets marker 2, making it the unspecified type for the
     * click rules.
     */
    public List<ValueHolder<Integer>> getTruckTypeData() {
        List<KeyValuePair<Integer, String>> constants;
        if (truckTypeRequired) {
            constants = truckTypeRequiredSource.findAll();
        } else {
            constants = truckTypeSource.findAll();
        }
        List<ValueHolder<Integer>> items = new ArrayList<>();
        for (int i = 0; i < constants.size(); i++) {
            KeyValuePair<Integer, String> pair = constants.get(i);
            ValueHolder<Integer> item = new ValueHolder<>();
            item.setValue(pair.key);
            item.setName(pair.value);
            // pair.key is unboxed for this comparison, so a null key would throw
            // NullPointerException.
            if (-1 == pair.key) {
                item.setIndex(2);
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Builds the trade-type items from the shared trade store, giving marker 2 to the item whose
     * key is the same Integer as DEFAULT_TRADE_TYPE.key.
     */
    public List<ValueHolder<Integer>> getTradeTypeData() {
        List<KeyValuePair<Integer, String>> constants = PickerConstants.getTradeTypeStore().findAll();
        List<ValueHolder<Integer>> items = new ArrayList<>();
        for (int i = 0; i < constants.size(); i++) {
            KeyValuePair<Integer, String> pair = constants.get(i);
            ValueHolder<Integer> item = new ValueHolder<>();
            item.setValue(pair.key);
            item.setName(pair.value);
            if (PickerConstants.DEFAULT_TRADE_TYPE.key == pair.key) {
                item.setIndex(2);
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Text that fails to parse adds nothing. Values above 100 are refused with a toast: "120"
     * is refused and "100" is accepted. A length already in the list is checked instead of added.
     * In both cases the unspecified item is unchecked and the field is cleared.
     */
    private void addCustomTruckLength() {
        String trueLength = truckLengthEt.getText().toString().trim();
        float value = 0;
        try {
            value = Float.parseFloat(trueLength);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        if (value > 100) {
            UiTools.showToast(getContext(), getResources().getString(R.string.common_biz_truck_length_out_of_range, 100));
            return;
        } else {
            // The keyboard is hidden only after the range check passes, so it stays open to
            // correct a refused value.
            hideKeyboard();
        }
        // Lookup uses TruckLengthUtils.isSameLength, so a typed value matching an existing item
        // selects that item instead of adding a duplicate.
        TruckLengthOptValue lengthOpt = new TruckLengthOptValue(value);
        int index = findTruckLengthIndex(lengthOpt);
        if (index >= 0) {
            int cursor = findUnspecifiedIndex(truckLengthAdapter);
            if (cursor != -1) {
                truckLengthGridView.setItemChecked(cursor, false);
            }
            truckLengthGridView.setItemChecked(index, true);
            truckLengthAdapter.notifyDataSetChanged();
            truckLengthEt.setText("");
            truckLengthEt.clearFocus();
            return;
        }
        addTruckLengthValue(lengthOpt, false);
        truckLengthEt.setText("");
        truckLengthEt.clearFocus();
    }

    /**
     * There is at most one custom item. It is marked 1, placed at the last marker-1 position if
     * one exists and appended otherwise. The selected argument sets only the ValueHolder flag,
     * while the grid position is always checked.
     */
    private void addTruckLengthValue(TruckLengthOptValue lengthOpt, boolean selected) {
        int oldSelectIndex = findUnspecifiedIndex(truckLengthAdapter);
        if (oldSelectIndex != -1) {
            truckLengthGridView.setItemChecked(oldSelectIndex, false);
        }
        // The count is taken after the unspecified item is unchecked. If it is already over the
        // max, nothing is added, and the unspecified item stays unchecked.
        if (truckLengthGridView.getCheckedItemCount() > maxTruckLengthCount) {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.common_biz_truck_length_max_alert, maxTruckLengthCount));
            return;
        }
        int index = -1;
        // The loop keeps the last marker-1 position, so a new custom length replaces the previous
        // one. Example: with ten items and no custom item, the new one goes to position 10; the
        // next one replaces position 10.
        for (int i = 0; i < truckLengthAdapter.getCount(); i++) {
            if (truckLengthAdapter.getItem(i).getIndex() == 1) {
                index = i;
            }
        }
        ValueHolder<TruckLengthOpt> valueHolder = new ValueHolder<>();
        valueHolder.setValue(lengthOpt);
        // The label is the formatted length followed by the meter string, matching the store
        // labels.
        valueHolder.setName(TruckLengthUtils.formatLength(lengthOpt.getValue()) + getContext().getString(R.string.meter));
        valueHolder.setIndex(1);
        valueHolder.setSelected(selected);

        // Changes are made on the list returned by getDataCopy and pushed back through loadData
        // before the new position is checked.
        List<ValueHolder<TruckLengthOpt>> datas = truckLengthAdapter.getDataCopy();
        if (index == -1) {
            index = datas.size();
            datas.add(valueHolder);
        } else {
            datas.set(index, valueHolder);
        }
        truckLengthAdapter.loadData(datas);
        truckLengthGridView.setItemChecked(index, true);
    }

    /**
     * Uses the typed-length field's window token, which works while the field is attached to a
     * window.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(truckLengthEt.getWindowToken(), 0);
    }

    /**
     * Falls back to 0 when the list is empty or holds no such value, so setSecurityTran always
     * checks some row.
     */
    private int findSecurityTranIndex(int securityTran) {
        List<ValueHolder<Integer>> datas = tradeTypeAdapter.getDataCopy();
        if (CollectionUtil.isEmpty(datas)) {
            return 0;
        }
        for (int i = 0; i < datas.size(); i++) {
            if (securityTran == datas.get(i).getValue().intValue()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns -1 when nothing matches; callers read a negative result as a length that still needs
     * to be added.
     */
    private int findTruckLengthIndex(TruckLengthOpt truckLength) {
        List<ValueHolder<TruckLengthOpt>> datas = truckLengthAdapter.getDataCopy();
        if (CollectionUtil.isEmpty(datas)) {
            return -1;
        }
        for (int i = 0; i < datas.size(); i++) {
            if (TruckLengthUtils.isSameLength(datas.get(i).getValue(), truckLength)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Unlike findTruckLengthIndex, this returns 0 when the list is empty or the value is missing,
     * so callers always check a real position.
     */
    private int findTruckTypeIndex(int truckType) {
        List<ValueHolder<Integer>> datas = truckTypeAdapter.getDataCopy();
        if (CollectionUtil.isEmpty(datas)) {
            return 0;
        }
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getValue().intValue() == truckType) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Caches the label view of a recycled row so getView skips findViewById.
     */
    private static class ViewHolder {
        private TextView label;
    }

    /**
     * Draws one label per ValueHolder and takes checked or unchecked styling from the parent
     * GridView's check state, not from the ValueHolder flag. getView casts its parent to GridView,
     * so it works only as a GridView adapter.
     */
    private static class PickerAdapter<T> extends CommonAdapter<ValueHolder<T>> {
        private LayoutInflater inflater;
        private ColorStateList textColors;
        private StateListDrawable selectorBackground;

        /**
         * Text colors and the state-list background follow the app flavor. The drawable is cast to
         * StateListDrawable, which the resource is expected to be.
         */
        public PickerAdapter(Context context, int type) {
            this.inflater = LayoutInflater.from(context);
            if (AppClientUtil.isHCBApp()) {
                textColors = ContextCompat.getColorStateList(context, R.color.hcb_selector_place_text_color);
                selectorBackground = (StateListDrawable) ContextCompat.getDrawable(inflater.getContext(), R.drawable.hcb_picker_select_place_bg);
            } else {
                textColors = ContextCompat.getColorStateList(context, R.color.selector_place_text_color);
                selectorBackground = (StateListDrawable) ContextCompat.getDrawable(inflater.getContext(), R.drawable.ymm_picker_select_place_bg);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is passed in; otherwise its cached
            // holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.picker_item_picker_text_view, null);
                holder.label = convertView.findViewById(R.id.tv_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.label.setText(getItem(position).getName());
            holder.label.setTextColor(textColors);
            holder.label.setBackground(selectorBackground);
            // setState on the shared selector picks the child drawable for the checked or empty
            // state, and getCurrent returns that child, which becomes the background. The text
            // color is looked up for the same state, with 0 as the fallback.
            if (((GridView) parent).isItemChecked(position)) {
                holder.label.setTextColor(textColors.getColorForState(new int[]{android.R.attr.state_selected}, 0));
                selectorBackground.setState(new int[]{android.R.attr.state_selected});
                holder.label.setBackgroundDrawable(selectorBackground.getCurrent());
            } else {
                holder.label.setTextColor(textColors.getColorForState(new int[]{android.R.attr.state_empty}, 0));
                selectorBackground.setState(new int[]{android.R.attr.state_empty});
                holder.label.setBackgroundDrawable(selectorBackground.getCurrent());
            }
            return convertView;
        }
    }

}
