/*
 * Builds a three-level province, city and district picker from a JSON asset and reports the choice
 * through a Handler. initJsonData reads the file, parses it with Gson into AddressJsonBean trees,
 * and flattens them into three parallel lists in the form the options picker expects. On a
 * selection, the picker sends a message with what 0 whose Bundle holds the joined address text and
 * the ids. getAddressById does the reverse lookup from ids to names. listener and isLoaded are
 * static, so every instance shares them.
 */
package com.example.newsinformation.plug;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.newsinformation.entity.AddressJsonBean;
import com.example.newsinformation.utils.GetJsonDataUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;

public class CitySelectPickerUtil {

    /**
     * Receives the selection messages, each with what 0.
     */
    private Handler handler;

    /**
     * Asset file read by initJsonData; the five-argument showPicker replaces it, and the new name
     * stays in use for later calls.
     */
    private String fileName = "address.json";
    /**
     * Static, so setListener on any instance replaces the listener for all of them.
     */
    public static OnPickerListener listener;
    /**
     * Parsed address tree; it stays null until initJsonData or getAddressById loads it.
     */
    private ArrayList<AddressJsonBean> jsonBean;
    public static boolean isLoaded = false;

    public void setListener(OnPickerListener listener) {
        this.listener = listener;
    }

    private static final int MSG_LOAD_SUCCESS = 2;//地址解析完毕
    private static final int MSG_LOAD_FAILED = 3;//地址解析失败


    public CitySelectPickerUtil(Handler handler){
        this.handler = handler;
    }

    /**
     * Re-reads and re-parses the file on every call, then opens the picker with the three levels
     * preselected at the given indexes.
     */
    public void showPicker(Context context, int position1, int position2, int position3,String fileName){
        this.fileName = fileName;
        initJsonData(context);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3,
                                                View v) {
                        // Example: indexes (0, 1, 2) give the first province, its second city and
                        // that city's third district joined by "-". A city without districts gives
                        // an empty last part, so the text ends in "-".
                        String tx = options1Items.get(options1).getPickerViewText()
                                + "-" + options2Items.get(options1).get(options2)
                                + "-" + options3Items.get(options1).get(options2).get(options3);
                        System.out.println(options1+"|"+options2+"|"+options3);

                        Message msg = new Message();
                        msg.what = 0;
                        Bundle bundle = new Bundle();
                        bundle.putString("address",tx);
                        // options1Items is the same list object as jsonBean, so both give the same
                        // province.
                        bundle.putLong("provinceId",options1Items.get(options1).getId());
                        bundle.putLong("cityId",jsonBean.get(options1).getChildren().get(options2).getId());
                        // A city without districts shows one empty entry and sends no districtId.
                        if (jsonBean.get(options1).getChildren().get(options2).getChildren() != null) {
                            bundle.putLong("districtId",jsonBean.get(options1).getChildren().get(options2).getChildren().get(options3).getId());
                        }
                        msg.setData(bundle);
                        // The Bundle keys are address, provinceId and cityId, plus districtId when
                        // the city has districts.
                        handler.sendMessage(msg);
                    }
                })
                .setSelectOptions(position1,position2,position3)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    /**
     * Same as the five-argument overload, but it uses the current fileName, which is
     * "address.json" unless an earlier call changed it.
     */
    public void showPicker(Context context,int position1, int position2, int position3){
        initJsonData(context);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3,
                                                 View v) {
                        String tx = options1Items.get(options1).getPickerViewText()
                                + "-" + options2Items.get(options1).get(options2)
                                + "-" + options3Items.get(options1).get(options2).get(options3);
                        System.out.println(options1+"|"+options2+"|"+options3);

                        Message msg = new Message();
                        msg.what = 0;
                        Bundle bundle = new Bundle();
                        bundle.putString("address",tx);
                        bundle.putLong("provinceId",options1Items.get(options1).getId());
                        bundle.putLong("cityId",jsonBean.get(options1).getChildren().get(options2).getId());
                        if (jsonBean.get(options1).getChildren().get(options2).getChildren() != null) {
                            bundle.putLong("districtId",jsonBean.get(options1).getChildren().get(options2).getChildren().get(options3).getId());
                        }
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                })
                .setSelectOptions(position1,position2,position3)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }


    /**
     * These three lists run in parallel: options2Items[i] holds the city names of province i, and
     * options3Items[i][c] holds the district names of city c in that province.
     */
    private ArrayList<AddressJsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    public void initJsonData(Context context) {//解析数据
        String JsonData = GetJsonDataUtil.getJson(context, fileName);//获取assets目录下的json文件数据

        jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        for (int i=0;i<jsonBean.size();i++){//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            // Each province must have a non-null children list; only the district level is
            // null-checked.
            for (int c=0; c<jsonBean.get(i).getChildren().size(); c++){//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getChildren().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getChildren().get(c).getChildren() != null){
                    for (int j=0; j<jsonBean.get(i).getChildren().get(c).getChildren().size(); j++){
                        City_AreaList.add(jsonBean.get(i).getChildren().get(c).getChildren().get(j).getName());
                    }
                }else{
                    City_AreaList.add("");
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
    }



    /**
     * Scans every province, city and district and compares each level's id separately with equals.
     * It returns {province, city, district} names, with null in any slot that had no match. A
     * later duplicate id overwrites an earlier match. When nothing is loaded yet, it parses
     * "address.json" regardless of fileName.
     */
    public String[] getAddressById(Context mContext, Long province, Long city, Long district) {

        if (jsonBean==null){
            String JsonData = GetJsonDataUtil.getJson(mContext, "address.json");//获取assets目录下的json文件数据
            jsonBean = parseData(JsonData);
        }
        String[] address =  new String[3];
        for (int i=0;i<jsonBean.size();i++){//遍历省份
            // Levels are matched on their own, so a city id is filled in even if it sits under a
            // different province than the province id.
            if(jsonBean.get(i).getId().equals(province)){
                address[0] = jsonBean.get(i).getName();
            }
            for (int j=0; j<jsonBean.get(i).getChildren().size(); j++){//遍历该省份的所有城市
               if(jsonBean.get(i).getChildren().get(j).getId().equals(city)){
                   address[1] = jsonBean.get(i).getChildren().get(j).getName();
               }
               if (jsonBean.get(i).getChildren().get(j).getChildren() != null){
                   for (int k=0; k<jsonBean.get(i).getChildren().get(j).getChildren().size(); k++){
                       if(jsonBean.get(i).getChildren().get(j).getChildren().get(k).getId().equals(district)){
                           address[2] = jsonBean.get(i).getChildren().get(j).getChildren().get(k).getName();
                       }
                   }
               }
            }
        }

        return address;
    }


    public interface OnPickerListener {
        void onSelect(int options1, int options2, int options3);
    }

    /**
     * Parses each array element separately. On any exception, such as malformed JSON or an element
     * that is not an object, it logs the error, posts MSG_LOAD_FAILED and returns the entries
     * parsed so far, which may be none.
     */
    public ArrayList<AddressJsonBean> parseData(String result) {//Gson 解析
        ArrayList<AddressJsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                AddressJsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), AddressJsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // mHandler has a case only for MSG_LOAD_SUCCESS, so this message leaves isLoaded
            // unchanged.
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * instance, so instances must be built on a thread that has a Looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_SUCCESS:

                    isLoaded = true;
                    break;
            }
        }
    };

}
