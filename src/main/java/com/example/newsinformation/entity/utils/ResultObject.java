/*
 * Response wrapper with a code, a message and an untyped data payload.
 */
package com.example.newsinformation.entity.utils;

import lombok.Data;

@Data
public class ResultObject {
    private String code;
    private String msg;
    private Object data;

}
