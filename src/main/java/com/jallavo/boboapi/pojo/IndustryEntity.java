/*
 * Serializable industry entry with an id, a name and a list of String sub-entries.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;
import java.util.List;

public class IndustryEntity implements Serializable {
    public String id;
    public String name;
    public List<String> list;
}
