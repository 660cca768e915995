/*
 * Supplies gender choices for a picker through the IPickView interface. When the class is first
 * loaded, a static block reads R.array.array_gender through AppContext and wraps each string in a
 * GenderInfo inside the shared sList. AppContext.getContext() must already be usable by then.
 */
package com.evrelia.intercity.driver.entity;

import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.AppContext;
import com.evrelia.library.interFace.IPickView;

import java.util.ArrayList;
import java.util.List;

public class GenderInfo implements IPickView {


    /**
     * Shared, public and mutable, and filled once by the static block; any code that adds to it
     * changes the choices for every picker using it.
     */
    public static List<IPickView> sList = new ArrayList<IPickView>();

    static {
        String[] genderArray = AppContext.getContext().getResources().getStringArray(R.array.array_gender);
        sList.addAll(stringArrayToGenderList(genderArray));
    }

    private String text = "";

    public GenderInfo(String text) {
        this.text = text;
    }


    /**
     * Keeps the order of the resource array, so picker positions match the array indexes.
     */
    private static List<IPickView> stringArrayToGenderList(String[] strings) {
        List<IPickView> _list = new ArrayList<IPickView>();
        for (String s : strings) {
            _list.add(new GenderInfo(s));
        }
        return _list;
    }

    @Override
    public String getText() {
        return this.text;
    }

}
