// Stand-in for bigkoo's Android-PickerView: an option that names its own picker text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
