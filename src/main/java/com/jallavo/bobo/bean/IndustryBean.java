/*
 * Industry item for a picker wheel; getPickerViewText supplies its name as the displayed label.
 */
package com.jallavo.bobo.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class IndustryBean implements IPickerViewData {
    public String id;
    public String name;
    public List<String> list;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
