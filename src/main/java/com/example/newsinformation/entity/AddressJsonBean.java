/*
 * Holds one region record with nested sub-regions for a picker view; Lombok generates its
 * accessors, and the picker labels each entry by its name.
 */
package com.example.newsinformation.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Data
public class AddressJsonBean implements IPickerViewData {

    private Long id;
    private String area_id;
    private String pid;
    private Long user_id;
    private String name;
    private List<CityBean> children;

    /**
     * The picker label is the name field as it stands, so a null name yields a null label.
     */
    @Override
    public String getPickerViewText() {
        return this.name;
    }

    @Getter
    @Setter
    public static class CityBean{
        private Long id;
        private String area_id;
        private String pid;
        private Long user_id;
        private String name;
        private List<CityBean> children;
    }
}
