/*
 * Holds the single url string that SysService.upload_file returns in its data.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

public class UploadEntity implements Serializable {

    public String url;

}
