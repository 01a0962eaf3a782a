/*
 * Plain order record whose accessors, equals, hashCode and toString come from Lombok's @Data.
 */
package com.example.newsinformation.entity;

import lombok.Data;

@Data
public class OrderItem {

    private Long id;
    private String order_no;
    private Integer order_type;
    private Integer pay_status;
    private String order_name;
    private String image;
    /**
     * Price is kept as text, so any arithmetic needs parsing first.
     */
    private String total_price;
    private Long add_time;
    private Long pay_time;
    private String option;
    private String type_string;
    private Integer receipt_status;
    private String pay_type;
}
